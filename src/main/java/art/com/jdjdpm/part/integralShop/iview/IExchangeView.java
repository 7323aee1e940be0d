/*
 * Callback contract a view implements to receive the ExchangeModel returned for an exchange
 * request.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.ExchangeModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IExchangeView extends IBaseView {
    void onExchangeResult(ExchangeModel exchangeModel);
}
