/*
 * Shows a two-column grid of exchangeable commodities for the id from the fragment arguments,
 * loaded page by page through TransactionPresenter. getList sends the id and the next page number,
 * and onGetExchangeArtList appends the reply to the grid or rolls the page counter back on
 * failure. Pull-to-refresh, and coming back from the detail screen opened by a tap, clear the grid
 * and reload from page 1.
 */
package art.com.jdjdpm.part.integralShop;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.integralShop.adapter.ExchangeArtListAdapter;
import art.com.jdjdpm.part.integralShop.iview.IExchangeArtListView;
import art.com.jdjdpm.part.integralShop.model.ExchangeArtListModel;
import art.com.jdjdpm.part.integralShop.model.IntegralCommodity;
import art.com.jdjdpm.view.PageIndex;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeShopFragment extends BaseFragment implements IExchangeArtListView, ExchangeArtListAdapter.OnItemClickListener {

    private TransactionPresenter presenter;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView tvNoData;
    /**
     * Last page requested; 0 before the first load and after a refresh.
     */
    public int currentPage = 0;
    private ExchangeArtListAdapter adapter;
    private PageIndex pageIndex;
    private List<IntegralCommodity> data;
    private String id;

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv);
        tvNoData = findViewById(R.id.nodata);
        pageIndex=findViewById(R.id.pi);
    }

    @Override
    protected void initData() {
        presenter = new TransactionPresenter(getContext());
        id = (String) getArguments().get("id");
        // The first page is requested here, before initEvent wires up refresh and load-more.
        getList();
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

    /**
     * Builds a new parameter map on each call; the pre-increment makes the first call ask for page
     * 1. The fragment is registered as the receiver every time.
     */
    private void getList() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", id);
        map.put("page", ++currentPage);
        presenter.getExchangeArtList(map);
        presenter.registExchangeArtListView(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_exchange_shop;
    }

    private void checkNoData(ExchangeArtListModel exchangeArtListModel) {
        if (currentPage == 1 && (exchangeArtListModel.list == null || exchangeArtListModel.list.size() == 0)) {
            tvNoData.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onGetExchangeArtList(ExchangeArtListModel exchangeArtListModel) {
        if (exchangeArtListModel.result == 1) {
            checkNoData(exchangeArtListModel);
            setList(exchangeArtListModel);
            // For example, currPage 1 of totalPage 4 keeps load-more open, while 4 of 4 marks that
            // there is no more data.
            if (exchangeArtListModel.currPage < exchangeArtListModel.totalPage) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        } else {
            refreshLayout.finishLoadmore();
            currentPage--;
        }
        if (refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }
    }

    /**
     * A null or empty list changes nothing. The first non-empty list creates the adapter, grid
     * layout and page index, and later lists are appended to data.
     */
    private void setList(ExchangeArtListModel exchangeArtListModel) {
        List<IntegralCommodity> list = exchangeArtListModel.list;
        if (list != null && list.size() != 0) {
            if (adapter == null) {
                adapter = new ExchangeArtListAdapter(getActivity(), list);
                adapter.setOnItemClickListener(this);
                data = list;
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                recyclerView.setAdapter(adapter);
                pageIndex.init(30,1);
            } else {
                data.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==1){
            refresh();
        }
    }

    /**
     * Clears the shown items, then asks for page 1 again.
     */
    private void refresh(){
        if (data!=null){
            data.clear();
            adapter.notifyDataSetChanged();
        }
        currentPage=0;
        getList();
    }

    @Override
    public void onItemClick(int position) {
        IntegralCommodity integralCommodity = data.get(position);
        Intent intent=new Intent(getActivity(), HMIntegralArtDetailActivity.class);
        intent.putExtra("id",integralCommodity.getId());
        startActivityForResult(intent,1);
    }
}
