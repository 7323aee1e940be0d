package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.AddrUpdateModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

/**
 * Receives the address save result together with the list position passed with it.
 */
public interface IAddOrUpdateAddressView extends IBaseView {

    void onAddOrUpdateAddressView(AddrUpdateModel data, int position);
}
