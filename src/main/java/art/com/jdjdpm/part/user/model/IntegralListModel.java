/*
 * Loads a page of IntegralModel entries from a fixed endpoint. Only the page number comes from the
 * caller; size and sort order are fixed at 30 and "desc". The response fields keep the paging
 * counters and the list.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralListModel extends BaseModel {

    public int totalCount;
    public int pageSize;
    public int totalPage;
    public int currPage;
    public List<IntegralModel> list;


    public static class Input implements IBaseInput {

        private int page;
        private int size = 30;
        private String order = "desc";



        private Input(Map<String, Object> map) {
            // The map must hold an Integer under "page". A missing key throws a
            // NullPointerException on unboxing, and any other type throws a ClassCastException.
            // All other map entries are ignored.
            this.page = (int) map.get("page");
        }

        public static Input buildInput(Map<String, Object> map) {
            return new Input(map);
        }

        @Override
        public String getRequestUrl() {
            return "api/integral/myIntegralList";
        }

        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject jsonObject = new JSONObject();

            try {
                // For page 2 the body is {"size":30,"order":"desc","page":2}.
                jsonObject.put("size", size);
                jsonObject.put("order", order);
                jsonObject.put("page", page);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
