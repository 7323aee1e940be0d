/*
 * Describes the category list request and its result. Input sends no parameters: the map form is
 * null and the JSON form is an empty object. The returned Classify items fill data.
 */
package art.com.jdjdpm.part.main.model;

import art.com.jdjdpm.part.user.model.Classify;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ClassifyModel extends BaseModel {

    public List<Classify> data;

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public Map getRequestParams() {
            // Returns null rather than an empty map, so any caller that uses the map form must
            // handle null.
            return null;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObject = new JSONObject();
            return jsonObject;
        }

        @Override
        public String getRequestUrl() {
            return "gateway/auth/classify/list";
        }

    }


}
