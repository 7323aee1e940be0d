/*
 * Lists the products of one topic in a two-column grid, one server page at a time. The topic id,
 * type and title come from the Intent built by createIntent. Each request sends the page, topicId,
 * type and, when the search box has text, a keyword, and onGetArtList replaces the grid's contents
 * with the returned page. Page changes, pull-to-refresh and the Enter key in the search box all go
 * through getArtList, so the current search text applies to each of them.
 */
package art.com.jdjdpm.part.art;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.art.adpter.ArtListAdapter;
import art.com.jdjdpm.part.art.iview.ArtListView;
import art.com.jdjdpm.part.art.model.ArtForListBean;
import art.com.jdjdpm.part.art.model.ArtListModel;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.view.PageIndex;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArtListActivity extends BaseActivity implements ArtListView {

    /**
     * Page most recently returned by the server; starts at 1 for the first load.
     */
    private int currArtPage = 1;
    private long topicId;
    private int type;
    /**
     * Shared with the adapter: after the first response the adapter holds this same list, so it is
     * only cleared and refilled, never replaced.
     */
    private List<ArtForListBean> listData;
    private EditText etSQ;
    private RecyclerView rvList;
    private TextView tvNoData;
    private PageIndex pageIndex;
    private ArtListAdapter artListAdapter;
    private RefreshLayout refreshLayout;
    private ArtPresenter artPresenter;
    private MainPresenter mainPresenter;

    @Override
    public void initView() {
        setTitleBarIsVISIBLE(true);
        setTitle("分类");
        etSQ = findViewById(R.id.et);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvList = findViewById(R.id.rv_artlist);
        tvNoData = findViewById(R.id.nodata);
        pageIndex  = findViewById(R.id.pi);
    }

    public static Intent createIntent(Context context, Long topicId, int type, String name) {
        Intent i = new Intent(context, ArtListActivity.class);
        i.putExtra("topicId", topicId);
        i.putExtra("type", type);
        i.putExtra("name", name);
        return i;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_artlist;
    }

    @Override
    public void initData() {
        mainPresenter = new MainPresenter(this);
        artPresenter =  new ArtPresenter(this);
        artPresenter.registArtListView(this);
        rvList.setLayoutManager(new GridLayoutManager(getApplicationContext(),2));
        Intent intent = getIntent();
        // Missing extras fall back to -1 and are still sent as they are in the request.
        topicId = intent.getLongExtra("topicId",-1);
        type = intent.getIntExtra("type",-1);
        setTitleBarIsVISIBLE(true);
        setTitle(intent.getStringExtra("name"));
        getArtList(currArtPage);

    }

    @Override
    public void initEvent() {
        pageIndex.setOnPageChangeListener(new PageIndex.OnPageChangeListener() {
            @Override
            public void onPageChange(int page) {
                getArtList(page);
            }
        });
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
        AppUtils.onEvent("Classification");
        etSQ.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down of Enter triggers a search, so one press does not load twice;
                // a search always starts again from page 1.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                    AppUtils.hideSoftWindow(etSQ);
                    getArtList(1);
                    return true;
                }
                return false;
            }
        });
    }
    private void refresh() {
        // listData is null until the first response, so before then there is nothing to clear.
        if (listData != null) {
            listData.clear();
            artListAdapter.notifyDataSetChanged();
        }
        refreshLayout.resetNoMoreData();
        getArtList(1);
    }

    @Override
    public void onGetArtList(ArtListModel response) {
        // Only result 1 changes the grid; the refresh spinner is stopped either way.
        if (response.result == 1) {
            setArtList(response);
        }
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void setArtList(ArtListModel response) {
        List<ArtForListBean> list = response.list;
        currArtPage = response.currPage;
        // The page indicator takes the total and current page from the response, so totalPage 5
        // with currPage 2 shows page 2 of 5.
        pageIndex.init(response.totalPage,response.currPage);
        // The first response's list object becomes listData and the adapter's backing list; later
        // responses copy their items into it.
        if (artListAdapter == null) {
            listData = list;
            artListAdapter = new ArtListAdapter(list, this, type);
            rvList.setAdapter(artListAdapter);
        } else {
            listData.clear();
            listData.addAll(list);
            artListAdapter.notifyDataSetChanged();
        }
        // The empty-state text shows whenever the page has no items, including after a search with
        // no matches.
        if (listData.size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.INVISIBLE);
        }
    }
    private void getArtList(int currArtPage) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", currArtPage);
        params.put("topicId", topicId);
        params.put("type",type);
        // Read fresh on every call, so paging keeps the current search filter, and a blank or
        // all-space entry sends no keyword.
        String sq = etSQ.getText().toString().trim();
        if (!TextUtils.isEmpty(sq)) {
            params.put("keyword",sq);
        }
        artPresenter.getArtList(params);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 for request code 1 closes this list too; other results leave it as it is.
        if (requestCode==1){
            if (resultCode==2){
                finish();
            }
        }
    }
}
