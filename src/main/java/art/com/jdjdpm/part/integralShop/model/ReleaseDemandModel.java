/*
 * Releases a demand by posting an issuer id, an amount, a unit price, a type and a demand type to
 * a fixed URL. The values arrive as strings or Integers and are copied into the JSON body
 * unchanged. getRequestParams returns null.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通证交易之收购通证
 */
public class ReleaseDemandModel extends BaseModel {
    Integer type;

    public static class Input implements IBaseInput {
        private String issuer_id;
        private String integral;
        private String unitPrice;
        private Integer demandType;
        /**
         * The default of 1 is always replaced by the constructor, so a null type argument leaves
         * type null, and org.json then omits the key.
         */
        private Integer type = 1;

        /**
         * integral and unitPrice stay strings and are sent as JSON strings rather than numbers, so
         * a unitPrice of "2.50" goes out as "2.50".
         */
        public Input(String issuer_id, String integral, String unitPrice, Integer demandType, Integer type) {
            this.issuer_id = issuer_id;
            this.integral = integral;
            this.unitPrice = unitPrice;
            this.demandType = demandType;
            this.type = type;
        }

        public static Input buildInput(String issuer_id, String integral, String unitPrice, Integer demandType, Integer type) {
            return new Input(issuer_id, integral, unitPrice, demandType, type);
        }

        @Override
        public String getRequestUrl() {
            return "api/isDetail/releaseDemand";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            try {
                jsonObj.put("issuer_id", issuer_id);
                jsonObj.put("integral", integral);
                jsonObj.put("unitPrice", unitPrice);
                jsonObj.put("type", type);
                jsonObj.put("demandType", demandType);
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
