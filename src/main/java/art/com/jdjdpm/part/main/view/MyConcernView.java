/*
 * Declares the one callback through which an IBaseView implementer receives a MyConcernModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.main.model.MyConcernModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface MyConcernView extends IBaseView {
    void onGetMyConcernView(MyConcernModel myConcernModel);
}
