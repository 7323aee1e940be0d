/*
 * Callback receiving a LoginIntegralShopModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.LoginIntegralShopModel;

public interface ILoginIntegralShopView {

    void onLoginIntegralShop(LoginIntegralShopModel model);
}
