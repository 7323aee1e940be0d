/*
 * View callback that receives a WaitPayDetailModel once the wait-pay detail data has been
 * delivered.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.WaitPayDetailModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IWaitPayDetailView extends IBaseView {
    void OnGetWaitPayDetail(WaitPayDetailModel model);
}
