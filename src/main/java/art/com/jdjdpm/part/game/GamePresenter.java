/*
 * Connects game screens to GameController. Each request method wraps one controller call in a
 * Callable passed to requestAPI, and each reply goes to the view registered for that kind of
 * request. Views register through the regist methods, and one presenter can hold a list view, a
 * record view and a claim view at once. A reply that arrives while its view slot is null is
 * discarded, so a screen must register before it asks.
 */
package art.com.jdjdpm.part.game;

import android.app.Activity;

import art.com.jdjdpm.part.game.model.GameListModel;
import art.com.jdjdpm.part.game.model.GameRecordListModel;
import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;
import art.com.jdjdpm.part.game.view.IGetGameRecordView;
import art.com.jdjdpm.part.game.view.IGetListView;
import art.com.jdjdpm.part.game.view.IReceiveIntegralView;
import art.com.jdjdpm.utils.http.base.BasePresenter;

import java.util.Map;

import rx.Subscriber;

public class GamePresenter extends BasePresenter {

    private IGetListView mGetListView;
    private IGetGameRecordView mGetGameRecordView;
    private IReceiveIntegralView mReceiveIntegralView;

    private GameController mGameController;

    public GamePresenter(Activity activity) {
        super(activity);
        // All presenters share the one controller instance.
        mGameController = GameController.getInstance();
    }


    @Override
    public void registEvent() {
    }

    @Override
    public void unregistEvent() {

    }

    public void getList(final Map<String, Object> requestParams) {
        requestAPI(new Callable<GameListModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void sendRequest(Subscriber<? super GameListModel> subscriber) {
                // Hands the request parameters and requestAPI's subscriber to the controller,
                // which calls onNext with the parsed model or onError on failure.
                mGameController.getList(requestParams, subscriber);
            }

            @Override
            public void onResponse(GameListModel model) {
                // Null check: without a registered list view the model is dropped.
                if (mGetListView != null)
                    mGetListView.onGetListResult(model);
            }
        });
    }

    public void registGetListView(IGetListView mGetListView) {
        this.mGetListView = mGetListView;
    }

    public void registGetGameRecordView(IGetGameRecordView mGetGameRecordView) {
        this.mGetGameRecordView = mGetGameRecordView;
    }

    public void getGameRecord(final Map<String, Object> requestParams) {
        requestAPI(new Callable<GameRecordListModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void sendRequest(Subscriber<? super GameRecordListModel> subscriber) {
                mGameController.getGameRecord(requestParams, subscriber);
            }

            @Override
            public void onResponse(GameRecordListModel model) {
                if (mGetGameRecordView != null)
                    mGetGameRecordView.onGetGameRecord(model);
            }
        });
    }


    public void receiveIntegral(final Map<String, Object> requestParams) {
        requestAPI(new Callable<ReceiveIntegralModel>() {
            @Override
            public void onStart() {
            }

            @Override
            public void sendRequest(Subscriber<? super ReceiveIntegralModel> subscriber) {
                mGameController.receiveIntegral(requestParams, subscriber);
            }

            @Override
            public void onResponse(ReceiveIntegralModel model) {
                // The field is read when the reply arrives, so whichever view was registered last
                // receives it; GameRecordActivity registers a new one on each click.
                if (mReceiveIntegralView != null)
                    mReceiveIntegralView.onReceiveIntegral(model);
            }
        });
    }

    /**
     * Overwrites any earlier claim view; only one is kept.
     */
    public void registReceiveIntegralView(IReceiveIntegralView mReceiveIntegralView) {
        this.mReceiveIntegralView = mReceiveIntegralView;
    }
}
