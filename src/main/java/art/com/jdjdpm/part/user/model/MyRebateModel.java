/*
 * Describes the rebate request and its reply: Input supplies the relative path and an empty JSON
 * body, and the reply is stored in the public data field as a MyRebate.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * 我的返利
 */
public class MyRebateModel extends BaseModel{
    public MyRebate data;

    public static class Input implements IBaseInput{

        public static Input buildInput(){
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "api/user/rebate";
        }

        @Override
        public Map getRequestParams() {
            // Returns null rather than an empty map, so callers must handle a missing parameter
            // map.
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
