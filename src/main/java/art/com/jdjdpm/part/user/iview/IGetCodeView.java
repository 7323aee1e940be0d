/*
 * Extends IBaseView and passes the implementer a PhoneCodeModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetCodeView extends IBaseView {

    void onGetCode(PhoneCodeModel data);
}
