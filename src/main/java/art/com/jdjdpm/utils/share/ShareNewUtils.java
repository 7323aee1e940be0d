/*
 * Static share helper for WeChat friends and Moments via ShareSDK. initShareView creates one
 * Platform per ShareMode on first use and shows a bottom dialog whose grid lists the modes. A tap
 * closes the dialog and calls share with the title for that target. share builds ShareParams and
 * sets a listener that toasts the outcome on the UI thread. If integral was on when the share
 * began, the listener also asks UserPresenter to record the reward. The platform map and the
 * integral flag are static and shared by every screen.
 */
package art.com.jdjdpm.utils.share;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.IAddShareIntegralView;
import art.com.jdjdpm.part.user.model.AddShareIntegralModel;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share panel over ShareSDK: a grid of share targets; the chosen platform shares the page (or only
 * the image when there is no page url). With setWithintegral(true) a completed share earns
 * integral.
 */
public class ShareNewUtils {
    /**
     * Read once at the start of each share, so changing it afterwards does not affect a share
     * already under way.
     */
    private static boolean withIntegral;
    /**
     * Null until initShareSDk runs; initShareView creates it first, so share always finds it
     * filled.
     */
    private static Map<ShareMode, Platform> platforms;

    /**
     * Declaration order sets the grid order, because values() feeds the adapter and the click
     * position indexes the same list.
     */
    public enum ShareMode implements ShareUtils.ShareMode {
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

    /**
     * The activity argument is not read. Calling this again replaces both Platform objects, along
     * with any listener set on the old ones.
     */
    public static void initShareSDk(Activity activity) {
        platforms = new EnumMap<ShareMode, Platform>(ShareMode.class);
        platforms.put(ShareMode.WECHAT, new Wechat());
        platforms.put(ShareMode.WECHAT_MOMENTS, new WechatMoments());
    }

    public static void setWithintegral(boolean withIntegral) {
        ShareNewUtils.withIntegral = withIntegral;
    }

    public static void initShareView(final Activity activity, final String title, final String titleCircle,
                                     final String content, final String imageUrl, final String siteUrl) {
        if (platforms == null) {
            initShareSDk(activity);
        }
        final Dialog dialog = new Dialog(activity, R.style.CustomProgressDialog);
        dialog.setContentView(R.layout.dialog_share_new);
        Window window = dialog.getWindow();
        // Docks the dialog at the bottom at full screen width, with height fitted to its content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The adapter and the click handler share this one list, so a grid position names the same
        // mode in both.
        final List<ShareMode> modes = Arrays.asList(ShareMode.values());
        GridView grid = dialog.findViewById(R.id.share_grid);
        grid.setAdapter(new ShareNewAdapter(modes, activity));
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismissed before sharing starts, so the panel never stays open during the share.
                dialog.dismiss();
                ShareMode mode = modes.get(position);
                // Moments gets titleCircle and friends get title; content, image and url are the
                // same for both.
                share(activity, mode, mode == ShareMode.WECHAT_MOMENTS ? titleCircle : title,
                        content, imageUrl, siteUrl);
            }
        });
        dialog.findViewById(R.id.share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private static void share(final Activity activity, ShareMode mode, String title, String content,
                              String imageUrl, String siteUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        // When CheckUtil.isNull reports no site url, only the image is shared; otherwise a webpage
        // share points at siteUrl.
        if (CheckUtil.isNull(siteUrl)) {
            sp.setShareType(Platform.SHARE_IMAGE);
        } else {
            sp.setShareType(Platform.SHARE_WEBPAGE);
            sp.setUrl(siteUrl);
        }
        sp.setTitle(title);
        sp.setText(content);
        sp.setImageUrl(imageUrl);
        // Captured now, so a later setWithintegral call cannot change the reward for this share.
        final boolean rewarded = withIntegral;
        // The listener is set on the shared Platform object, so the most recent share call's
        // listener receives its callbacks.
        Platform platform = platforms.get(mode);
        // ShareSDK may answer on another thread.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                // The toast and the reward both run on the UI thread, toast first, and only for a
                // completed share.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.toast(activity, "分享成功");
                        if (rewarded) {
                            addShareIntegral(activity);
                        }
                    }
                });
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                toastOnUi(activity, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
                toastOnUi(activity, "分享已取消");
            }
        });
        platform.share(sp);
    }

    /**
     * Used by the error and cancel paths, which only show a toast.
     */
    private static void toastOnUi(final Activity activity, final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ActivityUtil.toast(activity, msg);
            }
        });
    }

    private static void addShareIntegral(final Activity activity) {
        // A new presenter for each reward; on success its view callback shows the returned
        // message.
        UserPresenter presenter = new UserPresenter(activity);
        presenter.registAddShareIntegralView(new IAddShareIntegralView() {
            @Override
            public void onAddSuccess(AddShareIntegralModel data) {
                ActivityUtil.toast(activity, data.getMessage());
            }
        });
        // The view is registered before the request, so the result has a receiver.
        presenter.addShareIntegral();
    }
}
