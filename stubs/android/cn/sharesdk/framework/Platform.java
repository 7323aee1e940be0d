// Stand-in for ShareSDK (not served): shares nothing; a share reports an error (no WeChat client) unless a test's own setNextShareResult call answers it as completed or cancelled; sign-in answers cancelled unless a test sets an authorised user.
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

    private static String nextShareResult;
    private static ShareParams lastShared;

    /** What to share. */
    public static class ShareParams {
        private String title, text, imageUrl, url;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getShareType() {
            return shareType;
        }
    }

    /** How the next share answers: "complete" or "cancel"; otherwise it fails (no WeChat client). */
    public static synchronized void setNextShareResult(String result) {
        nextShareResult = result;
    }

    /** The params of the latest share asked for. */
    public static synchronized ShareParams getLastShared() {
        return lastShared;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here, unlike ShareSDK, where it chooses between signing in through the
     * client app and signing in through a web page.
     */
    public void SSOSetting(boolean disabled) {
    }

    /**
     * Answers at once on the caller's thread, whereas ShareSDK fetches the user info over the
     * network and calls back later on a thread of its own.
     */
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
        String result;
        synchronized (Platform.class) {
            lastShared = params;
            result = nextShareResult;
            nextShareResult = null;
        }
        if ("complete".equals(result) && listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        } else if ("cancel".equals(result) && listener != null) {
            listener.onCancel(this, ACTION_SHARE);
        } else {
            fail(ACTION_SHARE);
        }
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    /**
     * Does nothing here, unlike ShareSDK, where it clears the platform's stored authorisation.
     */
    public void removeAccount(boolean removeCookie) {
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable("WechatClientNotExistException"));
        }
    }
}
