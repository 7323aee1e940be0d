/*
 * Callback contract a view implements to receive a TradeVolumeModel whose data carries trade
 * volume figures.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.TradeVolumeModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetTradeVolumeView extends IBaseView {
    void onGetTradeVolume(TradeVolumeModel tradeVolumeModel);
}
