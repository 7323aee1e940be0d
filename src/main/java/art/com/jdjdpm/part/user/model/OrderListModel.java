/*
 * Builds the request for one page of pick-up orders and holds the paged result: one page of
 * OrderModel entries with page and count totals. The nested Input collects the page number and
 * delivery filter, then turns them into a JSON body with paging, sort settings and a nested query
 * object.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Paging counters describe where list sits among all results.
 */
public class OrderListModel extends BaseModel {
    public int currPage;
    public List<OrderModel> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;


    public static class Input implements IBaseInput{
        private int page;
        private Integer deliverType;//当前状态 0：全部 1：上门自提 2：快递
        /**
         * createJsonRequestParams puts deliverType into this same object, so any entries a caller
         * added beforehand are sent too, and repeated calls reuse it.
         */
        public JSONObject query = new JSONObject();
        /**
         * Defaults give 30 rows per page sorted ascending by succTime; the fields are public so
         * they can be changed before the body is built.
         */
        public int size = 30;
        public String order = "asc";
        public String sidx = "succTime";


        /**
         * deliverType must not be null: the 0 check unboxes it and would throw outside the
         * JSONException catch.
         */
        public Input(Integer deliverType, int page) {
            this.deliverType = deliverType;
            this.page = page;
        }

        public static Input buildInput(Integer deliverType, int page) {
            return new Input(deliverType, page);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/pickUp/list";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject requestObject = new JSONObject();
            try {
                requestObject.put("page",page);
                requestObject.put("size",size);
                requestObject.put("order",order);
                requestObject.put("sidx",sidx);
                // A value of 0 means all types, so no filter key is sent; deliverType 2 adds
                // "deliverType":2 inside query.
                if (deliverType != 0){
                    query.put("deliverType",deliverType);
                }
                requestObject.put("query",query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return requestObject;
        }



        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
