/*
 * Requests the info for one issuer. The issuer id goes into the URL path, the JSON body is empty,
 * and the reply lands in data as an IntegralInfo.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class IntegralInfoModel extends BaseModel {

    public IntegralInfo data;

    public static class Input implements IBaseInput {

        public Integer issuerId;


        public Input(Integer issuerId) {
            this.issuerId = issuerId;
        }

        public static Input buildInput(Integer issuerId) {
            return new Input(issuerId);
        }

        @Override
        public String getRequestUrl() {
            // Issuer 12 yields "api/integral/info/12"; a null issuerId yields
            // "api/integral/info/null".
            return "api/integral/info/"+ issuerId;
        }

        @Override
        public JSONObject createJsonRequestParams() {

            // A fresh empty object is built on each call.
            JSONObject jsonObject = new JSONObject();

            return jsonObject;
        }

        @Override
        public Map getRequestParams() {


            return null;
        }
    }
}
