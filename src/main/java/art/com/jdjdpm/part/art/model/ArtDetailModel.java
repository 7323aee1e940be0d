/*
 * Describes the art detail request and its reply: Input wraps a single art id into the JSON body
 * for gateway/trade/api/art/detail, and the parsed reply lands in data as an ArtDetail. No query
 * map is used, and getRequestParams returns null.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtDetailModel extends BaseModel {

    public ArtDetail data;

    public static class Input implements IBaseInput {

        public Long id;

        public Input(Long id){
            this.id = id;
        }

        public static Input buildInput(Long id){
            return new Input(id);
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                // With a null id the body becomes {} because org.json removes a key whose value is
                // null.
                jsonObject.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/detail";
        }
    }
}
