/*
 * Describes the request for one awaiting-payment order's detail. The serial number forms the URL
 * path and the body is an empty JSON object. The response is exposed through data as a
 * WaitPayDetail.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.part.art.model.WaitPayDetail;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class WaitPayDetailModel extends BaseModel {
    public WaitPayDetail data;

    public static class Input implements IBaseInput {

        private String serialNum;

        @Override
        public String getRequestUrl() {
            // Concatenating a null serialNum gives the segment "null".
            return "gateway/trade/api/art/waitPayDetail/" + serialNum;
        }

        /**
         * The constructor is private, so buildInput is the only way to create an Input from
         * outside this class.
         */
        private Input(String serialNum) {
            this.serialNum = serialNum;
        }

        public static Input buildInput(String serialNum) {
            return new Input(serialNum);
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
