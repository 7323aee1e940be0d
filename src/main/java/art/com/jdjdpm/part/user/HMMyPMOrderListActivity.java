/*
 * Shows the user's auction orders as a paged, pull-to-refresh list filtered by a status tab, in a
 * buy-side or sell-side mode chosen by the "orderType" extra. A change of tab maps the tab to a
 * status code and calls refresh, which clears the shared list and asks the presenter for page 1.
 * Each page result is appended through setData and switches between the list and the empty-state
 * text. A resell takes two presenter rounds: a pre-resell quote shown in a confirm dialog, then
 * the resell itself, after which the order is removed locally. Results from a screen started with
 * request code 2 update or remove a single row.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.PMOrderListAdapter;
import art.com.jdjdpm.part.user.iview.IMyPMOrderListView;
import art.com.jdjdpm.part.user.iview.IPreResellView;
import art.com.jdjdpm.part.user.iview.IResellView;
import art.com.jdjdpm.part.user.model.MyPMOrderListModel;
import art.com.jdjdpm.part.user.model.PMOrder;
import art.com.jdjdpm.part.user.model.PreResellBean;
import art.com.jdjdpm.part.user.model.PreResellModel;
import art.com.jdjdpm.part.user.model.ResellModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * 我的拍卖订单
 */
public class HMMyPMOrderListActivity extends BaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, IMyPMOrderListView, PMOrderListAdapter.OnResellListener, IPreResellView, IResellView {
    private UserPresenter presenter;
    private RadioGroup rg;
    private RecyclerView rv;
    private SmartRefreshLayout rl;
    /**
     * Status code sent with each list request; onCheckedChanged sets -1 for the first tab, and
     * onActivityResult reads -1 as the unfiltered list.
     */
    private Integer status = -1;
    /**
     * The adapter displays this same list object: the first non-empty page's list itself, later
     * cleared and appended in place. It stays null until a non-empty page arrives.
     */
    private List<PMOrder> mData;
    private PMOrderListAdapter adapter;
    /**
     * Last page requested. search pre-increments it, so after refresh resets it to 0 the first
     * request is for page 1.
     */
    private int currentPage = 0;
    private TextView tvNodata;
    /**
     * 1 (BUYORDER) means buy orders; any other value switches the tab labels, the title and the
     * status mapping to the sell side.
     */
    private Integer orderType = HMMyPMOrderListActivity.BUYORDER;
    private static final int BUYORDER = 1;

    @Override
    public void initView() {
        rg = findViewById(R.id.rg);
        rv = findViewById(R.id.rv);
        rl = findViewById(R.id.rl);
    }

    @Override
    public void initData() {


        setTitleBarIsVISIBLE(true);
        setRightButtonIsVisible(true);
        setRightButtonRes(R.mipmap.icon_home);

        // The right title-bar button opens the home screen; only its height is forced, to 20dp.
        ImageView btRight = getBtRight();
        ViewGroup.LayoutParams layoutParams = btRight.getLayoutParams();
        layoutParams.height = ViewUtil.dip2px(this, 20);
        btRight.setLayoutParams(layoutParams);
        btRight.setOnClickListener(this);

        // Registered as three presenter views, the activity gets results back in
        // onGetMyPMOrderListResult, onPreResellResult and onResellResult.
        presenter = new UserPresenter(this);
        presenter.registMyPMOrderListView(this);

        presenter.registPreResellView(this);
        presenter.registResellView(this);

        tvNodata = findViewById(R.id.tv_nodata);

        initTitleBar();


    }

    private void initTitleBar() {

        // A missing extra gives -1, which falls back to buy orders, so only an explicit value
        // other than 1 gives the sell view.
        orderType = getIntent().getIntExtra("orderType", -1);
        if (orderType == -1) {
            orderType = HMMyPMOrderListActivity.BUYORDER;
        }


        // Sell mode relabels tabs 2 to 5 to match the sell-side status codes used in
        // onCheckedChanged.
        if (orderType != HMMyPMOrderListActivity.BUYORDER) {
            ((TextView) findViewById(R.id.rb2)).setText("待被买/已转拍");
            ((TextView) findViewById(R.id.rb3)).setText("已锁单");
            ((TextView) findViewById(R.id.rb4)).setText("待确认收款");
            ((TextView) findViewById(R.id.rb5)).setText("已完成");
            setTitle("我的卖单");
        } else {
            setTitle("我的买单");
        }

    }

    @Override
    public void initEvent() {
        setBtRightClickListener(this);

        rg.setOnCheckedChangeListener(this);
        rl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                search();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();

            }
        });

        // "type" picks the initial tab, 0 to 4. A change of the checked button reaches
        // onCheckedChanged, which sets status and calls refresh; initEvent itself sends no list
        // request.
        int intExtra = getIntent().getIntExtra("type", 0);

        int i = -1;
        switch (intExtra) {
            case 0:
                i = R.id.rb1;
                break;
            case 1:
                i = R.id.rb2;
                break;
            case 2:
                i = R.id.rb3;
                break;
            case 3:
                i = R.id.rb4;
                break;
            case 4:
                i = R.id.rb5;
                break;
            default:
                break;
        }

        ((RadioButton) findViewById(i)).setChecked(true);


        AppUtils.onEvent("OrderList");

    }

    /**
     * Requests the next page with the current orderType and status; both load-more and refresh use
     * it.
     */
    private void search() {
        presenter.getMyPMOrderList(orderType, status, ++currentPage);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.right) {
            AppUtils.toMainActivity(HMMyPMOrderListActivity.this, 0);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // The same tab sends different codes per mode. In buy mode rb2 to rb5 send 0 to 3. In sell
        // mode rb2 sends 4 and rb3 to rb5 send 0 to 2, so rb3 in sell mode sends 0.
        switch (checkedId) {

            case R.id.rb1:
                status = -1;
                break;
            case R.id.rb2:
                status = orderType == HMMyPMOrderListActivity.BUYORDER ? 0 : 4;
                break;
            case R.id.rb3:
                status = orderType == HMMyPMOrderListActivity.BUYORDER ? 1 : 0;
                break;
            case R.id.rb4:
                status = orderType == HMMyPMOrderListActivity.BUYORDER ? 2 : 1;
                break;
            case R.id.rb5:
                status = orderType == HMMyPMOrderListActivity.BUYORDER ? 3 : 2;
                break;
        }
        refresh();
    }

    /**
     * The list is cleared in place, not replaced, so the adapter holding the same list stays in
     * step. resetNoMoreData re-enables load-more after an earlier last page.
     */
    private void refresh() {
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        rl.resetNoMoreData();
        currentPage = 0;
        search();
    }


    @Override
    public void onGetMyPMOrderListResult(MyPMOrderListModel model) {
        // Only a result of 1 is acted on. Load-more stays enabled while currPage is below
        // totalPage; for example, currPage 3 of 3 marks no more data.
        if (model.result == 1) {
            if (model.currPage < model.totalPage) {
                rl.finishLoadmore();
            } else {
                rl.finishLoadmoreWithNoMoreData();
            }

            if (rl.isRefreshing()) {
                rl.finishRefresh();
            }

            // Empty pages skip setData, so an empty first page leaves mData null and checkNoData
            // shows the empty text.
            if (model.list != null && model.list.size() > 0) {

                setData(model.list);
            }

            checkNoData();
        }
    }

    private void checkNoData() {
        if (mData != null && mData.size() != 0) {

            rv.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
        } else {

            // INVISIBLE, unlike GONE, keeps the list's layout space.
            rv.setVisibility(View.INVISIBLE);
            tvNodata.setVisibility(View.VISIBLE);
        }
    }

    private void setData(List<PMOrder> list) {
        // The first non-empty page creates the adapter with orderType and this activity as resell
        // listener. Later pages, including those after a refresh, are appended to mData.
        if (adapter == null) {
            mData = list;
            adapter = new PMOrderListAdapter(this, mData, orderType);
            adapter.setOnResellListener(this);
            rv.setLayoutManager(new LinearLayoutManager(this));
            rv.setAdapter(adapter);
        } else {
            mData.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter != null) {

            // The adapter's timers are stopped together with the activity.
            adapter.cancleTimers();

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_pm_order_list;
    }


    /**
     * No order is sold here. This only asks for a pre-resell quote, and the resell waits for the
     * user to confirm the dialog in onPreResellResult.
     */
    @Override
    public void onResell(PMOrder data) {
        String serialNum = data.getSerialNum();

        presenter.preResell(serialNum);

    }

    @Override
    public void onPreResellResult(PreResellModel model, String serialNum) {


        PreResellBean data = model.data;

        if (model.result == 1) {

            // The message shows the commission percentage, buy price, resell price and fee.
            // Confirming calls resell with the same serial number; the cancel button gets no
            // listener.
            String msg = "根据《拍卖规则》，您在转拍前需支付买入价的 " + data.getCommissionTrans() + "% 作为拍卖佣金 ，支付前请确认如下信息：";

            msg += "\n您的购买单价为：" + data.getBuyPrice() + "元";
            msg += "\n您的转拍单价为：" + data.getSellPrice() + "元";
            msg += "\n\n您实付的拍卖佣金为" + data.getHandFee() + "元";
            msg += "(提示：请在支付前确保您的余额账户大于" + data.getHandFee() + "元，方可转拍成功)";


            CustomAlertDialog alertDialog = AppUtils.getAlertDialog(HMMyPMOrderListActivity.this, msg, "确认支付", "取消", false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    HMMyPMOrderListActivity.this.resell(serialNum);

                }
            }, null);
            alertDialog.setMsgGravity(Gravity.CENTER_HORIZONTAL);
            alertDialog.setTextColorBlack();
            alertDialog.setScrollHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            alertDialog.show();

        }
    }


    private void resell(String serialNum) {
        presenter.resell(serialNum);

    }

    @Override
    public void onResellResult(ResellModel model, String serialNum) {
        // On success the server message is shown and the resold order is dropped from the list.
        if (model.result == 1) {
            synchronized (this) {
                ActivityUtil.toast(this, model.message);

                removeOrder(serialNum);

            }
        }
    }

    private void removeOrder(String serialNum) {
        // Removes only the first order whose serial matches. The break right after remove is
        // required: continuing a for-each over a list such as ArrayList after removing from it
        // throws ConcurrentModificationException.
        for (PMOrder o : mData) {
            if (TextUtils.equals(o.getSerialNum(), serialNum)) {
                mData.remove(o);
                adapter.notifyDataSetChanged();

                checkNoData();
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Only request code 2 with returned data is handled, and result code 1 removes the order.
        // Otherwise, a returned "status" other than -1 updates the row on the first tab (status
        // -1). On a filtered tab the row is removed instead.
        if (requestCode == 2 && data != null) {
            String serialNum = data.getStringExtra("serialNum");
            if (resultCode == 1) {
                removeOrder(serialNum);
            } else {

                int intExtra = data.getIntExtra("status", -1);

                if (intExtra != -1) {
                    if (status == -1) {
                        setItemStatus(serialNum, intExtra);
                    } else {
                        removeOrder(serialNum);
                    }
                }
            }
        }

    }

    /**
     * Sets the new status on the first order with a matching serial, then redraws and rechecks the
     * empty state.
     */
    private void setItemStatus(String serialNum, int intExtra) {
        for (PMOrder o : mData) {
            if (TextUtils.equals(o.getSerialNum(), serialNum)) {
                o.setStatus(intExtra);
                adapter.notifyDataSetChanged();

                checkNoData();
                break;
            }
        }
    }
}
