/*
 * Requests a transaction certificate of a given type by placing the type in a gateway auth URL and
 * sending an empty JSON body. The model declares no result fields of its own.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取凭证类型
 */
public class RefreshCertTypeModel extends BaseModel {

    public static class Input implements IBaseInput {
        public String certType;

        public Input(String certType) {
            this.certType = certType;
        }

        public static Input buildInput(String certType) {
            return new Input(certType);
        }

        @Override
        public String getRequestUrl() {
            // For example, the type tra used by the trade request yields
            // gateway/auth/api/security/getTranCert/tra.
            return "gateway/auth/api/security/getTranCert/" + certType;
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
