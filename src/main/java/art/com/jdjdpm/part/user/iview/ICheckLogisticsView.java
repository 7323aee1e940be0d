/*
 * Callback that hands the implementing class a CheckLogisticsModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.CheckLogisticsModel;

public interface ICheckLogisticsView {

    void onCheckLogistics(CheckLogisticsModel model);
}
