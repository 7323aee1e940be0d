/*
 * Extends IBaseView and hands the implementer a RegistResultModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IRegistView extends IBaseView {

    void onRegistResult(RegistResultModel result);
}
