/*
 * Declares the one callback through which an IBaseView implementer receives a RuleModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IRuleView extends IBaseView {
    void onGetRule(RuleModel model);
}
