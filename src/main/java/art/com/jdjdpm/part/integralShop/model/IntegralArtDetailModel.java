/*
 * Fetches the detail of one artwork by id and exposes it in data. The Input places the id in the
 * URL path and sends an empty JSON body, and getRequestParams returns null.
 */
package art.com.jdjdpm.part.integralShop.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONObject;

/**
 * 通证艺术品详情
 */
public class IntegralArtDetailModel extends BaseModel {
    public IntegralArtDetail data;

    public static class Input implements IBaseInput {
        public Long id;

        public Input(Long id) {
            this.id = id;
        }

        public static Input buildInput(Long id) {
            return new Input(id);
        }

        @Override
        public String getRequestUrl() {
            // A null id is joined into the path as the text null.
            return "api/ic/detail/" + id;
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
