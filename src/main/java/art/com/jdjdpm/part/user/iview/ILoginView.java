/*
 * Extends IBaseView; updateUserInfo hands the implementer a LoginModel.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface ILoginView extends IBaseView {

    void updateUserInfo(LoginModel info);
}
