/*
 * Requests order counts. Input sends an empty JSON body to a fixed path, and the reply stays
 * untyped in data as a Gson JsonObject, so readers pick its fields by name.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

public class MyOrderCountModel extends BaseModel {

    /**
     * A Gson JsonObject rather than org.json, used only for the reply.
     */
    public JsonObject data;


    public static class Input implements IBaseInput {



        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/pickUp/count";
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
