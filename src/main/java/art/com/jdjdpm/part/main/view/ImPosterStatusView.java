/*
 * Declares the one callback through which an IBaseView implementer receives a PosterStatusModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.user.model.PosterStatusModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface ImPosterStatusView extends IBaseView {
    void onGetPosterStatus(PosterStatusModel posterStatusModel);
}
