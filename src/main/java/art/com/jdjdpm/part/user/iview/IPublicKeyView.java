/*
 * Callback receiving a PublicKeyModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.main.model.PublicKeyModel;

public interface IPublicKeyView {

    void onGetPublicKey(PublicKeyModel model);
}
