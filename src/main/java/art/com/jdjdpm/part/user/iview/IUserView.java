/*
 * Callback view contract through which a caller receives the loaded UserInfoModel.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.main.model.UserInfoModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IUserView extends IBaseView {
    void onGetUserInfo(UserInfoModel userInfoModel);
}
