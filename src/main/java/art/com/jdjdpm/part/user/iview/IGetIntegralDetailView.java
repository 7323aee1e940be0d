/*
 * Extends IBaseView and passes the implementer an IntegralDetailListModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.IntegralDetailListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetIntegralDetailView extends IBaseView {

    void onGetIntegralDetail(IntegralDetailListModel model);
}
