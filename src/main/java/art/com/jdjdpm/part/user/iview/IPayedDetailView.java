/*
 * Extends IBaseView and delivers a PayedDetailModel to the implementing view.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.PayedDetailModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IPayedDetailView extends IBaseView {

    void onGetPayedDetailResult(PayedDetailModel data);
}
