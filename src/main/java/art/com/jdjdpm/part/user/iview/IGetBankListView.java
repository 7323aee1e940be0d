/*
 * Callback receiving a BankListModel; unlike several siblings, it has no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.BankListModel;

public interface IGetBankListView {

    void onGetBankList(BankListModel model);
}
