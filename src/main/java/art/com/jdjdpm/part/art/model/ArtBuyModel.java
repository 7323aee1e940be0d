/*
 * Describes the art purchase request and its reply: Input turns a caller's map of id, quantity and
 * optional coupon into the JSON body for gateway/trade/api/art/buy. The reply's data field holds
 * the result as an untyped map. Parameters travel only in the JSON body, and getRequestParams
 * returns null.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ArtBuyModel extends BaseModel {

    public Map data;

    public static class Input implements IBaseInput{

        public Long id;
        public int num;
        public Long couponId;

        /**
         * Map values must be boxed as Long for id and couponId and as Integer for num, or the
         * casts throw ClassCastException; a missing num leaves it 0.
         */
        public Input(Map map){
            Object id = map.get("id");
            if (id != null){
                this.id = (Long) id;
            }

            Object num = map.get("num");
            if (num != null) {
                this.num = (int) num;
            }

            Object couponId = map.get("couponId");
            if (couponId != null){
                this.couponId = (Long) couponId;
            }
        }

        public static Input buildInput(Map map){
            return new Input(map);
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
                jsonObject.put("num", num);
                // couponId is left out of the body when absent, while num is always sent, even as
                // 0.
                if (couponId != null) {
                    jsonObject.put("couponId", couponId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/buy";
        }
    }
}
