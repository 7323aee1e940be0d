/*
 * Shows the user's fund transactions as a paged list with pull-to-refresh and load-more.
 * currentPage counts pages already requested, and getList increments it before each request, so
 * the first request asks for page 1. Each response is appended through setList. onGetBalanceDetail
 * then compares currentPage with totalPage to tell the refresh layout whether more pages exist.
 * refresh clears the shown rows and restarts from page 1.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.BalanceDetailAdapter;
import art.com.jdjdpm.part.user.iview.IGetBalanceDetailView;
import art.com.jdjdpm.part.user.model.BalanceDetail;
import art.com.jdjdpm.part.user.model.BalanceDetailListModel;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BalanceDetailActivity extends BaseActivity implements IGetBalanceDetailView {

    private RefreshLayout refreshLayout;
    private RecyclerView rvlist;
    private BalanceDetailAdapter adapter;
    private TextView tvNoData;
    private List<BalanceDetail> mData;
    private UserPresenter presenter;
    /**
     * 0 means no page has been requested yet. The increment in getList happens before the request,
     * so a page counts even if its response fails.
     */
    private int currentPage = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_balance_detail;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        rvlist = findViewById(R.id.rv);
        tvNoData = findViewById(R.id.nodata);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("资金明细");

        presenter = new UserPresenter(this);
        presenter.registGetBalanceDetailView(this);

        getList();
    }

    private void getList() {
        Map<String, Object> params = new HashMap<>();
        params.put("page", ++currentPage);
        presenter.getBalanceDetail(params);

    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
    }

    private void refresh() {
        // mData and adapter stay null until the first response arrives, so before that there is
        // nothing to clear.
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.resetNoMoreData();
        currentPage = 0;
        getList();
    }

    private void checkNoData(BalanceDetailListModel model) {
        // The empty view appears only when page 1 comes back empty; an empty later page keeps the
        // rows already shown.
        if (currentPage == 1 && (model.list == null || model.list.size() == 0)) {
            rvlist.setVisibility(View.INVISIBLE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            rvlist.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.INVISIBLE);
        }
    }

    private void setList(List<BalanceDetail> list) {
        if (list == null) list = new ArrayList<>();
        if (adapter == null) {
            // The first response's list (an empty one for null) becomes the adapter's backing
            // list, and later pages are appended to it.
            mData = list;
            rvlist.setLayoutManager(new LinearLayoutManager(this));
            adapter = new BalanceDetailAdapter(mData, this);
            rvlist.setAdapter(adapter);
        } else {
            mData.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetBalanceDetail(BalanceDetailListModel model) {
        if (model.result == 1) {
            checkNoData(model);
            setList(model.list);
        }

        // Runs even when result is not 1, so the load-more spinner always stops. With totalPage 3,
        // for example, the footer switches to "no more data" once page 3 has been requested.
        if (currentPage < model.totalPage)
            refreshLayout.finishLoadmore();
        else
            refreshLayout.finishLoadmoreWithNoMoreData();

        // Ends the pull-down spinner only if one is active, which covers responses to refresh().
        if (refreshLayout.isRefreshing())
            refreshLayout.finishRefresh();
    }
}
