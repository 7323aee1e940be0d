/*
 * Connects the art screens to the shared ArtController. Each request method hands requestAPI a
 * callback. The callback's sendRequest passes the caller's arguments and an RxJava Subscriber to
 * the matching controller call. Its onResponse forwards the returned model to the view registered
 * for that kind of result. There is one view field per result kind, and each regist method
 * replaces whatever view was held before. A view only receives a response if it is registered by
 * the time that response arrives. onStart is empty in every request here.
 */
package art.com.jdjdpm.part.art;

import android.app.Activity;

import art.com.jdjdpm.part.art.iview.ArtListView;
import art.com.jdjdpm.part.art.iview.HomeTopicListView;
import art.com.jdjdpm.part.art.iview.IArtBuyView;
import art.com.jdjdpm.part.art.iview.IGetArtDetailView;
import art.com.jdjdpm.part.art.iview.IPreBuyView;
import art.com.jdjdpm.part.art.iview.LineChartDataView;
import art.com.jdjdpm.part.art.iview.TopicListView;
import art.com.jdjdpm.part.art.model.ArtBuyModel;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.art.model.ArtListModel;
import art.com.jdjdpm.part.art.model.HomeTopicListModel;
import art.com.jdjdpm.part.art.model.PreBuyModel;
import art.com.jdjdpm.part.art.model.TopicListModel;
import art.com.jdjdpm.utils.http.base.BasePresenter;

import java.util.Map;

import rx.Subscriber;

public class ArtPresenter extends BasePresenter {

    /**
     * Set once in the constructor from ArtController.getInstance(), so every presenter shares the
     * same controller.
     */
    public ArtController mArtController;
    public ArtListView mArtListView;

    private IGetArtDetailView mArtDetailView;
    private LineChartDataView mLineChartDataView;
    private IPreBuyView mPreBuyView;

    private IArtBuyView mArtBuyView;
    private TopicListView mTopicListView;
    private HomeTopicListView mHomeTopicListView;


    public ArtPresenter(Activity activity) {
        super(activity);
        mArtController = ArtController.getInstance();
    }

    /**
     * Holds at most one list view; registering a second screen makes the first stop receiving
     * results.
     */
    public void registArtListView(ArtListView artListView) {
        mArtListView = artListView;
    }

    public void registTopicListView(TopicListView topicListView) {
        mTopicListView = topicListView;
    }

    public void registHomeTopicListView(HomeTopicListView topicListView) {
        mHomeTopicListView = topicListView;
    }

    @Override
    public void registEvent() {

    }

    @Override
    public void unregistEvent() {

    }

    /**
     * The map is passed to the controller unchanged, so its keys must match what getArtList
     * expects.
     */
    public void getArtList(final Map data) {
        requestAPI(new Callable<ArtListModel>() {
            @Override
            public void sendRequest(Subscriber<? super ArtListModel> subscriber) {
                mArtController.getArtList(data, subscriber);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArtListModel data) {
                // A response that arrives while no list view is registered is dropped.
                if (mArtListView != null) {
                    mArtListView.onGetArtList(data);
                }
            }
        });
    }

    public void registLineChartDataView(LineChartDataView lineChartDataView) {
        this.mLineChartDataView = lineChartDataView;
    }

    public void registArtDetailView(IGetArtDetailView artDetailView) {
        this.mArtDetailView = artDetailView;
    }

    /**
     * The id is boxed, so the caller must supply a non-null value for the controller's query.
     */
    public void getArtDetail(final Long id) {
        requestAPI(new Callable<ArtDetailModel>() {
            @Override
            public void sendRequest(Subscriber<? super ArtDetailModel> subscriber) {
                mArtController.getArtDetail(id, subscriber);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(ArtDetailModel data) {
                if (mArtDetailView != null) {
                    mArtDetailView.onGetArtDetail(data);
                }
            }
        });
    }

    public void registPreBuyView(IPreBuyView preBuyView) {
        this.mPreBuyView = preBuyView;
    }

    /**
     * num is the quantity being priced. The result reaches only the view set through
     * registPreBuyView.
     */
    public void preBuy(final Long id, final int num) {
        requestAPI(new Callable<PreBuyModel>() {
            @Override
            public void sendRequest(Subscriber<? super PreBuyModel> subscriber) {
                mArtController.preBuy(id, num, subscriber);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(PreBuyModel data) {
                if (mPreBuyView != null) {
                    mPreBuyView.onPreBuyResult(data);
                }
            }
        });
    }

    public void registArtBuyView(IArtBuyView artBuyView) {
        this.mArtBuyView = artBuyView;
    }

    /**
     * The map carries the order fields built by the caller, such as the art id, quantity and
     * coupon id, and is passed through unchanged.
     */
    public void buy(final Map map) {
        requestAPI(new Callable<ArtBuyModel>() {
            @Override
            public void sendRequest(Subscriber<? super ArtBuyModel> subscriber) {
                mArtController.buy(map, subscriber);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(ArtBuyModel data) {
                if (mArtBuyView != null) {
                    mArtBuyView.onBuyArtResult(data);
                }
            }
        });
    }

    /**
     * The type the caller asked for is captured in the closure.
     */
    public void getTopicList(final Integer type) {
        requestAPI(new Callable<TopicListModel>() {
            @Override
            public void sendRequest(Subscriber<? super TopicListModel> subscriber) {
                mArtController.getTopicList(type, subscriber);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(TopicListModel data) {
                // Unlike the other callbacks, this one tests the model and not the view. The
                // requested type is handed back with the model so the view can tell which topic
                // list the result answers.
                if (data != null) {
                    mTopicListView.onGetTopicListResult(data, type);
                }

            }
        });
    }

    /**
     * Takes no arguments. The home topic list is requested with only the subscriber.
     */
    public void getHomeTopicList() {
        requestAPI(new Callable<HomeTopicListModel>() {
            @Override
            public void sendRequest(Subscriber<? super HomeTopicListModel> subscriber) {
                mArtController.getHomeTopicList(subscriber);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onResponse(HomeTopicListModel data) {
                if (mHomeTopicListView != null) {
                    mHomeTopicListView.onHomeTopicList(data);
                }
            }
        });
    }

}
