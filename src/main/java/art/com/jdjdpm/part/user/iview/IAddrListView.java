/*
 * Extends IBaseView so the implementer can receive an AddrListModel.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IAddrListView extends IBaseView {

    void onGetAddrList(AddrListModel data);
}
