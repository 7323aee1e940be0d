/*
 * Requests a new poster. Input sends an empty JSON body to a fixed path, and the reply is held in
 * data as a single String.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

public class MakeNewPosterModel extends BaseModel {

    public String data;



    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return "api/poster/madeNewPoster";
        }

        @Override
        public JSONObject createJsonRequestParams() {

            // A new empty body is built on each call.
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
