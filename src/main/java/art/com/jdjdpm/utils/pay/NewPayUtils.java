/*
 * Lazily created singleton that starts payments through the ChinaUMS unified pay plugin and the
 * UnionPay assistant, and reports outcomes as toasts on the application context. The three plugin
 * methods differ only in the channel code, and all of them share one listener that turns the
 * plugin's result into a message. The UnionPay path reports back separately, through
 * onCloudQuickPayResult.
 */
package art.com.jdjdpm.utils.pay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import art.com.jdjdpm.ArtApplication;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.unionpay.UPPayAssistEx;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPayUtils {

    private static NewPayUtils utils;

    private NewPayUtils(){

    }

    /**
     * Double-checked locking creates the single instance on first use; later calls return it
     * without taking the lock.
     */
    public static NewPayUtils getInstance(){

        if (utils == null){

            synchronized (NewPayUtils.class){

                if (utils == null){
                    utils = new NewPayUtils();
                }
            }
        }
        return utils;
    }

    /**
     * Shared by every plugin request. resultCode "0000" shows the success toast; any other code
     * parses resultInfo as JSON and shows its resultMsg. Nothing appears when resultInfo is not
     * JSON or has no resultMsg.
     */
    private UnifyPayListener listener =
            new UnifyPayListener() {

                public void onResult(
                        String resultCode, String resultInfo) {

                    System.out.println("错误信息" + resultInfo);

                    if (TextUtils.equals(resultCode, "0000")) {
                        ActivityUtil.toast(ArtApplication.getAppContext(), "支付成功");
                    } else {
                        String resultMessage = null;
                        try {
                            JSONObject jsonObject = new JSONObject(resultInfo);
                            resultMessage = jsonObject.optString("resultMsg", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(resultMessage)){

                            ActivityUtil.toast(ArtApplication.getAppContext(), resultMessage);
                        }
                    }
                }
            }
            ;

    /**
     * Sends tn as the payload under channel code "02". The listener is set again on every call, so
     * the plugin reports to this instance.
     */
    public void payAliPay(Context context, String tn){

        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "02";
        msg.payData = tn;

        UnifyPayPlugin plugin = UnifyPayPlugin.getInstance(context);
        plugin.setListener(listener);
        plugin.sendPayRequest(msg);
    }

    public void payWeChat(Context context, String tn){

        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "01";
        msg.payData = tn;

        UnifyPayPlugin plugin = UnifyPayPlugin.getInstance(context);
        plugin.setListener(listener);
        plugin.sendPayRequest(msg);
    }

    public void payUMSPay(Context context, String tn){

        UnifyPayRequest msg = new UnifyPayRequest();
        msg.payChannel = "03";
        msg.payData = tn;

        UnifyPayPlugin plugin = UnifyPayPlugin.getInstance(context);
        plugin.setListener(listener);
        plugin.sendPayRequest(msg);
    }

    /**
     * Reads the "tn" field from the JSON in data. If data is not valid JSON or has no tn, a fixed
     * fallback literal is passed to startPay instead.
     */
    public void payCloudQuickPay(Context mContext, String data) {

        String tn = "";

        try {
            JSONObject jsonObject = new JSONObject(data);
            tn = jsonObject.getString("tn");
        } catch (JSONException e) {
            e.printStackTrace();
            tn = "空";
        }

        String mMode = "00";

        UPPayAssistEx.startPay(mContext, null, null, tn, mMode);
    }

    /**
     * Compares result, ignoring case, with success, fail and cancel; any other value shows no
     * toast. A null result throws NullPointerException.
     */
    public void onCloudQuickPayResult(int requestCode, Intent data, String result){

        String str = "";
        if (result.equalsIgnoreCase("success")) {
            str = "云闪付支付成功";
        } else if (result.equalsIgnoreCase("fail")) {
            str = "云闪付支付失败！";
        } else if (result.equalsIgnoreCase("cancel")) {
            str = "云闪付支付被取消";
        } else {
            str = "";
        }

        if (!TextUtils.isEmpty(str)) {
            ActivityUtil.toast(ArtApplication.getAppContext(), str);
        }
    }
}
