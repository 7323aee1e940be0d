// Stand-in for ShareSDK (not served): shares nothing (reports an error, no WeChat client); sign-in answers cancelled unless a test sets an authorised user.
package cn.sharesdk.framework;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    /** The user info (e.g. "unionid") a sign-in answers with; null: the user cancels. Set only by a test. */
    public static HashMap<String, Object> authorisedUser;

    private PlatformActionListener listener;

    /** What to share; the stand-in only takes the values. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setShareType(int shareType) {
        }
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void showUser(String account) {
        if (listener == null) {
            return;
        }
        if (authorisedUser == null) {
            listener.onCancel(this, ACTION_USER_INFOR);
        } else {
            listener.onComplete(this, ACTION_USER_INFOR, new HashMap<>(authorisedUser));
        }
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    public void removeAccount(boolean removeCookie) {
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable("WechatClientNotExistException"));
        }
    }
}
