/*
 * Callback contract a view implements to receive the ReleaseDemandModel returned after releasing a
 * demand.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.ReleaseDemandModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IReleaseDemandView extends IBaseView {
    void onReleaseResult(ReleaseDemandModel releaseDemandModel);
}
