/*
 * Fetches trade volume for one id and exposes it in data as a TradeVolume. The private constructor
 * leaves buildInput as the only way to create an Input. The Input puts the id in the URL and sends
 * an empty JSON body.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取交易量
 */
public class TradeVolumeModel extends BaseModel {

    public TradeVolume data;

    public static class Input implements IBaseInput {

        private String id;

        private Input(String id) {
            this.id = id;
        }

        public static Input buildInput(String id) {
            return new Input(id);
        }

        @Override
        public String getRequestUrl() {
            return "api/itRecord/tradeVolume/" + id;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            return jsonObj;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
