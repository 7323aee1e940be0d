/*
 * Callback receiving the home page's topic sections, grouped by plate, once loaded.
 */
package art.com.jdjdpm.part.art.iview;

import art.com.jdjdpm.part.art.model.HomeTopicListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface HomeTopicListView extends IBaseView{
    void onHomeTopicList(HomeTopicListModel topicListModel);
}
