/*
 * Sends an exchange request for an item id, a quantity and a consignee id to a fixed URL. The
 * Input holds the three values and writes them into a JSON body. The model declares no result
 * fields of its own, and getRequestParams returns null.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换商品
 */
public class ExchangeModel extends BaseModel {

    public static class Input implements IBaseInput {
        public Long id;
        public Long consigneeid;
        public int num;

        /**
         * A null id or consigneeid leaves that key out of the body, because org.json's put removes
         * a key when given null.
         */
        public Input(Long id, int num, Long consigneeid) {
            this.id = id;
            this.num = num;
            this.consigneeid = consigneeid;
        }

        public static Input buildInput(Long id, int num, Long consigneeid) {
            return new Input(id, num, consigneeid);
        }

        @Override
        public String getRequestUrl() {
            return "api/ie/exchange";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("id", id);
                jsonObj.put("num", num);
                jsonObj.put("consigneeid", consigneeid);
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
