package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.SaveAccountModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

/**
 * Receives the save account result with the kind of account that was saved.
 */
public interface ISaveAccountView extends IBaseView {

    void onSaveAccountResult(int currentKey, SaveAccountModel data);
}
