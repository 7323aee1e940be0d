/*
 * Extends IBaseView and delivers an AddBankModel to the implementing view.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.AddBankModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IAddBankView extends IBaseView {

    void onAddBankResult(AddBankModel model);
}
