package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;

/**
 * Receives integral and balance data with the given orderId and addrId.
 */
public interface IIntegralAndBalanceView {

    void onGetIntegralAndBalance(IntegralBalanceModel model, int orderId, int addrId);
}
