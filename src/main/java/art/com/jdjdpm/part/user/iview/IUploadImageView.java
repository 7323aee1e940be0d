/*
 * Callback receiving an UploadImgModel plus an int action passed alongside it.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.UploadImgModel;

public interface IUploadImageView {

    void onUploadResult(UploadImgModel model, int action);
}
