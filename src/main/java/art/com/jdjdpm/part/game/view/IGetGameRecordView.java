/*
 * Callback through which a view receives a loaded page of game records.
 */
package art.com.jdjdpm.part.game.view;

import art.com.jdjdpm.part.game.model.GameRecordListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetGameRecordView extends IBaseView {
    void onGetGameRecord(GameRecordListModel gameRecordListModel);
}
