/*
 * Shows the details of a points-shop artwork identified by the "id" extra, in a RecyclerView with
 * pull-to-refresh. Tapping exchange first fetches the user's points. Only on success does a bottom
 * popup open, with a number picker limited to 1 through the tradable volume. The confirm button
 * checks the cost against those points locally, then opens HMExchangeOrderConfirmActivity with
 * num, issuerId and id. When that screen returns result 2 this screen closes; any other result
 * reloads the detail. Share data is requested on the first share tap and then kept for later taps.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.integralShop.adapter.IntegralArtDetailAdapter;
import art.com.jdjdpm.part.integralShop.iview.IGetIngegralArtDetail;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetail;
import art.com.jdjdpm.part.integralShop.model.IntegralArtDetailModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.view.IShareInfoView;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.IIntegralInfoView;
import art.com.jdjdpm.part.user.model.IntegralInfoModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.view.NumberPicker;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class HMIntegralArtDetailActivity extends BaseActivity implements IGetIngegralArtDetail,
        View.OnClickListener,IIntegralInfoView,IShareInfoView{

    private TransactionPresenter presenter;
    private Long artId;

    private RecyclerView rv;
    private SmartRefreshLayout rl;

    private PopupWindow pop;
    private IntegralArtDetail mData;
    /**
     * Free plus locked points from the latest successful integral-info response, truncated to int.
     */
    private int integral;
    private ShareMessageModel.OBJ shareInfo;
    private UserPresenter userPresenter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_art_detail;
    }

    @Override
    public void initView() {
        rv = findViewById(R.id.rv_out);
        rl = findViewById(R.id.rl);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("产品详情");
        setRightButtonIsVisible(true);
        setRightButtonRes(R.mipmap.shareicon);
        getBtRight().setPadding(0, 20, 0, 20);
        setOnRightButtonClickListener(this);
        getDetail();
    }

    private void getDetail() {
        presenter = new TransactionPresenter(this);
        presenter.registGetIngegralArtDetail(this);
        refresh();
    }

    private void refresh(){
        // Reads the id again on every refresh. The -1 default means no id, and then no request is
        // sent.
        artId = getIntent().getLongExtra("id",-1);
        if (artId != -1) { presenter.getIntegralArtDetail(artId); }
    }

    @Override
    public void initEvent() {
        rl.setEnableLoadmore(false);
        rl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        userPresenter = new UserPresenter(this);
        userPresenter.registIntegralInfoView(this);
    }

    @Override
    public void onGetIngegralArtDetail(IntegralArtDetailModel r) {
        if (r.result == 1)
            setData(r.data);
        else
            ActivityUtil.toast(this, r.message);

        if (rl.isRefreshing())
            rl.finishRefresh();
    }

    private void setData(IntegralArtDetail r) {
        mData = r;
        // A new layout manager and adapter are set on every load, so a refresh rebuilds the whole
        // list from the new data.
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(new IntegralArtDetailAdapter(this,r));

        TextView tvTa = findViewById(R.id.tv_tradable);
        tvTa.setText("可购买数量：" + r.getTradableVolume());

        // The exchange button gets its listener only here, so mData is never null when
        // pop_exchange is clicked.
        findViewById(R.id.pop_exchange).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.pop_exchange:         //  兑换
                // The popup opens only after this request succeeds (see onGetIntegralInfo), so the
                // balance it shows is up to date.
                userPresenter.getIntegralInfo(mData.getIssuer_id());
                break;
            case R.id.right:                //  分享
                share();
                break;
        }
    }

    private void share() {
        if (shareInfo != null) {
            AppUtils.share(this,shareInfo.data);
        } else {
            MainPresenter mainP = new MainPresenter(this);
            mainP.registGetShareInfoView(this);
            // Sends type 4 and the artwork id as a string. The reply is handled in onGetShareInfo.
            Map map = new HashMap<>();
            map.put("type",4);
            map.put("id",artId + "");
            mainP.getShareMessage(map);
        }
    }

    private void popWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_transaction_exchange,null,false);
        // Full screen width and a fixed height of 205 dp converted to pixels.
        int w = ViewUtil.getWIDTH_PIXELS(this);
        int h = ViewUtil.dip2px(this,205);

        pop = new PopupWindow(view,w,h,false);
        pop.setFocusable(true);
        pop.setFocusable(true);
        pop.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        pop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop.setAnimationStyle(R.style.pop_animation);
        pop.setTouchable(true);
        pop.setAnimationStyle(R.style.pop_animation);
        pop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dims the activity window to 0.3 alpha while the popup is open. The dismiss listener
        // below restores it to 1.
        AppUtils.setWindowAlpha(this,0.3f);
        pop.showAtLocation((View) findViewById(R.id.p), Gravity.BOTTOM, 0, 0);
        // Fills the views after the popup is shown, from mData and integral.
        initPopData(view);

        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.setWindowAlpha(HMIntegralArtDetailActivity.this, new Float(1));
            }
        });
    }

    private void initPopData(View view) {
        String userIntegral = "您当前可兑换总积分 <font color='#E87520'>" +
                String.format("%s</font>",integral + "");
        AppUtils.setText(view,R.id.tv_user_integral,Html.fromHtml(userIntegral));
        AppUtils.setText(view,R.id.tv_integral,mData.getIntegral().intValue() + "");
        AppUtils.setText(view,R.id.num_max_exchange,
                String.format("(可兑换数量%s)",mData.getTradableVolume().intValue() + ""));

        final NumberPicker numberPicker = view.findViewById(R.id.np_exchange);
        // The picker starts at 1 and is capped at the tradable volume, so no more than the stock
        // can be chosen.
        numberPicker.setMaxNum(mData.getTradableVolume());
        numberPicker.setMinNum(1);
        numberPicker.setCurrentNum(1);

        view.findViewById(R.id.tv_exchange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int buyNum = numberPicker.getCurrentNum();
                // Uses BigDecimal built from strings so the comparison is free of binary double
                // error. For example, 3 pieces at 150 points need 450; with 400 points the toast
                // reports 50 points short for 3 pieces.
                BigDecimal needIntegral = new BigDecimal(String.valueOf(buyNum))
                        .multiply(new BigDecimal(String.valueOf(mData.getIntegral())));
                BigDecimal userIntegral = new BigDecimal(String.valueOf(integral));
                if (needIntegral.compareTo(userIntegral)>0) {
                    // Any fraction of the shortfall is cut off by intValue, so a 50.5 gap is shown
                    // as 50.
                    int diff = Double.valueOf(needIntegral.subtract(userIntegral).doubleValue()).intValue();
                    ActivityUtil.toast(HMIntegralArtDetailActivity.this,
                            String.format("您的积分不足，还差%d积分才能兑换%d件作品",diff,buyNum));
                } else {
                    Intent intent = new Intent(HMIntegralArtDetailActivity.this,
                            HMExchangeOrderConfirmActivity.class);
                    intent.putExtra("num",buyNum);
                    intent.putExtra("issuerId", mData.getIssuer_id());
                    intent.putExtra("id", mData.getId());
                    startActivityForResult(intent,1);
                    // Closed only when the check passes. When points are short, the popup stays
                    // open so the quantity can be changed.
                    pop.dismiss();
                }
            }
        });
    }

    @Override
    public void onGetIntegralInfo(IntegralInfoModel r) {
        if (r.result == 1) {
            // Each part is truncated before adding, so 100.7 free and 20.5 locked give 120. A
            // failed response opens nothing and shows no message.
            integral = r.data.getIntegral().intValue() + r.data.getLockPosition().intValue();
            popWindow();
        }
    }

    @Override
    public void onGetShareInfo(ShareMessageModel r) {
        if (r.result == 1) {
            shareInfo = r.obj;
            // Shares straight away, so the first tap still shares once the data arrives. Later
            // taps use the cached shareInfo.
            AppUtils.share(this,shareInfo.data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Checks no request code. Result 2 from the confirm screen closes this screen, and every
        // other result, including a cancel, reloads the detail and its tradable volume.
        if (resultCode == 2) {
            finish();
        } else
            refresh();
    }

}
