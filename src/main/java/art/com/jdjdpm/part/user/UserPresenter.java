/*
 * Connects screens to the user-account backend. Each public request method wraps a UserController
 * call in an anonymous Callable and passes it to BasePresenter.requestAPI. The Callable's
 * sendRequest issues the call with an RxJava Subscriber, and its onResponse passes the returned
 * model to one registered view interface. Views are attached one per kind through the regist*
 * setters, which fill the fields that onResponse reads, so a screen must register before it
 * requests. Thin wrappers fix a type code, a default position or empty strings, then delegate to
 * shared methods such as loginBase, getCode, addOrUpdateAddress, notifyTransfer and upLoadImg.
 * Positions, type codes, serial numbers, URLs or a Class are often echoed back to the view with
 * the model, so a single callback can tell requests apart.
 */
package art.com.jdjdpm.part.user;

import android.app.Activity;
import android.net.Uri;

import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.main.model.UserInfoModel;
import art.com.jdjdpm.part.main.view.IMakeNewPosterView;
import art.com.jdjdpm.part.main.view.IMyRebateView;
import art.com.jdjdpm.part.main.view.ImPosterStatusView;
import art.com.jdjdpm.part.user.iview.IAccountInfoView;
import art.com.jdjdpm.part.user.iview.IAddBankView;
import art.com.jdjdpm.part.user.iview.IAddOrUpdateAddressView;
import art.com.jdjdpm.part.user.iview.IAddShareIntegralView;
import art.com.jdjdpm.part.user.iview.IAddrListView;
import art.com.jdjdpm.part.user.iview.IBindingPhoneView;
import art.com.jdjdpm.part.user.iview.ICheckAppVersionView;
import art.com.jdjdpm.part.user.iview.ICheckLoginView;
import art.com.jdjdpm.part.user.iview.ICheckLogisticsView;
import art.com.jdjdpm.part.user.iview.IClientStartView;
import art.com.jdjdpm.part.user.iview.ICouponListView;
import art.com.jdjdpm.part.user.iview.IDeleteAddrView;
import art.com.jdjdpm.part.user.iview.IFeedBackSearchView;
import art.com.jdjdpm.part.user.iview.IFeedBackView;
import art.com.jdjdpm.part.user.iview.IGetBalanceDetailView;
import art.com.jdjdpm.part.user.iview.IGetBalanceView;
import art.com.jdjdpm.part.user.iview.IGetBankListView;
import art.com.jdjdpm.part.user.iview.IGetCodeView;
import art.com.jdjdpm.part.user.iview.IGetIntegralDetailView;
import art.com.jdjdpm.part.user.iview.IGetLastWithdrawalView;
import art.com.jdjdpm.part.user.iview.IIntegralAndBalanceView;
import art.com.jdjdpm.part.user.iview.IIntegralInfoView;
import art.com.jdjdpm.part.user.iview.ILoginIntegralShopView;
import art.com.jdjdpm.part.user.iview.ILoginView;
import art.com.jdjdpm.part.user.iview.IMyOrderCountView;
import art.com.jdjdpm.part.user.iview.IMyPMOrderListView;
import art.com.jdjdpm.part.user.iview.INotifyTransferView;
import art.com.jdjdpm.part.user.iview.IOrderDetailView;
import art.com.jdjdpm.part.user.iview.IOrderListView;
import art.com.jdjdpm.part.user.iview.IOrderReceiveView;
import art.com.jdjdpm.part.user.iview.IPayedDetailView;
import art.com.jdjdpm.part.user.iview.IPreResellView;
import art.com.jdjdpm.part.user.iview.IResellView;
import art.com.jdjdpm.part.user.iview.IResetPasswdView;
import art.com.jdjdpm.part.user.iview.ISaveAccountView;
import art.com.jdjdpm.part.user.iview.IUnBindBankCardView;
import art.com.jdjdpm.part.user.iview.IUpdateWechatInfoView;
import art.com.jdjdpm.part.user.iview.IUploadImageView;
import art.com.jdjdpm.part.user.iview.IUserView;
import art.com.jdjdpm.part.user.iview.IWaitPayDetailView;
import art.com.jdjdpm.part.user.model.AccountInfoModel;
import art.com.jdjdpm.part.user.model.AddBankModel;
import art.com.jdjdpm.part.user.model.AddShareIntegralModel;
import art.com.jdjdpm.part.user.model.AddrListModel;
import art.com.jdjdpm.part.user.model.AddrUpdateModel;
import art.com.jdjdpm.part.user.model.Address;
import art.com.jdjdpm.part.user.model.BalanceDetailListModel;
import art.com.jdjdpm.part.user.model.BalanceInfoModel;
import art.com.jdjdpm.part.user.model.Bank;
import art.com.jdjdpm.part.user.model.BankListModel;
import art.com.jdjdpm.part.user.model.BindingPhoneModel;
import art.com.jdjdpm.part.user.model.CheckAppVersionModel;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.model.CheckLogisticsModel;
import art.com.jdjdpm.part.user.model.ClientStartModel;
import art.com.jdjdpm.part.user.model.CouponListModel;
import art.com.jdjdpm.part.user.model.DeleteAddrModel;
import art.com.jdjdpm.part.user.model.FeedBackModel;
import art.com.jdjdpm.part.user.model.FeedBackSearchModel;
import art.com.jdjdpm.part.user.model.IntegralDetailListModel;
import art.com.jdjdpm.part.user.model.IntegralInfoModel;
import art.com.jdjdpm.part.user.model.LastWithdrawalModel;
import art.com.jdjdpm.part.user.model.LoginIntegralShopModel;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.part.user.model.MakeNewPosterModel;
import art.com.jdjdpm.part.user.model.MyOrderCountModel;
import art.com.jdjdpm.part.user.model.MyPMOrderListModel;
import art.com.jdjdpm.part.user.model.MyRebateModel;
import art.com.jdjdpm.part.user.model.OrderDetailModel;
import art.com.jdjdpm.part.user.model.OrderListModel;
import art.com.jdjdpm.part.user.model.OrderReceiveModel;
import art.com.jdjdpm.part.user.model.OrderTransferModel;
import art.com.jdjdpm.part.user.model.PayedDetailModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.PosterStatusModel;
import art.com.jdjdpm.part.user.model.PreResellModel;
import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.part.user.model.ResellModel;
import art.com.jdjdpm.part.user.model.ResetPasswdModel;
import art.com.jdjdpm.part.user.model.SaveAccountModel;
import art.com.jdjdpm.part.user.model.UnbindBankCardModel;
import art.com.jdjdpm.part.user.model.UpdateWeChatInfoModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.part.user.model.WaitPayDetailModel;
import art.com.jdjdpm.utils.FileUtils;
import art.com.jdjdpm.utils.http.base.BasePresenter;
import art.com.jdjdpm.utils.http.base.IBasePresenter;

import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Each view kind has a single field, so registering a second view of the same kind replaces the
 * first, and only the latest one receives results. Most onResponse bodies skip delivery when their
 * field is null. checkLogin, getCode, reSetPasswd, regist, clientStart and checkAppVersion call
 * their view without that check, as the login path does.
 */
public class UserPresenter extends BasePresenter implements IBasePresenter {
  /**
   * Every request method hands the actual network call to this controller, which is fetched once
   * when the presenter is built.
   */
  private UserController mUserController = UserController.getInstance();
  /**
   * Shared by login, login3 and fastLogin through loginBase; all three deliver to updateUserInfo
   * on this one view.
   */
  private ILoginView mLoginView;
  private IClientStartView mClientStartView;
  private ICheckAppVersionView mCheckAppVersionView;
  private ILoginIntegralShopView mLoginIntegralShopView;
  private IFeedBackView mFeedBackView;
  private IFeedBackSearchView mFeedBackSearchView;
  /**
   * Receives results from both regist and registSimple, since registSimple goes through regist.
   */
  private IRegistView mRegistView;
  /**
   * Shared by all four code flows (register, forget password, bind phone, fast login). The model's
   * type field tells them apart.
   */
  private IGetCodeView mGetCodeView;
  private IResetPasswdView mResetPasswdView;
  private IUserView mUserView;
  private ImPosterStatusView mPosterStatusView;
  private IMakeNewPosterView mMakeNewPosterView;
  private IMyRebateView mMyRebateView;
  private IUpdateWechatInfoView mUpdateWechatInfoView;
  private IGetBankListView mGetBankListView;
  private IUnBindBankCardView mUnBindBankCardView;
  private IAddBankView mAddBankView;
  private IAddrListView mAddrListView;
  /**
   * Receives results for both adding and updating an address, because addAddress and both
   * updateAddress overloads go through addOrUpdateAddress.
   */
  private IAddOrUpdateAddressView mAddOrUpdateAddressView;
  private IDeleteAddrView mDeleteAddrView;
  private IGetBalanceDetailView mGetBalanceDetailView;
  private IGetIntegralDetailView mGetIntegralDetailView;
  private IIntegralAndBalanceView mIntegralAndBalanceView;
  private IGetLastWithdrawalView mGetLastWithdrawalView;
  private IGetBalanceView mGetBalanceView;
  private IMyOrderCountView mMyOrderCountView;
  private IOrderListView mOrderListView;
  private IOrderReceiveView mOrderReceiveView;
  private IMyPMOrderListView mMyPMOrderListView;
  private IPreResellView mPreResellView;
  private IResellView mResellView;
  private IPayedDetailView mPayedDetailView;
  private ICheckLogisticsView mCheckLogisticsView;
  private IOrderDetailView mOrderDetailView;
  private ICouponListView mCouponListView;
  private IIntegralInfoView mIntegralInfoView;
  private IWaitPayDetailView mWaitPayDetailView;
  /**
   * Shared by doOkPay, doCancelOrder, doPickUp and transfer. The callback gets the action's type
   * code with the model.
   */
  private INotifyTransferView mNotifyTransferView;
  private IAddShareIntegralView mAddShareIntegralView;
  /**
   * Receives both general image uploads and ID card uploads, distinguished by the position the
   * caller passed in.
   */
  private IUploadImageView mUploadImageView;
  private IBindingPhoneView mBindingPhoneView;
  private IAccountInfoView mAccountInfoView;
  private ISaveAccountView mSaveAccountView;
  private ICheckLoginView mCheckLoginView;

  public void registBindingPhoneView(IBindingPhoneView mBindingPhoneView) {
    this.mBindingPhoneView = mBindingPhoneView;
  }

  /**
   * The Activity is handed to BasePresenter. upLoadImg later uses the inherited context to read
   * and compress the picked image.
   */
  public UserPresenter(Activity context) {
    super(context);
  }

  @Override public void registEvent() {

  }

  @Override public void unregistEvent() {

  }

  public void updateAddress() {

  }

  public void registPosterStatusView(ImPosterStatusView mPosterStatusView) {
    this.mPosterStatusView = mPosterStatusView;
  }

  public void registLoginView(ILoginView mLoginView) {
    this.mLoginView = mLoginView;
  }

  public void registUserInfoView(IUserView mUserView) {
    this.mUserView = mUserView;
  }

  public void registRegistView(IRegistView mRegistView) {
    this.mRegistView = mRegistView;
  }

  public void registGetCodeView(IGetCodeView mGetCodeView) {
    this.mGetCodeView = mGetCodeView;
  }

  public void registResetPasswdView(IResetPasswdView mResetPasswdView) {
    this.mResetPasswdView = mResetPasswdView;
  }

  public void registFeedBackSearchView(IFeedBackSearchView mFeedBackSearchView) {
    this.mFeedBackSearchView = mFeedBackSearchView;
  }

  public void registAddShareIntegralView(IAddShareIntegralView mAddShareIntegralView) {
    this.mAddShareIntegralView = mAddShareIntegralView;
  }

  public void registFeedBackView(IFeedBackView mFeedBackView) {
    this.mFeedBackView = mFeedBackView;
  }

  public void registLoginIntegralShopView(ILoginIntegralShopView mLoginIntegralShopView) {
    this.mLoginIntegralShopView = mLoginIntegralShopView;
  }

  public void registClientStartView(IClientStartView mClientStartView) {
    this.mClientStartView = mClientStartView;
  }

  public void registCheckAppVersionView(ICheckAppVersionView mCheckAppVersionView) {
    this.mCheckAppVersionView = mCheckAppVersionView;
  }

  public void login(final String username, final String password) {
    loginBase(username, password, 1);
  }

  /**
   * jumpUrl is never sent to the server. It is written onto the returned model so the view gets
   * back the URL it passed in. For example, checkLogin(u) ends in onCheckLoginResult with a model
   * whose jumpUrl is u.
   */
  public void checkLogin(final String jumpUrl) {
    requestAPI(new Callable<CheckLoginModel>() {
      @Override public void sendRequest(Subscriber<? super CheckLoginModel> subscriber) {
        mUserController.checkLogin(subscriber);
      }

      @Override public void onResponse(CheckLoginModel model) {
        model.jumpUrl = jumpUrl;
        // Not null-checked, so registCheckLoginView must have been called before checkLogin.
        mCheckLoginView.onCheckLoginResult(model);
      }

      @Override public void onStart() {
      }
    });
  }

  /**
   * Passes false as requestAPI's second argument, as getPosterStatus does; getAddrList passes its
   * isRefresh flag there. All other requests here use the one-argument form, so changing this flag
   * changes behaviour only where BasePresenter reads it.
   */
  public void getUserInfo() {
    requestAPI(new Callable<UserInfoModel>() {
      @Override public void sendRequest(Subscriber<? super UserInfoModel> subscriber) {
        mUserController.getUserInfo(subscriber);
      }

      @Override public void onResponse(UserInfoModel model) {
        if (mUserView != null) {
          mUserView.onGetUserInfo(model);
        }
      }

      @Override public void onStart() {

      }
    }, false);
  }

  /**
   * Wrapper that fixes the code type to PhoneCodeModel.REGIST. getCodeForgetPasswd, getBindCode
   * and getFastLoginCode do the same with their own constants.
   */
  public void getCodeRegist(final String mobile) {
    getCode(mobile, PhoneCodeModel.REGIST);
  }

  public void getCodeForgetPasswd(String mobile) {
    getCode(mobile, PhoneCodeModel.FORGET_PASSWD);
  }

  /**
   * The controller receives type with the mobile so it can issue the matching kind of code. The
   * same type is written back onto the model before delivery.
   */
  public void getCode(final String mobile, final int type) {
    requestAPI(new Callable<PhoneCodeModel>() {
      @Override public void sendRequest(Subscriber<? super PhoneCodeModel> subscriber) {
        mUserController.getCode(mobile, type, subscriber);
      }

      @Override public void onResponse(PhoneCodeModel model) {
        // Lets one IGetCodeView tell the flows apart. For example, after getCodeForgetPasswd the
        // model's type equals FORGET_PASSWD even if a register request is also in flight.
        model.type = type;
        // Not null-checked: registGetCodeView must precede any of the four code requests.
        mGetCodeView.onGetCode(model);
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Username, SMS code and new password are forwarded unchanged. The result goes to
   * mResetPasswdView without a null check, so registResetPasswdView must come first.
   */
  public void reSetPasswd(final String username, final String code, final String password) {
    requestAPI(new Callable<ResetPasswdModel>() {
      @Override public void sendRequest(Subscriber<? super ResetPasswdModel> subscriber) {
        mUserController.reSetPasswd(username, code, password, subscriber);
      }

      @Override public void onResponse(ResetPasswdModel model) {
        mResetPasswdView.onResetPasswd(model);
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * The parameter order here differs from the controller's. In mUserController.regist the
   * subscriber sits sixth, between unionId and invitationCode, so any new parameter must be placed
   * to match on both sides.
   */
  public void regist(final String mobile, final String password, final String rePassword, final String code,
      final String unionId, final String invitationCode, final String realName, final String idCard,
      final String idCardPathZ, final String idCardPathB) {
    requestAPI(new Callable<RegistResultModel>() {
      @Override public void sendRequest(Subscriber<? super RegistResultModel> subscriber) {
        mUserController.regist(mobile, password, rePassword, code, unionId, subscriber, invitationCode, realName,
            idCard, idCardPathZ, idCardPathB);
      }

      @Override public void onResponse(RegistResultModel model) {
        // Not null-checked; registRegistView must precede both regist and registSimple.
        mRegistView.onRegistResult(model);
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * The result goes to mClientStartView without a null check, so registClientStartView must be
   * called before clientStart.
   */
  public void clientStart() {
    requestAPI(new Callable<ClientStartModel>() {
      @Override public void sendRequest(Subscriber<? super ClientStartModel> subscriber) {
        mUserController.clientStart(subscriber);
      }

      @Override public void onResponse(ClientStartModel model) {
        mClientStartView.onClientStart(model);
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Like clientStart, the result is delivered without a null check, so registCheckAppVersionView
   * must come first.
   */
  public void checkAppVersion() {
    requestAPI(new Callable<CheckAppVersionModel>() {
      @Override public void sendRequest(Subscriber<? super CheckAppVersionModel> subscriber) {
        mUserController.checkAppVersion(subscriber);
      }

      @Override public void onResponse(CheckAppVersionModel model) {
        mCheckAppVersionView.onCheckAppVersion(model);
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * pageIndex and pagesize are forwarded as given. The presenter neither validates nor adjusts the
   * paging values.
   */
  public void requestFeedBackSearch(final String usr, final int pageIndex, final int pagesize) {
    requestAPI(new Callable<FeedBackSearchModel>() {
      @Override public void sendRequest(Subscriber<? super FeedBackSearchModel> subscriber) {
        mUserController.requestFeedBackSearch(usr, pageIndex, pagesize, subscriber);
      }

      @Override public void onResponse(FeedBackSearchModel model) {
        if (mFeedBackSearchView != null) {
          mFeedBackSearchView.onFeedBackSearchResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * usr and content are sent unchanged. The result reaches onFeedBackResult only when a feedback
   * view is registered.
   */
  public void feedBack(final String usr, final String content) {
    requestAPI(new Callable<FeedBackModel>() {
      @Override public void sendRequest(Subscriber<? super FeedBackModel> subscriber) {
        mUserController.feedBack(usr, content, subscriber);
      }

      @Override public void onResponse(FeedBackModel model) {
        if (mFeedBackView != null) {
          mFeedBackView.onFeedBackResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * The request takes no arguments; the model goes to onAddSuccess when a share-integral view is
   * registered.
   */
  public void addShareIntegral() {
    requestAPI(new Callable<AddShareIntegralModel>() {
      @Override public void sendRequest(Subscriber<? super AddShareIntegralModel> subscriber) {
        mUserController.addShareIntegral(subscriber);
      }

      @Override public void onResponse(AddShareIntegralModel model) {
        if (mAddShareIntegralView != null) {
          mAddShareIntegralView.onAddSuccess(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Logs in by unionId alone, so loginBase receives null as the password.
   */
  public void login3(String unionId) {
    loginBase(unionId, null, 2);
  }

  /**
   * Shared by the three login entry points. type tells the controller how to read the two strings:
   * 1 is username and password from login, 2 is a unionId alone with passwd null from login3, and 3
   * is a mobile with an SMS code from fastLogin. The response goes to mLoginView without a null
   * check, so registLoginView must be called before any login.
   */
  private void loginBase(final String loginName, final String passwd, final int type) {
    requestAPI(new Callable<LoginModel>() {
      @Override public void sendRequest(Subscriber<? super LoginModel> subscriber) {
        mUserController.login(loginName, passwd, type, subscriber);
      }

      @Override public void onResponse(LoginModel model) {
        mLoginView.updateUserInfo(model);
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * mobile, smsCode and unionId are not declared final but are captured by the anonymous Callable.
   * That only compiles while they stay effectively final, so they must not be reassigned in this
   * method.
   */
  public void bindPhoneNum(String mobile, String smsCode, String unionId) {
    requestAPI(new Callable<BindingPhoneModel>() {
      @Override public void sendRequest(Subscriber<? super BindingPhoneModel> subscriber) {
        mUserController.bindPhoneNum(mobile, smsCode, unionId, subscriber);
      }

      @Override public void onResponse(BindingPhoneModel model) {
        if (mBindingPhoneView != null) {
          mBindingPhoneView.onBindingPhoneResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void getBindCode(final String mobile) {
    getCode(mobile, PhoneCodeModel.BIND_PHONE);
  }

  public void getFastLoginCode(final String mobile) {
    getCode(mobile, PhoneCodeModel.Fast_Login);
  }

  /**
   * Results go to mGetBalanceView, which is filled by registGetBalanceView.
   */
  public void getBalanceInfo() {
    requestAPI(new Callable<BalanceInfoModel>() {
      @Override public void sendRequest(Subscriber<? super BalanceInfoModel> subscriber) {
        mUserController.getBalanceInfo(subscriber);
      }

      @Override public void onResponse(BalanceInfoModel model) {
        if (mGetBalanceView != null) {
          mGetBalanceView.onGetBalanceInfoResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registGetBalanceView(IGetBalanceView mGetBalanceView) {
    this.mGetBalanceView = mGetBalanceView;
  }

  public void registGetLastWithdrawal(IGetLastWithdrawalView mGetLastWithdrawalView) {
    this.mGetLastWithdrawalView = mGetLastWithdrawalView;
  }

  /**
   * Takes no arguments; the model is dropped when no last-withdrawal view is registered.
   */
  public void getLastWithdrawalInfo() {
    requestAPI(new Callable<LastWithdrawalModel>() {
      @Override public void sendRequest(Subscriber<? super LastWithdrawalModel> subscriber) {
        mUserController.getLastWithdrawalInfo(subscriber);
      }

      @Override public void onResponse(LastWithdrawalModel model) {
        if(mGetLastWithdrawalView != null) {
          mGetLastWithdrawalView.onGetLastWithdrawal(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registGetBalanceDetailView(IGetBalanceDetailView mGetBalanceDetailView) {
    this.mGetBalanceDetailView = mGetBalanceDetailView;
  }

  /**
   * The map of query values is handed to the controller unchanged. Which keys are present,
   * including paging, is up to the caller.
   */
  public void getBalanceDetail(final Map<String, Object> map) {
    requestAPI(new Callable<BalanceDetailListModel>() {
      @Override public void sendRequest(Subscriber<? super BalanceDetailListModel> subscriber) {
        mUserController.getBalanceDetail(map, subscriber);
      }

      @Override public void onResponse(BalanceDetailListModel model) {
        if (mGetBalanceDetailView != null) {
          mGetBalanceDetailView.onGetBalanceDetail(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Same pass-through as getBalanceDetail. The result goes to the integral-detail view rather than
   * the balance-detail one.
   */
  public void getIntegralDetail(final Map<String, Object> map) {
    requestAPI(new Callable<IntegralDetailListModel>() {
      @Override public void sendRequest(Subscriber<? super IntegralDetailListModel> subscriber) {
        mUserController.getIntegralDetail(map, subscriber);
      }

      @Override public void onResponse(IntegralDetailListModel model) {
        if (mGetIntegralDetailView != null) {
          mGetIntegralDetailView.onGetIntegralDetail(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registGetIntegralDetailView(IGetIntegralDetailView mGetIntegralDetailView) {
    this.mGetIntegralDetailView = mGetIntegralDetailView;
  }

  public void registIntegralAndBalanceView(IIntegralAndBalanceView mIntegralAndBalanceView) {
    this.mIntegralAndBalanceView = mIntegralAndBalanceView;
  }

  /**
   * Defaults type to -1 and position to 0. These never reach the server and come back with the
   * model.
   */
  public void getIntegralAndBalance(String id) {
    getIntegralAndBalance(id, -1, 0);
  }

  /**
   * Only id is sent; type and position go back with the model to onGetIntegralAndBalance. For
   * example, getIntegralAndBalance(id, 2, 5) calls back with (model, 2, 5). id is captured without
   * final, so it must stay effectively final.
   */
  public void getIntegralAndBalance(String id, final int type, final int position) {
    requestAPI(new Callable<IntegralBalanceModel>() {
      @Override public void sendRequest(Subscriber<? super IntegralBalanceModel> subscriber) {
        mUserController.getIntegralAndBalance(id, subscriber);
      }

      @Override public void onResponse(IntegralBalanceModel model) {
        if (mIntegralAndBalanceView != null) {
          mIntegralAndBalanceView.onGetIntegralAndBalance(model, type, position);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void fastLogin(String mobile, String smsCode) {
    loginBase(mobile, smsCode, 3);
  }

  /**
   * Uses the same false flag on requestAPI as getUserInfo.
   */
  public void getPosterStatus() {
    requestAPI(new Callable<PosterStatusModel>() {
      @Override public void sendRequest(Subscriber<? super PosterStatusModel> subscriber) {
        mUserController.getPosterStatus(subscriber);
      }

      @Override public void onResponse(PosterStatusModel model) {
        if (mPosterStatusView != null) {
          mPosterStatusView.onGetPosterStatus(model);
        }
      }

      @Override public void onStart() {

      }
    }, false);
  }

  public void registMakeNewPosterView(IMakeNewPosterView mMakeNewPosterView) {
    this.mMakeNewPosterView = mMakeNewPosterView;
  }

  /**
   * cls is not sent to the server. It is only returned with the model to onMakeNewPoster.
   */
  public void makeNewPoster(final Class cls) {
    requestAPI(new Callable<MakeNewPosterModel>() {
      @Override public void sendRequest(Subscriber<? super MakeNewPosterModel> subscriber) {
        mUserController.makeNewPoster(subscriber);
      }

      @Override public void onResponse(MakeNewPosterModel model) {
        if (mMakeNewPosterView != null) {
          mMakeNewPosterView.onMakeNewPoster(model, cls);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registMyRebateView(IMyRebateView mMyRebateView) {
    this.mMyRebateView = mMyRebateView;
  }

  public void getMyRebate() {
    requestAPI(new Callable<MyRebateModel>() {
      @Override public void sendRequest(Subscriber<? super MyRebateModel> subscriber) {
        mUserController.getMyRebate(subscriber);
      }

      @Override public void onResponse(MyRebateModel model) {
        if (mMyRebateView != null) {
          mMyRebateView.onGetMyRebate(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registUpdateWechatInfoView(IUpdateWechatInfoView mUpdateWechatInfoView) {
    this.mUpdateWechatInfoView = mUpdateWechatInfoView;
  }

  /**
   * nickName and headImg are sent. cls is only echoed back with the result to
   * onUpdateWechatInfoResult.
   */
  public void updateWechatInfo(final String nickName, final String headImg, final Class cls) {
    requestAPI(new Callable<UpdateWeChatInfoModel>() {
      @Override public void sendRequest(Subscriber<? super UpdateWeChatInfoModel> subscriber) {
        mUserController.updateWechatInfo(nickName, headImg, subscriber);
      }

      @Override public void onResponse(UpdateWeChatInfoModel model) {
        if (mUpdateWechatInfoView != null) {
          mUpdateWechatInfoView.onUpdateWechatInfoResult(model, cls);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registGetBankListView(IGetBankListView mGetBankListView) {
    this.mGetBankListView = mGetBankListView;
  }

  /**
   * page is forwarded as given; the presenter keeps no paging state of its own.
   */
  public void getBankList(final int page) {
    requestAPI(new Callable<BankListModel>() {
      @Override public void sendRequest(Subscriber<? super BankListModel> subscriber) {
        mUserController.getBankList(page, subscriber);
      }

      @Override public void onResponse(BankListModel model) {
        if (mGetBankListView != null) {
          mGetBankListView.onGetBankList(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registUnBindBankCardView(IUnBindBankCardView mUnBindBankCardView) {
    this.mUnBindBankCardView = mUnBindBankCardView;
  }

  /**
   * bankId is captured by the anonymous class without final, so it must stay effectively final.
   */
  public void unBindBankCard(String bankId) {
    requestAPI(new Callable<UnbindBankCardModel>() {
      @Override public void sendRequest(Subscriber<? super UnbindBankCardModel> subscriber) {
        mUserController.unBindBankCard(bankId, subscriber);
      }

      @Override public void onResponse(UnbindBankCardModel model) {
        if (mUnBindBankCardView != null) {
          mUnBindBankCardView.onUnbindBankCardResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registAddBankView(IAddBankView mAddBankView) {
    this.mAddBankView = mAddBankView;
  }

  /**
   * The whole Bank object is handed to the controller. Which of its fields are sent is decided
   * there.
   */
  public void addBank(final Bank bank) {
    requestAPI(new Callable<AddBankModel>() {
      @Override public void sendRequest(Subscriber<? super AddBankModel> subscriber) {
        mUserController.addBank(bank, subscriber);
      }

      @Override public void onResponse(AddBankModel model) {
        if (mAddBankView != null) {
          mAddBankView.onAddBankResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registAddrListView(IAddrListView mAddrListView) {
    this.mAddrListView = mAddrListView;
  }

  /**
   * isRefresh only affects requestAPI's second argument; the controller receives currentPage
   * alone.
   */
  public void getAddrList(final int currentPage, boolean isRefresh) {
    requestAPI(new Callable<AddrListModel>() {
      @Override public void sendRequest(Subscriber<? super AddrListModel> subscriber) {
        mUserController.getAddrList(currentPage, subscriber);
      }

      @Override public void onResponse(AddrListModel model) {
        if (mAddrListView != null) {
          mAddrListView.onGetAddrList(model);
        }
      }

      @Override public void onStart() {

      }
    }, isRefresh);
  }

  public void registAddOrUpdateAddressView(IAddOrUpdateAddressView mAddOrUpdateAddressView) {
    this.mAddOrUpdateAddressView = mAddOrUpdateAddressView;
  }

  /**
   * Update (type 1) for a row already shown. The position comes back with the result so the caller
   * can replace that row. For example, updateAddress(a, 3) ends in onAddOrUpdateAddressView(model,
   * 3).
   */
  public void updateAddress(Address address, int position) {
    addOrUpdateAddress(address, position, 1);
  }

  /**
   * Update (type 1) with no list row, so the view receives position -1.
   */
  public void updateAddress(Address address) {
    addOrUpdateAddress(address, -1, 1);
  }

  /**
   * Add (type 0) with position -1, since the new address has no row yet.
   */
  public void addAddress(Address address) {
    addOrUpdateAddress(address, -1, 0);
  }

  /**
   * Add and update both call the controller's updateAddress, with type as its last argument: 0
   * from addAddress and 1 from either updateAddress overload. position is never sent; it only
   * returns with the result.
   */
  public void addOrUpdateAddress(final Address address, final int position, final int type) {
    requestAPI(new Callable<AddrUpdateModel>() {
      @Override public void sendRequest(Subscriber<? super AddrUpdateModel> subscriber) {
        mUserController.updateAddress(address, subscriber, type);
      }

      @Override public void onResponse(AddrUpdateModel model) {
        if (mAddOrUpdateAddressView != null) {
          mAddOrUpdateAddressView.onAddOrUpdateAddressView(model, position);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registDeleteAddrView(IDeleteAddrView mDeleteAddrView) {
    this.mDeleteAddrView = mDeleteAddrView;
  }

  /**
   * id is sent to the controller. position is echoed to onDeleteAddressResult so the caller knows
   * which row the result belongs to.
   */
  public void deleteAddress(final Long id, final int position) {
    requestAPI(new Callable<DeleteAddrModel>() {
      @Override public void sendRequest(Subscriber<? super DeleteAddrModel> subscriber) {
        mUserController.deleteAddress(id, subscriber);
      }

      @Override public void onResponse(DeleteAddrModel model) {
        if (mDeleteAddrView != null) {
          mDeleteAddrView.onDeleteAddressResult(model, position);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registMyOrderCountView(IMyOrderCountView mMyOrderCountView) {
    this.mMyOrderCountView = mMyOrderCountView;
  }

  /**
   * No arguments; the counts model is delivered only when an order-count view is registered.
   */
  public void getMyOrderCount() {
    requestAPI(new Callable<MyOrderCountModel>() {
      @Override public void sendRequest(Subscriber<? super MyOrderCountModel> subscriber) {
        mUserController.getMyOrderCount(subscriber);
      }

      @Override public void onResponse(MyOrderCountModel model) {
        if (mMyOrderCountView != null) {
          mMyOrderCountView.onGetOrderCount(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registOrderListView(IOrderListView mOrderListView) {
    this.mOrderListView = mOrderListView;
  }

  /**
   * deliverType is a boxed Integer and is forwarded as given, null included.
   */
  public void getOrderList(final Integer deliverType, final int page) {
    requestAPI(new Callable<OrderListModel>() {
      @Override public void sendRequest(Subscriber<? super OrderListModel> subscriber) {
        mUserController.getOrderList(deliverType, page, subscriber);
      }

      @Override public void onResponse(OrderListModel model) {
        if (mOrderListView != null) {
          mOrderListView.onGetOrderList(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registOrderReceiveView(IOrderReceiveView mOrderReceiveView) {
    this.mOrderReceiveView = mOrderReceiveView;
  }

  /**
   * Only id is sent; position returns with the result so the caller can locate the received order
   * in its list.
   */
  public void receive(final Long id, final int position) {
    requestAPI(new Callable<OrderReceiveModel>() {
      @Override public void sendRequest(Subscriber<? super OrderReceiveModel> subscriber) {
        mUserController.receive(id, subscriber);
      }

      @Override public void onResponse(OrderReceiveModel model) {
        if (mOrderReceiveView != null) {
          mOrderReceiveView.onReceiveResult(model, position);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registCheckLogisticsView(ICheckLogisticsView mCheckLogisticsView) {
    this.mCheckLogisticsView = mCheckLogisticsView;
  }

  /**
   * id is forwarded unchanged. The result goes to onCheckLogistics when a logistics view is
   * registered.
   */
  public void checkLogistics(final Long id) {
    requestAPI(new Callable<CheckLogisticsModel>() {
      @Override public void sendRequest(Subscriber<? super CheckLogisticsModel> subscriber) {
        mUserController.checkLogistics(id, subscriber);
      }

      @Override public void onResponse(CheckLogisticsModel model) {
        if (mCheckLogisticsView != null) {
          mCheckLogisticsView.onCheckLogistics(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registOrderDetailView(IOrderDetailView mOrderDetailView) {
    this.mOrderDetailView = mOrderDetailView;
  }

  /**
   * id is forwarded unchanged. The result goes to onGetOrderDetailResult when an order-detail view
   * is registered.
   */
  public void getOrderDetail(final Long id) {
    requestAPI(new Callable<OrderDetailModel>() {
      @Override public void sendRequest(Subscriber<? super OrderDetailModel> subscriber) {
        mUserController.getOrderDetail(id, subscriber);
      }

      @Override public void onResponse(OrderDetailModel model) {
        if (mOrderDetailView != null) {
          mOrderDetailView.onGetOrderDetailResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registIntegralInfoView(IIntegralInfoView mIntegralInfoView) {
    this.mIntegralInfoView = mIntegralInfoView;
  }

  /**
   * issuer_id is a boxed Integer and is forwarded unchanged, null included.
   */
  public void getIntegralInfo(final Integer issuer_id) {
    requestAPI(new Callable<IntegralInfoModel>() {
      @Override public void sendRequest(Subscriber<? super IntegralInfoModel> subscriber) {
        mUserController.getIntegralInfo(issuer_id, subscriber);
      }

      @Override public void onResponse(IntegralInfoModel model) {
        if (mIntegralInfoView != null) {
          mIntegralInfoView.onGetIntegralInfo(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registWaitPayDetailView(IWaitPayDetailView mWaitPayDetailView) {
    this.mWaitPayDetailView = mWaitPayDetailView;
  }

  /**
   * serialNum is forwarded unchanged; the result is dropped when no wait-pay view is registered.
   */
  public void getWaitPayDetail(final String serialNum) {
    requestAPI(new Callable<WaitPayDetailModel>() {
      @Override public void sendRequest(Subscriber<? super WaitPayDetailModel> subscriber) {
        mUserController.getWaitPayDetail(serialNum, subscriber);
      }

      @Override public void onResponse(WaitPayDetailModel model) {
        if (mWaitPayDetailView != null) {
          mWaitPayDetailView.OnGetWaitPayDetail(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registNotifyTransferView(INotifyTransferView mNotifyTransferView) {
    this.mNotifyTransferView = mNotifyTransferView;
  }

  /**
   * Private core of four order actions, each choosing a type code: 1 for doOkPay (with payType), 2
   * for doCancelOrder, 3 for doPickUp (with consigneeid) and -1 for transfer. Arguments an action
   * does not use are null. type is echoed to onNotifyTransferResult, so a single view can branch
   * on which action finished.
   */
  private void notifyTransfer(final String serialNum, final Integer type, final Integer payType,
      final Long consigneeid) {
    requestAPI(new Callable<OrderTransferModel>() {
      @Override public void sendRequest(Subscriber<? super OrderTransferModel> subscriber) {
        mUserController.notifyTransfer(serialNum, type, payType, consigneeid, subscriber);
      }

      @Override public void onResponse(OrderTransferModel model) {
        if (mNotifyTransferView != null) {
          mNotifyTransferView.onNotifyTransferResult(model, type);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Type 1 carries payType; no consignee is sent.
   */
  public void doOkPay(String serialNum, int payType) {
    notifyTransfer(serialNum, 1, payType, null);
  }

  /**
   * Type 2 sends only the serial number; payType and consignee are null.
   */
  public void doCancelOrder(String serialNum) {
    notifyTransfer(serialNum, 2, null, null);
  }

  /**
   * Type 3 sends the consignee, with no pay type. For example, doPickUp("S1", 7L) becomes
   * notifyTransfer("S1", 3, null, 7L), and the view receives type 3.
   */
  public void doPickUp(String serialNum, Long consigneeId) {
    notifyTransfer(serialNum, 3, null, consigneeId);
  }

  public void registMyPMOrderListView(IMyPMOrderListView mMyPMOrderListView) {
    this.mMyPMOrderListView = mMyPMOrderListView;
  }

  public void registPreResellView(IPreResellView mPreResellView) {
    this.mPreResellView = mPreResellView;
  }

  /**
   * orderType and status are boxed Integers forwarded as given, so null may be passed through.
   * page is a plain int.
   */
  public void getMyPMOrderList(final Integer orderType, final Integer status, final int page) {
    requestAPI(new Callable<MyPMOrderListModel>() {
      @Override public void sendRequest(Subscriber<? super MyPMOrderListModel> subscriber) {
        mUserController.getMyPMOrderList(orderType, status, page, subscriber);
      }

      @Override public void onResponse(MyPMOrderListModel model) {
        if (mMyPMOrderListView != null) {
          mMyPMOrderListView.onGetMyPMOrderListResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * serialNum is both sent and echoed to onPreResellResult. That way the view knows which order
   * the result belongs to without keeping its own record.
   */
  public void preResell(final String serialNum) {
    requestAPI(new Callable<PreResellModel>() {
      @Override public void sendRequest(Subscriber<? super PreResellModel> subscriber) {
        mUserController.preResell(serialNum, subscriber);
      }

      @Override public void onResponse(PreResellModel model) {
        if (mPreResellView != null) {
          mPreResellView.onPreResellResult(model, serialNum);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registResellView(IResellView mResellView) {
    this.mResellView = mResellView;
  }

  /**
   * As with preResell, serialNum is both sent and echoed to onResellResult.
   */
  public void resell(final String serialNum) {
    requestAPI(new Callable<ResellModel>() {
      @Override public void sendRequest(Subscriber<? super ResellModel> subscriber) {
        mUserController.resell(serialNum, subscriber);
      }

      @Override public void onResponse(ResellModel model) {
        if (mResellView != null) {
          mResellView.onResellResult(model, serialNum);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registPayedDetailView(IPayedDetailView mPayedDetailView) {
    this.mPayedDetailView = mPayedDetailView;
  }

  /**
   * serialNum is forwarded unchanged; the result goes to onGetPayedDetailResult when a
   * payed-detail view is registered.
   */
  public void getPayedDetail(final String serialNum) {
    requestAPI(new Callable<PayedDetailModel>() {
      @Override public void sendRequest(Subscriber<? super PayedDetailModel> subscriber) {
        mUserController.getPayedDetail(serialNum, subscriber);
      }

      @Override public void onResponse(PayedDetailModel model) {
        if (mPayedDetailView != null) {
          mPayedDetailView.onGetPayedDetailResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Type -1 with no pay type or consignee. The view receives -1 to tell this from the other three
   * actions.
   */
  public void transfer(String serialNum) {
    notifyTransfer(serialNum, -1, null, null);
  }

  public void registCouponListView(ICouponListView mCouponListView) {
    this.mCouponListView = mCouponListView;
  }

  /**
   * status and page are forwarded unchanged to the coupon list request.
   */
  public void getCouponList(final int status, final int page) {
    requestAPI(new Callable<CouponListModel>() {
      @Override public void sendRequest(Subscriber<? super CouponListModel> subscriber) {
        mUserController.getCouponList(status, page, subscriber);
      }

      @Override public void onResponse(CouponListModel model) {
        if (mCouponListView != null) {
          mCouponListView.onGetCouponListResult(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registUploadImageView(IUploadImageView mUploadImageView) {
    this.mUploadImageView = mUploadImageView;
  }

  /**
   * The Uri is compressed inside sendRequest, so compression happens when requestAPI runs
   * sendRequest, not when this method is called. The controller receives the compressed file, not
   * the Uri. maxSize is used both for compression and sent to the controller along with w, h and
   * type. position is only echoed to onUploadResult.
   */
  public void upLoadImg(final Uri imgUri, final int w, final int h, final int maxSize, final int type,
      final int position) {

    requestAPI(new Callable<UploadImgModel>() {
      @Override public void sendRequest(Subscriber<? super UploadImgModel> subscriber) {
        mUserController.upLoadImg(FileUtils.getCompressImageFile(context, imgUri, maxSize), w, h, maxSize, type,
            subscriber);
      }

      @Override public void onResponse(UploadImgModel model) {
        if (mUploadImageView != null) {
          mUploadImageView.onUploadResult(model, position);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  /**
   * Defaults to type 1 and position -1. For example, upLoadImg(uri) becomes upLoadImg(uri, 1, -1)
   * and then upLoadImg(uri, 0, 0, 1024, 1, -1).
   */
  public void upLoadImg(Uri uri) {
    upLoadImg(uri, 1, -1);
  }

  /**
   * Fixes w and h at 0 and maxSize at 1024; type and position come from the caller.
   */
  public void upLoadImg(Uri uri, int type, int position) {
    upLoadImg(uri, 0, 0, 1024, type, position);
  }

  public void registAccountInfoView(IAccountInfoView mAccountInfoView) {
    this.mAccountInfoView = mAccountInfoView;
  }

  /**
   * No arguments; the result goes to onGetAccountInfo when an account-info view is registered.
   */
  public void getAccountInfo() {
    requestAPI(new Callable<AccountInfoModel>() {
      @Override public void sendRequest(Subscriber<? super AccountInfoModel> subscriber) {
        mUserController.getAccountInfo(subscriber);
      }

      @Override public void onResponse(AccountInfoModel model) {
        if (mAccountInfoView != null) {
          mAccountInfoView.onGetAccountInfo(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registSaveAccountView(ISaveAccountView mSaveAccountView) {
    this.mSaveAccountView = mSaveAccountView;
  }

  /**
   * currentKey is sent with data and also echoed to onSaveAccountResult, so one view can tell
   * which saved entry a result belongs to. The JSONObject is passed along without being read here.
   */
  public void saveAccount(final int currentKey, final JSONObject data) {
    requestAPI(new Callable<SaveAccountModel>() {
      @Override public void sendRequest(Subscriber<? super SaveAccountModel> subscriber) {
        mUserController.saveAccount(currentKey, data, subscriber);
      }

      @Override public void onResponse(SaveAccountModel model) {
        if (mSaveAccountView != null) {
          mSaveAccountView.onSaveAccountResult(currentKey, model);
        }
      }

      @Override public void onStart() {

      }
    });
  }

  public void registCheckLoginView(ICheckLoginView mCheckLoginView) {
    this.mCheckLoginView = mCheckLoginView;
  }

  /**
   * Uploads with type 2 and the caller's position. For example, upLoadIDCard(uri, 1) becomes
   * upLoadImg(uri, 0, 0, 1024, 2, 1), and the view gets position 1 back.
   */
  public void upLoadIDCard(Uri uri, int position) {
    upLoadImg(uri, 2, position);
  }

  /**
   * Only mobile, code and invitationCode carry values; every other regist argument is an empty
   * string. The result therefore reaches mRegistView through regist, which does no null check.
   */
  public void registSimple(String mobile, String code, String invitationCode) {
    regist(mobile, "", "", code, "", invitationCode, "", "", "", "");
  }

  /**
   * url is not sent to the server. It is attached to the returned model only when a view is
   * registered, so with no view the model is left unchanged.
   */
  public void loginIntegralShop(final String url) {
    requestAPI(new Callable<LoginIntegralShopModel>() {
      @Override public void sendRequest(Subscriber<? super LoginIntegralShopModel> subscriber) {
        mUserController.loginIntegralShop(subscriber);
      }

      @Override public void onResponse(LoginIntegralShopModel model) {
        if (mLoginIntegralShopView != null) {
          model.url = url;
          mLoginIntegralShopView.onLoginIntegralShop(model);
        }
      }

      @Override public void onStart() {

      }
    });
  }
}
