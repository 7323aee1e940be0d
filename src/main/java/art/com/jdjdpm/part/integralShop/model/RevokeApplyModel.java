/*
 * Revokes one apply record by placing its id in the revoke URL and sending an empty JSON body.
 * buildInput is the only way to create an Input, because the constructor is private.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * 撤销申请通证
 */
public class RevokeApplyModel extends BaseModel {

    public static class Input implements IBaseInput {
        public Long id;

        private Input(Long id) {
            this.id = id;
        }

        public static Input buildInput(Long id) {
            return new Input(id);
        }

        @Override
        public String getRequestUrl() {
            // For id 42 the path becomes api/isDetail/revokeDemand/42.
            return "api/isDetail/revokeDemand/" + id;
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
