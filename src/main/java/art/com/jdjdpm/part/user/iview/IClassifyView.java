/*
 * Callback that hands the implementing class a ClassifyModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.main.model.ClassifyModel;

public interface IClassifyView {

    void onGetClassifyResult(ClassifyModel model);
}
