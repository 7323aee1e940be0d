/*
 * Requests one page of apply records for an id and holds the paged result in the public paging
 * fields and list. Callers create an Input from a parameter map through buildInput. The Input then
 * supplies a URL ending in the id and a JSON body with fixed size 30, newest first by create_time,
 * plus optional filters. getRequestParams returns null.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通证申请记录
 */
public class ApplyRecordModel extends BaseModel {

    public int currPage;
    public List<ApplyRecord> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    /**
     * 获取申请记录列表
     */
    public static class Input implements IBaseInput {
        private int page;
        private int size = 30;
        private String order = "desc";
        private String sidx = "create_time";
        /**
         * Created once per Input and filled only while the body is built, so only the filters that
         * were set reach the request.
         */
        private JSONObject query = new JSONObject();
        private String id;
        private Integer status;
        private Integer demandType;

        /**
         * The map must hold an Integer under page, because unboxing a missing value throws
         * NullPointerException and a non-Integer value throws ClassCastException. status and
         * demandType stay null unless their keys are present.
         */
        private Input(Map<String, Object> params) {
            this.id = (String) params.get("id");
            if (params.containsKey("status")) {
                this.status = (Integer) params.get("status");
            }
            if (params.containsKey("demandType")) {
                this.demandType = (Integer) params.get("demandType");
            }
            this.page = (Integer) params.get("page");
        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        @Override
        public String getRequestUrl() {
            return "api/isDetail/list/" + id;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("size", size);
                jsonObj.put("page", page);
                jsonObj.put("order", order);
                jsonObj.put("sidx", sidx);
                // Null filters are skipped, so status 1 with no demandType gives the query
                // {"status":1}.
                if (status != null) {
                    query.put("status", status);
                }
                if (demandType != null) {
                    query.put("demandType", demandType);
                }
                jsonObj.put("query", query);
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
