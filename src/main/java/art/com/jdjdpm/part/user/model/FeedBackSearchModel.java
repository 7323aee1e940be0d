/*
 * Describes a paged search of one user's feedback entries. The outer class holds the paging
 * numbers and the list of Result rows, while the nested Input carries username, page index and
 * page size. Input names its endpoint through AppRes.URI_FEEDBACK_SEARCH and exposes the same
 * three values twice, once as a Map and once as a JSONObject, so both forms carry identical keys.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackSearchModel extends BaseModel {

    public int pageSize;
    public int pageIndex;
    public int pageCount;
    public int total;
    public List<Result> obj;

    /**
     * One feedback row: its creation date text, the submitted content, an integer status and the
     * reply text.
     */
    public class Result {
        public String createDate;
        public String content;
        public int status;
        public String reply;
    }


    public static class Input implements IBaseInput {

        private String username;
        private int pageIndex;
        private int pageSize;


        public Input(String username, int pageIndex, int pageSize) {
            this.username = username;
            this.pageIndex = pageIndex;
            this.pageSize = pageSize;
        }

        public static Input buildInput(String username, int pageIndex, int pageSize) {
            return new Input(username, pageIndex, pageSize);
        }

        @Override
        public String getRequestUrl() {
            return AppRes.URI_FEEDBACK_SEARCH;
        }

        @Override
        public Map getRequestParams() {
            // Raw HashMap; the int values are autoboxed to Integer when put.
            Map map = new HashMap();
            map.put("username", username);
            map.put("pageIndex", pageIndex);
            map.put("pageSize", pageSize);
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {


            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("username", username);
                jsonObject.put("pageIndex", pageIndex);
                jsonObject.put("pageSize", pageSize);

            } catch (JSONException e) {
                // If a put throws, the stack trace is printed and the partly filled object is
                // still returned.
                e.printStackTrace();
            }


            return jsonObject;
        }
    }
}
