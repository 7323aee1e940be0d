/*
 * Requests a login for the shop. Input sends the current login token in the JSON body, and the
 * reply is read into LoginIntegralShopBean, whose appId, json and url fields get Lombok accessors
 * through @Data. The outer class also carries its own url field beside data.url.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import lombok.Data;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginIntegralShopModel extends BaseModel {
    public LoginIntegralShopBean data;
    public String url;

    @Data
    public class LoginIntegralShopBean
    {
        private String appId;
        private String json;
        private String url;
    }

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {


            return "gateway/auth/api/shopLogin/app";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                // The token is read each time this method runs, not when the Input is built, so it
                // is whatever AppUtils.getLoginToken() returns at send time.
                jsonObject.put("token", AppUtils.getLoginToken());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
