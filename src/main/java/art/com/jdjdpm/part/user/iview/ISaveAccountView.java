package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.SaveAccountModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

/**
 * Receives the save account result with its code.
 */
public interface ISaveAccountView extends IBaseView {

    void onSaveAccountResult(int code, SaveAccountModel data);
}
