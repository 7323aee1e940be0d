/*
 * Callback contract a view implements to receive a SubchainModel whose data holds one subchain's
 * detail.
 */
package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.SubchainModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface ISubChainDetailView extends IBaseView {
    void onGetSubchainDetail(SubchainModel mSubchainModel);
}
