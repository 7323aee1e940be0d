/*
 * Extends IBaseView and delivers a PreResellModel together with an order ID string.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.PreResellModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IPreResellView extends IBaseView {

    void onPreResellResult(PreResellModel data, String orderID);
}
