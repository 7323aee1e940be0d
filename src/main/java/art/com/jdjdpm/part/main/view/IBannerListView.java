/*
 * Declares the one callback through which an IBaseView implementer receives a BannerListModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.main.model.BannerListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IBannerListView extends IBaseView {
    void onGetBannerListView(BannerListModel bannerListModel);
}
