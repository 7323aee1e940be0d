/*
 * Requests one page of personal transaction records for an id and keeps the paged result in the
 * public fields. Inputs come only from buildInput, because the constructor is private. Each Input
 * sends fixed size 30 with descending order by id plus the caller's page.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 交易记录
 */
public class TransactionRecordModel extends BaseModel {

    public int currPage;
    public List<TransactionRecord> list;
    public int pageSize;
    public int totalCount;
    public int totalPage;

    /**
     * 获取交易记录
     */
    public static class Input implements IBaseInput {
        public int page = 1;//     当前页码
        public int size = 30;//    分页大小
        public String order = "DESC";// 正序倒序
        public String sidx = "id";// 根据哪个字段进行排序
        public String id;

        /**
         * page must be a non-null Integer in the map, because the default of 1 is always replaced
         * and unboxing null throws. A missing id leaves the path ending in null.
         */
        private Input(Map<String, Object> params) {
            this.id = (String) params.get("id");
            this.page = (Integer) params.get("page");
        }

        @Override
        public String getRequestUrl() {
            return "api/itRecord/personalRecord/" + id;
        }

        public static Input buildInput(Map<String, Object> inputParamsMap) {
            return new Input(inputParamsMap);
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
