/*
 * Callback receiving a MyOrderCountModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.MyOrderCountModel;

public interface IMyOrderCountView {

    void onGetOrderCount(MyOrderCountModel countModel);
}
