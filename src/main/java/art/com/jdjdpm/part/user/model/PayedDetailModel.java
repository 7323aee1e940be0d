/*
 * Fetches the detail of one paid order by its serial number and keeps the result in data as a
 * PayedDetail. Input carries only the serial number, which becomes the last segment of the request
 * path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class PayedDetailModel extends BaseModel {

    public PayedDetail data;

    public static class Input implements IBaseInput {
        public String serialNum;

        @Override
        public String getRequestUrl() {
            // The serial number is appended as is, so a null serialNum gives a path ending in
            // "null".
            return "gateway/trade/api/art/payedDetail/" + serialNum;
        }

        public static Input buildInput(String serialNum) {
            return new Input(serialNum);
        }

        public Input(String serialNum) {
            this.serialNum = serialNum;

        }

        @Override
        public JSONObject createJsonRequestParams() {
            // Every request field travels in the URL, so the JSON body is an empty object.
            return new JSONObject();
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
