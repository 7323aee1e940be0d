/*
 * Callback receiving an UpdateWeChatInfoModel plus a Class passed alongside it.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.UpdateWeChatInfoModel;

public interface IUpdateWechatInfoView {

    void onUpdateWechatInfoResult(UpdateWeChatInfoModel model, Class cls);
}
