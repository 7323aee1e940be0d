/*
 * Extends IBaseView and delivers a FeedBackModel to the implementing view.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.FeedBackModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IFeedBackView extends IBaseView {

    void onFeedBackResult(FeedBackModel data);
}
