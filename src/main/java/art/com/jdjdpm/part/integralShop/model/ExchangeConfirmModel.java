/*
 * Sends an exchange confirmation for an issuer, an item id and a quantity, and exposes the
 * returned confirmation in data. The Input targets a fixed URL and carries the three values as a
 * JSON body. getRequestParams returns null.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认兑换商品
 */
public class ExchangeConfirmModel extends BaseModel {

    public IntegralExchangeOrderConfirm data;

    public static class Input implements IBaseInput {
        public Integer issuer_id;
        public Long id;
        public int num;

        public Input(Integer issuer_id, Long id, int num) {
            this.issuer_id = issuer_id;
            this.id = id;
            this.num = num;
        }

        public static Input buildInput(Integer issuer_id, Long id, int num) {
            return new Input(issuer_id, id, num);
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            try {
                // With org.json, putting a null issuer_id or id removes that key, so a null
                // argument is left out of the body rather than sent as null.
                jsonObj.put("issuer_id", issuer_id);
                jsonObj.put("id", id);
                jsonObj.put("num", num);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObj;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "api/ie/exchangeConfirm";
        }
    }
}
