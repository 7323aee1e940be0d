/*
 * Extends IBaseView and hands the implementer a BalanceDetailListModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.BalanceDetailListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetBalanceDetailView extends IBaseView {

    void onGetBalanceDetail(BalanceDetailListModel model);
}
