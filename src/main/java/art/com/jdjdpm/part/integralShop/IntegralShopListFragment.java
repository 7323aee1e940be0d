/*
 * Lists items in pages with pull-to-refresh and load-more, and checks login on a tap before
 * opening ShopMainActivity. MainPresenter delivers each page to onGetSubchainList, which appends
 * it to the shown rows. UserPresenter delivers the login check to onCheckLoginResult. currentPage
 * holds the last requested page and is pre-incremented by getList.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.integralShop.adapter.SubchainAdapter;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.part.main.view.ISubchainListView;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.ICheckLoginView;
import art.com.jdjdpm.part.user.model.CheckLoginModel;
import art.com.jdjdpm.utils.AppUtils;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.List;

public class IntegralShopListFragment extends BaseFragment implements ISubchainListView, SubchainAdapter.OnItemClickListener, ICheckLoginView {
    private RecyclerView     recyclerView;
    private RefreshLayout    refreshLayout;
    private SubchainAdapter  adapter;
    private MainPresenter    presenter;
    /**
     * This is the list object from the first page, which the adapter was built on. Refresh and
     * later pages change it in place.
     */
    private List<Subchain>   data;
    /**
     * 0 means nothing has been requested yet. getList sends ++currentPage, so the first request is
     * for page 1, and a failure steps the counter back by one.
     */
    private int              currentPage = 0;
    private UserPresenter    userPresenter;
    private View             vNoData;

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv);
        vNoData = (findViewById(R.id.nodata));
    }

    @Override
    protected void initData() {
        presenter = new MainPresenter(getActivity());
        presenter.registSubchainListView(this);

        userPresenter = new UserPresenter(getActivity());
        userPresenter.registCheckLoginView(this);
        getList();
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getList();
            }
        });
    }

    /**
     * Clears the rows in place, restarts paging at 0 and reopens the no-more-data footer before
     * requesting page 1.
     */
    private void refresh() {
        if (data != null) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
        currentPage = 0;
        refreshLayout.resetNoMoreData();
        getList();
    }

    public void getList() {
        presenter.getSubchainList(++currentPage);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_integral_shoplist;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onGetSubchainList(SubchainListModel model) {
        if (model.result == 1) {
            checkNoData(model);
            setList(model.list);
            // currPage < totalPage keeps load-more open, e.g. page 2 of 3. Page 3 of 3 shows no
            // more data.
            if (model.currPage < model.totalPage) {
                refreshLayout.finishLoadmore();

            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            // After a failure the counter steps back, so the next load-more asks for the same page
            // again.
            refreshLayout.finishLoadmore();
            currentPage--;
        }
        // The refresh spinner is finished whether the page succeeded or failed.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void checkNoData(SubchainListModel model) {
        // The check looks only at the page just received, not at rows already shown.
        if(model.list == null || model.list.size() == 0) {
            vNoData.setVisibility(View.VISIBLE);
        } else {
            vNoData.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each page after the first is appended to the first page's list rather than replacing it.
     */
    private void setList(List<Subchain> list) {
        if (null == adapter) {
            this.data = list;
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            adapter = new SubchainAdapter(getContext(), list);
            adapter.setOnItemClickListener(this);
            recyclerView.setAdapter(adapter);
        } else {
            this.data.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 点击item， 判断是否登入
     *
     * @param id
     */
    @Override
    public void onItemClick(String id) {
        // The id is passed along with the login check, and navigation waits for
        // onCheckLoginResult.
        userPresenter.checkLogin(id);
        AppUtils.onEvent("TransferHall");
    }

    @Override
    public void onCheckLoginResult(CheckLoginModel model) {
        if (model.result == 1) {
            Intent intent = new Intent(getContext(), ShopMainActivity.class);
            // jumpUrl hands back the clicked item id given to checkLogin. A result other than 1
            // opens nothing.
            intent.putExtra("id", model.jumpUrl);
            getContext().startActivity(intent);
        }
    }
}
