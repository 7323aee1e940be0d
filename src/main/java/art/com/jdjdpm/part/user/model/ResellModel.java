/*
 * Describes the resell request for one item. The serial number is carried only in the URL path,
 * and the JSON body is always an empty object with no form map.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class ResellModel extends BaseModel {
    public static class Input implements IBaseInput{
        private String serialNum;

        public Input(String serialNum) {
            this.serialNum = serialNum;
        }

        public static Input buildInput(String serialNum){
            return new Input(serialNum);
        }

        @Override
        public String getRequestUrl() {
            // The serial number becomes the last path segment. String concatenation turns a null
            // serialNum into the literal segment "null".
            return "api/art/trustAuction/" + serialNum;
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
