/*
 * Defines the request for receiving points: Input takes an id and receive type from a map and
 * sends both in the JSON body to a fixed endpoint. The reply class adds no fields of its own.
 */
package art.com.jdjdpm.part.game.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveIntegralModel extends BaseModel {

    public static class Input implements IBaseInput {

        private Long id;
        private Integer receiveType;

        public static Input buildInput(Map<String, Object> map) {
            return new Input(map);
        }

        /**
         * The map's "id" must be a Long and "receiveType" an Integer; a boxed int under "id"
         * throws ClassCastException, while a missing key leaves the field null.
         */
        private Input(Map<String, Object> map) {
            this.id = (Long) map.get("id");
            this.receiveType = (Integer) map.get("receiveType");
        }

        @Override
        public String getRequestUrl() {
            return "api/mine/chest/receive";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", id);
                jsonObject.put("receiveType", receiveType);
            } catch (JSONException e) {
            }
            return jsonObject;
        }
    }
}
