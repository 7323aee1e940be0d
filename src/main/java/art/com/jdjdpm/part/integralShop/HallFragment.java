/*
 * Shows one issuer's hall: a header built from the Subchain in the arguments, and a radio group
 * that switches among up to three child pages (an inner hall list, an exchange shop and a web page
 * of price charts). Each child is created the first time its tab is picked, cached in fragmentMap
 * and then hidden or shown in one transaction. Sell and buy buttons first ask UserPresenter for
 * integral and balance, and its callback opens the matching activity for result. A result with
 * request code 1, or this fragment becoming visible again, refreshes the inner hall list. initView
 * must run before initData, which fills those views, and initData before initEvent, which reads
 * isShowTransferHall.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.base.BaseWebFragment;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.integralShop.model.IntegralBalanceModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.main.view.IShareInfoView;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.IIntegralAndBalanceView;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class HallFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
        View.OnClickListener, IShareInfoView, IIntegralAndBalanceView {
    private ScrollView svDes;
    private TextView tvDes;
    private ImageView ivImg;
    private TextView tvName;
    private ConstraintLayout clBtn;
    private ImageView ivRefresh;
    private RadioGroup rg;
    private FragmentManager fragmentManager;
    private ImageView ivSwitch;
    private ConstraintLayout clDes;
    private ImageView ivShowMore;
    private ConstraintLayout clShowMore;
    /**
     * Child pages keyed "key1", "key2" and "key3" for radio1, radio2 and radio3, so switching back
     * to a tab reuses its existing fragment.
     */
    private Map<String, Fragment> fragmentMap = new HashMap<>();
    private String id;
    /**
     * Selected tab: 0 is the hall, 1 the exchange shop, 2 the chart page. It decides the rule URL
     * and which top controls are visible.
     */
    private int type = 0;
    private ImageView ivPickUp;
    private TextView tvCheckMore;
    private boolean isShowTopDes = false;
    /**
     * The same arguments Bundle is handed to every child fragment. The chart tab adds its URL to
     * it under "data".
     */
    private Bundle data;
    /**
     * Cached after the first successful share request, so later taps share without a network call.
     */
    private ShareMessageModel.OBJ.DATA shareInfo;
    private MainPresenter mainPresenter;
    private Boolean isShowTransferHall = false;
    private UserPresenter userPresenter;
    /**
     * Cleared for 3000 ms after each manual refresh to throttle taps.
     */
    private boolean canRefresh = true;
    Timer timer = new Timer();

    @Override
    protected void initView() {
        rg = findViewById(R.id.rg_hall);
        clDes = findViewById(R.id.cl_top_des);
        ivSwitch = findViewById(R.id.iv_switch);
        ivShowMore = findViewById(R.id.iv_show_more);
        clShowMore = findViewById(R.id.cl_show_more);
        svDes = findViewById(R.id.sv_des);
        tvCheckMore = findViewById(R.id.tv_check_more);
        tvDes = findViewById(R.id.tv_des);
        ivImg = findViewById(R.id.img_issuer);
        tvName = findViewById(R.id.name);
        clBtn = findViewById(R.id.cl_btn);
        ivRefresh = findViewById(R.id.iv_refresh);
        ivPickUp = findViewById(R.id.iv_pack_up);
    }

    @Override
    protected void initData() {
        fragmentManager = getChildFragmentManager();
        data = getArguments();
        // Precondition: arguments must be present and carry "id" and "subChainInfo", or these
        // lines fail.
        id = (String) data.get("id");
        setSubChainDetail((Subchain) data.getSerializable("subChainInfo"));
        mainPresenter = new MainPresenter(getActivity());
        userPresenter = new UserPresenter(getActivity());
        // Registers this fragment so the balance results come back through
        // onGetIntegralAndBalance.
        userPresenter.registIntegralAndBalanceView(this);
    }

    @Override
    protected void initEvent() {
        rg.setOnCheckedChangeListener(this);
        // The listener is attached first, so setChecked here runs onCheckedChanged and builds the
        // initial tab.
        if (isShowTransferHall){
            ((RadioButton) findViewById(R.id.radio1)).setChecked(true);
        }else {
            //不显示转让大厅 隐藏掉按钮
            ((RadioButton) findViewById(R.id.radio2)).setChecked(true);
            // INVISIBLE rather than GONE keeps the remaining button in its layout position.
            findViewById(R.id.radio1).setVisibility(View.INVISIBLE);
            findViewById(R.id.radio3).setVisibility(View.INVISIBLE);
        }
        ivRefresh.setOnClickListener(this);
        findViewById(R.id.iv_rule).setOnClickListener(this);
        ivSwitch.setOnClickListener(this);
        ivShowMore.setOnClickListener(this);
        tvCheckMore.setOnClickListener(this);
        findViewById(R.id.sell_release).setOnClickListener(this);
        findViewById(R.id.buy_release).setOnClickListener(this);
        // swallow touches so they don't reach the views underneath
        clShowMore.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.share).setOnClickListener(this);
        ivPickUp.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hall;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // Every switch hides all cached children, then shows only the chosen one in the same
        // transaction.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragmens(transaction);
        String key = "";
        Fragment fragment = null;
        switch (i){
            case R.id.radio1:
                type = 0;
                key = "key1";
                fragment = fragmentMap.get(key);
                // A fragment is added only on the first visit. Later visits just show the cached
                // one.
                if ( fragment == null){
                    fragment = new InnerHallFragment();
                    transaction.add(R.id.fl2,fragment);
                }
                break;
            case R.id.radio2:
                type = 1;
                // Leaving the hall tab collapses the description. changeShowTopDes below applies
                // this.
                hideTopDes();
                key = "key2";
                fragment = fragmentMap.get(key);
                if ( fragment == null){
                    fragment = new ExchangeShopFragment();
                    transaction.add(R.id.fl2,fragment);
                }
                AppUtils.onEvent("Mall_Click");
                break;
            case R.id.radio3:
                type = 2;
                hideTopDes();
                key = "key3";
                fragment = fragmentMap.get(key);
                if ( fragment == null){
                    // The URL is stored in the shared Bundle before setArguments below hands that
                    // Bundle to the new fragment.
                    String url = "http://shop.example/integralHall/HMCharts.do?id=" + id;
                    data.putString("data",url);
                    fragment = new BaseWebFragment();
                    transaction.add(R.id.fl2,fragment);
                }
                AppUtils.onEvent("HistoryPrice_Click");
                break;
            default:
                break;
        }
        changeShowTopDes();
        fragmentMap.put(key,fragment);
        fragment.setArguments(data);
        transaction.show(fragment);
        // Commits synchronously, so the child is attached before this method returns.
        transaction.commitNowAllowingStateLoss();
    }

    private void hideFragmens(FragmentTransaction transaction) {
        for (Fragment fragment : fragmentMap.values()) {
            transaction.hide(fragment);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_refresh:

                refreshList();
                break;
            case R.id.iv_rule:
                // For the exchange shop (type 1) it opens one rule page, and for the other tabs
                // the hall rule page. The issuer id is appended to either.
                String url = type == 1 ? "http://shop.example/primary/HMRuleINTER.do?id="
                        : "http://shop.example/primary/HMRuleHALL.do?id=";
                WebUtils.toEntranceAddV4(getContext(),3, url + id);
                break;
            case R.id.iv_switch:
                isShowTopDes = !isShowTopDes;
                changeShowTopDes();
                break;
            case R.id.iv_show_more:
                clShowMore.setVisibility(View.GONE);
                // Expands the description to 100dp. pickUpDes restores it to 50dp and shows the
                // expand control again.
                ViewGroup.LayoutParams layoutParams = svDes.getLayoutParams();
                layoutParams.height = ViewUtil.dip2px(getContext(),100);
                svDes.setLayoutParams(layoutParams);
                ivPickUp.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_check_more:
                WebUtils.toEntranceAddV4(getContext(),3,"http://shop.example/seller/HMSellerIntro.do?id=" + id);
                break;
            case R.id.sell_release:
                // The second argument, 1 for sell and 2 for buy, comes back as the type parameter
                // of onGetIntegralAndBalance.
                userPresenter.getIntegralAndBalance(id,1,0);
                break;
            case R.id.buy_release:
                userPresenter.getIntegralAndBalance(id,2,0);
                break;
            case R.id.back:
                // Closes the hosting activity and opens MainActivity instead of just popping back.
                getActivity().finish();
                startActivity(new Intent(getActivity(),MainActivity.class));
                break;
            case R.id.share:
                share();
                break;
            case R.id.iv_pack_up:
                pickUpDes();
                break;
            default:
                break;
        }
    }

    public void share() {
        // The first tap registers for the callback and requests share data of type 3 for this id.
        // onGetShareInfo then shares and caches the result.
        if ( shareInfo == null){
            mainPresenter.registGetShareInfoView(this);
            Map<String,Object> map = new HashMap<>();
            map.put("type",3);
            map.put("id",id);
            mainPresenter.getShareMessage(map);
        }else {
            AppUtils.share(getActivity(),shareInfo);
        }
    }

    private void pickUpDes() {
        clShowMore.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = svDes.getLayoutParams();
        layoutParams.height = ViewUtil.dip2px(getContext(),50);
        ivPickUp.setVisibility(View.GONE);
        svDes.setLayoutParams(layoutParams);
    }

    private void refreshList() {
        // Throttle example: a tap at 0 ms refreshes, a tap at 1000 ms shows the toast, and a tap
        // at 3100 ms refreshes again. The task cancels itself after its single run and resets the
        // flag on the timer's thread.
        if ( canRefresh ) {
            doRefresh();
            canRefresh = false;
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    cancel();
                    canRefresh = true;
                }
            }, 3000);
        }else {
            ActivityUtil.toast(getContext(),"您的操作太频繁了，请稍后再试！");
        }
    }

    private void doRefresh() {
        // Looks up the hall child directly by its map key.
        InnerHallFragment innerHallFragment = (InnerHallFragment)fragmentMap.get("key1");
        // the transfer hall tab may never have been opened
        if (innerHallFragment != null) {
            innerHallFragment.refreshList();
        }
    }

    /**
     * Example: on type 0 with the description open, the description is visible, the buttons are
     * hidden, the up icon is shown and refresh is visible. On type 1 or 2 the buttons are always
     * hidden and refresh is invisible.
     */
    private void changeShowTopDes() {
        clDes.setVisibility(isShowTopDes ? View.VISIBLE : View.GONE);
        if ( type == 0 ) {
            clBtn.setVisibility(isShowTopDes ? View.GONE : View.VISIBLE);
        }else {
            clBtn.setVisibility(View.GONE);
        }
        ivSwitch.setImageResource(isShowTopDes ? R.drawable.icon_up : R.drawable.icon_down);
        ivRefresh.setVisibility(type == 0 ? View.VISIBLE : View.INVISIBLE );
    }

    private void hideTopDes() {
        isShowTopDes = false;
    }

    private void setSubChainDetail(Subchain subChainDetail) {
        isShowTransferHall = subChainDetail.getIsTransferHall();
        String des = subChainDetail.getIntroduction();

        // A null introduction clears the text. Otherwise the HTML markup is rendered as styled
        // text.
        tvDes.setText(des == null ? "" : Html.fromHtml(des));
        // The image URL is ArtConfig.IMAGE_PATH followed by the background path from the model.
        Picasso.with(getContext()).load(ArtConfig.IMAGE_PATH + subChainDetail.getBackground()).into(ivImg);
        tvName.setText(subChainDetail.getName());
    }


    @Override
    public void onGetShareInfo(ShareMessageModel shareMessageModel) {
        // Only result 1 stores and shares the data. Any other result is silently ignored.
        if (shareMessageModel.result == 1){
            shareInfo = shareMessageModel.obj.data;
            AppUtils.share(getActivity(),shareInfo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the sell and buy activities started in onGetIntegralAndBalance.
        if ( requestCode == 1 ){
            doRefresh();
        }
    }

    @Override
    public void onGetIntegralAndBalance(IntegralBalanceModel integralBalanceModel, int type, int status) {
        // A failed check shows the server's message and opens nothing.
        if (integralBalanceModel.result != 1){
            ActivityUtil.toast(getContext(),integralBalanceModel.message);
            return;
        }
        Class c;
        // The type parameter hides the tab field. A value of 1 opens the sell activity, and any
        // other value opens the buy activity.
        if (type == 1){
            c = HMIntegralSellNeedActivity.class;
            AppUtils.onEvent("TransferRelease");
        }else{
            AppUtils.onEvent("LookingFor_Click");
            c = HMIntegralBuyNeedActivity.class;
        }
        Intent intent = new Intent(getContext(),c);
        intent.putExtra("issuerId",id);
        startActivityForResult(intent,1);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the hall list each time this fragment is shown again. It does nothing if the
        // hall tab was never created.
        if (!hidden){
            doRefresh();
        }
    }
}
