/*
 * Adapter for a grid of share options that shows each ShareMode's icon and Chinese name. The
 * constructor works out a square icon side w: the screen width minus 50dp, divided by 4. For
 * example, a 1080px-wide screen at density 3 gives (1080 - 150) / 4 = 232px. Rows are inflated
 * once, and each keeps an ImageHolder in its tag for reuse.
 */
package art.com.jdjdpm.utils.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import art.com.jdjdpm.R;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.List;

public class ShareAdapter extends BaseAdapter {

    List<ShareUtils.ShareMode> list;
    Activity activity;
    int w;

    public ShareAdapter(List<ShareUtils.ShareMode> list, Activity act) {
        this.list = list;
        this.activity = act;
        // Integer division drops any remainder, so the four icons can fall a few pixels short of
        // the full width.
        w = (ViewUtil.getWIDTH_PIXELS(act) - ViewUtil.dip2px(act, 50)) / 4;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every position reports id 0.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageHolder holder;
        if (view == null) {
            view = ActivityUtil.getInflater(activity, R.layout.image_text_item);
            holder = new ImageHolder(view);
            // The w×w size is set only when a row is first created, and recycled rows keep it.
            LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(w, w);
            holder.getImageView().setLayoutParams(l);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }
        ShareUtils.ShareMode shareMode = list.get(i);
        holder.getImageView().setImageResource(shareMode.getIoc());
        holder.getTextView().setText(shareMode.getNameCN());

        return view;
    }


    class ImageHolder {
        View itemView;
        ImageView imageView;
        TextView textView;

        public ImageHolder(View itemView) {
            this.itemView = itemView;
        }

        public ImageView getImageView() {
            // The result is not stored in the field, so each call searches the row again.
            if (imageView == null)
                return itemView.findViewById(R.id.image);
            return imageView;
        }

        public TextView getTextView() {
            if (textView == null)
                return itemView.findViewById(R.id.text);
            return textView;
        }
    }
}
