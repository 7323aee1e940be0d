package art.com.jdjdpm.part.integralShop.iview;

import art.com.jdjdpm.part.integralShop.model.RevokeApplyModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IRevokeApplyView extends IBaseView {
    /**
     * Receives the parsed revoke result together with the row position handed back with it.
     */
    void onRevokeResult(RevokeApplyModel revokeApplyModel, int position);
}
