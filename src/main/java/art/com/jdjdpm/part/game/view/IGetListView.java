/*
 * Callback through which a view receives the robot list reply.
 */
package art.com.jdjdpm.part.game.view;

import art.com.jdjdpm.part.game.model.GameListModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IGetListView extends IBaseView {
    void onGetListResult(GameListModel gameListModel);
}
