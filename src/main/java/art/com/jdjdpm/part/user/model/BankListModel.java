/*
 * Paged bank card list. Input holds the page number and fixed sort settings and writes them as a
 * JSON body, and the response fills list with Bank entries.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BankListModel extends BaseModel {
    public List<Bank> list;

    public static class Input implements IBaseInput {
        /**
         * size stays 30, and the constructor sets order to desc and sidx to id. sidx and order are
         * public, so a caller can change them before the body is built.
         */
        private int page, size = 30;
        public String sidx, order;

        public Input(int page) {
            order = "desc";
            sidx = "id";
            this.page = page;
        }

        public static Input buildInput(int page) {
            return new Input(page);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/bank/list";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // For page 3 the body carries page 3, order desc, size 30 and sidx id.
            JSONObject object = new JSONObject();
            try {
                object.put("page", page);
                object.put("order", order);
                object.put("size", size);
                object.put("sidx", sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return object;
        }
    }
}
