/*
 * Describes the topic list request for one topic type: the type goes into the URL path rather than
 * the body, so the JSON body stays empty. The reply fills data with TopicBean entries.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TopicListModel extends BaseModel {

    public List<TopicBean> data;

    public TopicListModel(){}

    public static class Input implements IBaseInput {

        private Integer type;

        public static Input buildInput(Integer type){
            return new Input(type);
        }

        private Input(Integer type){
            this.type = type;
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
            // Example: type 2 gives gateway/trade/api/artTopic/list/2; a null type is joined into
            // the path as the text null.
            return "gateway/trade/api/artTopic/list/" + type;
        }

    }
}
