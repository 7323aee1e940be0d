/*
 * Declares the one callback through which an IBaseView implementer receives a MyRebateModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.user.model.MyRebateModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IMyRebateView extends IBaseView {
    void onGetMyRebate(MyRebateModel model);
}
