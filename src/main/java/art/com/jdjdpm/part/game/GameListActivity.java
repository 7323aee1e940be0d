/*
 * Screen showing the user's game list with pull-to-refresh. initData creates a GamePresenter,
 * registers this activity as its list view and requests the list. The reply arrives in
 * onGetListResult, which either shows the rows and toggles the no-data view or opens the login
 * screen. Pull-to-refresh and returning from any started activity both repeat the request.
 */
package art.com.jdjdpm.part.game;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.game.adapter.GameListAdapter;
import art.com.jdjdpm.part.game.model.GameListModel;
import art.com.jdjdpm.part.game.model.GameModel;
import art.com.jdjdpm.part.game.view.IGetListView;
import art.com.jdjdpm.part.user.FastLoginActivity;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameListActivity extends BaseActivity implements IGetListView {

    private TextView title;
    private SmartRefreshLayout refreshLayout;
    private View vNoData;
    private RecyclerView recyclerView;
    private GameListAdapter gameListAdapter;
    private int currArtPage = 0;
    private GamePresenter gamePresenter;
    private List<GameModel> data;


    public void initView() {
        title = findViewById(R.id.title);
        refreshLayout = findViewById(R.id.refreshLayout);
        // Only pull-down refresh is enabled; the load-more callback below is left empty.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        vNoData = findViewById(R.id.nodata);
        recyclerView = findViewById(R.id.rv);
    }

    public void initData() {
        setTitleBarIsVISIBLE(true);
        title.setText("我的场景");
        gamePresenter = new GamePresenter(this);
        // Registering before getList matters, because the presenter drops replies when no list
        // view is registered.
        gamePresenter.registGetListView(this);
        getList();


    }

    public void initEvent() {
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {

            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refresh();
            }
        });
    }

    /**
     * If rows are held, the list in data is emptied and the adapter redrawn before the new request
     * is sent.
     */
    private void refresh() {
        if (data != null) {
            data.clear();
            gameListAdapter.notifyDataSetChanged();
        }
        getList();
    }


    public int getLayoutId() {
        return R.layout.fragment_gamelist;
    }

    public void getList() {
        Map<String, Object> requestParams = new HashMap<>();
        gamePresenter.getList(requestParams);
    }

    /**
     * The first result creates the layout manager and the adapter; later results swap the
     * adapter's data through setmData and redraw it.
     */
    private void setList(List<GameModel> gameModelList) {
        if (gameListAdapter == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            this.data = gameModelList;
            gameListAdapter = new GameListAdapter(gameModelList,this);
            recyclerView.setAdapter(gameListAdapter);
        } else {
            gameListAdapter.setmData(gameModelList);
            gameListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Result 1 shows the list. Result 100 opens FastLoginActivity with request code 6, and its
     * return reaches onActivityResult, which reloads the list. Any other result leaves the rows as
     * they are.
     */
    public void onGetListResult(GameListModel model) {
        if (model.result == 1) {
            checkNoData(model);
            setList(model.getData());
        }else if(model.result==100){
            Intent intent = new Intent(this, FastLoginActivity.class);
            startActivityForResult(intent, 6);
        }
        // Runs for every result, so the refresh spinner stops whether or not rows were shown.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    private void checkNoData(GameListModel model) {
        // A null list and an empty list both count as no data.
        if (model.list == null || model.list.size() == 0) {
            vNoData.setVisibility(View.VISIBLE);
        } else {
            vNoData.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //登录返回刷新页面
        getList();
        super.onActivityResult(requestCode, resultCode, data);

    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // The adapter exists only after a first successful result, hence the null check before its
        // timers are cancelled.
        if (gameListAdapter != null) {
            gameListAdapter.cancelAllTimers();
        }
    }
}
