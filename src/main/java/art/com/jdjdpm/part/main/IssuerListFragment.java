/*
 * Shows one paged record list whose title depends on the integer "type" argument. initData
 * registers this fragment with a new MainPresenter and requests the next page. onGetSubchainList
 * appends each page through setList and leaves the footer either able to load more or marked as
 * ended. Hiding the fragment runs clearData, which empties the rows and resets paging, and showing
 * it again runs initData, so the list starts over from page one.
 */
package art.com.jdjdpm.part.main;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.game.adapter.GameIssuerRecordAdapter;
import art.com.jdjdpm.part.main.model.Subchain;
import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.part.main.view.ISubchainListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.List;

public class IssuerListFragment extends BaseFragment implements ISubchainListView {

    private TextView title;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Last page requested; starts at 0 so the first getList asks for page 1.
     */
    private int currPage = 0;    //当前页码

    private MainPresenter mainPresenter;
    private GameIssuerRecordAdapter adapter;
    private Integer type;
    private List<Subchain> data;

    @Override
    protected void initView() {

        title = findViewById(R.id.title);
        refreshLayout = findViewById(R.id.refreshLayout);

        // Pull-to-refresh is off; only the load-more footer fetches pages.
        refreshLayout.setEnableRefresh(false);
        recyclerView = findViewById(R.id.rv);

    }

    @Override
    protected void initData() {

        mainPresenter = new MainPresenter(getActivity());
        mainPresenter.registSubchainListView(this);

        // The arguments must hold an Integer under "type" because the switch unboxes it; values
        // other than 1 to 3 leave the title empty.
        type = (Integer) getArguments().get("type");
        String titleText = "";
        switch (type) {

            case 1:
                titleText = "寻宝记录";
                break;
            case 2:
                titleText = "挂/撤单";
                break;
            case 3:
                titleText = "成交记录";
                break;
        }
        title.setText(titleText);

        getList();
    }

    private void getList() {

        // Pre-increment advances currPage before the request, so after clearData resets it to 0
        // the next call fetches page 1 again.
        mainPresenter.getSubchainList(++currPage);
    }

    public void clearData() {

        mainPresenter = null;
        type = null;
        currPage = 0;
        // Clears the no-more-data mark left by a last page so the footer can load again once the
        // list restarts.
        refreshLayout.resetNoMoreData();
        if (data != null) {
            data.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mygame_issuer_record_list;
    }

    @Override
    protected void initEvent() {


        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {

                getList();
            }
        });

    }

    @Override
    public void onGetSubchainList(SubchainListModel resp) {

        // A page that lands while hidden belongs to the list clearData dropped.
        if (resp.result == 1 && !isHidden()) {

            setList(resp.list);

            // For example, with totalPage 3, page 2 keeps the footer live and page 3 switches it
            // to no more data.
            if (currPage < resp.totalPage) {

                refreshLayout.finishLoadmore();
            } else {

                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        }
    }

    private void setList(List<Subchain> list) {

        // The first page's list becomes the adapter's backing list itself; later pages, including
        // those after clearData emptied it, are appended to that same list.
        if (null == adapter) {

            data = list;
            adapter = new GameIssuerRecordAdapter(getContext(), data);
            adapter.setType(type);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        } else {

            adapter.setType(type);
            data.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {

            clearData();
        } else {

            initData();
        }
    }
}
