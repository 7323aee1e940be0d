/*
 * Requests sharing information and receives it nested as obj.data, which holds titles, content, a
 * link and an image address. Input is built from a map. It always sends type and hmlapp, and sends
 * id only when the map had one.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareMessageModel extends BaseModel {

    public OBJ obj;

    /**
     * Inner classes that mirror the nesting of the response: obj wraps data.
     */
    public class OBJ {
        public DATA data;

        public class DATA {
            public String title;
            public String title_circle;
            public String content;
            public String url;
            public String imageUrl;
        }
    }

    public static class Input implements IBaseInput {

        public int type = 1;
        public int hmlapp= 1;
        public String id;

        public Input(Map<String, Object> map) {
            // "type" is required and must be an Integer; a missing key fails when null is unboxed.
            this.type = (Integer) map.get("type");
            if(map.containsKey("id")){
                // The id must be a String; any other type fails the cast.
                id =  (String)(map.get("id"));
            }

        }

        public static Input buildInput(Map<String, Object> map) {
            return new Input(map);
        }

        @Override
        public Map getRequestParams() {
            // An empty map, not null, unlike several sibling models.
            return new HashMap();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
                jsonObject.put("hmlapp", hmlapp);
                // Example: {type:2} gives {"type":2,"hmlapp":1}, and adding id "9" also sends
                // "id":"9".
                if(null != id){
                    jsonObject.put("id", id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            // A bare path without the "gateway/..." prefix that the other requests here use.
            return "getSignInfo.htm";
        }

    }


}
