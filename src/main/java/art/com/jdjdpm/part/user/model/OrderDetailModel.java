/*
 * Requests one order detail by id: Input puts the id in the path, sends an empty JSON body and no
 * parameter map, and data holds the reply as an OrderFormDetail.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class OrderDetailModel extends BaseModel{
    public OrderFormDetail data;

    public static class Input implements IBaseInput{

        public static Input buildInput(Long id){
            return new Input(id);
        }

        public Input(Long id){
            this.id=id;
        }

        private Long id;
        @Override
        public String getRequestUrl() {
            // The id is joined into the path as text, so id 42 gives
            // gateway/trade/api/pickUp/detail/42, and a null id ends the path in null.
            return "gateway/trade/api/pickUp/detail/" + id;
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
