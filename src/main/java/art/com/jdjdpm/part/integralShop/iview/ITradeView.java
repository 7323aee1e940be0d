/*
 * Callback contract that receives a trade request's result plus the int position passed along with
 * it.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.RequestTradeModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface ITradeView extends IBaseView {

    void onRequestTradeResult(RequestTradeModel requestTradeModel, int position);
}
