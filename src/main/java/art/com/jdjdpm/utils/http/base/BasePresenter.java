/*
 * Base for presenters that run API requests through RxJava and handle the outcomes they all share:
 * a waiting dialog, error toasts and login result codes. Subclasses provide a Callable that sends
 * the request, and onResponse receives only the responses that pass the result-code checks.
 */
package art.com.jdjdpm.utils.http.base;

import android.content.Context;
import android.util.Log;

import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.WaitingDialogUtils;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class BasePresenter {

    /**
     * Lifecycle of one request: onStart runs before sending, sendRequest pushes a response or an
     * error into the subscriber, and onResponse gets any response the login checks do not take.
     */
    public interface Callable<T>{
        void onStart();
        void sendRequest(Subscriber<? super T> subscriber);
        void onResponse(T t);
    }
    protected Context context;

    public abstract void registEvent();

    public abstract void unregistEvent();

    public BasePresenter(Context context) {
        this.context = context;
    }

    protected <T> void requestAPI(final Callable<T> callable){
        requestAPI(callable, true);
    }

    /**
     * No subscribeOn is applied, so onStart and sendRequest run on the calling thread; only the
     * delivered results are moved to the main thread. The dialog is dismissed in onNext and in
     * onError.
     */
    protected <T> void requestAPI(final Callable<T> callable, final boolean showWaitingDialog){

        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {

                callable.sendRequest(subscriber);
            }

        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<T>() {

            @Override
            public void onStart() {

                if (showWaitingDialog){
                    WaitingDialogUtils.showDialog(context);
                }
                callable.onStart();
            }

            @Override
            public void onCompleted() {

                Log.i("", "aaa");
            }

            @Override
            public void onError(Throwable e) {

                WaitingDialogUtils.dismissDialog();
                // String.valueOf lets the log call work when the error has no message.
                Log.i("", String.valueOf(e.getMessage()));
                ActivityUtil.toast(context, e.getMessage());
            }

            @Override
            public void onNext(T t) {

                WaitingDialogUtils.dismissDialog();

                // Every response must be a BaseModel subclass; any other type throws
                // ClassCastException here.
                BaseModel baseModel = (BaseModel) t;

                // 1017-1019: login required; 100: redirect to login page
                if (baseModel.getResult() == 1017 || baseModel.getResult() == 1018
                        || baseModel.getResult() == 1019){
                    AppUtils.showNeedLoginDialog(context, baseModel.getMessage());
                }else if (baseModel.getResult() == 100){
                    WebUtils.login(context);
                }else {
                    callable.onResponse(t);
                }
            }
        });
    }
}
