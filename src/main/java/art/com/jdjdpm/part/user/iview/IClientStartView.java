/*
 * Callback receiving a ClientStartModel; it does not extend IBaseView.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.ClientStartModel;

public interface IClientStartView {

    void onClientStart(ClientStartModel model);
}
