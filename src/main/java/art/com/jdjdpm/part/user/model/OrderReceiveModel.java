/*
 * Confirms receipt of a pick-up order. The order id travels only in the request path and the JSON
 * body is always empty.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class OrderReceiveModel extends BaseModel {

    public static class Input implements IBaseInput {
        private Long id;


        public Input(Long id) {
            this.id = id;
        }

        public static Input buildInput(Long id) {
            return new Input(id);
        }

        @Override
        public String getRequestUrl() {
            // With id 42 the path is gateway/trade/api/pickUp/signFor/42.
            return "gateway/trade/api/pickUp/signFor/"+id;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject requestObject = new JSONObject();
            return requestObject;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
