/*
 * Describes the paged art list request and its reply: Input takes page, topicId, type and keyword
 * from a map and builds the JSON body for gateway/trade/api/art/list, with the filters nested
 * under query. The reply carries paging counters and the list of ArtForListBean items.
 */
package art.com.jdjdpm.part.art.model;

import android.text.TextUtils;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtListModel extends BaseModel {

    public int currPage;
    public int pageSize;
    public int totalCount;
    public int totalPage;
    public List<ArtForListBean> list;

    public static class Input implements IBaseInput {

        /**
         * The map constructor never sets sidx, order or size, so these defaults are always what is
         * sent.
         */
        public int page = 1;
        public int size = 30;
        public String sidx = "";
        public String order = "desc";
        private Integer issuer_id;
        private Long topicId;
        private int type;
        private String keyword;
        /**
         * query is created once per Input and filled again on each createJsonRequestParams call,
         * so keys from an earlier call stay in it.
         */
        public JSONObject query = new JSONObject();


        public static Input buildInput(Map<String, Object> params){
            return new Input(params);
        }

        private Input(Map<String, Object> params){
            // page is required: a missing entry unboxes null and throws NullPointerException, and
            // a Long value throws ClassCastException.
            this.page = (Integer) params.get("page");

            Object topicId = params.get("topicId");
            if (topicId != null) {
                this.topicId = (Long) topicId;
            }

            Object type = params.get("type");
            if (type != null) {
                this.type = (int) type;
            }

            Object keyword = params.get("keyword");
            if (keyword != null) {
                this.keyword = (String) keyword;
            }
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("sidx", sidx);
                jsonObject.put("order", order);
                jsonObject.put("page", page);
                // Example: page 2, topicId 5, type 1 and an empty keyword give
                // {"sidx":"","order":"desc","page":2,"query":{"topicId":5,"type":1},"size":30}; a
                // null topicId leaves that key out, while type 0 is still sent.
                query.put("topicId", topicId);
                query.put("type", type);
                if(!TextUtils.isEmpty(keyword)) {
                    query.put("keyword", keyword);
                }
                jsonObject.put("query", query);
                jsonObject.put("size", size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/list";
        }
    }
}
