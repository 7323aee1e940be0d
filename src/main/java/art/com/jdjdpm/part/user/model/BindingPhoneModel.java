/*
 * Binding request that sends unionId, code and mobile as a JSON body to the binding path. The
 * response's data decodes into a LoginUserModel.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingPhoneModel extends BaseModel {
    public LoginUserModel data;

    public static class Input implements IBaseInput {
        public String unionId, code, mobile;

        /**
         * The phone argument is stored as mobile, the same name the body key uses.
         */
        public Input(String unionId, String code, String phone) {
            this.unionId = unionId;
            this.code = code;
            mobile = phone;
        }

        public static Input buildInput(String unionId, String code, String phone) {
            return new Input(unionId, code, phone);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/binding.htm";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("unionId", unionId);
                jsonObject.put("mobile", mobile);
                // If any of the three values is null, that key is absent from the body, because
                // org.json's put removes the entry for a null value.
                jsonObject.put("code", code);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
