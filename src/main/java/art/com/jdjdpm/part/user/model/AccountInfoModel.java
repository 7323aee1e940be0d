/*
 * Response model whose data field keeps the result as an untyped Gson JsonObject. Its Input names
 * the receivables info endpoint and sends no parameters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import com.google.gson.JsonObject;

import java.util.Map;

import org.json.JSONObject;

public class AccountInfoModel extends BaseModel {
    /**
     * Kept as a raw JsonObject, so readers look up values by key name rather than through typed
     * fields.
     */
    public JsonObject data;

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/receivables/info";
        }

        @Override
        public Map getRequestParams() {
            // Returns null for the map form but an empty JSON object for the body form, so the
            // request carries no fields.
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
