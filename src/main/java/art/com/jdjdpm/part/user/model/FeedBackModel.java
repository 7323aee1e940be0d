/*
 * Submits user feedback to the path in AppRes.URI_FEEDBACK_SUB. It offers username and content
 * both as a HashMap and as a JSON body with the same two keys.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackModel extends BaseModel {

    public static class Input implements IBaseInput {
        private String username, content;

        public Input(String username, String content) {
            this.username = username;
            this.content = content;
        }

        public static Input buildInput(String username, String content) {
            return new Input(username, content);
        }

        @Override
        public String getRequestUrl() {
            return AppRes.URI_FEEDBACK_SUB;
        }

        @Override
        public Map getRequestParams() {
            // A null username or content stays in the HashMap as a null value, while the JSON form
            // drops that key, so the two forms differ when a value is missing.
            Map map = new HashMap();
            map.put("username", username);
            map.put("content", content);
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("content", content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

}
