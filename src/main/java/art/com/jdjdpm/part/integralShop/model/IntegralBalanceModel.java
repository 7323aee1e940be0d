/*
 * Fetches a balance for one id through a gateway auth path and exposes it in data. The Input
 * places the id in the URL and sends an empty JSON body.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取艺术品通证余额
 */
public class IntegralBalanceModel extends BaseModel {

    public IntegralBalance data;

    public static class Input implements IBaseInput {

        public String id;

        public static Input buildInput(String id) {
            return new Input(id);
        }

        public Input(String id){
            this.id = id;
        }

        @Override
        public String getRequestUrl() {
            // Unlike the api/ paths of the other requests here, this URL starts with
            // gateway/auth/.
            return "gateway/auth/api/myAU/integralBalance/" + id;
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
