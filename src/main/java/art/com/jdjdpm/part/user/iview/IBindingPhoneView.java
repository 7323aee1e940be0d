/*
 * Extends IBaseView and passes the implementing view a BindingPhoneModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.BindingPhoneModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IBindingPhoneView extends IBaseView {

    void onBindingPhoneResult(BindingPhoneModel model);
}
