/*
 * Callback through which a view receives the registration result model.
 */
package art.com.jdjdpm.part.user;

import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IRegistView extends IBaseView {
    void onRegistResult(RegistResultModel model);
}
