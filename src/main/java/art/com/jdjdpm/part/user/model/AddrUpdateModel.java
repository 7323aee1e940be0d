/*
 * Add-or-update request for a shipping address. The type flag picks the endpoint, and the Address
 * becomes the body through a Gson-to-org.json round trip.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrUpdateModel extends BaseModel {
    public static class Input implements IBaseInput {
        public Address address;
        public int type = 0; // 0为添加，1为更新

        public Input(Address address, int type) {
            this.address = address;
            this.type = type;
        }

        public static Input buildInput(Address address, int type) {
            return new Input(address, type);
        }

        @Override
        public String getRequestUrl() {
            // Only 0 selects add. Any other value selects update; for example, type 2 still goes
            // to consignee/update.
            return type == 0 ? "gateway/auth/api/consignee/add" : "gateway/auth/api/consignee/update";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject;
            Gson gson = new Gson();
            // The body is built the same way for add and update, so only the path tells the two
            // apart.
            String json = gson.toJson(address);
            try {
                jsonObject = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
                // On a parse failure the method returns null rather than an empty object.
                jsonObject = null;
            }
            return jsonObject;
        }
    }
}
