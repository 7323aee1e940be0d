/*
 * Describes a paged notice request and its result. Input writes page, order, sort column and page
 * size into a JSON body. The response carries paging counters and the Notice list.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description
 * 新闻列表
 */

public class NoticeListModel extends BaseModel {

    public int totalPage;
    public int currPage;
    public int totalCount;
    public int pageSize;
    public List<Notice> list;
    public static class Input implements IBaseInput {

        /**
         * Fixed descending order combined with an empty sort column; only page and size come from
         * the caller.
         */
        public String order = "desc";
        public int page = 1;
        public JSONObject query= new JSONObject();
        public String sidx = "";
        public int size = 30;

        /**
         * params must hold "page" as an Integer; a missing key fails when null is unboxed, and
         * another type fails the cast. "size" is optional and defaults to 30.
         */
        public Input(Map<String, Object> params) {
            this.page = (Integer) params.get("page");
            if (params.containsKey("size")) {
                this.size = (Integer) params.get("size");
            }
        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        @Override
        public Map getRequestParams() {
            // No map form; only the JSON body carries the paging fields.
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject object = new JSONObject();
            try {
                // Example: page 2 with no size gives
                // {"page":2,"order":"desc","sidx":"","size":30}.
                object.put("page", page);
                object.put("order", order);
                object.put("sidx", sidx);
                object.put("size", size);

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/notice/noticeList";
        }
    }


}
