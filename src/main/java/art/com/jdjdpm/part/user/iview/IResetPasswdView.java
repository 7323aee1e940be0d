/*
 * Callback receiving a ResetPasswdModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.ResetPasswdModel;

public interface IResetPasswdView {

    void onResetPasswd(ResetPasswdModel model);
}
