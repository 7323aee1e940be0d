/*
 * Shows the user's orders in a paged, pull-to-refresh list filtered by one of four delivery
 * states, chosen with radio buttons. A tab change or a pull-down clears the list and asks
 * UserPresenter for page 1, while each load-more asks for the next page. onGetOrderList appends
 * the page and closes the refresh or load-more indicator. Row callbacks from the adapter open
 * confirm-receipt, logistics or detail screens by position into mData, which is the same list the
 * adapter shows. After a receipt is confirmed here or on the detail screen, that row is updated in
 * place or removed, depending on the active filter.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.OrderListAdapter;
import art.com.jdjdpm.part.user.iview.IOrderListView;
import art.com.jdjdpm.part.user.iview.IOrderReceiveView;
import art.com.jdjdpm.part.user.model.OrderListModel;
import art.com.jdjdpm.part.user.model.OrderModel;
import art.com.jdjdpm.part.user.model.OrderReceiveModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;

import com.ken.androidkit.util.ViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

/**
 * @title: 订单列表
 */


public class HMOrderListActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IOrderListView, OrderListAdapter.OnItemClickListener, IOrderReceiveView {

    private RadioGroup rg;
    private RecyclerView rv;
    /**
     * Filter sent with every list request, 0 to 3, set from the checked button rb1..rb4.
     */
    private Integer deliverType = 0;
    private SmartRefreshLayout rl;
    // 当前页数
    private int currentPage = 0;
    private UserPresenter presenter;
    private OrderListAdapter adapter;
    /**
     * Same list instance the adapter was built with, so clearing, appending or removing here
     * changes what the adapter shows; null until the first non-empty page arrives.
     */
    private List<OrderModel> mData;
    private TextView tvNodata;

    /**
     * 初始化布局
     */
    @Override
    public void initView() {
        rg = findViewById(R.id.rg);
        rv = findViewById(R.id.rv);
        rl = findViewById(R.id.rl);
    }

    /**
     * 获取页面加载所需业务数据
     */
    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的订单");
        setRightButtonIsVisible(true);
        setRightButtonRes(R.mipmap.icon_home);
        ImageView btRight = getBtRight();
        ViewGroup.LayoutParams lp = btRight.getLayoutParams();
        lp.height = ViewUtil.dip2px(this, 20.0F);
        btRight.setLayoutParams(lp);
        // Both views are registered before any request so list and receipt results reach this
        // screen.
        presenter = new UserPresenter(this);
        presenter.registOrderListView(this);
        tvNodata = findViewById(R.id.tv_nodata);
        presenter.registOrderReceiveView(this);
    }

    /**
     * 设置页面中View的事件
     */
    @Override
    public void initEvent() {
        setBtRightClickListener(this);
        rg.setOnCheckedChangeListener(this);
        rl.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                search();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        // The launching intent picks the first tab: type 0..3 maps to rb1..rb4. Checking the
        // button fires onCheckedChanged, which does the first load, so the listener is attached
        // before this.
        int intExtra = getIntent().getIntExtra("type", 0);
        RadioButton viewById = null;
        switch (intExtra) {
            case 0:
                viewById = findViewById(R.id.rb1);
                break;
            case 1:
                viewById = findViewById(R.id.rb2);
                break;
            case 2:
                viewById = findViewById(R.id.rb3);
                break;
            case 3:
                viewById = findViewById(R.id.rb4);
                break;
        }
        viewById.setChecked(true);
        AppUtils.onEvent("OrderList");
    }

    /**
     * 设置控件点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The title bar's right (home) button is the only view given this listener here.
        AppUtils.toMainActivity(this, 0);
    }

    /**
     * RG选择事件
     *
     * @param group
     * @param checkedId
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb1:
                deliverType = 0;
                break;
            case R.id.rb2:
                deliverType = 1;
                break;
            case R.id.rb3:
                deliverType = 2;
                break;
            case R.id.rb4:
                deliverType = 3;
                break;
        }
        // Every tab change reloads from the first page with the new filter.
        refresh();
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // Clears the shared list in place so the adapter keeps its reference; resetNoMoreData
        // re-enables load-more after a previous last page turned it off.
        currentPage = 0;
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        rl.resetNoMoreData();
        search();
    }

    /**
     * Advances the page counter and then requests that page; after refresh() the counter goes from
     * 0 to 1, and each later load-more asks for 2, 3 and so on.
     */
    private void search() {
        currentPage++;
        presenter.getOrderList(deliverType, currentPage);
    }

    /**
     * 请求订单列表后的处理回调
     *
     * @param model
     */
    @Override
    public void onGetOrderList(OrderListModel model) {
        // Results other than 1 are ignored, and the refresh or load-more indicator is left as it
        // was.
        if (model.result == 1) {
            // Example: currPage 2 of totalPage 3 keeps load-more enabled; currPage 3 of 3 marks no
            // more data, so pull-ups do nothing until the next refresh.
            if (model.currPage < model.totalPage) {
                rl.finishLoadmore();
            } else {
                rl.finishLoadmoreWithNoMoreData();
            }
            if (rl.isRefreshing()) {
                rl.finishRefresh();
            }

            // Empty pages add nothing; checkNoData shows the empty label only when nothing at all
            // is loaded.
            if (model.list != null && model.list.size() > 0) setData(model.list);
            checkNoData();
        }
    }

    private void checkNoData() {
        if (mData == null || mData.size() == 0) {
            rv.setVisibility(View.INVISIBLE);
            tvNodata.setVisibility(View.VISIBLE);
        } else {
            rv.setVisibility(View.VISIBLE);
            tvNodata.setVisibility(View.GONE);
        }
    }

    /**
     * 设置RV数据
     *
     * @param d
     */
    private void setData(List<OrderModel> d) {
        // The first non-empty page creates the adapter, and its list becomes mData; later pages
        // are appended. Because refresh() clears mData instead of replacing it, the adapter
        // survives tab changes.
        if (adapter == null) {
            rv.setLayoutManager(new LinearLayoutManager(this));
            adapter = new OrderListAdapter(this, d);
            adapter.setOnItemClickListener(this);
            rv.setAdapter(adapter);
            mData = d;
        } else {
            mData.addAll(d);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onReceive(final int position) {
        CustomAlertDialog alertDialog = AppUtils.getAlertDialog(this, "请确认是否收到货物", "确认",
                "取消", false, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The position is passed to the presenter so onReceiveResult can update
                        // that same row.
                        presenter.receive(mData.get(position).getId(), position);
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.setMsgGravity(Gravity.CENTER);
        alertDialog.show();

    }

    @Override
    public void onCheckLogistics(int position) {
        Intent intent = new Intent(this, CheckLogisticsActivity.class);
        intent.putExtra("id", mData.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {

        Intent intent = new Intent(this, HMOrderDetailActivity.class);

        // The detail screen gets the row position and hands it back with result code 3, so
        // onActivityResult can update that row.
        intent.putExtra("id", mData.get(position).getId());
        intent.putExtra("position", position);

        startActivityForResult(intent, 3);
    }

    /**
     * 确认收货后返回结果
     *
     * @param model
     * @param position
     */
    @Override
    public void onReceiveResult(OrderReceiveModel model, int position) {
        // On the all-orders tab (0) the row stays and its delivery type becomes 3; on tab 2 the
        // row is removed, since it no longer matches the filter. The size checks skip positions
        // that no longer exist. Result code 2 is then set for the screen that started this one.
        if (model.result == 1) {
            if (deliverType == 0) {
                if (mData.size() > position) {
                    mData.get(position).setDeliverType(3);
                    adapter.notifyItemChanged(position);
                }
            } else if (deliverType == 2) {
                if (mData.size() > position) {
                    mData.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
            checkNoData();
            setResult(2);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Same row update as onReceiveResult, driven by the detail screen; here any tab other than
        // 0 removes the row, and position -1 means no row was sent back.
        if (requestCode == 3 && resultCode == 3) {
            if (data != null) {
                int position = data.getIntExtra("position", -1);
                if (position != -1) {
                    if (deliverType == 0) {
                        mData.get(position).setDeliverType(3);
                        adapter.notifyItemChanged(position);
                    } else {
                        mData.remove(position);
                        adapter.notifyDataSetChanged();
                        checkNoData();
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_list;
    }


}
