/*
 * Screen listing the user's game records page by page and letting each record's reward points be
 * claimed. Each getList call asks the presenter for the next page, filtered by the id passed in
 * the intent when there is one. Replies append rows and tell the refresh layout whether more pages
 * remain. Claims come from the adapter as a row position and are sent with that record's id, and a
 * successful reply marks the row claimed.
 */
package art.com.jdjdpm.part.game;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.game.adapter.GameRecordAdapter;
import art.com.jdjdpm.part.game.model.GameRecordListModel;
import art.com.jdjdpm.part.game.model.GameRecordModel;
import art.com.jdjdpm.part.game.model.ReceiveIntegralModel;
import art.com.jdjdpm.part.game.view.IGetGameRecordView;
import art.com.jdjdpm.part.game.view.IReceiveIntegralView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameRecordActivity extends BaseActivity implements IGetGameRecordView, GameRecordAdapter.OnCheckReceiveIntegralListener {


    private RecyclerView rvlist;
    private List<GameRecordModel> mData;
    private GameRecordAdapter adapter;

    private GamePresenter presenter;
    /**
     * Last page requested; it is 0 before any request, because getList increments it before
     * sending.
     */
    private int currentPage = 0;
    private RefreshLayout refreshLayout;
    /**
     * Record filter from the intent; -1 means none was passed, and then no id is sent.
     */
    private int id;
    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        rvlist = findViewById(R.id.rv);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("寻宝记录");
        presenter = new GamePresenter(this);
        presenter.registGetGameRecordView(this);
        id = getIntent().getIntExtra("id", -1);
        getList();
    }

    private void getList() {
        Map<String, Object> requestParams = new HashMap();
        // The pre-increment makes the first request page 1, the next page 2, and so on.
        requestParams.put("page", ++currentPage);
        if(id!=-1){
            requestParams.put("id",id);
        }
        presenter.getGameRecord(requestParams);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                getList();
            }
        });
    }

    @Override
    public void onGetGameRecord(GameRecordListModel model) {
        if (model.result == 1) {
            setList(model.list);
        }
        // Runs whatever the result: with currentPage 2 and totalPage 3, load-more stays available;
        // with currentPage 3, it ends with no more data.
        if (currentPage < model.totalPage) {
            refreshLayout.finishLoadmore();
        } else {
            refreshLayout.finishLoadmoreWithNoMoreData();
        }
    }

    private void checkNoData(GameRecordListModel model) {
        if (currentPage == 1 && (model.list == null || model.list.size() == 0)) {
            rvlist.setVisibility(View.INVISIBLE);
        }else{
            rvlist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The first page's list becomes mData and feeds the new adapter; later pages are appended to
     * mData and the whole list is redrawn.
     */
    private void setList(List<GameRecordModel> gameRecordModelList) {
        if (adapter == null) {
            this.mData = gameRecordModelList;
            rvlist.setLayoutManager(new LinearLayoutManager(this));
            adapter = new GameRecordAdapter(gameRecordModelList, this);
            adapter.setCheckReceiveIntegralListener(this);
            rvlist.setAdapter(adapter);
        } else {
            mData.addAll(gameRecordModelList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_game_record;
    }

    @Override
    public void onCheckReceiveIntegralListener(final int position) {
        // The position indexes mData, the list that setList appends to.
        final GameRecordModel gameRecordModel = mData.get(position);
        // Each click registers a new claim view that replaces any earlier one and keeps this row
        // and position for the reply.
        presenter.registReceiveIntegralView(new IReceiveIntegralView() {
            @Override
            public void onReceiveIntegral(ReceiveIntegralModel model) {
                // On success status 2 is set locally and only that row is redrawn.
                if (model.result == 1) {
                    gameRecordModel.setStatus(2);
                    adapter.notifyItemChanged(position);
                    Toast.makeText(getApplicationContext(), "领取成功!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The view is registered before sending, so the reply reaches this row's handler.
        Map<String, Object> requestParams = new HashMap();
        requestParams.put("id", gameRecordModel.getId());
        requestParams.put("receiveType", 0);
        presenter.receiveIntegral(requestParams);


    }
}
