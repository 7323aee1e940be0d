/*
 * Shows one notice title per ViewPager page, repeating the list a thousand times so the pager can
 * loop. instantiateItem picks the notice by modulo, inflates a row and binds its title. A tap
 * opens the notice's detail page through WebUtils, using the notice id. notifyDataSetChanged(List)
 * refills the held list in place and then refreshes the pager.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.main.model.Notice;
import art.com.jdjdpm.web.WebUtils;

import java.util.List;

/**
 * Description
 * 新闻资讯 方法adapter
 *
 */

public class NoticeListAdapter extends PagerAdapter {
    public Context mContext;
    public List<Notice> mData;

    public NoticeListAdapter(Context mContext, List<Notice> mData) {
        this.mContext = mContext;
        this.mData = mData;
    }

    @Override
    public int getCount() {
        // An empty list also yields 0, because 1000 * 0 is 0, which keeps the modulo below from
        // dividing by zero.
        return null != mData ? 1000 * mData.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 5 notices, page position 7 maps to 7 % 5 = 2.
        final Notice notice = mData.get(position % mData.size());
        // Inflated without attaching to the container; addView below does the attaching.
        View v = LayoutInflater.from(mContext).inflate(
                R.layout.item_news, container, false);
        TextView tvMes = v.findViewById(R.id.tv_mes);
        tvMes.setText(notice.getTitle());
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 3 is passed to WebUtils as given, and the detail address ends with the
                // notice id.
                WebUtils.toEntranceAddV4(mContext, 3, "http://portal.example/news/HMNewsDetail.do?id=" + notice.getId());
            }
        });
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }


    /**
     * Changes the list object the constructor received, so the caller's list changes too. notices
     * must be a different list from mData, because clear runs before addAll.
     */
    public void notifyDataSetChanged(List<Notice> notices) {
        mData.clear();
        mData.addAll(notices);
        notifyDataSetChanged();
    }
}
