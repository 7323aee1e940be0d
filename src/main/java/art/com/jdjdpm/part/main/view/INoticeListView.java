/*
 * Declares the one callback through which an IBaseView implementer receives a NoticeListModel.
 */
package art.com.jdjdpm.part.main.view;

import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface INoticeListView extends IBaseView{
    void onGetNoticeList(NoticeListModel model);
}
