/*
 * Builds the home screen as one RecyclerView whose MainAdapter reads its sections from the shared
 * mData map, keyed by MainAdapter's position constants. initData creates mData and both presenters
 * and registers this fragment for their callbacks. initEvent then wires the refresh and click
 * listeners, builds the adapter over mData and starts getDataList, so initData must run first.
 * Each callback stores its result under its key and notifies the adapter, and a pull refresh
 * clears the adapter and requests everything again. Notices and the follow list reload whenever
 * the fragment is shown again or another screen returns a result.
 */
package art.com.jdjdpm.part.main;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import art.com.jdjdpm.MainAdapter;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseFragment;
import art.com.jdjdpm.part.art.ArtPresenter;
import art.com.jdjdpm.part.art.iview.HomeTopicListView;
import art.com.jdjdpm.part.art.iview.TopicListView;
import art.com.jdjdpm.part.art.model.ArtForListBean;
import art.com.jdjdpm.part.art.model.HomeTopicListModel;
import art.com.jdjdpm.part.art.model.TopicBean;
import art.com.jdjdpm.part.art.model.TopicListModel;
import art.com.jdjdpm.part.main.model.BannerListModel;
import art.com.jdjdpm.part.main.model.ClassifyModel;
import art.com.jdjdpm.part.main.model.MyConcernModel;
import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.view.IBannerListView;
import art.com.jdjdpm.part.main.view.INoticeListView;
import art.com.jdjdpm.part.main.view.IShareInfoView;
import art.com.jdjdpm.part.main.view.MyConcernView;
import art.com.jdjdpm.part.user.iview.IClassifyView;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.pay.NewPayUtils;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainFragment extends BaseFragment implements IBannerListView, IClassifyView, TopicListView, IShareInfoView, View.OnClickListener, INoticeListView, HomeTopicListView, MyConcernView {

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private MainPresenter mainPresenter;
    private ArtPresenter artPresenter;
    /**
     * Raw map shared with MainAdapter; each callback stores its own value type, and the list
     * setters change the list under LISTPOSITON in place.
     */
    private HashMap mData;
    private MainAdapter mainAdapter;
    /**
     * Last art page requested; getArtList pre-increments, so after a reset to 0 the first request
     * is page 1.
     */
    private int currArtPage = 0;    //当前页码
    /**
     * Null until the first successful share fetch, after which share reuses it without another
     * request.
     */
    private ShareMessageModel.OBJ.DATA shareInfo;    //分享信息
    private ImageView shareIV;
    private ImageView ruleIV;

    @Override
    protected void initView() {

        recyclerView = findViewById(R.id.rv_main);
        refreshLayout = findViewById(R.id.refreshLayout_main);
        shareIV = findViewById(R.id.share);
        ruleIV = findViewById(R.id.ivRule);
    }

    @Override
    protected void initData() {

        mData = new HashMap();

        //首页banner图
        mainPresenter = new MainPresenter(getActivity());
        mainPresenter.registBannerListView(this);

        //分类列表
        mainPresenter.registIClassifyView(this);

        //各专场列表
        artPresenter = new ArtPresenter(getActivity());
        artPresenter.registTopicListView(this);

        mainPresenter.registNoticeListView(this);

        artPresenter.registHomeTopicListView(this);

        mainPresenter.registMyConcernView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initEvent() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {

                refresh();
            }
        });

        // Only pull-to-refresh is used; the footer does not page the home list.
        refreshLayout.setEnableLoadmore(false);

        shareIV.setOnClickListener(this);
        ruleIV.setOnClickListener(this);

        // The adapter keeps the mData reference, so later puts into the map appear after a notify
        // without passing new data.
        mainAdapter = new MainAdapter(this, mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(mainAdapter);

        getDataList();

        AppUtils.onEvent("HomePage");
    }

    private void getDataList() {

        mainPresenter.getBannerList();
        getTopicList();
        getNoticeAndConcern();
    }

    /**
     * 获取我的关注；未登录时清空公告与关注
     */
    public void getNoticeAndConcern() {

        // When logged in, the notices and the concern list are requested. Their results arrive
        // later in onGetNoticeList and onGetMyConcernView, which notify again.
        if (AppUtils.isLogin(getContext())) {

            Map params = new HashMap();
            params.put("page", 1);
            params.put("size", 5);
            mainPresenter.getNoticeList(params);
            mainPresenter.getMyConcern();
        } else {

            mData.put(MainAdapter.NOTICELIST, null);
            mData.put(MainAdapter.MYConcern, null);
        }

        // Runs at once in both branches; when logged out it hides the notice and follow sections
        // that were just set to null.
        mainAdapter.notifyDataSetChanged();
    }

    private void getTopicList() {

        artPresenter.getHomeTopicList();
    }


    private void refresh() {

        // Reset before the reload so that getArtList counts from page 1 again.
        currArtPage = 0;

        mainAdapter.clear();
        refreshLayout.resetNoMoreData();
        getDataList();
    }

    @Override
    public void onGetBannerListView(BannerListModel resp) {

        if (resp.result == 1) {

            mData.put(MainAdapter.BANNERPOSITON, resp.list);
            // The banner sits at adapter position 0, so only that row is redrawn.
            mainAdapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onGetClassifyResult(ClassifyModel resp) {

        if (resp.result == 1 && null != resp.data) {

            mData.put(MainAdapter.TOPBUTTONPOSITON, resp.data);
            // Position 1 is also the row that onGetNoticeList redraws.
            mainAdapter.notifyItemChanged(1);

        }
    }

    @Override
    public void onGetTopicListResult(TopicListModel resp, Integer type) {

        if (resp.result == 1) {

            setTopicList(resp.data, type);
        }

        // Whichever of the topic, notice or home topic callbacks arrives first stops the refresh
        // spinner; the banner callback leaves it running.
        if (refreshLayout.isRefreshing()) {

            refreshLayout.finishRefresh();
        }
    }

    private void setTopicList(List<TopicBean> list, Integer type) {

        if (list == null || list.size() == 0) {

            return;
        }

        // Assumes onHomeTopicList has already stored a list under LISTPOSITON, and changes that
        // list in place.
        List mList = (List) mData.get(MainAdapter.LISTPOSITON);

        // Type 1 inserts its header at index 0 and its topics right after it. This keeps that
        // section ahead of anything appended for other types.
        if (type == 1) {

            mList.add(0, "首拍专场");

            // Example: with mList [A, B] and a type 1 list [x, y], the result is [header, x, y, A,
            // B]; any other type with [z] gives [A, B, header, z].
            mList.addAll(1, list);
        } else {

            mList.add("委拍专场");

            mList.addAll(list);
        }

        mainAdapter.listNotifyDataSetChanged();
    }

    private void getArtList() {

        Map params = new HashMap();
        // Example: after refresh sets currArtPage to 0, the first call sends page 1 and the next
        // sends page 2.
        params.put("page", ++currArtPage);

        artPresenter.getArtList(params);
    }

    private void setArtList(List<ArtForListBean> artList) {

        if (null == artList) {

            return;
        }

        ((List) mData.get(MainAdapter.LISTPOSITON)).addAll(artList);
        mainAdapter.listNotifyDataSetChanged();
    }

    /**
     * 分享
     */
    public void share() {

        // The first tap registers this fragment for the reply and fetches the share info, and
        // onGetShareInfo then shares it. If that fetch fails, the next tap requests it again.
        if (null == shareInfo) {

            mainPresenter.registGetShareInfoView(this);
            Map<String, Object> params = new HashMap<>();
            params.put("type", 1);
            mainPresenter.getShareMessage(params);
        } else {

            AppUtils.share(getActivity(), shareInfo);
        }
    }

    @Override
    public void onGetShareInfo(ShareMessageModel resp) {

        // A failed reply leaves shareInfo null and shares nothing.
        if (resp.result == 1) {

            this.shareInfo = resp.obj.data;

            AppUtils.share(getActivity(), shareInfo);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.share://分享
                share();
                break;
            case R.id.ivRule://规则

                WebUtils.toEntranceAddV4(getContext(), 3, "http://app.example/primary/HMRuleYHXZ.do");
                break;

        }
    }

    private void test() {

        String url = "https://qr.95516.com/00010000/01002199193802933925216950011080";
        NewPayUtils.getInstance().payCloudQuickPay(getContext(), url);
    }

    @Override
    public void onGetNoticeList(NoticeListModel resp) {

        if (resp.result == 1) {

            mData.put(MainAdapter.NOTICELIST, resp.list);
            // Notices share adapter position 1 with the classify row.
            mainAdapter.notifyItemChanged(1);
        }

        if (refreshLayout.isRefreshing()) {

            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onHomeTopicList(HomeTopicListModel resp) {

        if (resp.result == 1) {

            // Replaces the list section with a fresh list, which setTopicList and setArtList then
            // append to; a failed reply keeps the old list and shows the server message instead.
            mData.put(MainAdapter.LISTPOSITON, resp.data);

            mainAdapter.listNotifyDataSetChanged();
        } else {

            ActivityUtil.toast(getContext(), resp.message);
        }

        if (refreshLayout.isRefreshing()) {

            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onGetMyConcernView(MyConcernModel resp) {

        if (resp.result == 1) {

            mData.put(MainAdapter.MYConcern, resp.data);
            // Redraws every row, unlike the banner and notice callbacks, which each redraw a
            // single position.
            mainAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads notices and follows after any returned activity, whatever requestCode or
        // resultCode it carries.
        getNoticeAndConcern();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Reloads only when the fragment becomes visible; hiding it keeps its data as it is.
        if (!hidden) {

            getNoticeAndConcern();
        }
    }
}
