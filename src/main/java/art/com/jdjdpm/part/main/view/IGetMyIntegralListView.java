/*
 * Declares the one callback through which an IBaseView implementer receives an IntegralListModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.user.model.IntegralListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetMyIntegralListView extends IBaseView {
    void onGetMyIntegralListResult(IntegralListModel model);
}
