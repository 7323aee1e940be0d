/*
 * Base for controllers that wrap blocking work in RxJava observables, which run on the io
 * scheduler and deliver on the Android main thread, and that broadcast results through the default
 * EventBus.
 */
package art.com.jdjdpm.utils.http.base;

import art.com.jdjdpm.utils.http.Callable;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseController {

    /**
     * The observable is cold: callable.run() executes only once it is subscribed, on an io thread.
     * Its single result reaches onNext on the main thread, and onCompleted is never emitted.
     */
    protected <IResult> Observable<IResult> runInWorkThread(final Callable<IResult> callable){

        return Observable
                .create(new Observable.OnSubscribe<IResult>() {
                    @Override
                    public void call(Subscriber<? super IResult> subscriber) {

                        subscriber.onNext(callable.run());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected void writeAsync(final String path, final String name, Action1<Boolean> action){

        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {

            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(action);
    }

    /**
     * Posts o to the default EventBus, which delivers it to the subscribers registered for its
     * type.
     */
    protected void notifyEvent(Object o){
        EventBus.getDefault().post(o);
    }
}
