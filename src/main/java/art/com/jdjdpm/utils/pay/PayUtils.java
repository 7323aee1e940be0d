/*
 * Sends WeChat pay requests without an activity of its own. WXAPIInit must be called first: it
 * creates the API handle and registers the app id, and sendReq throws NullPointerException on
 * msgApi if it is called before that.
 */
package art.com.jdjdpm.utils.pay;

import android.app.Activity;

import art.com.jdjdpm.utils.AppUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayUtils {

    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    String payInfo;

    JSONObject data;

    private IWXAPI msgApi;

    public void WXAPIInit(Activity context){

        msgApi = WXAPIFactory.createWXAPI(context, null);
        boolean registered = msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");
        System.out.println( "bbb:" + registered);
    }

    /**
     * Fills a PayReq from data key by key, for example prepayid into prepayId and noncestr into
     * nonceStr, then sends it through the registered handle.
     */
    public void sendReq(JSONObject data) {

        PayReq request = new PayReq();
        request.appId = AppUtils.getJsonString(data, "appid");
        request.partnerId = AppUtils.getJsonString(data, "partnerid");
        request.prepayId= AppUtils.getJsonString(data, "prepayid");
        request.packageValue = AppUtils.getJsonString(data, "package");
        request.nonceStr= AppUtils.getJsonString(data, "noncestr");
        request.timeStamp= AppUtils.getJsonString(data, "timestamp");
        request.sign= AppUtils.getJsonString(data, "sign");

        msgApi.sendReq(request);
    }
}
