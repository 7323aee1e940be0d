/*
 * Requests an SMS verification code for a mobile number, with the numeric type giving its purpose
 * through the constants REGIST, FORGET_PASSWD, Fast_Login and BIND_PHONE. Input sends the same two
 * fields, mobile and type, either as a form map or as a JSON object, to the fixed SMS address
 * taken from AppRes.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneCodeModel extends BaseModel {


    public static final int REGIST = 1;
    public static final int FORGET_PASSWD = 2;
    public static final int Fast_Login= 3;
    public static final int BIND_PHONE = 3;

    public int type;

    public static class Input implements IBaseInput {
        private String mobile;
        private int type ;

        public Input(String mobile, int type) {
            this.mobile = mobile;
            this.type = type;

        }

        public static Input buildInput(String mobile, int type) {
            return new Input(mobile, type);
        }

        @Override
        public String getRequestUrl() {
            return AppRes.URI_SMS;
        }

        @Override
        public Map getRequestParams() {
            // The raw HashMap stores type as a boxed Integer alongside the mobile string.
            Map map = new HashMap();
            map.put("mobile",mobile);
            map.put("type",type);
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jo = new JSONObject();
            // If a put fails, the exception is only printed, and the returned object may then lack
            // some fields.
            try {
                jo.put("mobile", mobile);
                jo.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jo;

        }

    }


}
