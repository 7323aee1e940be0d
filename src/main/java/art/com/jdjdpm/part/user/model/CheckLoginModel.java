/*
 * Login status check with no parameters. Input gives the checkLogin path, a null map and an empty
 * body, and the response exposes jumpUrl as a string.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class CheckLoginModel extends BaseModel {
    /**
     * Holds whatever URL the reply supplies, and stays null when the reply omits it.
     */
    public String jumpUrl;

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/checkLogin";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
