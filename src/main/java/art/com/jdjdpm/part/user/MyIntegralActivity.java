/*
 * Lists the user's points records page by page, with pull-to-refresh and load-more, and lets the
 * user order a pick-up of a chosen quantity from one record. currentPage is shared state: getList
 * increments it before each request, and refresh or a return from the pick-up page reset it to 0
 * so the next request asks for page 1. mData is the adapter's own list and grows as each page is
 * appended. Tapping a record opens a popup whose NumberPicker is capped at that record's integral
 * plus lockPosition. The pick-up button opens a web page with request code 6, and a result with
 * that code reloads from page 1.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.view.IGetMyIntegralListView;
import art.com.jdjdpm.part.user.adapter.IntegralListAdapter;
import art.com.jdjdpm.part.user.model.IntegralListModel;
import art.com.jdjdpm.part.user.model.IntegralModel;
import art.com.jdjdpm.view.NumberPicker;
import art.com.jdjdpm.web.WebUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyIntegralActivity extends BaseActivity implements IGetMyIntegralListView, IntegralListAdapter.OnPickUpListener, View.OnClickListener {

    private RefreshLayout refreshLayout;
    private RecyclerView rvlist;
    private IntegralListAdapter adapter;
    private MainPresenter presenter;

    private RelativeLayout rvPop;
    private TextView tvNumPickable, pickUp;
    private NumberPicker numberPicker;

    /**
     * The last page number requested, 0 before any request.
     */
    private int currentPage = 0;
    /**
     * Index into mData of the record whose popup is open. It is set when a record is tapped and
     * read by the pick-up button.
     */
    private int currentPopPosition;
    private View vNoData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_integral;
    }

    /**
     * Null until the first successful response. After that it is the same list object the adapter
     * holds.
     */
    private List<IntegralModel> mData;

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        rvlist = findViewById(R.id.rv);

        rvPop = findViewById(R.id.ly_pop);
        tvNumPickable = findViewById(R.id.num_pickup);
        numberPicker = findViewById(R.id.np);
        pickUp = findViewById(R.id.pick_up);

        vNoData = findViewById(R.id.nodata);

    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的积分");
        presenter = new MainPresenter(this);
        presenter.registGetMyIntegralListView(this);
        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        // The increment comes before the request, so starting from 0 the first request sends page
        // 1. After page 2 has loaded, load-more sends page 3.
        currentPage++;
        params.put("page", currentPage);
        presenter.getMyIntegralList(params);
    }

    @Override
    public void initEvent() {

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });

        pickUp.setOnClickListener(this);
        rvPop.setOnClickListener(this);
        findViewById(R.id.bl_pop).setOnClickListener(this);
    }

    /**
     * 刷新数据
     */
    private void refresh() {
        // mData is null before the first response, hence the guard. The list is cleared in place
        // because the adapter holds the same object.
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.resetNoMoreData();//恢复上拉状态
        currentPage = 0;
        getList();
    }

    private void checkNoData(IntegralListModel model) {
        // The empty state is judged only on page 1. An empty later page keeps the list visible.
        if (currentPage == 1 && (model.list == null || model.list.size() == 0)) {
            rvlist.setVisibility(View.INVISIBLE);
            vNoData.setVisibility(View.VISIBLE);
        } else {
            rvlist.setVisibility(View.VISIBLE);
            vNoData.setVisibility(View.GONE);
        }
    }

    private void setList(List<IntegralModel> data) {
        // The first response creates the adapter around its own list (an empty one for null). Every
        // later response appends to mData.
        if (data == null) data = new ArrayList<>();
        if (adapter == null) {
            mData = data;
            rvlist.setLayoutManager(new LinearLayoutManager(this));
            adapter = new IntegralListAdapter(mData, this);
            adapter.setListener(this);
            rvlist.setAdapter(adapter);
        } else {
            mData.addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetMyIntegralListResult(IntegralListModel model) {
        if (model.result == 1) {
            checkNoData(model);
            setList(model.list);
        }

        // This runs even when result is not 1, using the model's totalPage. For example,
        // currentPage 2 of 3 allows another load, while 3 of 3 marks no more data, which refresh
        // undoes with resetNoMoreData.
        if (currentPage < model.totalPage) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
        // Ends the pull-to-refresh indicator when this response answered a refresh.
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();

    }

    @Override
    public void onClick(View v, int position) {

        // Reads from the adapter's list, which is mData, so the position matches
        // currentPopPosition's later use.
        IntegralModel model = adapter.getmData().get(position);

        rvPop.setVisibility(View.VISIBLE);

        // The quantity cap is integral plus lockPosition. For example 3.0 + 2.0 gives 5, so the
        // picker allows 1 to 5 and starts at 1. intValue truncates, so 4.7 becomes 4.
        Double max = model.getIntegral() + model.getLockPosition();
        tvNumPickable.setText("您当前可提货数量 " + max.intValue());

        numberPicker.setMaxNum(max.intValue());
        numberPicker.setCurrentNum(1);

        currentPopPosition = position;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ly_pop:
                // Tapping the popup's backdrop closes it without ordering.
                rvPop.setVisibility(View.INVISIBLE);
                break;
            case R.id.pick_up:

                int num = numberPicker.getCurrentNum();

                // Sends the selected record's id and the picked quantity in the query string, with
                // request code 6 so the result reloads the list.
                WebUtils.toEntranceAddV4(this, 6,
                        "https://mall.example/member/HMPickup_payment.do?id="
                                + mData.get(currentPopPosition).getId() + "&num=" + num);
                rvPop.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 6 is the pick-up page's request code. The list is cleared and rebuilt from page 1.
        if (requestCode == 6) {
            currentPage = 0;
            mData.clear();
            adapter.notifyDataSetChanged();
            getList();
        }
    }

}
