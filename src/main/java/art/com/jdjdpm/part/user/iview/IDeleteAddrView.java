/*
 * Extends IBaseView and delivers a DeleteAddrModel with the position passed alongside it.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.DeleteAddrModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IDeleteAddrView extends IBaseView {

    void onDeleteAddressResult(DeleteAddrModel data, int pos);
}
