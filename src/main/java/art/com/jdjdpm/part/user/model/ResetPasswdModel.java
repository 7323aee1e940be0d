/*
 * Describes the password reset request. Input holds the account name, verification code and new
 * password, and the endpoint comes from AppRes.URI_REPWD. Unlike most request models here, it
 * fills both a form map and a JSON body with the same four keys, so whichever one the HTTP layer
 * reads carries identical data.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswdModel extends BaseModel {
    public static class Input implements IBaseInput{
        private String username;
        private String code;
        private String password;

        public Input(String username, String code, String password) {
            this.username = username;
            this.code = code;
            this.password = password;
        }

        public static Input buildInput(String username,String code,String password){
            return new Input(username, code, password);
        }

        @Override
        public String getRequestUrl() {
            return AppRes.URI_REPWD;
        }

        @Override
        public Map getRequestParams() {
            // confirmPassword is filled from the same password field, so the two always match.
            // Callers must do any check that two typed passwords agree before building the Input.
            // A null value stays as a null entry in the HashMap.
            Map map = new HashMap();
            map.put("username",username);
            map.put("code",code);
            map.put("password",password);
            map.put("confirmPassword",password);
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // This mirrors getRequestParams key for key. A change to one of the two methods needs
            // the same change in the other.
            JSONObject json = new JSONObject();
            try {
                json.put("username",username);
                json.put("code",code);
                json.put("password",password);
                json.put("confirmPassword",password);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }
}
