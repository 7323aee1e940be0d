/*
 * Version check request. Input points at the path held in AppRes.SERVICE_UPDATECONFIG with empty
 * parameters. The response's data decodes into Result, which holds downloadUrl, content, version
 * and versionCode.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CheckAppVersionModel extends BaseModel {

    public Result data;

    public class Result {
        public String downloadUrl;

        public String content;

        public String version;

        /**
         * versionCode is an int and can be compared numerically, whereas version is only text.
         */
        public int versionCode;
    }

    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public String getRequestUrl() {
            return AppRes.SERVICE_UPDATECONFIG;
        }

        @Override
        public Map getRequestParams() {
            return new HashMap();
        }

        @Override
        public JSONObject createJsonRequestParams() {
            return new JSONObject();
        }
    }
}
