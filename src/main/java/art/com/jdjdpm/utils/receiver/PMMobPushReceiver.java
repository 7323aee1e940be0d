/*
 * Handles MobPush callbacks by logging each custom, arrived or opened message as Gson JSON, with a
 * separate log tag for each kind. Opening a notification hands it to openUrl, which parses the
 * pushData extra as a JSON object and passes its url field to WebUtils.toEntranceAddV4 with the
 * application context and the code 3. The tag and alias callbacks do nothing.
 */
package art.com.jdjdpm.utils.receiver;

import android.content.Context;
import android.util.Log;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.web.WebUtils;

import com.google.gson.Gson;
import com.mob.pushsdk.MobPushCustomMessage;
import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.pushsdk.MobPushReceiver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles MobPush callbacks. Only a tapped notification that carries a non-empty pushData extra
 * opens anything; the rest are only logged.
 */
public class PMMobPushReceiver implements MobPushReceiver {
    @Override
    public void onCustomMessageReceive(Context context, MobPushCustomMessage mobPushCustomMessage) {
        Log.i("MobPushCM", new Gson().toJson(mobPushCustomMessage));
    }

    @Override
    public void onNotifyMessageReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
        Log.i("MobPushNM", new Gson().toJson(mobPushNotifyMessage));
    }

    @Override
    public void onTagsCallback(Context context, String[] strings, int i, int i1) {

    }

    @Override
    public void onAliasCallback(Context context, String s, int i, int i1) {

    }

    @Override
    public void onNotifyMessageOpenedReceive(Context context, MobPushNotifyMessage mobPushNotifyMessage) {
        Log.i("MobPushMO", new Gson().toJson(mobPushNotifyMessage));
        // Logging runs first, so the message is recorded even when no page is opened.
        openUrl(mobPushNotifyMessage);
    }

    /**
     * 打开指定页面
     */
    private void openUrl(MobPushNotifyMessage mobPushNotifyMessage) {
        //打开指定页面的地址
        String pushData = (String) mobPushNotifyMessage.getExtrasMap().get("pushData");
        if (pushData == null || pushData.isEmpty()) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            // A malformed pushData string or a missing "url" key throws JSONException, which skips
            // the call below.
            jsonObject = new JSONObject(pushData);
            String url = jsonObject.getString("url");
            if (!url.isEmpty()) {
                // openUrl is not given the callback's Context, so the application context is used
                // instead.
                WebUtils.toEntranceAddV4(ArtApplication.getAppContext(), 3, url);
            }
        } catch (JSONException e) {
            // A parse failure is only printed to the stack trace, and the tap then opens nothing.
            e.printStackTrace();
        }
    }
}
