/*
 * Asks whether the current user is a promoter and keeps the reply in data as a PosterStatus
 * holding a status and a poster link. Input builds a JSON body with the logged-in user's id and
 * sends it to a fixed relative path.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户是否是推广员
 */
public class PosterStatusModel extends BaseModel {

    public PosterStatus data;


    /**
     * Non-static inner class, so creating one by hand needs an enclosing PosterStatusModel
     * instance.
     */
    public class PosterStatus {

        /**
         * Boxed Integer, so status can be null when no value is set.
         */
        public Integer status;
        public String poster_link;

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public String getPoster_link() {
            return poster_link;
        }

        public void setPoster_link(String poster_link) {
            this.poster_link = poster_link;
        }
    }


    public static class Input implements IBaseInput {

        public static Input buildInput() {
            return new Input();
        }

        @Override
        public JSONObject createJsonRequestParams() {

            JSONObject jo = new JSONObject();
            try {
                // The user id is read from AppUtils when the body is built, not when Input is
                // created.
                jo.put("userId", AppUtils.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo;
        }

        @Override
        public Map getRequestParams() {
            // No form parameters; the user id goes only in the JSON body.
            return null;
        }

        @Override
        public String getRequestUrl() {
            return "api/poster/isPoster";
        }
    }
}
