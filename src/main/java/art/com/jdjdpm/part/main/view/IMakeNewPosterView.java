/*
 * Declares a callback that hands an IBaseView implementer a MakeNewPosterModel together with a raw
 * Class argument.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.user.model.MakeNewPosterModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IMakeNewPosterView extends IBaseView {
    void onMakeNewPoster(MakeNewPosterModel makeNewPosterModel,Class posterActivity);
}
