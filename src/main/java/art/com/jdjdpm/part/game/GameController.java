/*
 * Sends the game feature's three POST requests (game list, game records, point claims) and hands
 * their results to RxJava subscribers. Each method builds the request body with the matching
 * model's Input.buildInput and posts it through NewHttpUtils.requestPostAsync, giving the model
 * class to parse the reply into. On success the subscriber gets the parsed model through onNext.
 * On failure it gets an Exception through onError. One lazily created instance is shared by all
 * callers, such as GamePresenter.
 */
package art.com.jdjdpm.part.game;

import art.com.jdjdpm.part.game.model.GameListModel;
import art.com.jdjdpm.part.game.model.GameRecordListModel;
import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;
import art.com.jdjdpm.utils.http.ErrorCode;
import art.com.jdjdpm.utils.http.NewHttpUtils;
import art.com.jdjdpm.utils.http.base.BaseController;

import java.util.Map;

import rx.Subscriber;

public class GameController extends BaseController {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static GameController mInstance;

    /**
     * Checks the field once without locking and again under the class lock, so two threads racing
     * on first use still create only one controller.
     */
    public static GameController getInstance() {
        if (mInstance == null) {
            synchronized (GameController.class) {
                if (mInstance == null) {
                    mInstance = new GameController();
                }
            }
        }
        return mInstance;
    }

    private GameController() {

    }

    public void getList(Map<String, Object> requestParams, Subscriber<? super GameListModel> subscriber) {
        NewHttpUtils.requestPostAsync(GameListModel.Input.buildInput(), GameListModel.class, new NewHttpUtils.HttpResponseHandler<GameListModel>() {
            @Override
            public void onSuccess(GameListModel response) {
                subscriber.onNext(response);
            }

            @Override
            public void onFailure(ErrorCode error) {
                // The failure's errorValue becomes the exception message the subscriber sees.
                subscriber.onError(new Exception(error.errorValue));
            }
        });
    }

    public void getGameRecord(Map<String, Object> requestParams, final Subscriber<? super GameRecordListModel> subscriber) {
        NewHttpUtils.requestPostAsync(GameRecordListModel.Input.buildInput(requestParams), GameRecordListModel.class, new NewHttpUtils.HttpResponseHandler<GameRecordListModel>() {
            @Override
            public void onSuccess(GameRecordListModel response) {
                subscriber.onNext(response);
            }

            @Override
            public void onFailure(ErrorCode error) {
                subscriber.onError(new Exception(error.errorValue));
            }
        });
    }

    public void receiveIntegral(Map<String, Object> requestParams, final Subscriber<? super ReceiveIntegralModel> subscriber) {
        NewHttpUtils.requestPostAsync(ReceiveIntegralModel.Input.buildInput(requestParams), ReceiveIntegralModel.class, new NewHttpUtils.HttpResponseHandler<ReceiveIntegralModel>() {
            @Override
            public void onSuccess(ReceiveIntegralModel response) {
                subscriber.onNext(response);
            }

            @Override
            public void onFailure(ErrorCode error) {
                subscriber.onError(new Exception(error.errorValue));
            }
        });
    }
}
