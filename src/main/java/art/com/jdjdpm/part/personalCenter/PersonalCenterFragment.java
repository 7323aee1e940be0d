/*
 * Shows the personal-center screen and switches it between a logged-out and a logged-in layout,
 * depending on the user info that UserPresenter reports back through the view callbacks. User info
 * is requested again when the fragment starts, resumes or is shown again. A successful result
 * fills in the name, avatar, coupon count and invitation code, and then asks for the poster
 * status. Most grid clicks go through presenter.checkLogin and are dispatched by jumpUrl. Poster
 * clicks chain makeNewPoster, an optional WeChat authorization through the handler,
 * updateWechatInfo, and then makeNewPoster again.
 */
package art.com.jdjdpm.part.personalCenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.part.main.model.UserInfoModel;
import art.com.jdjdpm.part.main.view.IMakeNewPosterView;
import art.com.jdjdpm.part.main.view.ImPosterStatusView;
import art.com.jdjdpm.part.user.HMMyAccountCenterActivity;
import art.com.jdjdpm.part.user.HMMyCouponListActivity;
import art.com.jdjdpm.part.user.HMSetAddrActivity;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.ICheckLoginView;
import art.com.jdjdpm.part.user.iview.IUpdateWechatInfoView;
import art.com.jdjdpm.part.user.iview.IUserView;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.part.user.model.MakeNewPosterModel;
import art.com.jdjdpm.part.user.model.PosterStatusModel;
import art.com.jdjdpm.part.user.model.UpdateWeChatInfoModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

import cn.sharesdk.wechat.friends.Wechat;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener, IUserView,
        ImPosterStatusView, IMakeNewPosterView, IUpdateWechatInfoView, ICheckLoginView {
    private LinearLayout lyUnLogin;
    private TextView tvCopyInvitationCode;
    private TextView tvNickName;
    private TextView tvInvitationCode;
    private CardView cvContribution, cvPoster;
    private TextView tvLabelPoster;

    private ImageView ivHead;
    private TextView cbMyCoupon;

    private UserPresenter presenter;
    private TextView tvRegist;
    private TextView tvLogin;
    private MainActivity mainActivity;

    /**
     * Last poster status from onGetPosterStatus. It stays null until the first successful result,
     * so until then both poster buttons ask the presenter to make a new poster instead of opening
     * the page directly.
     */
    private PosterStatusModel.PosterStatus posterStatus;
    private LinearLayout ll_banner;
    ImageView ivLoginIcon;

    /**
     * Receives the result of the WeChat authorization started in onMakeNewPoster, on the looper of
     * the thread that created the fragment. what 1 carries a HashMap with nickName, headImg and
     * the target activity class under "cla", and these are forwarded to updateWechatInfo. what 2
     * and 3 only show a toast, and any other value is ignored.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    HashMap map = (HashMap) msg.obj;
                    String nickName = (String) map.get("nickName");
                    String headImg = (String) map.get("headImg");
                    Class cla = (Class) map.get("cla");
                    presenter.updateWechatInfo(nickName, headImg, cla);
                    break;
                case 2:
                    ActivityUtil.toast(getContext(), "请检查微信是否已登录");
                    break;
                case 3:
                    ActivityUtil.toast(getContext(), "授权取消");
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void initView() {
        ivLoginIcon = findViewById(R.id.login_icon);
        tvRegist = findViewById(R.id.tv_regist);
        tvLogin = findViewById(R.id.tv_login);
        lyUnLogin = findViewById(R.id.line_unLogin);
        tvCopyInvitationCode = findViewById(R.id.copy_invitation_code);
        tvNickName = findViewById(R.id.nick_name);
        tvInvitationCode = findViewById(R.id.invitation_code);
        cvContribution = findViewById(R.id.btn_contribution);
        cvPoster = findViewById(R.id.btn_poster);
        tvLabelPoster = findViewById(R.id.tv_label_poster);
        ivHead = findViewById(R.id.head_img);
        cbMyCoupon = findViewById(R.id.myCoupon);
        ll_banner = findViewById(R.id.ll_banner);
    }

    /**
     * Creates the presenter that initEvent, onResume, onHiddenChanged and every click path use, so
     * it has to run before any of them. It also starts the first user-info request.
     */
    @Override
    protected void initData() {
        mainActivity = (MainActivity) getActivity();
        presenter = new UserPresenter(getActivity());
        presenter.registUserInfoView(this);
        presenter.registCheckLoginView(this);
        getUserInfo();
    }

    @Override
    protected void initEvent() {
        // Listeners go on the children of these rows, not on the rows themselves, so onClick
        // receives each child's own id.
        setChildOnClickListener(R.id.ll_1, this);
        setChildOnClickListener(R.id.ll_2, this);
        setChildOnClickListener(R.id.ll_3, this);
        setChildOnClickListener(R.id.ll_4, this);
        tvRegist.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        findViewById(R.id.iv_setting).setOnClickListener(this);
        findViewById(R.id.iv_activity).setOnClickListener(this);
        tvCopyInvitationCode.setOnClickListener(this);
        cvContribution.setOnClickListener(this);
        cvPoster.setOnClickListener(this);
        tvNickName.setOnClickListener(this);

        // These registrations connect the poster-status, make-poster and WeChat-update callbacks
        // below to this fragment, and the poster flow depends on them.
        presenter.registPosterStatusView(this);
        presenter.registMakeNewPosterView(this);
        presenter.registUpdateWechatInfoView(this);
        presenter.registUserInfoView(this);
        AppUtils.onEvent("UserCenter");
    }

    /**
     * 直接获取父布局，为其所有子控件设置点击监听
     *
     * @param id
     * @param listener
     */
    private void setChildOnClickListener(int id, View.OnClickListener listener) {
        // Only direct children get the listener. Views nested deeper inside a child are not
        // touched.
        ViewGroup viewGroup = findViewById(id);
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            viewGroup.getChildAt(i).setOnClickListener(listener);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Tapping the nickname behaves the same as the settings icon: it opens settings when
        // logged in and the login page otherwise.
        if (id == R.id.nick_name) {
            if (AppUtils.isLogin(getContext())) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            } else {
                WebUtils.login(getContext());
            }
            return;
        }

        if (id == R.id.iv_setting) {
            if (AppUtils.isLogin(getContext())) {
                startActivity(new Intent(getContext(), SettingActivity.class));
            } else {
                WebUtils.login(getContext());
            }
            return;
        }

        if (id == R.id.rule) {
            WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/primary/HMRuleYHZN.do");
            AppUtils.onEvent("Guide_Click");
            return;
        }
        if (id == R.id.notice) {
            WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/primary/HMRuleFXTS.do?");
            AppUtils.onEvent("Risk_Click");
            return;
        }
        //规则列表入口
        if (id == R.id.rulelist) {
            WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/member/HMRulesList.do");
            AppUtils.onEvent("rules_Click");
            return;
        }

        if (id == R.id.tv_login) {
            WebUtils.login(getContext());
            return;
        } else if (id == R.id.tv_regist) {
            WebUtils.regist(getContext());
            return;
        } else if (id == R.id.copy_invitation_code) {
            copyInvitationCode();
            return;
        } else if (id == R.id.btn_contribution) {
            AppUtils.onEvent("MyFriend");
            // Status 2 means the poster is already finished, so its stored link can be used at
            // once. In every other case, including a null status before the first reply, a new
            // poster is requested, and onMakeNewPoster later decides what to open.
            if (null != posterStatus && posterStatus.status == 2) {
//             直接开启我的推广
                openContributionOrPosterActivity(posterStatus.poster_link, MyContributionActivity.class);
            } else {
                presenter.makeNewPoster(MyContributionActivity.class);
            }
            return;
        } else if (id == R.id.btn_poster) {
            if (null != posterStatus && posterStatus.status == 2) {
//             直接开启我的海报
                openContributionOrPosterActivity(posterStatus.poster_link, MyPosterActivity.class);
            } else {
                presenter.makeNewPoster(MyPosterActivity.class);
            }
            return;
        } else if (id == R.id.qa) {
            WebUtils.toEntranceAddV4(getContext(), 3, "https://support.auction.example/chat/h5/v2/index.html?sysnum=YOUR_SYSNUM&channelid=8&groupid=YOUR_GROUP_ID");
            return;
        }
        // Any id not handled above is sent to checkLogin as a decimal string. onCheckLoginResult
        // turns result.jumpUrl back into an int for jumpUrl, whose cases are these same view ids.
        presenter.checkLogin(id + "");
    }

    private void openContributionOrPosterActivity(String poster_link, Class cla) {

        // The contribution page always opens the web entry and ignores poster_link. Only the
        // poster activity receives the link as the "poster_link" extra.
        if (cla == MyContributionActivity.class) {
            WebUtils.toEntranceAddV4(getContext(), 3, AppRes.URL_HMMYCONTRIBUTE);
        } else {
            Intent intent = new Intent(getContext(), cla);
            intent.putExtra("poster_link", poster_link);
            startActivity(intent);
        }

    }

    /**
     * 一键复制邀请码
     */
    private void copyInvitationCode() {
        // Copies the locally stored invitation code, not the text shown in tvInvitationCode, under
        // the label 邀请码.
        String invitationCode = AppUtils.getInvitationCode();

        AppUtils.copyClipboard(getContext(), "邀请码", invitationCode);
        AppUtils.onEvent("Copy");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every resume so that a login or logout done in another screen shows up when
        // the user comes back.
        getUserInfo();
    }

    private void getUserInfo() {
        presenter.getUserInfo();
    }

    /**
     * Hides everything that needs an account and resets the avatar to the default icon. The
     * nickname is made INVISIBLE rather than GONE, so it keeps its space in the layout.
     */
    private void unLogin() {
        lyUnLogin.setVisibility(View.VISIBLE);
        tvCopyInvitationCode.setVisibility(View.GONE);
        tvInvitationCode.setText("登录更精彩");
        cvPoster.setVisibility(View.GONE);
        cvContribution.setVisibility(View.GONE);
        ll_banner.setVisibility(View.GONE);
        tvNickName.setVisibility(View.INVISIBLE);
        ivHead.setImageResource(R.mipmap.icon_usr);
    }

    private void logined(LoginUserModel d) {
        // Stores the superior invitation code as the inviter, which SettingActivity later shows.
        AppUtils.setInviter(d.superiorInvitationCode);
        // For example, a coupon count of 3 shows as 代金券（3）.
        cbMyCoupon.setText(String.format("代金券（%d）", d.getCouponCount()));
        String invitationCode = d.getInvitationCode();
        tvNickName.setVisibility(View.VISIBLE);
        // Uses the WeChat name when there is one and falls back to the mobile number otherwise.
        // Both go through fomatPhoneNunmber.
        if (TextUtils.isEmpty(d.getNameWechat()))
            tvNickName.setText(AppUtils.fomatPhoneNunmber(d.getMobile()));
        else tvNickName.setText(AppUtils.fomatPhoneNunmber(d.getNameWechat()));
        if (TextUtils.isEmpty(d.getPhotoWechat()))
            ivHead.setImageResource(R.mipmap.icon_usr);
        else Picasso.with(getContext()).load(d.getPhotoWechat()).into(ivHead);
        lyUnLogin.setVisibility(View.GONE);
        tvCopyInvitationCode.setVisibility(View.VISIBLE);
        cvContribution.setVisibility(View.VISIBLE);
        ll_banner.setVisibility(View.VISIBLE);
        cvPoster.setVisibility(View.VISIBLE);
        tvInvitationCode.setText("邀请码：" + (invitationCode == null ? "" : invitationCode));

        // Asks for the poster status after every successful login refresh, so posterStatus follows
        // the current account.
        presenter.getPosterStatus();
    }

    @Override
    public void onGetUserInfo(UserInfoModel model) {
        // Only result 1 counts as logged in and saves model.data locally. Any other result code
        // shows the logged-out layout.
        if (model.result == 1) {
            AppUtils.updateUserInfo(getContext(), model.data);
            logined(model.data);
        } else unLogin();
    }

    /**
     * 点击事件
     *
     * @param id    按钮id
     */
    private void jumpUrl(int id) {
        // Receives a view id parsed from the check-login result. An id with no case here does
        // nothing. The myTrade, myBoxList and myRelease entries switch fragments inside
        // MainActivity by a string key instead of opening a page.
        switch (id) {
            case R.id.myOrder: {//订单查询
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example//member/HMMyOrderEnter.do");
                break;
            }
            case R.id.myWallet: {//我的钱包
                AppUtils.onEvent("wallet_Click");
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example//member/HMFundsDetailed.do");
                break;
            }
            case R.id.myIntegral: {//我的积分
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example//member/HMMyIntegral.do");
                break;
            }
            case R.id.iv_activity:
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/primary/HMRecommend.do");
                break;
            case R.id.myPacket:
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/member/HMPacket.do");
                break;
            case R.id.myRobot: {//我的众筹
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/member/HMMyBuyOrder.do?type=0");
                AppUtils.onEvent("MyOrder_Click");
                break;
            }
            case R.id.myBank: {//我的资产
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/member/HMMySellOrder.do?type=0");
                AppUtils.onEvent("MyCount_Click");
                break;
            }

            case R.id.mySigning: {//我的签赠
                WebUtils.toEntranceAddV4(getContext(), 3, "http://pm.auction.example/member/UserSigning.do");
                break;
            }
            case R.id.myPaySet: {//支付设置
                AppUtils.onEvent("MyIntegral_Click");
                startActivity(new Intent(getContext(), HMMyAccountCenterActivity.class));
                break;
            }
            case R.id.myAddr://地址选择
                AppUtils.onEvent("AddressManagement");
                startActivity(new Intent(getContext(), HMSetAddrActivity.class));
                break;
            case R.id.myTrade:
                mainActivity.showOtherFragment("myTrade");
                break;
            case R.id.myCoupon:
                startActivity(new Intent(getContext(), HMMyCouponListActivity.class));
                break;
            case R.id.myBoxList://我关注的商品
                mainActivity.showOtherFragment("myBoxList");
                break;
            case R.id.myRelease:
                mainActivity.showOtherFragment("myRelease");
                break;
        }
    }

    @Override
    public void onGetPosterStatus(PosterStatusModel posterStatusModel) {

        // A result other than 1 leaves the previous posterStatus unchanged.
        if (posterStatusModel.result == 1) {

            setPosterStatus(posterStatusModel.data);
        }
    }

    /**
     * Only the assignment has an effect. The switch runs no code for any status, and onClick reads
     * the stored value.
     */
    private void setPosterStatus(PosterStatusModel.PosterStatus posterStatus) {
        this.posterStatus = posterStatus;

        switch (posterStatus.status) {
            case 1:
//                制作中
                break;
            case 2:
//              制作成功
                break;
            case 3:
//               制作失败
                break;
        }

    }

    @Override
    public void onMakeNewPoster(MakeNewPosterModel data, Class cla) {
        // Result 1 returns the poster link in data.data. Result 10002 first asks for consent and
        // starts a WeChat login. Any other result shows the server message.
        if (data.getResult() == 1) {
//            如果本地没有保存用户微信头像或者微信昵称，则更新保存到本地
            if (TextUtils.isEmpty(AppUtils.getNameWeChat()) || TextUtils.isEmpty(AppUtils.getInvitationCode())) {
                presenter.getUserInfo();
            }
//          直接开启我的海报
            openContributionOrPosterActivity(data.data, cla);
        } else if (data.getResult() == 10002) {
            AppUtils.getAlertDialog(
                    getActivity(), "提示：系统将获得你的公开信息（头像、昵称）", "同意", null, false, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Passes the handler and the target class along, so the class can
                            // return in message 1 and the same page is opened after the WeChat
                            // info is updated.
                            AppUtils.login(new Wechat(), handler, cla);
                            dialog.dismiss();
                        }
                    }, null).show();
        } else {
            ActivityUtil.toast(getContext(), data.message);
        }
    }

    @Override
    public void onUpdateWechatInfoResult(UpdateWeChatInfoModel data, Class cla) {
        // On success this asks for the poster again with the same target class, which closes the
        // authorization loop that began with result 10002.
        if (data.result == 1) {
            presenter.makeNewPoster(cla);
        } else {
            ActivityUtil.toast(getContext(), data.message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_personal_center_new;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing fragments does not trigger onResume, so user info is refreshed here
        // whenever the fragment becomes visible again.
        if (!hidden) {
            getUserInfo();
        }
    }

    @Override
    public void onCheckLoginResult(CheckLoginModel result) {
        // jumpUrl is parsed as an int, so it must hold the decimal view id that onClick sent. It
        // is ignored when empty or when the result is not 1.
        if (result.result == 1) {
            if (!TextUtils.isEmpty(result.jumpUrl))
                jumpUrl(Integer.parseInt(result.jumpUrl));
        }
    }
}
