/*
 * Extends IBaseView and delivers a ResellModel together with an order ID string.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.ResellModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IResellView extends IBaseView {

    void onResellResult(ResellModel data, String orderID);
}
