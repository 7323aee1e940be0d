/*
 * Extends IBaseView and hands the implementer an AddShareIntegralModel through onAddSuccess.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.AddShareIntegralModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IAddShareIntegralView extends IBaseView {

    void onAddSuccess(AddShareIntegralModel data);
}
