/*
 * Requests the topics the current user follows and receives them as a list of TopicBean in data.
 * Input sends no parameters: the map is null and the JSON body is an empty object.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.art.model.TopicBean;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MyConcernModel extends BaseModel {
    public List<TopicBean> data;

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map getRequestParams() {
            // null, not an empty map, so only the JSON form is usable without a null check.
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject object = new JSONObject();
            return object;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/userConcern/getTopics";
        }
    }
}
