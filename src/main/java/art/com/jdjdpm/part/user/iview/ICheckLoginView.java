/*
 * Single-method callback that gives its implementer a CheckLoginModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.CheckLoginModel;

public interface ICheckLoginView {

    void onCheckLoginResult(CheckLoginModel model);
}
