/*
 * Shows the user's vouchers in three tabs with paged load-more. Each tab maps to a status value,
 * and changing tabs calls refresh, which empties the list and requests page 1 again. Load-more
 * raises currentPage and requests the next page. onGetCouponListResult sets up the adapter on the
 * first success and appends on later ones. It then ends the load-more state using the current page
 * and the total page count.
 */
package art.com.jdjdpm.part.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.adapter.CouponAdapter;
import art.com.jdjdpm.part.user.iview.ICouponListView;
import art.com.jdjdpm.part.user.model.CouponBean;
import art.com.jdjdpm.part.user.model.CouponListModel;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import java.util.ArrayList;

public class HMMyCouponListActivity extends BaseActivity implements ICouponListView {
    private RecyclerView recyclerView;
    private SmartRefreshLayout srl;
    private RadioGroup rg;
    private UserPresenter presenter;
    /**
     * Page numbers start at 1, and refresh sets the page back to 1 before each new tab load.
     */
    private int currentPage = 1;

    private CouponAdapter adapter;
    private ArrayList<CouponBean> mData;
    /**
     * The filter sent with each request. rb1, rb2 and rb3 map to 0, 1 and 4.
     */
    private int status = 0;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_coupon_list;
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv);
        srl = findViewById(R.id.srl);
        rg = findViewById(R.id.rg);

    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的代金券");
        presenter = new UserPresenter(this);
        presenter.registCouponListView(this);
    }

    @Override
    public void initEvent() {
        srl.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request, so getList asks for the next page.
                currentPage++;
                getList();
            }
        });
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        status = 0;
                        break;
                    case R.id.rb2:
                        status = 1;
                        break;
                    case R.id.rb3:
                        status = 4;
                        break;
                }
                refresh();
            }
        });

        ((RadioButton) findViewById(R.id.rb1)).setChecked(true);
    }

    /**
     * Clears the list given to the adapter and notifies it, then re-enables load-more, which an
     * earlier last page may have turned off.
     */
    private void refresh() {
        if (mData != null) {
            mData.clear();
            adapter.notifyDataSetChanged();
        }
        currentPage = 1;
        srl.resetNoMoreData();
        getList();
    }

    @Override
    public void onGetCouponListResult(CouponListModel model) {

        // The first success installs model.list as mData for a new adapter, and later pages are
        // appended to mData. With currPage 2 of 3 more pages can be loaded. At 3 of 3, load-more
        // is closed with no more data.
        if (model.result == 1) {
            if (adapter == null) {
                mData = model.list;
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                adapter = new CouponAdapter(this, mData);
                recyclerView.setAdapter(adapter);
            } else {
                mData.addAll((model.list));
                adapter.notifyDataSetChanged();
            }
            if (model.currPage < model.totalPage) {
                srl.finishLoadmore();
            } else {
                srl.finishLoadmoreWithNoMoreData();
            }
        }
    }

    public void getList() {
        presenter.getCouponList(status, currentPage);
    }

}
