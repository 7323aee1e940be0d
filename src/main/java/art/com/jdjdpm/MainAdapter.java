/*
 * Builds a home page from four fixed rows (banner, rotating notice list, horizontal "followed"
 * list and a grouped topic grid), each filled from a list that the caller places in mData under an
 * Integer key. Binding dispatches on position to one init method per row, and each method hides
 * its row when its list is null or empty. A shared Handler drives the timed work: message 2
 * advances the notice pager every 3.5 seconds and re-posts itself, and message 1 scrolls the top
 * button strip. clear() empties the topic list data and cancels pending messages.
 * listNotifyDataSetChanged() rebuilds the grid from mData.
 */
package art.com.jdjdpm;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.part.art.adpter.TopicListAdapter;
import art.com.jdjdpm.part.art.model.TopicBean;
import art.com.jdjdpm.part.art.model.TopicClassify;
import art.com.jdjdpm.part.main.MainFragment;
import art.com.jdjdpm.part.main.adapter.BannerAdapter;
import art.com.jdjdpm.part.main.adapter.NoticeListAdapter;
import art.com.jdjdpm.part.main.adapter.TopButtonAdapter;
import art.com.jdjdpm.part.main.model.BannerData;
import art.com.jdjdpm.view.Banner;
import art.com.jdjdpm.view.URLImageView;
import art.com.jdjdpm.view.VerticalViewPager;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ViewUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MainViewHolder> {

    /**
     * These values are keys into mData, not all row positions: the followed row at position 2
     * reads key 4, the topic grid at position 3 reads key 2, and key 3 is read only by
     * initTopBottons.
     */
    public static int TOPBUTTONPOSITON = 3;
    public static int BANNERPOSITON = 0;
    public static int LISTPOSITON = 2;
    public static int MYConcern = 4;
    public static int NOTICELIST = 1;

    //最新公告列表
    private NoticeListAdapter noticeListAdapter;
    //我关注
    private TopicListAdapter concernAdapter;
    //艺术圈列表
    private TopicListAdapter listAdapter;



    /**
     * Flat mixed list fed to the grid adapter: each group's plate name followed by that group's
     * topics; the same list object is cleared and refilled on every refresh.
     */
    private List topicListData;
    private RecyclerView recyclerView;
    private RecyclerView rvArtList;
    private ViewPager viewPager;
    private VerticalViewPager vvpNL;
    private ArrayList<BannerData> bannerdata;
    private BannerAdapter.OnItemClickListener bannerOnClickListener;

    public Activity mContext;
    /**
     * Keys are looked up as autoboxed Integers, so the caller must store its lists under Integer
     * keys for the lookups to match.
     */
    public Map mData;
    private MainFragment mMainFragment;

    public MainAdapter(MainFragment mainFragment, Map data) {
        // getActivity() is read once here, so the fragment must already be attached when the
        // adapter is constructed.
        this.mContext = mainFragment.getActivity();
        this.mData = data;
        this.mMainFragment = mainFragment;
    }

    //跳到下一条公告
    private void nextNotice(int i){
        // Posts the index of the next page, not the current one: nextNotice(0) shows page 1 after
        // 3500 ms.
        Message message = handler.obtainMessage();
        message.obj = i+1;
        message.what = 2;
        handler.sendMessageDelayed(message,3500);
    }

    @Override
    public MainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layId = -1;
        // viewType equals the position, so each of the four positions inflates its own layout.
        switch (viewType) {
            case 0:
                layId = R.layout.top_banner_home;
                break;
            case 1:
                layId = R.layout.notice_list_main;
                break;
            case 2:
                layId = R.layout.list_concern_main;
                break;
            case 3:
                layId = R.layout.list_main;
                break;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layId, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the type means RecyclerView never reuses a holder from one row for
        // another row.
        return position;
    }

    @Override
    public void onBindViewHolder(MainViewHolder holder, int position) {
        switch (position) {
            case 0:
                initBanner(holder);
                break;
            case 1:
                initNoticeList(holder);
                break;
            case 2:
                initMyConcern(holder);
                break;
            case 3:
                initList(holder);
                break;
        }
    }


    private void initMyConcern(MainViewHolder holder) {
        // Local lookup in the followed row's view; the rvArtList field is kept for the topic grid
        // row.
        RecyclerView rvArtList = holder.view.findViewById(R.id.list_concern);
        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvArtList.setLayoutManager(mLayoutManager);
        // The followed row reads key 4 even though it sits at position 2.
        List dataList = (List) mData.get(MYConcern);

        //判断是否需要显示该项
        if (dataList != null && dataList.size() != 0) {
            // -1 tells showView to use wrap_content height instead of a fixed dp value.
            showView(holder, -1);
        } else {
            hideView(holder);
            return;
        }

        // The adapter is built on the first bind of each row view; later binds hand it the new list.
        if(concernAdapter==null || rvArtList.getAdapter()==null){
            concernAdapter = new TopicListAdapter(dataList, mContext);
            concernAdapter.setFragment(mMainFragment);
            concernAdapter.isConcern = true;
            rvArtList.setAdapter(concernAdapter);
        }else {
            concernAdapter.notifyDataSetChanged(dataList);
        }


    }

    //设置最新公告列表
    private void initNoticeList(MainViewHolder holder) {

        vvpNL = holder.itemView.findViewById(R.id.vvp);
        vvpNL.setCanMoveByPerson(false);
        // Cancels any pending page switch before rebinding, so repeated binds do not start a
        // second rotation chain.
        handler.removeMessages(2);
        List dataList = (List) mData.get(NOTICELIST);
        //判断是否需要显示该项
        if (dataList != null && dataList.size() != 0) {
            // The notice strip gets a fixed height of 44 dp.
            showView(holder, 44);
        } else {
            hideView(holder);
            return;
        }

        // A new adapter is built on every bind, and rotation restarts from page 0.
        noticeListAdapter = new NoticeListAdapter(mContext, dataList);
        vvpNL.setAdapter(noticeListAdapter);
        nextNotice(0);
    }

    //显示
    private void showView(MainViewHolder holder, int dp) {
        // Assumes the item view sits directly in a RecyclerView, whose LayoutParams carry the
        // margins set below.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (dp == -1) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.height = ViewUtil.dip2px(ArtApplication.getAppContext(), dp);
        }
        // Adds a 5 dp gap above every visible row.
        layoutParams.setMargins(0, ViewUtil.dip2px(ArtApplication.getAppContext(), 5F), 0, 0);
        holder.itemView.setLayoutParams(layoutParams);
    }

    //隐藏
    private void hideView(MainViewHolder holder) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Collapsing to zero height instead of GONE keeps the row in place so the position-to-type
        // mapping stays valid.
        layoutParams.height = 0;
        layoutParams.setMargins(0, 0, 0, 0);
        holder.itemView.setLayoutParams(layoutParams);
    }

    private void initTopBottons(MainViewHolder holder) {
        recyclerView = holder.view.findViewById(R.id.rv_top_button);
        List dataList = (List) mData.get(TOPBUTTONPOSITON);

        // This row hides with GONE instead of the zero-height approach used by the other rows.
        if (dataList == null || dataList.size() == 0) {
            holder.view.setVisibility(View.GONE);
            return;
        }

        LinearLayoutManager mLayoutManager =
                new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(mLayoutManager);
        TopButtonAdapter adapter = new TopButtonAdapter(mContext, dataList);
        recyclerView.setAdapter(adapter);
        // Message 1 fires once after 200 ms and scrolls the strip 45 dp to the right.
        Message message = handler.obtainMessage();
        message.what = 1;
        handler.sendMessageDelayed(message, 200);
    }

    private void initList(MainViewHolder holder) {
        rvArtList = holder.view.findViewById(R.id.list_main);
        listNotifyDataSetChanged();
    }


    private void initMiddleImage(MainViewHolder holder) {
        URLImageView uiMid = holder.view.findViewById(R.id.ui_main);
        uiMid.setSrc("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1532405269740&di=801b2256450878dca3dc486bf8666383&imgtype=0&src=http%3A%2F%2Fimgsrc.baidu.com%2Fimgad%2Fpic%2Fitem%2Fd52a2834349b033b1c4bcdcf1fce36d3d439bde7.jpg");
        uiMid.setUrl("http://www.baidu.com");
    }

    private void initBanner(MainViewHolder holder) {
        // The cast requires the banner entry to be an ArrayList of BannerData; a null entry is
        // passed straight to the banner.
        bannerdata = (ArrayList<BannerData>) mData.get(BANNERPOSITON);
        Banner banner = holder.view.findViewById(R.id.banner);
        // The click listener is created once and reused on every rebind; items with an empty url
        // do nothing on click.
        if (bannerOnClickListener == null) {
            bannerOnClickListener = new BannerAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(Object data) {
                    BannerData bannerData = (BannerData) data;
                    if (!TextUtils.isEmpty(bannerData.url))
                        WebUtils.toEntranceAddV4(mContext, 3, bannerData.url);
                }
            };
        }
        banner.setOnItemClickListener(bannerOnClickListener);
        // Scrolling is stopped before the data is swapped and restarted after it.
        banner.stopScroll();
        banner.setData(bannerdata);
        banner.startScroll();
    }

    public void clear() {
        // Only the topic list under key 2 is emptied; the other rows' lists are left as they are.
        List list = (List) mData.get(LISTPOSITON);
        if (list != null)
            list.clear();
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.removeMessages(2);

    }


    /**
     * A Handler built with no arguments uses the looper of the thread that creates the adapter, so
     * messages run on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1://ITEM滑动事件
                    recyclerView.smoothScrollBy(ViewUtil.dip2px(mContext, 45), 0);
                    break;
                case 2://轮播公告切换

                    // The page index travels in msg.obj as an Integer and is unboxed here.
                    int currentitem = (int) msg.obj;
                    vvpNL.setCurrentItem(currentitem);
                    // Re-posts with the next index, so the index keeps climbing (1, 2, 3…) for as
                    // long as messages are not removed.
                    nextNotice(currentitem);
                    break;
            }
        }


    };

    public void listNotifyDataSetChanged() {
        List<TopicClassify> data = (List<TopicClassify>) mData.get(LISTPOSITON);
        // Created once and reused, so the grid adapter keeps working on the same list instance.
        if (topicListData == null) {
            topicListData = new ArrayList();
        }
        topicListData.clear();
        if (data != null) {
            for (TopicClassify classify : data) {
                List<TopicBean> topics = classify.topicList;
                int size = topics.size();
                //个数为奇数时，最后一项标记为单独显示
                if (size % 2 != 0 || size == 1) {
                    size = size - 1;
                    if (size >= 0)
                        topics.get(size).setAlone(true);
                }
                // The header entry precedes its group's topics, so headers and topics share one
                // position space in the adapter.
                topicListData.add(classify.getPlateName());
                topicListData.addAll(topics);
            }
        } else {
            // When key 2 is absent, topicListData has already been emptied, but no adapter is
            // created or notified.
            return;
        }
        // A new view of this row (the old one still animating) gets its own adapter too.
        if (listAdapter == null || rvArtList.getAdapter() == null) {
            GridLayoutManager mLayoutManager =
                    new GridLayoutManager(mContext, 2);
            // Every position spans both of the grid's 2 columns, so headers and topics each take a
            // full row.
            mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
            rvArtList.setLayoutManager(mLayoutManager);

            listAdapter = new TopicListAdapter(topicListData, mContext);
            listAdapter.setFragment(mMainFragment);
            rvArtList.setAdapter(listAdapter);
            rvArtList.setFocusable(false);
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // The page always has exactly four rows; rows without data are collapsed rather than
        // removed.
        return 4;
    }


    class MainViewHolder extends RecyclerView.ViewHolder {
        public View view;

        public MainViewHolder(View itemView) {
            super(itemView);
            // Same object as itemView, kept under a shorter name for the init methods.
            view = itemView;
        }
    }


}
