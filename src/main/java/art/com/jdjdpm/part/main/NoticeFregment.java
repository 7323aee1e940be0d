/*
 * Shows a paged notice list with pull-to-refresh and load-more. initData registers the fragment as
 * the presenter's notice view and asks for page 1. Each load-more asks for the next page, and a
 * refresh clears the items and starts again from page 1. onGetNoticeList builds the adapter on the
 * first successful page, appends later pages, and tells the refresh layout whether more pages
 * remain.
 */
package art.com.jdjdpm.part.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.main.adapter.NoticeRVListAdapter;
import art.com.jdjdpm.part.main.model.Notice;
import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.part.main.view.INoticeListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeFregment extends BaseFragment implements INoticeListView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MainPresenter presenter;
    private NoticeRVListAdapter adapter;
    private List<Notice> mdata;
    /**
     * Last page requested, 0 before any request, because getList pre-increments it so the first
     * request is page 1.
     */
    private int currentIndex = 0;

    private View vNoData;
    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.rv);
        vNoData = findViewById(R.id.nodata);
    }

    @Override
    protected void initData() {
        presenter = new MainPresenter(getActivity());
        presenter.registNoticeListView(this);
        getList();
    }

    public void getList() {
        Map<String,Object> map =new HashMap<>();
        // Pre-increment: with currentIndex 0 this sends page 1 and leaves currentIndex at 1.
        map.put("page",++currentIndex);
        presenter.getNoticeList(map);
    }

    @Override
    protected void initEvent() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                getList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
                // refresh only starts a request, so the spinner is stopped here without waiting
                // for the reply; onGetNoticeList also stops it if it is still running.
                if(refreshLayout.isRefreshing())
                    refreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Clears the shown items and the no-more-data flag set on the last page, and resets
     * currentIndex so the following getList asks for page 1.
     */
    private void refresh() {
        if(mdata!=null) {
            mdata.clear();
            adapter.notifyDataSetChanged();
        }
        refreshLayout.resetNoMoreData();
        currentIndex = 0;
        getList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_notice;
    }

    @Override
    public void onGetNoticeList(NoticeListModel noticeListModel) {
        if (noticeListModel.result==1) {
            checkNoData(noticeListModel);
            // On the first successful page mdata keeps the list given to the adapter; later pages
            // are appended to mdata before the adapter is notified.
            if(adapter==null){
                mdata = noticeListModel.list;
                adapter =new NoticeRVListAdapter(noticeListModel.list, getContext());
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                recyclerView.setAdapter(adapter);
            }else{
                mdata.addAll(noticeListModel.list);
                adapter.notifyDataSetChanged();
            }
            // For example, currPage 2 of totalPage 3 leaves load-more enabled, while 3 of 3 marks
            // the list as complete.
            if(noticeListModel.currPage<noticeListModel.totalPage){
                refreshLayout.finishLoadmore();
            }else{
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        }else{
            // The page asked for did not come, so it is asked for again on the next load-more.
            refreshLayout.finishLoadmore();
            // Example: a failed request for page 3 sets currentIndex back to 2, so the next
            // getList asks for page 3 again.
            currentIndex--;
        }
        if(refreshLayout.isRefreshing()){
            refreshLayout.finishRefresh();
        }
    }

    private void checkNoData(NoticeListModel noticeListModel) {
        // Judged on the page just received: the placeholder shows when that list is null or empty,
        // and INVISIBLE hides it while keeping its space in the layout.
        if(noticeListModel.list==null||noticeListModel.list.size()==0){
            vNoData.setVisibility(View.VISIBLE);
        }else{
            vNoData.setVisibility(View.INVISIBLE);
        }

    }
}
