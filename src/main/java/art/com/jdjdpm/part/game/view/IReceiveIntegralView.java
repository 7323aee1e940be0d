/*
 * Callback through which a view receives the reply to a points-receive request.
 */
package art.com.jdjdpm.part.game.view;

import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;
import art.com.jdjdpm.utils.http.base.IBaseView;

public interface IReceiveIntegralView extends IBaseView {
    void onReceiveIntegral(ReceiveIntegralModel receiveIntegralModel);
}
