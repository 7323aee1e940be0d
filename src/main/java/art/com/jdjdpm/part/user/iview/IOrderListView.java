/*
 * Callback receiving an OrderListModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.OrderListModel;

public interface IOrderListView {

    void onGetOrderList( OrderListModel model);
}
