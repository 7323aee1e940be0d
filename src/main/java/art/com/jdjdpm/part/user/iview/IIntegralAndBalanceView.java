package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;

/**
 * Receives integral and balance data with the type and position passed with the request.
 */
public interface IIntegralAndBalanceView {

    void onGetIntegralAndBalance(IntegralBalanceModel model, int type, int position);
}
