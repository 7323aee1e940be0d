/*
 * Describes an image upload request. Input carries the image file, target width and height, and
 * size settings, and createJsonRequestParams packs them into the JSON body. The outer model holds
 * a path field for the response.
 */
package art.com.jdjdpm.part.user.model;

import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import java.io.File;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgModel extends BaseModel {
    public String path;
    public static class Input implements IBaseInput{
        public File img;
        public int w;
        public int h;
        /**
         * original is never changed by the constructor, so every request sends 1.
         */
        public Integer original = 1;
        /**
         * The 1024 default is always overwritten by the constructor argument. Passing null
         * therefore leaves maxSize null, and put then leaves the key out of the body.
         */
        public Integer maxSize = 1024;
        public int type;

        /**
         * w and h are sent as given, with no range check. For example, w of 0 is sent as 0.
         */
        public Input(File img, int w, int h, Integer maxSize, int type) {
            this.img = img;
            this.w = w;
            this.h = h;
            this.maxSize = maxSize;
            this.type = type;
        }

        public static Input buildInput(File img, int w, int h, Integer maxSize, int type){
            return new Input(img,w,h,maxSize,type);
        }

        @Override
        public String getRequestUrl() {
            return "/gateway/auth/common/saveImg.htm";
        }

        @Override
        public JSONObject createJsonRequestParams() {
            JSONObject json = new JSONObject();
            try {
                json.put("img",img);
                json.put("w",w);
                json.put("h",h);
                json.put("original",original);
                json.put("maxSize",maxSize);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        public Map getRequestParams() {
            return null;
        }
    }
}
