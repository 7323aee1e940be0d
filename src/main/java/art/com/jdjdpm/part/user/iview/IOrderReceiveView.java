/*
 * Extends IBaseView and delivers an OrderReceiveModel with the position passed alongside it.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.OrderReceiveModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IOrderReceiveView extends IBaseView {

    void onReceiveResult(OrderReceiveModel data, int pos);
}
