package art.com.jdjdpm.part.art.iview;

import art.com.jdjdpm.part.art.model.TopicListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

/**
 * Type is passed back with the data so results match the requested topic type.
 */
public interface TopicListView extends IBaseView {
    /**
     * topic list 请求回调
     * @param topicList 回调数据实体类
     * @param type 专题类型
     */
    void onGetTopicListResult(TopicListModel topicList, Integer type);
}
