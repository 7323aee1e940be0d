/*
 * Describes the home topic request: Input carries no parameters and posts an empty JSON object to
 * gateway/trade/api/artPlate/list. The reply fills data with TopicClassify sections, each holding
 * its own topic list.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeTopicListModel extends BaseModel {

    public List<TopicClassify> data;

    public HomeTopicListModel(){}

    public static class Input implements IBaseInput {

        public static Input buildInput(){
            return new Input();
        }

        @Override
        public Map getRequestParams() {
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/trade/api/artPlate/list";
        }
    }
}
