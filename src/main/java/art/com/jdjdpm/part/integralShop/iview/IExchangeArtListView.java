/*
 * Callback contract through which a view receives the ExchangeArtListModel holding one page of
 * exchangeable commodities.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.ExchangeArtListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IExchangeArtListView extends IBaseView {

    void onGetExchangeArtList(ExchangeArtListModel exchangeArtListModel);
}
