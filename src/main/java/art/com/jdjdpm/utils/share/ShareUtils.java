/*
 * Declares the icon-and-label contract that share targets implement.
 */
package art.com.jdjdpm.utils.share;

/**
 * Older share helper; only its share target type remains in use (ShareAdapter). The targets
 * themselves are ShareNewUtils.ShareMode.
 */
public class ShareUtils {

    public interface ShareMode {
        int getIoc();

        String getNameCN();
    }
}
