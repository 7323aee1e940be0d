/*
 * Fetches the last withdrawal record. Input takes no arguments and sends an empty JSON body to a
 * fixed path. The reply is held in data as a LastWithdrawalInfo, readable through the field or
 * through getData and setData.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class LastWithdrawalModel extends BaseModel {
    public LastWithdrawalInfo data;

    public LastWithdrawalInfo getData() {
        return data;
    }

    public void setData(LastWithdrawalInfo data) {
        this.data = data;
    }

    public static class Input implements IBaseInput {
        /**
         * Private, so instances come only from buildInput.
         */
        private Input(){}

        public static Input buildInput(){
            return new Input();
        }
        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/myAU/withdraw/last";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // A new empty object is built on each call.
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
