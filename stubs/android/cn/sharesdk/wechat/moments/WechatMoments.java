// Stand-in for ShareSDK (not served): the WeChat Moments platform; see Platform.
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {
}
