/*
 * Defines the request and reply for a robot list: Input gives the endpoint path and an empty JSON
 * body, and the reply's entries are held in the list field, read and written through getData and
 * setData.
 */
package art.com.jdjdpm.part.game.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class GameListModel extends BaseModel {

    public List<GameModel> list;

    public static class Input implements IBaseInput{

        private Input(){}

        public static Input buildInput(){
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "api/mine/robotList";
        }

        @Override
        public Map getRequestParams() {
            // No form parameters are given; any request data would come from
            // createJsonRequestParams, which here sends an empty object.
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject=new JSONObject();
            return jsonObject;
        }
    }

    public List<GameModel> getData() {
        return list;
    }

    public void setData(List<GameModel> list) {
        this.list = list;
    }
}
