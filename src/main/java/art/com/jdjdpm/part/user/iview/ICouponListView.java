/*
 * Callback receiving a CouponListModel; it does not extend IBaseView.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.CouponListModel;

public interface ICouponListView {

    void onGetCouponListResult(CouponListModel model);
}
