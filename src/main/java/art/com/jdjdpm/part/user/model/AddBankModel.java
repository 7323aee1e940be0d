/*
 * Request model for adding a bank card. Input wraps a Bank and builds the JSON body by serializing
 * it with Gson and reparsing that text as an org.json JSONObject. The response carries nothing
 * beyond what BaseModel holds.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBankModel extends BaseModel {

    public static class Input implements IBaseInput {
        private Bank bank;

        public Input(Bank bank) {
            this.bank = bank;
        }

        public static Input buildInput(Bank bank) {
            return new Input(bank);
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/bank/add";
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // Gson decides the body keys from the Bank's fields and by default leaves out null
            // ones. If reparsing fails, the method returns null instead of a body.
            Gson gson = new Gson();
            String json = gson.toJson(bank);
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

}
