/*
 * Requests one page of exchangeable commodities for an id and holds the paged result in the public
 * fields. An Input built from a map supplies a URL path ending in the id. It also builds a JSON
 * body with fixed size 30, ascending order by id, and the caller's page number.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换商品列表
 */
public class ExchangeArtListModel extends BaseModel {
    public int currPage;
    public List<IntegralCommodity> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    /**
     * 兑换商品列表
     */
    public static class Input implements IBaseInput {
        private int page;
        private int size = 30;
        private String order = "asc";
        private String sidx = "id";
        private String id;

        /**
         * id and page come from the map, and page must be a non-null Integer or unboxing throws.
         */
        private Input(Map<String, Object> params) {
            this.id = (String) params.get("id");
            this.page = (Integer) params.get("page");
        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        @Override
        public String getRequestUrl() {
            return "api/ic/list/" + id;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            // A JSONException is only printed, so on failure the body keeps whatever entries were
            // already put.
            try {
                jsonObj.put("size", size);
                jsonObj.put("page", page);
                jsonObj.put("order", order);
                jsonObj.put("sidx", sidx);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
