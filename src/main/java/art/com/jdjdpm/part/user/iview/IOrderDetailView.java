/*
 * Extends IBaseView and delivers an OrderDetailModel to the implementing view.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.OrderDetailModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IOrderDetailView extends IBaseView {

    void onGetOrderDetailResult(OrderDetailModel data);
}
