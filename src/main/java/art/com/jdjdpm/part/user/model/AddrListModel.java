/*
 * Paged address list. Input builds a JSON page request for the consignee list path, and the
 * response fills list with Address entries plus the currPage, totalPage, pageSize and totalCount
 * counters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddrListModel extends BaseModel {
    public List<Address> list;

    public int currPage, totalPage, pageSize, totalCount;

    public static class Input implements IBaseInput {
        /**
         * Only page varies per request. size 10, order desc, sidx defaults and the empty query
         * object are sent unchanged with every call.
         */
        private int size = 10;
        private String order = "desc";
        private Integer page = 1;
        private JSONObject query = new JSONObject();
        private String sidx = "defaults";

        /**
         * page is boxed, so a null argument is stored as-is. org.json's put with a null value
         * removes the key, which leaves page out of the body.
         */
        public Input(Integer page) {
            this.page = page;
        }

        public static Input buildInput(Integer page) {
            return new Input(page);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/consignee/list";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // For page 2 the body holds page 2, size 10, an empty query object, order desc and
            // sidx defaults.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("size", size);
                jsonObject.put("query", query);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
