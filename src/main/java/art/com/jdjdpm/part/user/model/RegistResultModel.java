/*
 * Describes the app's registration call. The nested Input stores the ten form values,
 * getRequestUrl gives the relative endpoint path, and createJsonRequestParams turns the values
 * into the JSON body. getRequestParams supplies no form map, so the JSON object is the only
 * carrier of the fields. The outer model exposes a LoginUserModel in data for the response.
 */
package art.com.jdjdpm.part.user.model;

import android.text.TextUtils;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistResultModel extends BaseModel{
    public LoginUserModel data;


    public static class  Input implements IBaseInput{
        private String username;
        private String password;
        private String confirmPassword;
        private String code;
        private String unionId;
        private String invitationCode;
        private String realName;
        private String idCard;
        private String idcardImgFront;
        private String idcardImgBack;

        /**
         * The arguments are positional and all of type String, so callers must pass them in
         * exactly this order. Swapping two of them, for example code and unionId, still compiles
         * but sends the values under the wrong keys.
         */
        public Input(String username, String password, String confirmPassword, String code, String unionId, String invitationCode, String realName, String idCard, String idcardImgFront, String idcardImgBack) {
            this.username = username;
            this.password = password;
            this.confirmPassword = confirmPassword;
            this.code = code;
            this.unionId = unionId;
            this.invitationCode = invitationCode;
            this.realName = realName;
            this.idCard = idCard;
            this.idcardImgFront = idcardImgFront;
            this.idcardImgBack = idcardImgBack;
        }

        /**
         * This static factory only forwards to the constructor, with the same argument order.
         */
        public static Input buildInput(String username, String password, String confirmPassword, String code, String unionId, String invitationCode, String realName, String idCard, String idcardImgFront, String idcardImgBack){
            return new Input(username,password,confirmPassword,code,unionId,invitationCode,realName,idCard,idcardImgFront,idcardImgBack);
        }


        @Override
        public String getRequestUrl() {
            return "gateway/auth/api/app/appRegister";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject json = new JSONObject();
            // With org.json, put with a null value removes the key. A null field is therefore left
            // out of the body, while an empty string is sent as "".
            try {
                json.put("username", username);
                json.put("password", password);
                json.put("confirmPassword", confirmPassword);
                json.put("code", code);
                json.put("invitationCode", invitationCode);
                json.put("realName", realName);
                json.put("idCard", idCard);
                // unionId alone is optional. It is added only when non-null and non-empty, so ""
                // is omitted instead of being sent.
                if (!TextUtils.isEmpty(unionId))json.put("unionId", unionId);
                json.put("idcardImgFront", idcardImgFront);
                json.put("idcardImgBack", idcardImgBack);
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
