/*
 * Declares the one callback through which an IBaseView implementer receives a ShareMessageModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IShareInfoView extends IBaseView{
    void onGetShareInfo(ShareMessageModel model);
}
