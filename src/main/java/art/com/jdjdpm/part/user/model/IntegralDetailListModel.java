/*
 * Fetches one page of records for a single id. The id goes into the URL path, while page, size,
 * order and sidx travel in the JSON body. The response side holds the paging counters and a list
 * of IntegralDetail items.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralDetailListModel extends BaseModel {

    public int totalCount;
    public int pageSize;
    public int totalPage;
    public int currPage;
    public List<IntegralDetail> list;


    public static class Input implements IBaseInput {

        private int page;
        /**
         * Fixed page size; only page and id come from the caller's map.
         */
        private int size = 30;
        public String order ="desc";
        public String sidx = "id";
        private String id;

        private Input(Map<String, Object> map) {
            // The map must hold an Integer under "page" and a String under "id". A missing "page"
            // fails with a NullPointerException on unboxing, and a wrong type fails with a
            // ClassCastException.
            this.page = (int) map.get("page");
            this.id = (String) map.get("id");
        }

        public static Input buildInput(Map<String, Object> map) {
            return new Input(map);
        }

        @Override
        public String getRequestUrl() {
            // With id "7" this yields "api/integral/record/7"; a null id yields
            // "api/integral/record/null".
            return "api/integral/record/"+id;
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
