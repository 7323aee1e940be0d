/*
 * Runs the main section's network requests and hands each result to whichever view interface has
 * been registered for it. Each get method wraps one MainController call in a
 * BasePresenter.Callable passed to requestAPI. Its sendRequest starts the controller call with the
 * supplied Subscriber, and its onResponse forwards the model to the matching view field, doing
 * nothing when that field is null. Views are held one per kind, so registering a second view of
 * the same kind replaces the first, and a view must be registered before its reply arrives to
 * receive it. The server date is fetched separately over a plain HttpURLConnection, either on a
 * background thread with a UI-thread callback or as a blocking static call.
 */
package art.com.jdjdpm.part.main;

import android.app.Activity;

import art.com.jdjdpm.part.integralShop.iview.ISubChainDetailView;
import art.com.jdjdpm.part.integralShop.model.SubchainModel;
import art.com.jdjdpm.part.main.model.BannerListModel;
import art.com.jdjdpm.part.main.model.ClassifyModel;
import art.com.jdjdpm.part.main.model.MyConcernModel;
import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.main.model.PublicKeyModel;
import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.part.main.view.IBannerListView;
import art.com.jdjdpm.part.main.view.IGetMyIntegralListView;
import art.com.jdjdpm.part.main.view.IGetNetTimeView;
import art.com.jdjdpm.part.main.view.INoticeListView;
import art.com.jdjdpm.part.main.view.IRuleView;
import art.com.jdjdpm.part.main.view.IShareInfoView;
import art.com.jdjdpm.part.main.view.ISubchainListView;
import art.com.jdjdpm.part.main.view.MyConcernView;
import art.com.jdjdpm.part.user.iview.IClassifyView;
import art.com.jdjdpm.part.user.iview.IPublicKeyView;
import art.com.jdjdpm.part.user.model.IntegralListModel;
import art.com.jdjdpm.utils.http.base.BasePresenter;
import art.com.jdjdpm.utils.http.base.IBasePresenter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import rx.Subscriber;

public class MainPresenter extends BasePresenter implements IBasePresenter {

    /**
     * Controller obtained from MainController.getInstance() in the constructor and used by every
     * request method.
     */
    private MainController mMainController;
    private ISubchainListView mISubchainListView;
    private IRuleView mIRuleView;
    private IBannerListView mIBannerListView;
    private IShareInfoView mShareInfoView;
    private IClassifyView mIClassifyView;
    private MyConcernView mMyConcernView;

    /**
     * Replaces any classify view registered earlier; passing null stops delivery of classify
     * results, which are then dropped.
     */
    public void registIClassifyView(IClassifyView view) {
        mIClassifyView = view;
    }

    public void registMyConcernView(MyConcernView view) {
        mMyConcernView = view;
    }

    /**
     * The Activity goes to BasePresenter; the controller is fetched through getInstance rather
     * than created here.
     */
    public MainPresenter(Activity context) {
        super(context);
        mMainController = MainController.getInstance();
    }

    public void registSubchainListView(ISubchainListView v) {
        mISubchainListView = v;
    }

    public void registRuleView(IRuleView view) {
        mIRuleView = view;
    }

    public void registBannerListView(IBannerListView view) {
        mIBannerListView = view;
    }

    public void registGetShareInfoView(IShareInfoView view) {
        mShareInfoView = view;
    }

    /**
     * No event subscriptions are set up, so registEvent and unregistEvent have no effect and can
     * be called in any order.
     */
    @Override
    public void registEvent() {

    }

    @Override
    public void unregistEvent() {

    }

    /**
     * page is final so the anonymous Callable can still pass it to the controller when requestAPI
     * calls sendRequest.
     */
    public void getSubchainList(final int page) {
        requestAPI(new BasePresenter.Callable<SubchainListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super SubchainListModel> subscribe) {
                mMainController.getSubchainList(page, subscribe);
            }

            @Override
            public void onResponse(SubchainListModel subchainListModel) {
                // A result arriving while no subchain list view is registered is discarded.
                if (mISubchainListView != null)
                    mISubchainListView.onGetSubchainList(subchainListModel);
            }


        });
    }

    public void getBannerList() {
        requestAPI(new BasePresenter.Callable<BannerListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super BannerListModel> subscribe) {
                mMainController.getBannerList(subscribe);
            }

            @Override
            public void onResponse(BannerListModel bannerListModel) {
                if (mIBannerListView != null)
                    mIBannerListView.onGetBannerListView(bannerListModel);
            }
        });
    }

    public void getShareMessage(final Map<String, Object> data) {
        requestAPI(new BasePresenter.Callable<ShareMessageModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super ShareMessageModel> subscribe) {
                mMainController.getShareMessage(subscribe, data);
            }

            @Override
            public void onResponse(ShareMessageModel shareMessageModel) {
                if (mShareInfoView != null)
                    mShareInfoView.onGetShareInfo(shareMessageModel);
            }
        });
    }

    public void getClassifyList() {
        // requestAPI gets an extra false argument here, as in getPublicKey, while the other
        // requests use the one-argument form.
        requestAPI(new BasePresenter.Callable<ClassifyModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super ClassifyModel> subscribe) {
                mMainController.getClassifyList(subscribe);
            }

            @Override
            public void onResponse(ClassifyModel classifyModel) {
                if (mIClassifyView != null) {
                    mIClassifyView.onGetClassifyResult(classifyModel);
                }
            }
        }, false);
    }

    /**
     * type and code are forwarded as given to MainController.getRule, and the resulting RuleModel
     * goes to the rule view.
     */
    public void getRule(final int type, final int code) {
        requestAPI(new Callable<RuleModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(
                    Subscriber<? super RuleModel>
                            subscribe) {
                mMainController.getRule(type, code, subscribe);
            }

            @Override
            public void onResponse(RuleModel ruleModel) {
                if (mIRuleView != null) {
                    mIRuleView.onGetRule(ruleModel);
                }
            }
        });
    }

    private IGetMyIntegralListView mGetMyIntegralListView;

    public void registGetMyIntegralListView(IGetMyIntegralListView view) {
        mGetMyIntegralListView = view;
    }

    /**
     * sendRequest hands this same map object to the controller, not a copy, so it should not be
     * changed while the request is pending.
     */
    public void getMyIntegralList(final Map<String, Object> map) {
        requestAPI(new BasePresenter.Callable<IntegralListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super IntegralListModel> subscribe) {
                mMainController.getMyIntegralList(map, subscribe);
            }

            @Override
            public void onResponse(IntegralListModel integralListModel) {
                if (mGetMyIntegralListView != null) {
                    mGetMyIntegralListView.onGetMyIntegralListResult(integralListModel);
                }
            }
        });
    }

    private ISubChainDetailView mSubChainDetailView;

    public void registSubChainDetailView(ISubChainDetailView view) {
        mSubChainDetailView = view;
    }

    public void getSubchainDetail(final String id) {
        requestAPI(new BasePresenter.Callable<SubchainModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super SubchainModel> subscribe) {
                mMainController.getSubchainDetail(id, subscribe);
            }

            @Override
            public void onResponse(SubchainModel subchainModel) {
                if (mSubChainDetailView != null) {
                    mSubChainDetailView.onGetSubchainDetail(subchainModel);
                }
            }
        });
    }


    private IPublicKeyView mPublicKeyView;

    public void registPublicKeyView(IPublicKeyView view) {
        mPublicKeyView = view;
    }

    /**
     * key is never sent to the server; it only travels with the request so it can be attached to
     * the reply.
     */
    public void getPublicKey(final String key) {
        requestAPI(new BasePresenter.Callable<PublicKeyModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super PublicKeyModel> subscribe) {
                mMainController.getPublicKey(subscribe);
            }

            @Override
            public void onResponse(PublicKeyModel publicKeyModel) {
                if (mPublicKeyView != null) {
                    // Stamping the caller's key onto the model lets the view pair the fetched
                    // public key with its own value; with no view registered the model is left
                    // untouched.
                    publicKeyModel.key = key;
                    mPublicKeyView.onGetPublicKey(publicKeyModel);
                }
            }
        }, false);
    }

    private INoticeListView mNoticeListView;

    public void registNoticeListView(INoticeListView view) {
        mNoticeListView = view;
    }

    public void getNoticeList(final Map<String, Object> data) {
        requestAPI(new BasePresenter.Callable<NoticeListModel>() {
            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super NoticeListModel> subscribe) {
                mMainController.getNoticeList(data, subscribe);
            }

            @Override
            public void onResponse(NoticeListModel noticeListModel) {
                if (mNoticeListView != null) {
                    mNoticeListView.onGetNoticeList(noticeListModel);
                }
            }
        });
    }

    private IGetNetTimeView mGetNetTimeView;

    public void registGetNetTimeView(IGetNetTimeView view) {
        mGetNetTimeView = view;
    }

    /**
     * Returns at once and does the HEAD request on a new thread, because Android refuses network
     * calls on the main thread; the Date header's time is then reported on context's UI thread.
     */
    public void getNetDate(final Activity context) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection uc = null;
                try {
                    URL url = new URL(ArtConfig.PM_SERVER + "api/tradingHall/sellList/");
                    uc = (HttpURLConnection) url.openConnection();
                    // Both timeouts are 5000 ms, so a stalled server ends in a null date after
                    // about 5 s per phase rather than blocking the thread.
                    uc.setReadTimeout(5000);
                    uc.setConnectTimeout(5000);
                    uc.setUseCaches(false);
                    // HEAD fetches only the headers, which is all that is needed for the Date
                    // header, without downloading the sell list body.
                    uc.setRequestMethod("HEAD");
                    uc.connect();
                    // getDate returns 0 when the response has no Date header, which becomes 1
                    // January 1970 here rather than null.
                    long ld = uc.getDate();
                    final Date date = new Date(ld);
                    // Checked before posting and again inside the posted Runnable, because the
                    // view field can be reassigned to null between the two.
                    if (mGetNetTimeView != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mGetNetTimeView != null) {
                                    mGetNetTimeView.onGetNetDate(date);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure, from a bad URL to a timeout, reaches the view as a null date.
                    if (mGetNetTimeView != null) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mGetNetTimeView != null) {
                                    mGetNetTimeView.onGetNetDate(null);
                                }
                            }
                        });
                    }
                } finally {
                    // uc stays null if building the URL or opening the connection failed, so
                    // disconnect runs only on a connection that exists.
                    if (uc != null) {
                        uc.disconnect();
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Blocking version that returns the server date, or null on any exception. On Android's main
     * thread the request is rejected and the exception swallowed, so it yields null; call it from
     * a worker thread.
     */
    public static Date getNetDate() {
        Date date = null;
        HttpURLConnection uc = null;
        try {
            URL url = new URL(ArtConfig.PM_SERVER + "api/tradingHall/sellList/");
            uc = (HttpURLConnection) url.openConnection();
            uc.setReadTimeout(5000);
            uc.setConnectTimeout(5000);
            uc.setUseCaches(false);
            uc.setRequestMethod("HEAD");
            uc.connect();
            long ld = uc.getDate();
            date = new Date(ld);
        } catch (Exception e) {
        } finally {
            if (uc != null) {
                uc.disconnect();
            }
        }
        return date;
    }

    /**
     * Results are delivered to the view set with registMyConcernView.
     */
    public void getMyConcern() {
        requestAPI(new BasePresenter.Callable<MyConcernModel>() {

            @Override
            public void onStart() {

            }

            @Override
            public void sendRequest(Subscriber<? super MyConcernModel> subscribe) {
                mMainController.getMyConcern(subscribe);
            }

            @Override
            public void onResponse(MyConcernModel myConcernModel) {
                if (mMyConcernView != null) {
                    mMyConcernView.onGetMyConcernView(myConcernModel);
                }
            }
        });
    }
}
