/*
 * Request model for the sharing-integral call, which takes no input values. Input exposes a fixed
 * path, and both parameter forms are empty.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddShareIntegralModel extends BaseModel {
    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "accountIntegral/sharingIntegral.htm";
        }

        @Override
        public Map getRequestParams() {
            // Unlike the gateway models beside it, the map form is an empty HashMap rather than
            // null, so a consumer of the map gets a usable, empty collection.
            return new HashMap();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
