/*
 * Fetches the logged-in user's profile into data as a LoginUserModel; Input sends nothing,
 * returning an empty map and an empty JSON object rather than null.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserInfoModel extends BaseModel {
    public LoginUserModel data;

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map getRequestParams() {
            return new HashMap();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/getLoginUser";
        }
    }
}
