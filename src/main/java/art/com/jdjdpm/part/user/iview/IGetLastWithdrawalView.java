/*
 * Extends IBaseView and passes the implementer a LastWithdrawalModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.LastWithdrawalModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetLastWithdrawalView extends IBaseView {

    void onGetLastWithdrawal(LastWithdrawalModel data);
}
