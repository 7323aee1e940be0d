/*
 * Fetches one subchain's detail by id and exposes it in data as a Subchain from the main part. The
 * Input places the id in the URL path and sends an empty JSON body, and getRequestParams returns
 * null.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * 获取子链
 */
public class SubchainModel extends BaseModel {

    public Subchain data;

    public static class Input implements IBaseInput {

        public String id;

        public static Input buildInput(String id) {
            return new Input(id);
        }

        public Input(String id) {
            this.id = id;
        }

        @Override
        public String getRequestUrl() {
            // A null id produces the path api/subchain/detail/null.
            return "api/subchain/detail/" + id;
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject jsonObj = new JSONObject();
            return jsonObj;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
