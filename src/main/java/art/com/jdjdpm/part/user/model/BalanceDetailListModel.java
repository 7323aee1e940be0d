/*
 * Paged balance record list. Input reads only the page entry from a parameter map and sends it
 * with size 30, order desc and sidx id. The response fills list and the paging counters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceDetailListModel extends BaseModel {
    public List<BalanceDetail> list;
    public int currPage, totalPage, pageSize, totalCount;

    public static class Input implements IBaseInput {
        /**
         * size defaults to 30, while page is set only by the constructor.
         */
        private int page, size = 30;
        public String order = "desc";
        public String sidx = "id";

        /**
         * params must map "page" to an Integer. A missing key throws NullPointerException on
         * unboxing, and any other type throws ClassCastException. All other entries in the map are
         * ignored.
         */
        private Input(Map<String, Object> params) {
            page = (int) params.get("page");
        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/myAU/record";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("size", size);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
