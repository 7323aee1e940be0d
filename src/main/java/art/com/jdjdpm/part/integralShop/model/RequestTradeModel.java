/*
 * Submits a buy or sell trade request. The endpoint is chosen from tradeType, and the integral
 * amount, price and issuer id are sent as JSON.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通证交易之申请购买
 */
public class RequestTradeModel extends BaseModel {

    public static class Input implements IBaseInput {
        private String issuerId;
        public Long id;
        private String certType = "tra";
        public int integral;
        public int tradeType;
        private String price;

        /**
         * integral and tradeType must be non-null Integers in the map, or unboxing throws. price
         * and issuerId may be absent, and they then stay null.
         */
        Input(Map<String, Object> params) {
            this.integral = (Integer) params.get("integral");
            this.tradeType = (Integer) params.get("tradeType");
            this.price = (String) params.get("price");
            this.issuerId = (String) params.get("issuerId");
        }

        public static Input buildInput(Map<String, Object> params) {
            return new Input(params);
        }

        @Override
        public String getRequestUrl() {
            // tradeType 0 goes to preBuy, and every other value, such as 1 or -1, goes to sale.
            if (tradeType == 0) {
                return "api/integralgateway/trade/preBuy";
            } else {
                return "api/integralgateway/trade/sale";
            }
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            try {
                // tradeType only selects the URL and is not part of the body. A null price or
                // issuerId drops its key.
                jsonObj.put("integral", integral);
                jsonObj.put("price", price);
                jsonObj.put("issuerId", issuerId);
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
