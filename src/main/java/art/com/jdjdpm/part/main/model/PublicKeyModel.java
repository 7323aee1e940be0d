/*
 * Fetches the server's public key. Input has a private constructor, so it is built only through
 * buildInput, and it sends no parameters. getPublicKey removes the PEM begin and end marker lines
 * from data, leaving the encoded key body.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * Description 获取公钥
 */

public class PublicKeyModel extends BaseModel {
    public String key;
    public String time;
    public String data;

    //去掉字符串
    public String getPublicKey() {
        // Only the two markers are removed, and any line breaks stay. Example: "-----BEGIN PUBLIC
        // KEY-----\nXYZ\n-----END PUBLIC KEY-----" becomes "\nXYZ\n". data must not be null.
        return data.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");
    }

    public static class Input implements IBaseInput {

        private Input() {

        }

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/security/getPublicKey";
        }

    }


}
