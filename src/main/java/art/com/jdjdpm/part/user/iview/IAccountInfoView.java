/*
 * Callback interface through which a view receives an AccountInfoModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.AccountInfoModel;

public interface IAccountInfoView {

    void onGetAccountInfo( AccountInfoModel model);
}
