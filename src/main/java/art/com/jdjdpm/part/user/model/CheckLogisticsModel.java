/*
 * Express tracking query for one pick-up record. The id goes into the path, not the body, and the
 * response's data decodes into OrderExpressRes.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class CheckLogisticsModel extends BaseModel {
    public OrderExpressRes data;

    public static class Input implements IBaseInput {
        public Long id;

        public Input(Long id) {
            this.id = id;
        }

        public static Input buildInput(Long id) {
            return new Input(id);
        }

        @Override
        public String getRequestUrl() {
            // String concatenation turns id 42 into .../queryExpress/42, and a null id into the
            // text .../queryExpress/null.
            return "gateway/trade/api/pickUp/queryExpress/" + id;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
