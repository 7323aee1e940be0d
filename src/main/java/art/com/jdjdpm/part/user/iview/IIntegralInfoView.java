/*
 * Callback receiving an IntegralInfoModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.IntegralInfoModel;

public interface IIntegralInfoView {

    void onGetIntegralInfo(IntegralInfoModel model);

}
