// Stand-in for ShareSDK (not served): the stored account of a platform: the WeChat name and photo of the user a test authorised, else none.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserName() {
        return value("nickname");
    }

    public String getUserIcon() {
        return value("headimgurl");
    }

    private static String value(String key) {
        Object v = Platform.authorisedUser == null ? null : Platform.authorisedUser.get(key);
        return v == null ? "" : v.toString();
    }
}
