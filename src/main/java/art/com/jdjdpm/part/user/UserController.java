/*
 * Sends the app's user-side server requests: sign-in and registration, verification codes, profile
 * and WeChat details, balance and integral queries, bank cards, addresses, orders and resale,
 * coupons, image upload and withdrawal accounts. Every public method follows the same path: its
 * arguments go to a model's static Input.buildInput, that input and the model class go to one
 * NewHttpUtils sender, and the two HttpResponseHandler callbacks are bridged to an RxJava
 * Subscriber the caller supplies. The controller keeps no state between calls apart from the
 * lazily created singleton, so one call never depends on an earlier one. Most methods use
 * requestPostAsync. A few use requestGetAsync, requestGetAsyncTTD, requestPostAsyncTTD or
 * uploadImg, as each method notes.
 */
package art.com.jdjdpm.part.user;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.main.model.UserInfoModel;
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
import art.com.jdjdpm.utils.http.ErrorCode;
import art.com.jdjdpm.utils.http.NewHttpUtils;
import art.com.jdjdpm.utils.http.base.BaseController;

import com.ken.androidkit.util.Installation;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;

/**
 * Wraps the user, account, order and address requests. Each method builds its model's Input, sends
 * it through NewHttpUtils and forwards the parsed entity to the caller's Subscriber. Success only
 * calls onNext; a failed request calls onError with the ErrorCode's text. No method here calls
 * onCompleted.
 */
public class UserController extends BaseController {
    /**
     * Set at most once, inside getInstance. It stays null until the first call, and nothing in
     * this class clears it afterwards.
     */
    private static UserController mInstance;

    /**
     * 获取对象
     */
    public static UserController getInstance() {
        // The first check is made without the lock, so calls after the instance exists skip
        // synchronization entirely and return straight away.
        if (mInstance == null) {
            synchronized (UserController.class) {
                // The check is repeated inside the lock because two threads can both see null
                // above. Suppose thread A and thread B both pass the outer check. A takes the lock
                // and creates the instance. B then takes the lock, finds it non-null here and
                // returns A's object instead of making a second one.
                if (mInstance == null) {
                    // The constructor is private, so this is the only place an instance is
                    // created.
                    mInstance = new UserController();
                }
            }
        }
        // Every caller gets the same shared controller. That causes no conflict because it carries
        // no per-request fields.
        return mInstance;
    }

    /**
     * Private and empty, which leaves getInstance as the only way to obtain a controller. No setup
     * happens here; all work is done per call.
     */
    private UserController() {
    }

    /**
     * The Subscriber is raw, so the compiler does not check that it accepts a LoginModel.
     * type is only used when the input is built.
     */
    public void login(String loginName, String passwd, final int type, final Subscriber subscriber) {
        // The three arguments go to buildInput unchanged. Any check on an empty login name or
        // password, or on the value of type, belongs to LoginModel.Input or to the server, not to
        // this method.
        LoginModel.Input input = LoginModel.Input.buildInput(loginName, passwd, type);
        // This is the plain POST sender. The response is turned into a LoginModel because that
        // class is passed in, and the typed handler receives it.
        NewHttpUtils.requestPostAsync(input, LoginModel.class, new NewHttpUtils.HttpResponseHandler<LoginModel>() {
            @Override
            public void onSuccess(LoginModel entity) {
                // The entity goes straight through to the caller. Nothing here stores it, so any
                // login state must be saved by the subscriber.
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode e) {
                // Only the errorValue text of the ErrorCode survives, wrapped in a plain
                // Exception. A subscriber that needs to tell failure kinds apart can only compare
                // messages.
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone
     * @param codeType
     * @param subscriber
     */
    public void getCode(String phone, int codeType, final Subscriber<? super PhoneCodeModel> subscriber) {
        // codeType is forwarded as given. This method does not check which values are allowed;
        // buildInput and the server decide that.
        PhoneCodeModel.Input input = PhoneCodeModel.Input.buildInput(phone, codeType);
        // Uses the same POST path as login. The resulting PhoneCodeModel reaches the subscriber's
        // onNext without any change.
        NewHttpUtils.requestPostAsync(input, PhoneCodeModel.class, new NewHttpUtils.HttpResponseHandler<PhoneCodeModel>() {
            @Override
            public void onSuccess(PhoneCodeModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // Every failure arrives as a new Exception whose message is the error text, so the
                // subscriber's onError never receives an ErrorCode object.
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * @param username        登录名
     * @param password        登录密码
     * @param confirmPassword 确认密码
     * @param code            验证码
     * @param unionId         微信 unionId
     */
    public void regist(String username, String password, String confirmPassword, String code, String unionId, final Subscriber<? super RegistResultModel> subscriber, String invitationCode, String realName, String idCard, String idcardImgFront, String idcardImgBack) {
        // In this signature the fields after unionId come after the subscriber, but in buildInput
        // they follow unionId directly. Match them by name, not by position.
        RegistResultModel.Input input = RegistResultModel.Input.buildInput(username, password, confirmPassword, code, unionId, invitationCode, realName, idCard, idcardImgFront, idcardImgBack);
        // All ten fields go in one POST. Optional values such as invitationCode or unionId are
        // passed as given, which may be null or empty; no filtering happens first.
        NewHttpUtils.requestPostAsync(input, RegistResultModel.class, new NewHttpUtils.HttpResponseHandler<RegistResultModel>() {
            @Override
            public void onSuccess(RegistResultModel entity) {
                // The subscriber parameter is declared final because the anonymous handler
                // captures it and calls it later, once the request finishes.
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * 重置密码
     *
     * @param phone      手机号
     * @param code       验证码
     * @param passwd     密码
     * @param subscriber
     */
    public void reSetPasswd(String phone, String code, String passwd, Subscriber<? super ResetPasswdModel> subscriber) {
        // The phone, code and new password are forwarded in the same order they arrive. The method
        // never compares the password with a confirmation value; that differs from regist, which
        // sends confirmPassword as well.
        ResetPasswdModel.Input input = ResetPasswdModel.Input.buildInput(phone, code, passwd);
        // The subscriber is not declared final here, but the handler still captures it, so it must
        // stay effectively final. Assigning a new value to it inside this method would stop the
        // code compiling.
        NewHttpUtils.requestPostAsync(input, ResetPasswdModel.class, new NewHttpUtils.HttpResponseHandler<ResetPasswdModel>() {
            @Override
            public void onSuccess(ResetPasswdModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * 上传设备号
     *
     * @param subscriber
     */
    public void clientStart(Subscriber<? super ClientStartModel> subscriber) {
        // The only value sent is Installation.getID for the application context from
        // ArtApplication.getAppContext. That context must therefore be available before this runs.
        ClientStartModel.Input input = ClientStartModel.Input.buildInput(Installation.getID(ArtApplication.getAppContext()));
        // Takes no caller arguments besides the subscriber, so calling it repeatedly sends the
        // same id each time.
        NewHttpUtils.requestPostAsync(input, ClientStartModel.class, new NewHttpUtils.HttpResponseHandler<ClientStartModel>() {
            @Override
            public void onSuccess(ClientStartModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * 检查版本号
     *
     * @param subscriber
     */
    public void checkAppVersion(Subscriber<? super CheckAppVersionModel> subscriber) {
        // The input is built with no arguments, so everything the request carries comes from
        // CheckAppVersionModel.Input itself.
        CheckAppVersionModel.Input input = CheckAppVersionModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, CheckAppVersionModel.class, new NewHttpUtils.HttpResponseHandler<CheckAppVersionModel>() {
            @Override
            public void onSuccess(CheckAppVersionModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 请求搜索结果
     * @param page
     * @param pageSize
     * @param subscriber
     */
    public void requestFeedBackSearch(String username, int page, int pageSize, Subscriber<? super FeedBackSearchModel> subscriber) {
        // username, page and pageSize pass through unchanged. For example, page 1 with pageSize 20
        // reaches buildInput as 1 and 20. No clamping or zero check is done here.
        FeedBackSearchModel.Input input = FeedBackSearchModel.Input.buildInput(username, page, pageSize);
        NewHttpUtils.requestPostAsync(input, FeedBackSearchModel.class, new NewHttpUtils.HttpResponseHandler<FeedBackSearchModel>() {
            @Override
            public void onSuccess(FeedBackSearchModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /****
     * 意见反馈
     * @param userName
     * @param content
     */
    public void feedBack(String userName, String content, Subscriber<? super FeedBackModel> subscriber) {
        // userName and content are forwarded as they are. An empty content string is not rejected
        // by this method.
        FeedBackModel.Input input = FeedBackModel.Input.buildInput(userName, content);
        NewHttpUtils.requestPostAsync(input, FeedBackModel.class, new NewHttpUtils.HttpResponseHandler<FeedBackModel>() {
            @Override
            public void onSuccess(FeedBackModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 新增分享积分
     */
    public void addShareIntegral(Subscriber<? super AddShareIntegralModel> subscriber) {
        // Takes no arguments. What gets added is decided by the server for the session that
        // NewHttpUtils sends with.
        AddShareIntegralModel.Input input = AddShareIntegralModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, AddShareIntegralModel.class, new NewHttpUtils.HttpResponseHandler<AddShareIntegralModel>() {
            @Override
            public void onSuccess(AddShareIntegralModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取用户信息
     */
    public void getUserInfo(Subscriber<? super UserInfoModel> subscriber) {
        // The model comes from part.main.model, not user.model, but it follows the same Input and
        // handler pattern as every other method here.
        UserInfoModel.Input input = UserInfoModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, UserInfoModel.class, new NewHttpUtils.HttpResponseHandler<UserInfoModel>() {
            @Override
            public void onSuccess(UserInfoModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /****
     * 微信授权，绑定手机号
     *
     * @param phoneNumber
     * @param verificationCode
     * @param unionId
     * @param subscriber
     */
    public void bindPhoneNum(String phoneNumber, String verificationCode, String unionId, Subscriber<? super BindingPhoneModel> subscriber) {
        // buildInput takes the union id first and the phone number last, which is the reverse of
        // this method's parameter order. Keep the two orders in step if either signature changes.
        BindingPhoneModel.Input input = BindingPhoneModel.Input.buildInput(unionId, verificationCode, phoneNumber);
        // Sent through the plain POST path like the registration call. The BindingPhoneModel
        // returned is passed on without inspection.
        NewHttpUtils.requestPostAsync(input, BindingPhoneModel.class, new NewHttpUtils.HttpResponseHandler<BindingPhoneModel>() {
            @Override
            public void onSuccess(BindingPhoneModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取余额账面信息
     */
    public void getBalanceInfo(Subscriber subscriber){
        // The raw Subscriber means the caller must supply one that accepts a BalanceInfoModel. The
        // compiler cannot check that, so a mismatch appears only when onNext runs.
        BalanceInfoModel.Input input = BalanceInfoModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, BalanceInfoModel.class, new NewHttpUtils.HttpResponseHandler<BalanceInfoModel>() {
            @Override
            public void onSuccess(BalanceInfoModel entity) {
                // This is an unchecked call on the raw type. The entity is delivered as a
                // BalanceInfoModel whatever type the subscriber was declared with.
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取最近一次提现记录
     */
    public void getLastWithdrawalInfo(Subscriber subscriber){
        // The input takes no arguments. With the raw Subscriber, the caller alone is responsible
        // for expecting a LastWithdrawalModel.
        LastWithdrawalModel.Input input = LastWithdrawalModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, LastWithdrawalModel.class, new NewHttpUtils.HttpResponseHandler<LastWithdrawalModel>() {
            @Override
            public void onSuccess(LastWithdrawalModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取余额明细列表
     * @param data
     */
    public void getBalanceDetail(Map<String,Object> data,Subscriber<? super BalanceDetailListModel> subscriber){
        // The whole map goes to buildInput, which decides which keys it reads. This method neither
        // copies the map nor checks its keys, so its contents at this call are what count.
        BalanceDetailListModel.Input input = BalanceDetailListModel.Input.buildInput(data);
        NewHttpUtils.requestPostAsync(input, BalanceDetailListModel.class, new NewHttpUtils.HttpResponseHandler<BalanceDetailListModel>() {

            @Override
            public void onSuccess(BalanceDetailListModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取积分兑换明细
     * @param data
     */
    public void getIntegralDetail(Map<String,Object> data,Subscriber subscriber){
        // Built the same way as getBalanceDetail, from a caller-filled map. Here the subscriber is
        // raw, so the element type goes unchecked.
        IntegralDetailListModel.Input input = IntegralDetailListModel.Input.buildInput(data);
        NewHttpUtils.requestPostAsync(input, IntegralDetailListModel.class, new NewHttpUtils.HttpResponseHandler<IntegralDetailListModel>() {

            @Override
            public void onSuccess(IntegralDetailListModel entity) {
                // Delivers an IntegralDetailListModel through the raw subscriber. A subscriber
                // declared for another model type fails only when this call runs.
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取余额、积分页信息
     * @param id
     * @param subscriber
     */
    public void getIntegralAndBalance(String id,Subscriber subscriber){
        // id is forwarded as a String to pick which page's data comes back. The raw Subscriber
        // leaves the IntegralBalanceModel untyped.
        IntegralBalanceModel.Input input = IntegralBalanceModel.Input.buildInput(id);
        // Uses the plain POST sender even though the model lives in the integralShop package.
        NewHttpUtils.requestPostAsync(input, IntegralBalanceModel.class, new NewHttpUtils.HttpResponseHandler<IntegralBalanceModel>() {
            @Override
            public void onSuccess(IntegralBalanceModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取返利海报
     * @param subscriber
     */
    public void getPosterStatus(Subscriber<? super PosterStatusModel> subscriber) {
        // The input takes no arguments. This method and the two after it are the only ones that
        // use the TTD senders.
        PosterStatusModel.Input input = PosterStatusModel.Input.buildInput();
        // One of only two GET calls here, and the only one through requestGetAsyncTTD. Changing it
        // to a POST sender would change how the request is sent.
        NewHttpUtils.requestGetAsyncTTD(input, PosterStatusModel.class, new NewHttpUtils.HttpResponseHandler<PosterStatusModel>() {
            @Override
            public void onSuccess(PosterStatusModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 生成返利海报
     * @param subscriber
     */
    public void makeNewPoster(Subscriber<? super MakeNewPosterModel> subscriber) {
        MakeNewPosterModel.Input input = MakeNewPosterModel.Input.buildInput();
        // Sent through requestPostAsyncTTD, unlike getPosterStatus, which reads the same kind of
        // data through requestGetAsyncTTD.
        NewHttpUtils.requestPostAsyncTTD(input, MakeNewPosterModel.class, new NewHttpUtils.HttpResponseHandler<MakeNewPosterModel>() {
            @Override
            public void onSuccess(MakeNewPosterModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * 获取我的返利
     */
    public void getMyRebate(final Subscriber<? super MyRebateModel> subscriber) {
        MyRebateModel.Input input = MyRebateModel.Input.buildInput();
        // Also uses requestPostAsyncTTD. The input carries no caller arguments, so the result
        // depends only on the session NewHttpUtils sends.
        NewHttpUtils.requestPostAsyncTTD(input, MyRebateModel.class, new NewHttpUtils.HttpResponseHandler<MyRebateModel>() {
            @Override
            public void onSuccess(MyRebateModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 微信更新用户信息
     * @param nick
     * @param headImgUrl
     * @param subscriber
     */
    public void updateWechatInfo(String nick, String headImgUrl, Subscriber<? super UpdateWeChatInfoModel> subscriber) {
        // nick and headImgUrl are forwarded unchanged. Null or empty values reach buildInput as
        // they are.
        UpdateWeChatInfoModel.Input input = UpdateWeChatInfoModel.Input.buildInput(nick, headImgUrl);
        NewHttpUtils.requestPostAsync(input, UpdateWeChatInfoModel.class, new NewHttpUtils.HttpResponseHandler<UpdateWeChatInfoModel>() {
            @Override
            public void onSuccess(UpdateWeChatInfoModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取银行卡列表
     * @param page
     * @param subscriber
     */
    public void getBankList(final int page, final Subscriber<? super BankListModel> subscriber) {
        // page is forwarded as an int without checking.
        BankListModel.Input input = BankListModel.Input.buildInput(page);
        // For example, getBankList(2, s) builds BankListModel.Input.buildInput(2). Whether pages
        // start at 0 or 1 is left to buildInput and the server.
        NewHttpUtils.requestPostAsync(input, BankListModel.class, new NewHttpUtils.HttpResponseHandler<BankListModel>() {
            @Override
            public void onSuccess(BankListModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 解绑银行卡
     * @param bankId
     * @param subscriber
     */
    public void unBindBankCard(String bankId, final Subscriber<? super UnbindBankCardModel> subscriber) {
        // bankId is a String here, unlike the Long ids that the order and address methods take.
        UnbindBankCardModel.Input input = UnbindBankCardModel.Input.buildInput(bankId);
        NewHttpUtils.requestPostAsync(input, UnbindBankCardModel.class, new NewHttpUtils.HttpResponseHandler<UnbindBankCardModel>() {

            @Override
            public void onSuccess(UnbindBankCardModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 绑定银行卡
     * @param bank
     * @param subscriber
     */
    public void addBank(Bank bank, final Subscriber<? super AddBankModel> subscriber) {
        // The whole Bank object is handed to buildInput. Which of its fields are sent is decided
        // there, not in this method.
        AddBankModel.Input input = AddBankModel.Input.buildInput(bank);
        NewHttpUtils.requestPostAsync(input, AddBankModel.class, new NewHttpUtils.HttpResponseHandler<AddBankModel>() {

            @Override
            public void onSuccess(AddBankModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /**
     * 获取地址列表
     *
     * @param page
     * @param subscriber
     */
    public void getAddrList(int page, final Subscriber<? super AddrListModel> subscriber) {
        // Has the same shape as getBankList: a single int page, with the result delivered as an
        // AddrListModel.
        AddrListModel.Input input = AddrListModel.Input.buildInput(page);
        NewHttpUtils.requestPostAsync(input, AddrListModel.class, new NewHttpUtils.HttpResponseHandler<AddrListModel>() {
            @Override
            public void onSuccess(AddrListModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 更新地址
     * @param address
     * @param subscriber
     * @param type 标识：新增或修改
     */
    public void updateAddress(Address address, final Subscriber<? super AddrUpdateModel> subscriber,int type) {
        // The same method serves both adding and editing, chosen by type. The address object is
        // handed over unchanged, so buildInput decides which of its fields go out for each type.
        AddrUpdateModel.Input input = AddrUpdateModel.Input.buildInput(address,type);
        NewHttpUtils.requestPostAsync(input, AddrUpdateModel.class, new NewHttpUtils.HttpResponseHandler<AddrUpdateModel>() {

            @Override
            public void onSuccess(AddrUpdateModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 删除地址
     * @param addressSysNo
     * @param subscriber
     */
    public void deleteAddress(Long addressSysNo, final Subscriber<? super DeleteAddrModel> subscriber) {
        // addressSysNo is a boxed Long, so null can reach buildInput. This method does not check
        // for it.
        DeleteAddrModel.Input input = DeleteAddrModel.Input.buildInput(addressSysNo);
        NewHttpUtils.requestPostAsync(input, DeleteAddrModel.class, new NewHttpUtils.HttpResponseHandler<DeleteAddrModel>() {

            @Override
            public void onSuccess(DeleteAddrModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取我的订单数量信息
     * @param subscriber
     */
    public void getMyOrderCount(final Subscriber<? super MyOrderCountModel> subscriber) {
        // The input takes no arguments. The counts returned belong to whichever user the session
        // identifies.
        MyOrderCountModel.Input input = MyOrderCountModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, MyOrderCountModel.class, new NewHttpUtils.HttpResponseHandler<MyOrderCountModel>() {

            @Override
            public void onSuccess(MyOrderCountModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 获取订单列表
     * @param deliverType
     * @param page
     * @param subscriber
     */
    public void getOrderList(Integer deliverType, int page, final Subscriber<? super OrderListModel> subscriber) {
        // deliverType is boxed, so a caller may pass null for it; it is handed to buildInput
        // unchanged. page is a primitive and cannot be null.
        OrderListModel.Input input = OrderListModel.Input.buildInput(deliverType, page);
        // Note the parameter order: deliverType comes before page, and the same order is kept in
        // buildInput.
        NewHttpUtils.requestPostAsync(input, OrderListModel.class, new NewHttpUtils.HttpResponseHandler<OrderListModel>() {
            @Override
            public void onSuccess(OrderListModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 确认收货
     * @param sysNo
     * @param subscriber
     */
    public void receive(Long sysNo, final Subscriber<? super OrderReceiveModel> subscriber) {
        // sysNo is a boxed Long, as in checkLogistics and getOrderDetail. It is forwarded without
        // a null check.
        OrderReceiveModel.Input input = OrderReceiveModel.Input.buildInput(sysNo);
        NewHttpUtils.requestPostAsync(input, OrderReceiveModel.class, new NewHttpUtils.HttpResponseHandler<OrderReceiveModel>() {

            @Override
            public void onSuccess(OrderReceiveModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 查询物流信息
     * @param sysNo
     * @param subscriber
     */
    public void checkLogistics(Long sysNo, final Subscriber<? super CheckLogisticsModel> subscriber) {
        // Shares its input shape with receive. A single Long order number goes to
        // CheckLogisticsModel.Input.
        CheckLogisticsModel.Input input = CheckLogisticsModel.Input.buildInput(sysNo);
        NewHttpUtils.requestPostAsync(input, CheckLogisticsModel.class, new NewHttpUtils.HttpResponseHandler<CheckLogisticsModel>() {
            @Override
            public void onSuccess(CheckLogisticsModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 请求订单详情
     * @param sysNo
     * @param subscriber
     */
    public void getOrderDetail(Long sysNo, final Subscriber<? super OrderDetailModel> subscriber) {
        // Takes the order number as a Long. The wait-pay and paid-detail methods take their sysNo
        // as a String, so callers must convert between the two.
        OrderDetailModel.Input input = OrderDetailModel.Input.buildInput(sysNo);
        NewHttpUtils.requestPostAsync(input, OrderDetailModel.class, new NewHttpUtils.HttpResponseHandler<OrderDetailModel>() {
            @Override
            public void onSuccess(OrderDetailModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 用户积分
     * @param issuerId
     * @param subscriber
     */
    public void getIntegralInfo(Integer issuerId, final Subscriber<? super IntegralInfoModel> subscriber) {
        // issuerId is boxed, so null is accepted here and passed on unchanged.
        IntegralInfoModel.Input input = IntegralInfoModel.Input.buildInput(issuerId);
        // The IntegralInfoModel is delivered to the subscriber unchanged once the POST succeeds.
        NewHttpUtils.requestPostAsync(input, IntegralInfoModel.class, new NewHttpUtils.HttpResponseHandler<IntegralInfoModel>() {
            @Override
            public void onSuccess(IntegralInfoModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 请求待付款详情
     * @param sysNo
     * @param subscriber
     */
    public void getWaitPayDetail(String sysNo, final Subscriber<? super WaitPayDetailModel> subscriber) {
        // sysNo is a String here. Passing an order number that is held as a Long means converting
        // it first.
        WaitPayDetailModel.Input input = WaitPayDetailModel.Input.buildInput(sysNo);
        NewHttpUtils.requestPostAsync(input, WaitPayDetailModel.class, new NewHttpUtils.HttpResponseHandler<WaitPayDetailModel>() {
            @Override
            public void onSuccess(WaitPayDetailModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 转售
     * @param serialNum
     * @param notifyType
     * @param payType
     * @param consigneeId
     * @param subscriber
     */
    public void notifyTransfer(String serialNum, Integer notifyType, Integer payType, Long consigneeId, final Subscriber<? super OrderTransferModel> subscriber) {
        // All three numeric arguments are boxed, so any of them may be null when it reaches
        // buildInput. serialNum is a String, unlike the Long order numbers in receive and
        // getOrderDetail.
        OrderTransferModel.Input input = OrderTransferModel.Input.buildInput(serialNum, notifyType, payType, consigneeId);
        // The four values are sent in the same order as the parameters. The ErrorCode text is the
        // only failure detail the subscriber gets.
        NewHttpUtils.requestPostAsync(input, OrderTransferModel.class, new NewHttpUtils.HttpResponseHandler<OrderTransferModel>() {
            @Override
            public void onSuccess(OrderTransferModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 获取我的预售订单列表
     * @param orderType
     * @param status
     * @param subscriber
     */
    public void getMyPMOrderList(Integer orderType, Integer status, int page, final Subscriber<? super MyPMOrderListModel> subscriber) {
        // orderType and status are boxed and may be null. page is a primitive and is always
        // sent.
        MyPMOrderListModel.Input input = MyPMOrderListModel.Input.buildInput(orderType, status, page);
        // Uses the plain POST sender. The list page returned arrives whole as a
        // MyPMOrderListModel.
        NewHttpUtils.requestPostAsync(input, MyPMOrderListModel.class, new NewHttpUtils.HttpResponseHandler<MyPMOrderListModel>() {
            @Override
            public void onSuccess(MyPMOrderListModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 预转售
     * @param sysNo
     * @param subscriber
     */
    public void preResell(String sysNo, final Subscriber<? super PreResellModel> subscriber) {
        // Takes a String sysNo and builds a PreResellModel input from it. No other arguments are
        // sent.
        PreResellModel.Input input = PreResellModel.Input.buildInput(sysNo);
        NewHttpUtils.requestPostAsync(input, PreResellModel.class, new NewHttpUtils.HttpResponseHandler<PreResellModel>() {
            @Override
            public void onSuccess(PreResellModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 转售
     * @param sysNo
     * @param subscriber
     */
    public void resell(String sysNo, final Subscriber<? super ResellModel> subscriber) {
        // Has the same shape as preResell, with the String sysNo, but builds a ResellModel input.
        // This method itself does not require the two to be called in any order.
        ResellModel.Input input = ResellModel.Input.buildInput(sysNo);
        NewHttpUtils.requestPostAsync(input, ResellModel.class, new NewHttpUtils.HttpResponseHandler<ResellModel>() {
            @Override
            public void onSuccess(ResellModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 获取已付款商品详情
     * @param sysNo
     * @param subscriber
     */
    public void getPayedDetail(String sysNo, final Subscriber<? super PayedDetailModel> subscriber) {
        // sysNo is forwarded as a String, as in getWaitPayDetail and preResell.
        PayedDetailModel.Input input = PayedDetailModel.Input.buildInput(sysNo);
        NewHttpUtils.requestPostAsync(input, PayedDetailModel.class, new NewHttpUtils.HttpResponseHandler<PayedDetailModel>() {
            @Override
            public void onSuccess(PayedDetailModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 获取优惠劵列表
     * @param status
     * @param page
     * @param subscriber
     */
    public void getCouponList(int status, int page, final Subscriber<? super CouponListModel> subscriber) {
        // status and page are forwarded as given.
        CouponListModel.Input inPut = CouponListModel.Input.buildInput(status, page);
        // The local variable is named inPut rather than input, but it is used the same way as in
        // the other methods.
        NewHttpUtils.requestPostAsync(inPut, CouponListModel.class, new NewHttpUtils.HttpResponseHandler<CouponListModel>() {
            @Override
            public void onSuccess(CouponListModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 上传图片
     * @param file
     * @param subscriber
     */
    public void upLoadImg(File file, int width, int height, int maxSize, int type, final Subscriber<? super UploadImgModel> subscriber) {
        // width, height, maxSize and type are plain ints passed without checks, and the File is
        // not checked for existence or size here.
        UploadImgModel.Input input = UploadImgModel.Input.buildInput(file, width, height, maxSize, type);
        // Uses NewHttpUtils.uploadImg instead of requestPostAsync because the input carries a
        // File. width, height, maxSize and type travel with it in the same input.
        NewHttpUtils.uploadImg(input, UploadImgModel.class, new NewHttpUtils.HttpResponseHandler<UploadImgModel>() {

            @Override
            public void onSuccess(UploadImgModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                // Upload failures are reported the same way as request failures: a new Exception
                // carrying the ErrorCode's errorValue.
                subscriber.onError(new Exception(errorCode.errorValue));
            }

        });
    }

    /***
     * 获取支付宝或提现银行卡信息
     * @param subscriber
     */
    public void getAccountInfo(Subscriber<? super AccountInfoModel> subscriber) {
        // The input takes no arguments. Which account details come back is decided by the server
        // for the current session.
        AccountInfoModel.Input input = AccountInfoModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, AccountInfoModel.class, new NewHttpUtils.HttpResponseHandler<AccountInfoModel>() {
            @Override
            public void onSuccess(AccountInfoModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 保存提现账户信息
     */
    public void saveAccount(int mode, JSONObject account, final Subscriber<? super SaveAccountModel> subscriber) {
        // mode picks the kind of account. The account fields are passed as a JSONObject that the
        // caller fills.
        SaveAccountModel.Input input = SaveAccountModel.Input.buildInput(mode,account);
        // Uses the plain POST sender. The SaveAccountModel returned is passed on to the subscriber
        // whole.
        NewHttpUtils.requestPostAsync(input, SaveAccountModel.class, new NewHttpUtils.HttpResponseHandler<SaveAccountModel>() {
            @Override
            public void onSuccess(SaveAccountModel result) {
                subscriber.onNext(result);
            }

            @Override
            public void onFailure(ErrorCode e) {
                subscriber.onError(new Exception(e.errorValue));
            }
        });
    }

    /***
     * 判断登录状态
     */
    public void checkLogin(final Subscriber<? super CheckLoginModel> subscriber) {
        // The input takes no arguments. Login state is known only from the returned model; this
        // method does not read or store it.
        CheckLoginModel.Input input = CheckLoginModel.Input.buildInput();
        NewHttpUtils.requestPostAsync(input, CheckLoginModel.class, new NewHttpUtils.HttpResponseHandler<CheckLoginModel>() {
            @Override
            public void onSuccess(CheckLoginModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }

    /***
     * 登录积分商城
     */
    public void loginIntegralShop(Subscriber<? super LoginIntegralShopModel> subscriber) {
        LoginIntegralShopModel.Input input = LoginIntegralShopModel.Input.buildInput();
        // This is the only call here that uses the plain requestGetAsync. The other GET call, in
        // getPosterStatus, goes through the TTD variant instead.
        NewHttpUtils.requestGetAsync(input, LoginIntegralShopModel.class, new NewHttpUtils.HttpResponseHandler<LoginIntegralShopModel>() {
            @Override
            public void onSuccess(LoginIntegralShopModel entity) {
                subscriber.onNext(entity);
            }

            @Override
            public void onFailure(ErrorCode errorCode) {
                subscriber.onError(new Exception(errorCode.errorValue));
            }
        });
    }
}
