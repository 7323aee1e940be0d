/*
 * Callback contract a view implements to receive the exchange confirmation result carried in an
 * ExchangeConfirmModel.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.ExchangeConfirmModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IExchangeConfirmView extends IBaseView {
    void onExchangeConfirm(ExchangeConfirmModel exchangeConfirmModel);
}
