/*
 * Describes the request that updates the user's WeChat nickname and avatar URL. Both public fields
 * are copied into a two-key JSON body, and no form map is supplied.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateWeChatInfoModel extends BaseModel {
    public static class Input implements IBaseInput{
        public String nickname;
        public String headimgurl;

        public Input(String nickname, String headimgurl) {
            this.nickname = nickname;
            this.headimgurl = headimgurl;
        }

        public static Input buildInput(String nickname, String headimgurl){
            return new Input(nickname,headimgurl);
        }

        @Override
        public String getRequestUrl() {
            return "api/updateUserWeChat";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            // put drops a key whose value is null. Building with a null nickname therefore sends
            // only headimgurl, not an empty value.
            JSONObject json = new JSONObject();
            try {
                json.put("headimgurl",headimgurl);
                json.put("nickname",nickname);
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
