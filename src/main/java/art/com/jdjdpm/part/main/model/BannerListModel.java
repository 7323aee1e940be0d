/*
 * Describes the banner list request and its result. Input supplies the endpoint path and the
 * parameters in both map and JSON form. Each form holds a single "adPost" field set to an empty
 * string. The response's banner entries fill list.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerListModel extends BaseModel {
    /**
     * Entries that BannerAdapter can display, since BannerData implements getImagePath.
     */
    public List<BannerData> list;

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map getRequestParams() {
            Map map = new HashMap<>();
            // The JSON body built below carries the same key and value, so the map form and the
            // JSON form send the same field.
            map.put("adPost", "");
            return map;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("adPost", "");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/ad/list";
        }

    }


}
