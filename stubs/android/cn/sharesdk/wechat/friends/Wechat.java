// Stand-in for ShareSDK (not served): the WeChat (friends) platform; see Platform.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
}
