/*
 * Requests a page of orders filtered by order type and status. Input puts the paging and sort keys
 * at the top of the JSON body and the filters under a nested query object. Sorting is ascending on
 * createDate, switched to succTime when status is 2. The reply holds the paging counters and a
 * list of PMOrder.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPMOrderListModel extends BaseModel {

    public int totalCount;
    public int pageSize;
    public int totalPage;
    public int currPage;
    public List <PMOrder> list;


    public static class Input implements IBaseInput {

        /**
         * Created once per Input and filled on every createJsonRequestParams call, so repeated
         * calls write the same keys into the same object.
         */
        public JSONObject query = new JSONObject();

        private Integer status;
        private Integer orderType;
        private int page;
        public int size = 30;
        public String order = "asc";
        public String sidx = "createDate";


        public Input(Integer orderType, Integer status, int page) {
            this.orderType = orderType;
            this.status = status;
            this.page = page;
            // status is unboxed here, so a null status throws a NullPointerException. Status 2
            // sorts by succTime; any other status sorts by createDate.
            if (status == 2) {
                sidx = "succTime";
            }
        }

        public static Input buildInput(Integer orderType, Integer status, int page) {
            return new Input(orderType, status, page);
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/order/pm/list";
        }

        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("page", page);
                jsonObject.put("size", size);
                jsonObject.put("order", order);
                jsonObject.put("sidx", sidx);
                query.put("orderType", this.orderType);
                // -1 sends no status filter
                if(this.status != -1){
                query.put("status", status);
                }
                // For example, buildInput(1, -1, 1) gives
                // {"page":1,"size":30,"order":"asc","sidx":"createDate","query":{"orderType":1}}.
                jsonObject.put("query", query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
