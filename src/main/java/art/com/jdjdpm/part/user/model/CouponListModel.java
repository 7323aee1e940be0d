/*
 * Paged coupon list filtered by status. Input sends page, size 30, order desc, an empty sidx and a
 * query object holding status. The response fills list with CouponBean entries plus paging
 * counters.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponListModel extends BaseModel {
    public ArrayList<CouponBean> list;
    public int currPage;
    public int pageSize;
    public int totalPage;
    public int totalCount;

    public static class Input implements IBaseInput {
        /**
         * query is a field, so every call to createJsonRequestParams writes status into this same
         * object. A repeat call overwrites status rather than starting a fresh query.
         */
        public JSONObject query = new JSONObject();
        private int page;
        public int size = 30;
        public String sidx = "", order = "desc";
        /**
         * status may be null. org.json's put removes the key for a null value, so a null status
         * sends an empty query object.
         */
        private Integer status;

        public Input(Integer status, int page) {
            this.status = status;
            this.page = page;
        }

        public static Input buildInput(Integer status, int page) {
            return new Input(status, page);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/coupon/pageList";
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
                // status is written into query before query is attached, and the body then holds a
                // reference to that same object.
                query.put("status", status);
                jsonObject.put("query", query);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
