/*
 * Shows a paged list of integral detail records for the id in the launching intent, with
 * pull-to-refresh and load-more. getList advances currentPage and asks the UserPresenter for that
 * page. The answer arrives in onGetIntegralDetail, which sets list visibility, merges the records
 * through setList and tells the refresh layout whether more pages remain. refresh empties the
 * shown list and sets currentPage back to 0, so the next getList asks for page 1 again.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.IntegralDetailAdapter;
import art.com.jdjdpm.part.user.iview.IGetIntegralDetailView;
import art.com.jdjdpm.part.user.model.IntegralDetail;
import art.com.jdjdpm.part.user.model.IntegralDetailListModel;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntegralDetailActivity extends BaseActivity implements IGetIntegralDetailView {

    private RecyclerView rvlist;
    private RefreshLayout refreshLayout;
    private UserPresenter presenter;
    /**
     * Last page requested. It is 0 before any request because getList increments it before
     * sending.
     */
    private int currentPage = 0;
    /**
     * Same list object the adapter was built with, so clearing or appending to it changes what the
     * adapter shows.
     */
    private List<IntegralDetail> mData;
    private IntegralDetailAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_detail;
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("积分明细");
        presenter = new UserPresenter(this);
        presenter.registGetIntegralDetailView(this);
        getList();
    }

    private void getList() {
        Map<String, Object> map = new HashMap<>();
        // The pre-increment makes the first request page 1, and a load-more after page 2 asks for
        // page 3.
        ++currentPage;
        map.put("page", currentPage);
        map.put("id", getIntent().getStringExtra("id"));
        presenter.getIntegralDetail(map);
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        rvlist = findViewById(R.id.rv);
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
    }

    private void refresh() {
        // mData is still null before the first response, and then there is nothing to clear.
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        currentPage = 0;
        // Re-enables load-more in case an earlier response marked the list as finished.
        refreshLayout.resetNoMoreData();
        getList();
    }

    private void checkNoData(IntegralDetailListModel model) {
        // Only an empty first page hides the list. An empty later page leaves the records already
        // loaded visible.
        if (currentPage == 1 && (model.list == null || model.list.size() == 0)) {
            rvlist.setVisibility(View.INVISIBLE);
        } else {
            rvlist.setVisibility(View.VISIBLE);
        }
    }

    private void setList(List<IntegralDetail> list) {
        // On the first response mData is set to the returned list (an empty one for null), which is
        // also handed to the adapter. Later pages append into mData.
        if (list == null) list = new ArrayList<>();
        if (adapter == null) {
            mData = list;
            rvlist.setLayoutManager(new LinearLayoutManager(this));
            adapter = new IntegralDetailAdapter(list, this);
            rvlist.setAdapter(adapter);
        } else {
            this.mData.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onGetIntegralDetail(IntegralDetailListModel model) {
        if (model.result == 1) {
            checkNoData(model);
            setList(model.list);
        }
        // Runs whatever the result code, comparing against model.totalPage. With totalPage 3, the
        // responses for pages 1 and 2 just end loading, while page 3 marks no more data.
        if (currentPage < model.totalPage) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
        // Ends a refresh only if one is in progress, so load-more responses leave the refresh
        // state alone.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }
}
