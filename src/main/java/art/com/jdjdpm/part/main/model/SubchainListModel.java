/*
 * Describes a paged subchain request and its result. Input is built from a page number and takes
 * its endpoint from AppRes.URI_SUBCHAIN_LIST. It gives the parameters both as a map and as a JSON
 * body. The response carries paging counters and the Subchain list.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubchainListModel extends BaseModel {

    public int totalPage;
    public int currPage;
    public int totalCount;
    public int pageSize;
    public List<Subchain> list;

    public static class Input implements IBaseInput {

        /**
         * Uppercase "DESC", unlike the lowercase "desc" in NoticeListModel.
         */
        public String order = "DESC";
        public int page = 1;
        public String query = "";
        public String sidx = "";
        public int size = 30;

        /**
         * Only the page varies; order, sort column and size keep these defaults.
         */
        public static Input buildInput(int page) {
            return new Input(page);
        }

        public Input(int page) {
            this.page = page;
        }

        @Override
        public String getRequestUrl() {
            return AppRes.URI_SUBCHAIN_LIST;
        }

        @Override
        public Map getRequestParams() {
            Map map = new HashMap();
            map.put("order", order);
            map.put("page", page);
            // The map form sends query as an empty string, while the JSON form sends an empty
            // object, so the two forms differ in this one field.
            map.put("query", query);
            map.put("sidx", sidx);
            map.put("size", size);
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                // Example: buildInput(2) gives
                // {"order":"DESC","page":2,"query":{},"sidx":"","size":30}.
                jsonObject.put("order", order);
                jsonObject.put("page", page);
                jsonObject.put("query", new JSONObject());
                jsonObject.put("sidx", sidx);
                jsonObject.put("size", size);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

    }

}
