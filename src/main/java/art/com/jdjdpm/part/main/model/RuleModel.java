/*
 * Requests one HTML content record chosen by a type and a code, and receives it as HtmlContent in
 * data. Input holds both numbers and writes them into a JSON body. The map form is null.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RuleModel extends BaseModel {

    public HtmlContent data;

    public static class Input implements IBaseInput {

        private int type;
        private int code;

        public Input(int type, int code) {
            this.type = type;
            this.code = code;
        }


        public static Input buildInput(int type, int code) {
            return new Input(type, code);
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                // The code is sent as a JSON string while the type stays a number. Example: type 2
                // and code 5 give {"type":2,"code":"5"}.
                jsonObject.put("code", code + "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/getContentApp.htm";
        }

    }


}
