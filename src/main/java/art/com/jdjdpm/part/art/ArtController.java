/*
 * Singleton client for the art endpoints. Each method turns its arguments into the matching
 * model's Input through buildInput and sends it with NewHttpUtils. The outcome goes to the given
 * RxJava Subscriber: a parsed response goes to onNext, and a failure becomes onError with an
 * Exception whose message is the ErrorCode's errorValue. onCompleted is not called here, so a
 * subscriber gets one onNext or one onError per request. Listings use the plain requestPostAsync,
 * while detail, pre-buy and buy go through requestPostAsyncEncrypt.
 */
package art.com.jdjdpm.part.art;

import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.art.model.ArtBuyModel;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.art.model.ArtListModel;
import art.com.jdjdpm.part.art.model.HomeTopicListModel;
import art.com.jdjdpm.part.art.model.PreBuyModel;
import art.com.jdjdpm.part.art.model.TopicListModel;
import art.com.jdjdpm.part.user.UserController;
import art.com.jdjdpm.utils.http.ErrorCode;
import art.com.jdjdpm.utils.http.NewHttpUtils;
import art.com.jdjdpm.utils.http.base.BaseController;

import java.util.Map;

import rx.Subscriber;

public class ArtController extends BaseController {

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static ArtController mInstance;

    /**
     * Double-checked creation: the outer check skips locking once the instance exists. The inner
     * check stops two threads that both passed the outer check from building two instances.
     */
    public static ArtController getInstance() {
        if (mInstance == null) {
            synchronized (UserController.class) {
                if (mInstance == null) {
                    mInstance = new ArtController();

                }
            }
        }
        return mInstance;
    }

    public void getArtList(Map<String, Object> params, final Subscriber<? super ArtListModel> subscriber) {
        ArtListModel.Input input = ArtListModel.Input.buildInput(params);
        NewHttpUtils.requestPostAsync(input, ArtListModel.class, new NewHttpUtils.HttpResponseHandler<ArtListModel>() {
            @Override
            public void onSuccess(ArtListModel response) {
                subscriber.onNext(response);
            }

            @Override
            public void onFailure(ErrorCode error) {
                subscriber.onError(new Exception(error.errorValue));
            }
        });

    }
    public void getArtDetail(Long id, final Subscriber<? super ArtDetailModel> subscriber) {
        ArtDetailModel.Input input = ArtDetailModel.Input.buildInput(id);
        // Sent through the encrypted path with the CERT_TYPE_ARTDETAIL type and a true flag;
        // preBuy and buy below pass the "prebuy" type and false instead.
        NewHttpUtils.requestPostAsyncEncrypt(input, null, ArtDetailModel.class, ArtConfig.CERT_TYPE_ARTDETAIL, true, new NewHttpUtils.HttpResponseHandler<ArtDetailModel>() {
            @Override
            public void onSuccess(ArtDetailModel response) {
                subscriber.onNext(response);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }
    public void preBuy(Long id, int num, final Subscriber<? super PreBuyModel> subscriber) {
        // The product id and the requested quantity both go into the input.
        PreBuyModel.Input input = PreBuyModel.Input.buildInput(id, num);
        NewHttpUtils.requestPostAsyncEncrypt(input, null, PreBuyModel.class, "prebuy", false, new NewHttpUtils.HttpResponseHandler<PreBuyModel>() {
            @Override
            public void onSuccess(PreBuyModel response) {
                subscriber.onNext(response);

            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }
    public void buy(Map<String, Object> params, final Subscriber<? super ArtBuyModel> subscriber) {
        // The whole order parameter map is handed to buildInput, so the keys it needs are decided
        // there.
        ArtBuyModel.Input input = ArtBuyModel.Input.buildInput(params);
        NewHttpUtils.requestPostAsyncEncrypt(input, null, ArtBuyModel.class, "prebuy", false, new NewHttpUtils.HttpResponseHandler<ArtBuyModel>() {
            @Override
            public void onSuccess(ArtBuyModel response) {
                subscriber.onNext(response);

            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }
    public void getTopicList(Integer type, final Subscriber<? super TopicListModel> subscriber) {
        // type selects which topic list is requested and is passed through unchanged.
        TopicListModel.Input input = TopicListModel.Input.buildInput(type);
        NewHttpUtils.requestPostAsync(input, TopicListModel.class, new NewHttpUtils.HttpResponseHandler<TopicListModel>() {
            @Override
            public void onSuccess(TopicListModel response) {
                subscriber.onNext(response);
            }

            @Override
            public void onFailure(ErrorCode error) {
                subscriber.onError(new Exception(error.errorValue));
            }
        });

    }
    /**
     * 全部专区及其商品列表接口
     * */
    public void getHomeTopicList(final Subscriber<? super HomeTopicListModel> subscriber) {
        // Takes no arguments, so every call requests the same full set of topics with their items.
        HomeTopicListModel.Input input = HomeTopicListModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, HomeTopicListModel.class, new NewHttpUtils.HttpResponseHandler<HomeTopicListModel>() {
            @Override
            public void onSuccess(HomeTopicListModel response) {
                subscriber.onNext(response);
            }

            @Override
            public void onFailure(ErrorCode error) {
                subscriber.onError(new Exception(error.errorValue));
            }
        });

    }
}
