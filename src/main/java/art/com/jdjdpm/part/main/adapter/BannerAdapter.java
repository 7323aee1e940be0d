/*
 * Feeds a ViewPager with image pages that repeat the banner list, so swiping seems endless in both
 * directions. getCount reports a thousand times the list size, and instantiateItem maps any page
 * position back into the list with a modulo. Each page is a new URLImageView whose image path
 * comes from an IBannerData item or a plain String. The click listener is read only when a page is
 * built, so it must be set before the pager creates its pages.
 */
package art.com.jdjdpm.part.main.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.iview.IBannerData;
import art.com.jdjdpm.view.URLImageView;

import java.util.List;

/**
 * 加载无限个页面的adapter
 */
public class BannerAdapter extends PagerAdapter {

    /**
     * Raw list whose items may be IBannerData or String; any other type produces an image path
     * with nothing after the configured prefix.
     */
    public List data;
    public List<URLImageView> views;
    public Context mContext;

    public BannerAdapter(Context context, List data) {
        this.data = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {

        // A null or empty list gives 0 pages, so instantiateItem never takes a modulo by zero.
        // Example: 3 banners give 3000 pages.
        return null == data || data.size() == 0 ? 0 : 1000 * data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key object, so identity comparison
        // is enough.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // Wraps the virtual position into the real list, e.g. position 2999 with 3 banners gives
        // index 2999 % 3 = 2.
        final Object data = this.data.get(position % this.data.size());
        URLImageView imageView = new URLImageView(mContext);

        ViewGroup.LayoutParams mParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        imageView.setLayoutParams(mParams);

        String imagePath = "";
        if (data instanceof IBannerData) {
            imagePath = ((IBannerData) data).getImagePath();
        } else if (data instanceof String) {
            // Removes every "-wh" occurrence from the string before the image prefix is added.
            imagePath = ((String) data).replace("-wh", "");
        }
        imageView.setSrc(ArtConfig.IMAGE_PATH + imagePath);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // 加入容器中
        container.addView(imageView);

        // Pages built while no listener is set get no click handler, even if a listener is set
        // later.
        if (null != clickListener) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands back the original list element, not its position, so callers need not
                    // undo the modulo.
                    clickListener.onItemClick(data);
                }
            });
        }
        return imageView;
    }


    public OnItemClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public OnItemClickListener clickListener;

    public interface OnItemClickListener {
        void onItemClick(Object data);
    }

}
