/*
 * Declares the one callback through which an IBaseView implementer receives a SubchainListModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface ISubchainListView extends IBaseView{
    void onGetSubchainList(SubchainListModel subchainListModel);
}
