/*
 * Describes the pre-purchase request made before buying: Input holds an art id and quantity and
 * sends them as the JSON body for gateway/trade/api/art/preBuy, and the reply is parsed into data
 * as PreBuyData. Unlike ArtBuyModel.Input, it takes no coupon and no map.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PreBuyModel extends BaseModel {

    public PreBuyData data;

    public static class Input implements IBaseInput{

        private Long id;
        private int num;

        public Input(Long id, int num){
            this.id = id;
            this.num = num;
        }

        public static Input buildInput(Long id, int num){

            return new Input(id, num);
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("id", id);
                // num is a primitive, so it is always sent, even as 0; a null id is dropped by
                // org.json.
                jsonObject.put("num", num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/preBuy";
        }
    }
}
