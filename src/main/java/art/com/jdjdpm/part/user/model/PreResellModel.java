/*
 * Loads the pre-resale data for one serial number into data as a PreResellBean. Input puts the
 * serial number in the URL path and sends an empty JSON body and no form map.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class PreResellModel extends BaseModel {

    public PreResellBean data;


    public static class Input implements IBaseInput {
        /**
         * Package-private and set only by the constructor; buildInput just wraps that constructor.
         */
        String serialNum;

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/art/preApplyPop/" + serialNum;
        }

        public Input(String serialNum) {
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
