/*
 * Fetches the balance summary. Input names the balance path with an empty body, and the response's
 * data field holds the decoded Balance, which getData and setData also reach.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class BalanceInfoModel extends BaseModel {
    public Balance data;

    public Balance getData() {
        return data;
    }

    public void setData(Balance data) {
        this.data = data;
    }

    public static class Input implements IBaseInput {

        /**
         * The private constructor routes all creation through buildInput.
         */
        private Input() {
        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/myAU/balance";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }

}
