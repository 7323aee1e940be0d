/*
 * Deletes one shipping address by id. The id is appended to the consignee delete path, and the
 * body is an empty JSON object.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class DeleteAddrModel extends BaseModel {
    public static class Input implements IBaseInput {
        public Long id;

        public static Input buildInput(Long id) {
            return new Input(id);
        }

        public Input(Long id) {
            this.id = id;
        }

        @Override
        public String getRequestUrl() {
            // For id 7 the path becomes gateway/auth/api/consignee/del/7, and a null id becomes
            // the text null.
            return "gateway/auth/api/consignee/del/" + id;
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
