/*
 * Extends IBaseView and delivers a FeedBackSearchModel to the implementing view.
 */
package art.com.jdjdpm.part.user.iview;

import art.com.jdjdpm.part.user.model.FeedBackSearchModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IFeedBackSearchView extends IBaseView {

    void onFeedBackSearchResult(FeedBackSearchModel data);
}
