/*
 * Extends IBaseView and hands the implementer a BalanceInfoModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.BalanceInfoModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetBalanceView extends IBaseView {

    void onGetBalanceInfoResult(BalanceInfoModel model);
}
