/*
 * Callback contract a view implements to receive the RefreshCertTypeModel returned for a
 * certificate request by type.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.RefreshCertTypeModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IRefreshCertTypeView extends IBaseView {

    void onRefreshCertType(RefreshCertTypeModel refreshCertTypeModel);
}
