/*
 * Describes the request that saves or updates a receiving account. The constructor copies the
 * account fields out of a caller's JSONObject, and createJsonRequestParams sends a different set
 * of keys depending on mode. No form map is supplied.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveAccountModel extends BaseModel {
    public static class Input implements IBaseInput{
        private Integer mode;
        private String accountCode;
        private String accountName;
        private String code;
        private String bankName;
        private String subbranchAddress;

        /**
         * content must not be null, because every field is read from it. optString with a ""
         * fallback turns any missing key into an empty string, so the stored fields are not null
         * when their keys are absent.
         */
        public Input(int mode, JSONObject content) {
            this.mode = mode;
            code = content.optString("code","");
            bankName = content.optString("bankName","");
            accountName = content.optString("accountName","");
            accountCode = content.optString("accountCode","");
            subbranchAddress = content.optString("subbranchAddress","");
        }
        public static Input buildInput(int mode, JSONObject content){
            return new Input(mode,content);
        }
        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/receivables/saveOrUpdate";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject json = new JSONObject();
            try {
                // mode is always set from an int, so it is never null here. Comparing it with 3
                // unboxes it safely.
                json.put("mode",mode);
                json.put("accountCode",accountCode);
                json.put("accountName",accountName);
                json.put("code",code);
                // Only mode 3 sends the bank name and branch address. For example, mode 1 produces
                // the keys mode, accountCode, accountName and code, and mode 3 adds bankName and
                // subbranchAddress.
                if (mode == 3){
                    json.put("bankName",bankName);
                    json.put("subbranchAddress",subbranchAddress);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
