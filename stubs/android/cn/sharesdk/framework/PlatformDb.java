// Stand-in for ShareSDK (not served): the stored account of a platform; no account is ever authorised.
package cn.sharesdk.framework;

public class PlatformDb {
    public String getUserName() {
        return "";
    }

    public String getUserIcon() {
        return "";
    }
}
