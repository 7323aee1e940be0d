/*
 * Single-method callback that gives its implementer a CheckAppVersionModel result.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.CheckAppVersionModel;

public interface ICheckAppVersionView {

    void onCheckAppVersion(CheckAppVersionModel data);
}
