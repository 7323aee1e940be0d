/*
 * Activity that starts a WeChat payment when it is created: it registers the app id, then builds a
 * PayReq from the JSON in the "data" intent extra and sends it.
 */
package art.com.jdjdpm.utils.pay;

import android.app.Activity;
import android.os.Bundle;

import art.com.jdjdpm.utils.AppUtils;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class PayWxActivity extends Activity {

    private IWXAPI msgApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration must come before sendReq; the printed flag shows whether registerApp
        // succeeded.
        msgApi = WXAPIFactory.createWXAPI(this, null);
        boolean registered = msgApi.registerApp("WECHAT_APP_ID_PLACEHOLDER");

        System.out.println( registered);

        sendReq(AppUtils.fromString(getIntent().getExtras().getString("data")));
    }

    /**
     * Copies each field from data under its lowercase key, for example timestamp into timeStamp
     * and package into packageValue, then sends the request through msgApi.
     */
    protected void sendReq(JSONObject data) {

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
