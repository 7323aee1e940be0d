/*
 * Splits the category list into pager pages of four, each page holding a horizontal RecyclerView.
 * getCount rounds the page count up, so a last partial page still appears. instantiateItem
 * inflates the page layout, and initView cuts out that page's slice of the list. It then gives the
 * slice to a new TopButtonAdapter.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.model.Classify;

import java.util.List;

public class TopBottonsMainAdapter extends PagerAdapter {

    public Context mContext;
    /**
     * Must not be null, since getCount calls size() on it without a check.
     */
    public List<Classify> data;

    public TopBottonsMainAdapter(Context mContext, List<Classify> data) {
        this.mContext = mContext;
        this.data = data;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflates with the container's context, while the inner list uses mContext.
        View itemView = LayoutInflater.from(container.getContext())
                .inflate(R.layout.item_topbotton_main, container, false);
        initView(itemView, position);
        container.addView(itemView);
        return itemView;
    }

    private void initView(View itemView, int position) {
        RecyclerView rcTopButton = itemView.findViewById(R.id.rv_top_button);
        // Must match the page size used in getCount, or pages and slices fall out of step.
        final int step = 4;
        int startIndex = position * step;
        int endIndex = startIndex + step;
        //避免越界
        endIndex = endIndex > data.size() ? data.size() : endIndex;
        // subList is a view backed by data, so later structural changes to data make the slice
        // unusable.
        List<Classify> subList = data.subList(startIndex, endIndex);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcTopButton.setLayoutManager(layoutManager);
        // Each page that is created, or created again after being destroyed, gets its own adapter
        // and layout manager.
        TopButtonAdapter topButtonAdapter = new TopButtonAdapter(mContext, subList);
        rcTopButton.setAdapter(topButtonAdapter);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int size = data.size();
        if (size == 0) {
            return 0;
        }
        int display = 4;
        // Example: 10 items give ceil(10 / 4.0) = ceil(2.5) = 3 pages; the double division keeps
        // the fraction that integer division would drop.
        return (int) Math.ceil(size / (double) display);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
