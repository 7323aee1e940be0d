/*
 * Pages through image paths in a ViewPager, making one full-size GestureImageView per page and
 * loading it with Picasso. The view itself is the page key, matched by identity in
 * isViewFromObject. A null list gives no pages.
 */
package art.com.jdjdpm.part.user.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import art.com.jdjdpm.config.ArtConfig;

import com.polites.android.GestureImageView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ImageViewAdapter extends PagerAdapter {

  private Context mContext;
  private List<String> mData;
  private final Picasso picasso;

  public ImageViewAdapter(Context context, List<String> data) {
    mContext = context;
    mData = data;
    picasso = Picasso.with(context);
  }

  @Override
  public int getCount() {
    return mData == null ? 0 : mData.size();
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    String s = mData.get(position);
    GestureImageView imageView = new GestureImageView(mContext);
    ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
    params.width = ViewPager.LayoutParams.MATCH_PARENT;
    params.height = ViewPager.LayoutParams.MATCH_PARENT;
    imageView.setLayoutParams(params);

    // Every "-wh" in the path is removed before loading. For example, "a-wh.jpg" loads as "a.jpg".
    if (s.contains("-wh")) {
      s = s.replace("-wh","");
    }

    // The image URL is IMAGE_PATH plus the cleaned path, and the view is added to the container
    // before it is returned as the page key.
    picasso.load(ArtConfig.IMAGE_PATH + s).into(imageView);
    container.addView(imageView);
    return imageView;
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    // The page is its own key, so it is removed whatever its index in the container.
    container.removeView((View) object);
  }
}
