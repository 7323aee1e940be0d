/*
 * Defines the request and paged reply for the game records of one item: Input takes an id and page
 * number from a map, puts the id in the path and the page and size in the JSON body. The reply
 * carries the records plus paging counters.
 */
package art.com.jdjdpm.part.game.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GameRecordListModel extends BaseModel {
    public List<GameRecordModel> list;
    public int currPage;
    public int pageSize;
    public int totalPage;
    /**
     * Paging counters sent back with the records; currPage against totalPage tells whether more
     * pages exist.
     */
    public int totalCount;

    public static class Input implements IBaseInput{

        private int id;
        private int page;
        /**
         * Every request asks for 30 records per page.
         */
        private int size=30;

        /**
         * The map must hold both "id" and "page" as Integer; a missing key fails on unboxing with
         * NullPointerException, another type with ClassCastException.
         */
        private Input(Map<String, Object> map){
            id=(int)map.get("id");
            page=(int)map.get("page");
        }

        public static Input buildInput(Map<String, Object> map){
            return new Input(map);
        }

        @Override
        public String getRequestUrl() {
            // The id goes into the path, e.g. id 7 gives "api/mine/chest/7".
            return "api/mine/chest/"+id;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("page",page);
                jsonObject.put("size",size);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }

    public List<GameRecordModel> getList() {
        return list;
    }

    public void setList(List<GameRecordModel> data) {
        this.list = data;
    }
}
