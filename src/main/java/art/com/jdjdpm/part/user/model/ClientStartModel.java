/*
 * Sends a device report to the path in AppRes.URI_CLIENT_INFO. Input always carries type 1 plus
 * the given deviceId, and offers both as a HashMap and as a JSON object.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientStartModel extends BaseModel {
    public static class Input implements IBaseInput {
        private int type;
        private String deviceId;

        public Input(String deviceId) {
            // type is fixed at 1 here, and no setter changes it afterwards.
            type = 1;
            this.deviceId = deviceId;
        }

        public static Input buildInput(String deviceId) {
            return new Input(deviceId);
        }

        @Override
        public String getRequestUrl() {
            return AppRes.URI_CLIENT_INFO;
        }

        @Override
        public Map getRequestParams() {
            // The map and JSON forms hold the same two keys and values; for example, type 1 and
            // deviceId abc appear in each.
            Map map = new HashMap();
            map.put("type", type);
            map.put("deviceId", deviceId);
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("deviceId", deviceId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
