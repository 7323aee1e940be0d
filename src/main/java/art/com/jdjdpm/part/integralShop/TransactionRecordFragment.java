/*
 * Shows a paged, pull-to-refresh list of transaction records fed by a TransactionPresenter.
 * initData registers the fragment as the record view and requests page one. Load-more asks for the
 * next page, while pull-to-refresh or becoming visible again resets to page one.
 * onGetTransactionRecord appends successful pages through setList, toggles the empty message and
 * closes the indicators.
 */
package art.com.jdjdpm.part.integralShop;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.integralShop.adapter.TransactionRecordAdapter;
import art.com.jdjdpm.part.integralShop.iview.IGetTransactionRecordView;
import art.com.jdjdpm.part.integralShop.model.TransactionRecord;
import art.com.jdjdpm.part.integralShop.model.TransactionRecordModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 交易记录
 */

public class TransactionRecordFragment extends BaseFragment implements IGetTransactionRecordView {
    private TextView title;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    private SmartRefreshLayout refreshLayout;
    /**
     * Last page requested; 0 means none yet, so the first getList sends page 1.
     */
    private int currPage = 0;
    private Integer type;
    private TransactionRecordAdapter adapter;
    private List<TransactionRecord> data;
    private TransactionPresenter presenter;

    @Override
    protected void initView() {
        title = findViewById(R.id.title_f);
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv);
        tvNoData = findViewById(R.id.nodata);
    }

    @Override
    protected void initData() {
        presenter = new TransactionPresenter(getActivity());
        presenter.registGetTransactionRecordView(this);
        title.setText("交易记录");
        getList();
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        // getArguments() must be non-null and any "id" entry must be a String, or this throws;
        // without an id the request carries only the page.
        String id = (String) getArguments().get("id");
        if (id != null) {
            map.put("id", id);
        }
        // For example, after page 2 loads, load-more sends page 3; a failed reply sets currPage
        // back to 2, so the next load-more asks for page 3 again.
        ++currPage;
        map.put("page", currPage);
        presenter.getTransactionRecord(map);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * data is only non-null once setList has built the adapter, so the adapter is notified only
     * when one exists.
     */
    public void clearData() {
        presenter = null;
        type = null;
        currPage = 0;
        if (data != null) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initEvent() {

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

    }

    private void refresh() {
        currPage = 0;
        if (data != null) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        // Clears the no-more-data state left by finishLoadmoreWithNoMoreData, so load-more works
        // again after a reload.
        refreshLayout.resetNoMoreData();
        getList();
    }

    private void setList(List<TransactionRecord> list) {
        // The first successful result builds the adapter around that same list object; later
        // results append into it, so data and the adapter share one list.
        if (adapter == null) {
            // keep a non-null list so later pages can be appended
            data = list != null ? list : new ArrayList<TransactionRecord>();
            adapter = new TransactionRecordAdapter(getContext(), data);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {
            if (list != null) {
                data.addAll(list);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again, the list is reloaded from page 1.
        if (!hidden) {
            refresh();
        }
    }

    @Override
    public void onGetTransactionRecord(TransactionRecordModel model) {
        // Any other result leaves the list unchanged, finishes the refresh or load-more indicator
        // and asks for the same page next time.
        if (model.result == 1) {
            checkNoData(model);
            setList(model.list);
            // For example, currPage 2 of totalPage 3 leaves load-more open, while 3 of 3 marks
            // that no more pages exist.
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            refreshLayout.finishLoadmore();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.finishRefresh();
            }
            currPage--;
        }
    }

    private void checkNoData(TransactionRecordModel model) {
        // Only an empty first page shows the no-data text; an empty later page keeps the rows
        // already loaded.
        if (currPage == 1 && (model.list == null || model.list.size() == 0)) {
            refreshLayout.setVisibility(View.INVISIBLE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
        // Stops a pull-to-refresh that led to this result; the load-more indicator is closed by
        // the caller.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_record;
    }

}
