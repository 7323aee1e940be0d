/*
 * Callback receiving a MyPMOrderListModel, with no IBaseView parent.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.MyPMOrderListModel;

public interface IMyPMOrderListView {

    void onGetMyPMOrderListResult(MyPMOrderListModel data);
}
