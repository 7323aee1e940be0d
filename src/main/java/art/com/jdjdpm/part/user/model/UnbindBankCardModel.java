/*
 * Describes the request that removes a bound bank card by its id. The id is placed in the URL
 * path, and the body is always an empty JSON object.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class UnbindBankCardModel extends BaseModel{
    public static class Input implements IBaseInput{
        /**
         * This field is public and read each time getRequestUrl runs, so changing it after
         * buildInput changes the target URL.
         */
        public String bankId;

        public static Input buildInput(String bankId){
            return new Input(bankId);
        }

        public Input(String bankId) {
            this.bankId = bankId;
        }

        @Override
        public String getRequestUrl() {
            // A null bankId produces the path segment "null" through string concatenation.
            return "gateway/auth/api/bank/del/" + bankId;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
