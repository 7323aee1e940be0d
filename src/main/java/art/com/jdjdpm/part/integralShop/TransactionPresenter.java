/*
 * Sends integral-shop and trading requests through a TransactionController and hands each result
 * to the view interface registered for it. Each public request method wraps its call in an
 * anonymous Callable passed to requestAPI. sendRequest forwards the captured arguments and the
 * subscriber to the controller, and onResponse delivers the model to the matching view field.
 * Views are plain fields set by the regist methods and never cleared here. A view must therefore
 * be registered before its response arrives, or the null check drops that result. Only
 * refreshCertType passes an extra false flag to requestAPI.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Context;

import art.com.jdjdpm.part.integralShop.iview.IExchangeArtListView;
import art.com.jdjdpm.part.integralShop.iview.IExchangeConfirmView;
import art.com.jdjdpm.part.integralShop.iview.IExchangeView;
import art.com.jdjdpm.part.integralShop.iview.IGetApplyRecordView;
import art.com.jdjdpm.part.integralShop.iview.IGetIngegralArtDetail;
import art.com.jdjdpm.part.integralShop.iview.IGetTradeVolumeView;
import art.com.jdjdpm.part.integralShop.iview.IGetTransactionRecordView;
import art.com.jdjdpm.part.integralShop.iview.IRefreshCertTypeView;
import art.com.jdjdpm.part.integralShop.iview.IReleaseDemandView;
import art.com.jdjdpm.part.integralShop.iview.IRevokeApplyView;
import art.com.jdjdpm.part.integralShop.iview.ITradeView;
import art.com.jdjdpm.part.integralShop.iview.ITransactionListView;
import art.com.jdjdpm.part.integralShop.model.ApplyRecordModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeArtListModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeConfirmModel;
import art.com.jdjdpm.part.integralShop.model.ExchangeModel;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetailModel;
import art.com.jdjdpm.part.integralShop.model.RefreshCertTypeModel;
import art.com.jdjdpm.part.integralShop.model.ReleaseDemandModel;
import art.com.jdjdpm.part.integralShop.model.RequestTradeModel;
import art.com.jdjdpm.part.integralShop.model.RevokeApplyModel;
import art.com.jdjdpm.part.integralShop.model.TradeVolumeModel;
import art.com.jdjdpm.part.integralShop.model.TransactionListModel;
import art.com.jdjdpm.part.integralShop.model.TransactionRecordModel;
import art.com.jdjdpm.utils.http.base.BasePresenter;

import java.util.Map;

import rx.Subscriber;

public class TransactionPresenter extends BasePresenter {
    /**
     * Each view field starts null and is set only by its regist method; the matching onResponse
     * tests it for null, so a response with no registered view is ignored.
     */
    private IGetTransactionRecordView mGetTransactionRecordView;
    private IExchangeArtListView mExchangeArtListView;
    private ITransactionListView mTransactionListView;
    private IGetApplyRecordView mGetApplyRecordView;
    private IRevokeApplyView mRevokeApplyView;
    /**
     * Unlike the other view fields this one is protected, so subclasses and classes in the same
     * package can read or replace it directly.
     */
    protected ITradeView mTradeView;
    private IRefreshCertTypeView mRefreshCertTypeView;
    private IGetTradeVolumeView mGetTradeVolumeView;
    private IReleaseDemandView mReleaseDemandView;
    private IExchangeView mExchangeView;
    private IExchangeConfirmView mExchangeConfirmView;
    private IGetIngegralArtDetail mIGetIngegralArtDetail;
    private TransactionController mTransactionController;

    public TransactionPresenter(Context context) {
        super(context);
        // getInstance() is called once per presenter, and every request method of this presenter
        // reuses the controller it returns.
        mTransactionController = TransactionController.getInstance();
    }

    /**
     * Both hooks required by BasePresenter are left empty; no event registration happens in this
     * class.
     */
    @Override
    public void registEvent() {

    }

    @Override
    public void unregistEvent() {

    }


    /**
     * 交易记录
     */
    public void registGetTransactionRecordView(IGetTransactionRecordView view) {
        // Replaces any earlier view; passing null stops later record results from being delivered.
        mGetTransactionRecordView = view;
    }

    /**
     * 积分商城换购列表
     */
    public void registExchangeArtListView(IExchangeArtListView view) {
        mExchangeArtListView = view;
    }

    /**
     * 交易记录
     */
    public void getTransactionRecord(final Map<String, Object> map) {
        // sendRequest passes the caller's map, including the page number TransactionRecordFragment
        // puts in it, straight to the controller, and the model comes back unchanged through
        // onResponse.
        requestAPI(new Callable<TransactionRecordModel>() {
            @Override
            public void sendRequest(Subscriber<? super TransactionRecordModel> subscriber) {
                mTransactionController.getTransactionRecord(map, subscriber);
            }

            @Override
            public void onResponse(TransactionRecordModel model) {
                if (mGetTransactionRecordView != null) {
                    mGetTransactionRecordView.onGetTransactionRecord(model);
                }
            }

            // onStart is empty in every request of this class, so nothing extra happens when a
            // request begins.
            @Override
            public void onStart() {

            }
        });
    }


    /**
     * 申请记录
     */
    public void registGetApplyRecordView(IGetApplyRecordView view) {
        mGetApplyRecordView = view;
    }

    /**
     * 申请记录
     */
    public void getApplyRecord(final Map<String, Object> query) {
        requestAPI(new Callable<ApplyRecordModel>() {
            @Override
            public void sendRequest(Subscriber<? super ApplyRecordModel> subscriber) {
                mTransactionController.getApplyRecord(query, subscriber);
            }

            @Override
            public void onResponse(ApplyRecordModel model) {
                if (mGetApplyRecordView != null) {
                    mGetApplyRecordView.onGetApplyRecord(model);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 撤销申请
     */
    public void registRevokeApplyView(IRevokeApplyView view) {
        mRevokeApplyView = view;
    }

    /**
     * 撤销申请
     */
    public void revokeApply(final Long id, final int position, final String issuerId) {
        requestAPI(new Callable<RevokeApplyModel>() {
            @Override
            public void sendRequest(Subscriber<? super RevokeApplyModel> subscriber) {
                // position never reaches the controller; it is only handed back to onRevokeResult
                // with the model, and the controller takes the subscriber before issuerId.
                mTransactionController.revokeApply(id, subscriber, issuerId);
            }

            @Override
            public void onResponse(RevokeApplyModel model) {
                if (mRevokeApplyView != null) {
                    mRevokeApplyView.onRevokeResult(model, position);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 积分商城换购列表
     */
    public void getExchangeArtList(final Map<String, Object> map) {
        // Reports to mExchangeArtListView, which is registered further up next to the transaction
        // record view.
        requestAPI(new Callable<ExchangeArtListModel>() {
            @Override
            public void sendRequest(Subscriber<? super ExchangeArtListModel> subscriber) {
                mTransactionController.getExchangeArtList(map, subscriber);
            }

            @Override
            public void onResponse(ExchangeArtListModel model) {
                if (mExchangeArtListView != null) {
                    mExchangeArtListView.onGetExchangeArtList(model);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 交易列表
     */
    public void registTransactionListView(ITransactionListView view) {
        mTransactionListView = view;
    }

    /**
     * 交易列表
     */
    public void getTransactionList(final Map<String, Object> map) {
        requestAPI(new Callable<TransactionListModel>() {
            @Override
            public void sendRequest(Subscriber<? super TransactionListModel> subscriber) {
                mTransactionController.getTransactionList(map, subscriber);
            }

            @Override
            public void onResponse(TransactionListModel model) {
                if (mTransactionListView != null) {
                    // onResponse reads "type" from the same captured map, not from the model; the
                    // map is not copied, so a value the caller changed after this call is what
                    // gets passed, a non-Integer entry throws ClassCastException and a missing one
                    // passes null.
                    mTransactionListView.onGetTransactionList(model, (Integer) map.get("type"));
                }
            }

            @Override
            public void onStart() {

            }
        });
    }

    /**
     * 发起交易
     */
    public void registTradeView(ITradeView view) {
        mTradeView = view;
    }

    /**
     * 发起交易
     */
    public void requestTrade(final Map<String, Object> map) {
        requestAPI(new Callable<RequestTradeModel>() {
            @Override
            public void sendRequest(Subscriber<? super RequestTradeModel> subscriber) {
                mTransactionController.requestTrade(map, subscriber);
            }

            @Override
            public void onResponse(RequestTradeModel model) {
                if (mTradeView != null) {
                    // Same pattern with "tradeType": a map holding tradeType 2 delivers
                    // onRequestTradeResult(model, 2), and the entry must be an Integer or absent.
                    mTradeView.onRequestTradeResult(model, (Integer) map.get("tradeType"));
                }
            }

            @Override
            public void onStart() {

            }
        });
    }


    public void registRefreshCertTypeView(IRefreshCertTypeView view) {
        // Replaces any earlier listener for refreshCertType results.
        mRefreshCertTypeView = view;
    }

    /**
     * 不显示加载提示
     */
    public void refreshCertType(final String certType) {
        // The trailing false given to requestAPI is the only thing that sets this request apart
        // from the others in the class.
        requestAPI(new Callable<RefreshCertTypeModel>() {
            @Override
            public void sendRequest(Subscriber<? super RefreshCertTypeModel> subscriber) {
                mTransactionController.refreshCertType(certType, subscriber);
            }

            @Override
            public void onResponse(RefreshCertTypeModel model) {
                if (mRefreshCertTypeView != null) {
                    mRefreshCertTypeView.onRefreshCertType(model);
                }
            }

            @Override
            public void onStart() {

            }
        }, false);
    }

    public void registIGetTradeVolumeView(IGetTradeVolumeView view) {
        mGetTradeVolumeView = view;
    }

    public void getTradeVolume(final String id) {
        requestAPI(new Callable<TradeVolumeModel>() {
            @Override
            public void sendRequest(Subscriber<? super TradeVolumeModel> subscriber) {
                // The id string is passed unchanged, and the volume model goes to
                // mGetTradeVolumeView if one is registered.
                mTransactionController.getTradeVolume(id, subscriber);
            }

            @Override
            public void onResponse(TradeVolumeModel model) {
                if (mGetTradeVolumeView != null) {
                    mGetTradeVolumeView.onGetTradeVolume(model);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }


    public void registReleaseDemandView(IReleaseDemandView view) {
        mReleaseDemandView = view;
    }

    public void releaseDemand(final String issuerId, final String num, final String price, final Integer demandType, final Integer type) {
        requestAPI(new Callable<ReleaseDemandModel>() {
            @Override
            public void sendRequest(Subscriber<? super ReleaseDemandModel> subscriber) {
                // The controller takes the subscriber first, then issuerId, num, price, demandType
                // and type in that order; num and price stay strings from caller to controller.
                mTransactionController.releaseDemand(subscriber, issuerId, num, price, demandType, type);
            }

            @Override
            public void onResponse(ReleaseDemandModel model) {
                if (mReleaseDemandView != null) {
                    mReleaseDemandView.onReleaseResult(model);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * 换购详情
     */
    public void registGetIngegralArtDetail(IGetIngegralArtDetail view) {
        mIGetIngegralArtDetail = view;
    }

    /**
     * 换购详情
     */
    public void getIntegralArtDetail(final Long id) {
        requestAPI(new Callable<IntegralArtDetailModel>() {
            @Override
            public void sendRequest(Subscriber<? super IntegralArtDetailModel> subscriber) {
                // The Long id is forwarded as is, so a null id reaches the controller unchanged.
                mTransactionController.getIntegralArtDetail(id, subscriber);
            }

            @Override
            public void onResponse(IntegralArtDetailModel model) {
                if (mIGetIngegralArtDetail != null) {
                    mIGetIngegralArtDetail.onGetIngegralArtDetail(model);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * 确认换购
     */
    public void registExchangeConfirmView(IExchangeConfirmView view) {
        mExchangeConfirmView = view;
    }

    /**
     * 确认换购
     */
    public void exchangeConfirm(final Integer issuerId, final int num, final Long id) {
        requestAPI(new Callable<ExchangeConfirmModel>() {
            @Override
            public void sendRequest(Subscriber<? super ExchangeConfirmModel> subscriber) {
                // issuerId is an Integer here, whereas revokeApply and releaseDemand take it as a
                // String.
                mTransactionController.exchangeConfirm(issuerId, num, id, subscriber);
            }

            @Override
            public void onResponse(ExchangeConfirmModel model) {
                if (mExchangeConfirmView != null) {
                    mExchangeConfirmView.onExchangeConfirm(model);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }


    /**
     * 换购
     */
    public void registExchangeView(IExchangeView view) {
        // exchange and exchangeConfirm report to separate view fields, so registering one does not
        // enable delivery for the other.
        mExchangeView = view;
    }

    /**
     * 换购
     */
    public void exchange(final Long id, final Integer issuerId, final int num, final Long selectedAddressId) {
        requestAPI(new Callable<ExchangeModel>() {
            @Override
            public void sendRequest(Subscriber<? super ExchangeModel> subscriber) {
                // The controller receives id, issuerId, num and selectedAddressId in the order of
                // this method's parameters, followed by the subscriber.
                mTransactionController.exchange(id, issuerId, num, selectedAddressId, subscriber);
            }

            @Override
            public void onResponse(ExchangeModel model) {
                if (mExchangeView != null) {
                    mExchangeView.onExchangeResult(model);
                }
            }

            @Override
            public void onStart() {

            }
        });
    }
}
