/*
 * Callback receiving an UnbindBankCardModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.UnbindBankCardModel;

public interface IUnBindBankCardView {

    void onUnbindBankCardResult(UnbindBankCardModel model);
}
