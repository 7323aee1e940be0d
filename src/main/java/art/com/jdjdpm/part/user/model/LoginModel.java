/*
 * Builds three kinds of login request through one Input type. buildInput picks the endpoint and
 * body from a type code and stores them in the url and params fields. getRequestUrl and
 * createJsonRequestParams then return those fields unchanged. The reply is read into data as a
 * LoginUserModel.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {
    public LoginUserModel data;

    public LoginUserModel getData() {
        return data;
    }


    public static class Input implements IBaseInput {


        public String url;
        public JSONObject params;

        /**
         * Type 1 sends username and password to AppRes.URI_LOGIN. Type 2 sends opt as unionId to
         * the third-party path and ignores pwd. Type 3 sends username and code to the quick-login
         * path. Any other type returns null, so callers must check the result. For example,
         * buildInput("u", "1234", 3) gives the body {"username":"u","code":"1234"}.
         */
        public static Input buildInput(String opt, String pwd, int type) {
            switch (type) {
                case 1:
                    Input input = new Input();
                    input.url = AppRes.URI_LOGIN;
                    input.initLoginParams(opt, pwd);
                    return input;
                case 2:
                    // Reuses the variable declared under case 1, since all cases share one switch
                    // block scope.
                    input = new Input();
                    input.initLogin3Params(opt);
                    input.url = "gateway/auth/api/app/thirdP/login";
                    return input;
                case 3:

                    input = new Input();
                    input.url = "gateway/auth/api/app/quickLogin";
                    input.initFastLoginParams(opt, pwd);
                    return input;
            }
            return null;
        }


        private void initFastLoginParams(String opt, String pwd) {
            params = new JSONObject();

            try {
                params.put("username", opt);
                params.put("code", pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void initLogin3Params(String opt) {
            params = new JSONObject();

            try {
                params.put("unionId", opt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Public, so calling it later replaces the whole body while url stays as it was.
         */
        public void initLoginParams(String opt, String pwd) {
            params = new JSONObject();

            try {
                params.put("username", opt);
                params.put("password", pwd);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public String getRequestUrl() {
            return url;
        }

        @Override
        public JSONObject createJsonRequestParams() {

            // Returns the same params object on every call. It is null if the Input was made with
            // new Input() and no init method ran.
            return params;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
