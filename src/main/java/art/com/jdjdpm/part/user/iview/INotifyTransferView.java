package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

/**
 * Receives the transfer notice result with the notify type that was sent.
 */
public interface INotifyTransferView extends IBaseView {

    void onNotifyTransferResult(OrderTransferModel data, int type);
}
