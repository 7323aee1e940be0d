/*
 * An auto-scrolling image carousel: a ViewPager backed by BannerAdapter, with a
 * CirclePageIndicator showing one dot per item. setData builds the adapter and page listener on
 * its first call and only refreshes the shared list after that. Timed scrolling runs through
 * handler messages: each carries the next target position, and handling one moves the pager and
 * queues the next. startScroll and stopScroll begin and end that chain.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.main.adapter.BannerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Banner extends LinearLayout {

    /**
     * Shared list that the adapter renders and the indicator counts; later setData calls refill
     * this same instance instead of replacing it.
     */
    private List                mData;
    private PagerAdapter        adapter;
    private ViewPager           viewPager;
    private CirclePageIndicator indicator;
    private BannerAdapter.OnItemClickListener onItemClickListener;

    public Banner(Context context) {
        this(context,null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs,defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.banner,this);
        viewPager = findViewById(R.id.vp_banner);
        indicator = findViewById(R.id.ci_banner);

        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
    }

    /**
     * The listener is handed to the adapter only when setData first creates it, so it must be set
     * before the first setData call to take effect.
     */
    public void setOnItemClickListener(BannerAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public void setData(List data){
        // First call: copies data into a new list, so a null argument gives an empty banner, then
        // wires the adapter, the dot count and the page listener once.
        if(adapter==null){
            mData = new ArrayList();
            if(data!=null)
                mData.addAll(data);
            adapter = new BannerAdapter(getContext(),mData);
            ((BannerAdapter) adapter).setClickListener(onItemClickListener);

            viewPager.setAdapter(adapter);
            indicator.setPointsnum(getDataSize());

            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // Skips when there is no data, which also keeps the modulo below from dividing
                    // by zero.
                    if(getDataSize()==0)
                        return;
                    // Maps the pager position onto a dot index; for example, position 7 with 3
                    // items selects dot 1.
                    indicator.selectPoint(position%mData.size());
                }

                @Override
                public void onPageSelected(int position) {
                    // A page change, whether from a swipe or the timer, cancels the pending
                    // auto-advance and restarts the 3500 ms wait from the new page.
                    handler.removeMessages(what);
                    nextBanner(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });
        }else {
            // Later calls reuse the adapter, so the listener set at creation stays in place.
            mData.clear();
            if(data!=null)
                mData.addAll(data);

            indicator.setPointsnum(getDataSize());
            adapter.notifyDataSetChanged();
        }
    }

    private int getDataSize(){
        return mData==null?0:mData.size();
    }

    /**
     * Message code that tags auto-scroll messages, so stopScroll removes only these.
     */
    private final int what = 82;
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==what){
                int targetPosition = (int) msg.obj;
                // Reaching the adapter's count ends the chain: nothing new is queued, and
                // scrolling stops after the last page.
                if(targetPosition>=adapter.getCount())
                    return;

                // Jumps of more than one page skip the animation. For example, startScroll from
                // page 3 targets 0, a distance of 3, so the pager snaps there.
                if(Math.abs(viewPager.getCurrentItem()-targetPosition)>1){
                    viewPager.setCurrentItem(targetPosition,false);
                }else {
                    viewPager.setCurrentItem(targetPosition);
                }
                nextBanner(targetPosition);
            }
        }
    };

    /**
     * Queues the page after position to show in 3500 ms; the target travels in msg.obj.
     */
    private void nextBanner(int position){
        Message message = new Message();
        message.obj = position+1;
        message.what = what;
        handler.sendMessageDelayed(message,3500);
    }

    public Handler getHandler(){
        return handler;
    }

    public void stopScroll(){
        if(handler!=null){
            handler.removeMessages(what);
        }
    }

    public void startScroll(){
        if(handler!=null){
            // Passing -1 makes the first target page 0.
            nextBanner(-1);
        }
    }

    public void setDimensionRatio(String dimensionRatio){
        // The cast needs vp_banner's parent in the banner layout to be a ConstraintLayout; with
        // any other parent it throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) viewPager.getLayoutParams();
        layoutParams.dimensionRatio = dimensionRatio;
        viewPager.setLayoutParams(layoutParams);
    }
}
