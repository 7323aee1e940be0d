package art.com.jdjdpm.utils.share;

/**
 * Older share helper; only its share targets remain in use (ShareAdapter).
 */
public class ShareUtils {

    public enum ShareMode {
        WECHAT(android.R.drawable.ic_menu_send, "微信好友"),
        WECHAT_MOMENTS(android.R.drawable.ic_menu_share, "微信朋友圈");

        private final int ioc;
        private final String nameCN;

        ShareMode(int ioc, String nameCN) {
            this.ioc = ioc;
            this.nameCN = nameCN;
        }

        public int getIoc() {
            return ioc;
        }

        public String getNameCN() {
            return nameCN;
        }
    }
}
