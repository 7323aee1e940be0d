/*
 * Requests one page of trading-hall listings, choosing between the sell list and the purchase list
 * by type. An Input built from a map fixes size 5 and sorting by price, with the sort direction
 * tied to type. The page result lands in the public paging fields and list.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易广场
 */
public class TransactionListModel extends BaseModel {

    public int currPage;
    public List<Transaction> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    /**
     * 获取交易列表
     */
    public static class Input implements IBaseInput {
        public int page = 1;//    当前页码
        public int size = 5;//    分页大小
        public String order = "ASC";//   desc  asc
        public String sidx = "price";
        private int type = 0; //0 购买  1 求购
        public String id;
        /**
         * type and page must be non-null Integers in the map, or unboxing throws. The field
         * defaults for page, order and type are always overwritten here.
         */
        public Input(Map<String, Object> inputParamsMap) {
            this.type = (Integer) inputParamsMap.get("type");
            this.id = (String) inputParamsMap.get("id");
            // Type 0 sorts ascending by price and any other type descending, so type 1 sends order
            // desc in lowercase despite the uppercase default.
            this.order = type == 0 ? "asc" : "desc";
            this.page = (Integer) inputParamsMap.get("page");
        }

        public static Input buildInput(Map<String, Object> inputParamsMap) {
            return new Input(inputParamsMap);
        }

        @Override
        public String getRequestUrl() {
            // Type 0 reads the sell list and any other type reads the purchase list, each with the
            // id appended to the path.
            return type == 0 ? "api/tradingHall/sellList/" + id : "api/tradingHall/purchaseList/" + id;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("order", order);
                jsonObj.put("page", page);
                jsonObj.put("sidx", sidx);
                jsonObj.put("size", size);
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
