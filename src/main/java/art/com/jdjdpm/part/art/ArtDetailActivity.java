/*
 * Shows one product's details and the actions allowed on it. The product id arrives as the "id"
 * Intent extra, and refresh asks ArtPresenter for the detail. onGetArtDetail then fills a
 * single-column list through ArtDetailAdapter and picks the bottom bar from the product's type and
 * status. The buy button opens HMOrderConfirmActivity for one unit, and the order screen's result
 * code decides whether this screen closes or reloads. The title-bar button shares the product: it
 * fetches share data through MainPresenter and reuses it once cached.
 */
package art.com.jdjdpm.part.art;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.art.adpter.ArtDetailAdapter;
import art.com.jdjdpm.part.art.iview.IGetArtDetailView;
import art.com.jdjdpm.part.art.model.ArtDetail;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.view.IShareInfoView;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.IGetBalanceView;
import art.com.jdjdpm.part.user.model.BalanceInfoModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.view.NumberPicker;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ArtDetailActivity extends BaseActivity implements IGetArtDetailView, View.OnClickListener, IShareInfoView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvOut;
    private ArtPresenter presenter;
    private Long artId;
    private TextView tvTel;
    private TextView tvPopBuy;
    /**
     * Last loaded detail; createOrder reads its id, so ordering works only after a successful
     * load.
     */
    private ArtDetail data;
    private PopupWindow window;
    private UserPresenter userPresenter;
    /**
     * Cached share payload; null until the first successful share request.
     */
    private ShareMessageModel.OBJ shareInfo;

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.rl);
        rvOut = findViewById(R.id.rv_out);
        tvTel = findViewById(R.id.tv_tel);
        tvPopBuy = findViewById(R.id.pop_buy);
    }

    @Override
    public void initData() {
        presenter = new ArtPresenter(this);
        presenter.registArtDetailView(this);
        // The detail request is sent before the title bar is set up; the response arrives
        // asynchronously through onGetArtDetail.
        refresh();
        setTitleBarIsVISIBLE(true);
        setTitle("商品详情");
        userPresenter = new UserPresenter(this);
        setRightButtonIsVisible(true);
        getBtRight().setPadding(0, 20, 0, 20);
        setBtRightClickListener(this);
    }

    private void refresh() {
        // Read again on every refresh; -1 means no id was passed, and then no request is made.
        artId = getIntent().getLongExtra("id", -1);
        if (artId != -1) {
            presenter.getArtDetail(artId);
        }
    }

    @Override
    public void initEvent() {
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
    }


    @Override
    public void onGetArtDetail(ArtDetailModel response) {
        // result 1 marks success; any other value shows the server message and keeps the previous
        // content.
        if (response.result == 1) {
            setData(response.data);
        } else {
            ActivityUtil.toast(this, response.message);
        }
        // Runs whatever the outcome, so a pull-to-refresh that reaches the server ends once its
        // response arrives.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_art_detail;
    }

    private void setData(ArtDetail data) {
        this.data = data;
        // A new adapter is built for each load, so the list always reflects the latest detail
        // object.
        rvOut.setLayoutManager(new LinearLayoutManager(this));
        rvOut.setAdapter(new ArtDetailAdapter(this, data));
        // type and status are unboxed in the comparisons below, so both must be non-null.
        Integer type = data.getType();
        Integer status = data.getStatus();
        tvTel.setVisibility(View.VISIBLE);
        boolean state = false;
        String tvContent = null;
        // Checks run in order and the first match wins. For example, type 2 with status 1 hides
        // the buy button and shows the orange "转拍交易确认中" banner. Status 3 shows the waiting message
        // for any type, because it is checked before the type 1 branch.
        if ((type == 1 && status == 1)) {
            state = false;
            tvContent ="已售罄";
        } else if (type == 2 && status == 1) {
            state = false;
            tvContent ="转拍交易确认中";
        } else if (type == 2 && status == 2) {//卖掉了
            state = false;
            tvContent ="已售罄";
        } else if (status == 3) {
            state = false;
            tvContent ="还未到开拍时间哦，请耐心等待。";
        } else if (type == 1) {
            state = true;
            tvTel.setText("联系客服 " + ArtConfig.PhoneNum);
            tvTel.setOnClickListener(this);
            tvTel.setTextColor(Color.parseColor("#007aff"));
            tvTel.setBackgroundColor(Color.WHITE);
        } else {
            state = true;
            tvTel.setVisibility(View.GONE);
        }
        // When the product can't be bought, the phone row is reused as the status banner with the
        // text chosen above.
        if (state) {
            tvPopBuy.setVisibility(View.VISIBLE);
            tvPopBuy.setOnClickListener(this);
        } else {
            tvPopBuy.setVisibility(View.GONE);
            tvTel.setText(tvContent);
            tvTel.setBackgroundColor(Color.parseColor("#F0AD4E"));
            tvTel.setTextColor(Color.WHITE);
        }
        AppUtils.onEvent("Buy_Click");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        data = null;
        System.gc();
    }

    /**
     * tv_tel is given this listener only in the buyable type 1 branch of setData; the right
     * title-bar button is wired in initData.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tel:
                AppUtils.call(this, ArtConfig.PhoneNum);
                break;
            case R.id.pop_buy:
                createOrder(1);
                break;
            case R.id.right://分享
                share();
                break;
        }

    }

    /**
     * The first call requests share data with type 6 and the product id as a string, and
     * onGetShareInfo shares it when it arrives. Later calls reuse the cached copy without another
     * request.
     */
    private void share() {
        if (shareInfo != null) {
            AppUtils.share(this, shareInfo.data);
        } else {
            MainPresenter mainPresenter = new MainPresenter(this);
            mainPresenter.registGetShareInfoView(this);
            Map<String,Object> params = new HashMap<>();
            params.put("type", 6);
            params.put("id", "" + artId);
            mainPresenter.getShareMessage(params);
        }
    }

    private void popBuyWin() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_buy_art, null, false);
        int screenWidth = ViewUtil.getWIDTH_PIXELS(this);
        int h = ViewUtil.dip2px(this, 180);
        window = new PopupWindow(view, screenWidth, h, false);
        window.setFocusable(true);
        window.setFocusable(true);//设置PopupWindow可获得焦点
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        window.setAnimationStyle(R.style.pop_animation);
        window.setTouchable(true);
        window.setAnimationStyle(R.style.pop_animation);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AppUtils.setWindowAlpha(this, (float) 0.3);
        window.showAtLocation((View) findViewById(R.id.p), Gravity.BOTTOM, 0, 0);

        initPopData(view);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                AppUtils.setWindowAlpha(ArtDetailActivity.this, new Float(1));
            }
        });
    }

    private void initPopData(View view) {
        final NumberPicker np = view.findViewById(R.id.np_buy);
        np.setMinNum(1);
        np.setMaxNum(data.getTradableVolume());
        np.setCurrentNum(1);
        setTextVlue(view, "￥" + AppUtils.doubleToString(data.getSellingPrice()), R.id.tv_price);
        setTextVlue(view, String.format("(可购买数量%s)", data.getTradableVolume()), R.id.num_max_buy);
        view.findViewById(R.id.tv_buy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.onEvent("ConfirmThePurchase_Click");
                final int num = np.getCurrentNum();
                //查询余额
                userPresenter.registGetBalanceView(new IGetBalanceView() {
                    @Override
                    public void onGetBalanceInfoResult(BalanceInfoModel response) {
                        if (response.result == 1) {
                            Double balance = new Double(response.data.getBalance());//账户余额
                            double price = new BigDecimal(String.valueOf(num)).multiply(new BigDecimal(String.valueOf(data.getSellingPrice()))).doubleValue();//本次需支付
                            if (balance < price) {//余额不足
                                String message = String.format("本次您需支付%s元，当前账户余额%s元，余额不足，是否进行充值？", "" + price, "" + balance);
                                AppUtils.getAlertDialog(ArtDetailActivity.this, message, "充值", "取消", true, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        WebUtils.toEntranceAddV4(ArtDetailActivity.this,3,"http://pay.example/member/HMRecharge.do");
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).show();
                                return;
                            }
                            window.dismiss();
                            createOrder(num);
                        }
                    }
                });
                np.getEtNum().addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("BuyCount", s.toString());
                        AppUtils.onEvent("BuyCount_Click");
                    }
                });
                userPresenter.getBalanceInfo();
            }
        });
    }
    /**
     * onActivityResult checks request code 1 to recognise the order screen's answer.
     */
    private void createOrder(int num) {
        Intent i = new Intent(this, HMOrderConfirmActivity.class);
        i.putExtra("id", data.getId());
        i.putExtra("num", num);
        startActivityForResult(i, 1);
    }

    private void setTextVlue(View view, String value, int id) {
        TextView tv = view.findViewById(id);
        tv.setText(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from the order screen is passed up with the same code, and this screen
        // closes. Any other result, including a cancelled order, reloads the detail so that
        // changed stock or status shows.
        if (requestCode == 1) {
            if (resultCode == 2) {
                setResult(2);
                finish();
                return;
            }
        }
        refresh();
    }

    @Override
    public void onGetShareInfo(ShareMessageModel response) {
        if (response.result == 1) {
            shareInfo = response.obj;
            AppUtils.share(this, shareInfo.data);
        }
    }
}
