/*
 * Wraps each home-screen server call in one async POST and hands its result to an RxJava
 * Subscriber. Every method builds the request body with the matching model's Input.buildInput from
 * its arguments, posts it with NewHttpUtils.requestPostAsync and parses the reply into that model
 * class. A parsed reply goes to subscriber.onNext, and a failure goes to subscriber.onError as an
 * Exception whose message is the ErrorCode's errorValue. onCompleted is never called here, and
 * instances come only from getInstance.
 */
package art.com.jdjdpm.part.main;

import art.com.jdjdpm.part.integralShop.model.SubchainModel;
import art.com.jdjdpm.part.main.model.BannerListModel;
import art.com.jdjdpm.part.main.model.ClassifyModel;
import art.com.jdjdpm.part.main.model.MyConcernModel;
import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.part.main.model.PublicKeyModel;
import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.part.user.model.IntegralListModel;
import art.com.jdjdpm.utils.http.ErrorCode;
import art.com.jdjdpm.utils.http.NewHttpUtils;
import art.com.jdjdpm.utils.http.base.BaseController;

import java.util.Map;

import rx.Subscriber;

public class MainController extends BaseController {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static MainController mInstance;

    public static MainController getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (MainController.class) {
                if (mInstance == null) {
                    mInstance = new MainController();
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private MainController() {
    }

    /**
     * Sends one async POST for the given page. On success only onNext is called; on failure
     * onError.
     */
    public void getSubchainList(final int currPage, final Subscriber<? super SubchainListModel> subscriber) {

        // currPage goes to the request builder exactly as given; no paging state is kept in this
        // class.
        NewHttpUtils.requestPostAsync(SubchainListModel.Input.buildInput(currPage), SubchainListModel.class, new NewHttpUtils.HttpResponseHandler<SubchainListModel>() {
            @Override
            public void onSuccess(SubchainListModel resp) {

                // The subscriber is not completed after onNext, so callers must act in onNext and
                // not wait for onCompleted.
                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // Only errorValue survives as the exception message; nothing else from the
                // ErrorCode is passed on.
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    public void getBannerList(final Subscriber<? super BannerListModel> subscriber) {

        // Takes no arguments; BannerListModel.Input builds the whole request.
        NewHttpUtils.requestPostAsync(BannerListModel.Input.buildInput(), BannerListModel.class, new NewHttpUtils.HttpResponseHandler<BannerListModel>() {
            @Override
            public void onSuccess(BannerListModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    public void getShareMessage(final Subscriber<? super ShareMessageModel> subscriber, Map<String, Object> params) {

        // The params map is handed to ShareMessageModel.Input unchanged, so its keys must be the
        // ones that builder reads.
        NewHttpUtils.requestPostAsync(ShareMessageModel.Input.buildInput(params), ShareMessageModel.class, new NewHttpUtils.HttpResponseHandler<ShareMessageModel>() {
            @Override
            public void onSuccess(ShareMessageModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    public void getClassifyList(final Subscriber<? super ClassifyModel> subscriber) {

        NewHttpUtils.requestPostAsync(ClassifyModel.Input.buildInput(), ClassifyModel.class, new NewHttpUtils.HttpResponseHandler<ClassifyModel>() {
            @Override
            public void onSuccess(ClassifyModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * Both type and code go into the request.
     */
    public void getRule(int type, int code, final Subscriber<? super RuleModel> subscriber) {

        NewHttpUtils.requestPostAsync(RuleModel.Input.buildInput(type, code), RuleModel.class, new NewHttpUtils.HttpResponseHandler<RuleModel>() {
            @Override
            public void onSuccess(RuleModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // Same failure path as the other calls: a single onError with the errorValue
                // message and no retry.
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * The Subscriber is raw here, so nothing checks at compile time that it accepts the
     * IntegralListModel that onNext hands it.
     */
    public void getMyIntegralList(Map<String, Object> params, final Subscriber subscriber) {

        NewHttpUtils.requestPostAsync(IntegralListModel.Input.buildInput(params), IntegralListModel.class, new NewHttpUtils.HttpResponseHandler<IntegralListModel>() {
            @Override
            public void onSuccess(IntegralListModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    public void getSubchainDetail(String id, final Subscriber subscriber) {

        // Also takes a raw Subscriber; the id string is the only request input, and the reply is
        // parsed as the integralShop SubchainModel.
        NewHttpUtils.requestPostAsync(SubchainModel.Input.buildInput(id), SubchainModel.class, new NewHttpUtils.HttpResponseHandler<SubchainModel>() {
            @Override
            public void onSuccess(SubchainModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    public void getPublicKey(final Subscriber<? super PublicKeyModel> subscriber) {

        // Takes no arguments, like getBannerList; the reply is parsed as PublicKeyModel.
        NewHttpUtils.requestPostAsync(PublicKeyModel.Input.buildInput(), PublicKeyModel.class, new NewHttpUtils.HttpResponseHandler<PublicKeyModel>() {
            @Override
            public void onSuccess(PublicKeyModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    public void getNoticeList(Map<String, Object> params, final Subscriber<? super NoticeListModel> subscriber) {

        // The params map goes unchanged to NoticeListModel.Input, so the caller must set paging
        // keys such as page and size.
        NewHttpUtils.requestPostAsync(NoticeListModel.Input.buildInput(params), NoticeListModel.class, new NewHttpUtils.HttpResponseHandler<NoticeListModel>() {
            @Override
            public void onSuccess(NoticeListModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    public void getMyConcern(final Subscriber<? super MyConcernModel> subscriber) {

        // Takes no arguments; the result reaches the subscriber only through onNext or onError, as
        // with the other calls.
        NewHttpUtils.requestPostAsync(MyConcernModel.Input.buildInput(), MyConcernModel.class, new NewHttpUtils.HttpResponseHandler<MyConcernModel>() {
            @Override
            public void onSuccess(MyConcernModel resp) {

                subscriber.onNext(resp);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }
}
