/*
 * Adapter for a grid of share options that shows each ShareNewUtils.ShareMode's icon and Chinese
 * name. Rows are inflated from image_text_item once and reused through an ImageHolder stored in
 * the view's tag. Unlike ShareAdapter, getView never resizes the icon, so it keeps the size from
 * the layout.
 */
package art.com.jdjdpm.utils.share;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.List;

public class ShareNewAdapter extends BaseAdapter {

    List<ShareNewUtils.ShareMode> list;
    Activity activity;
    int w;

    public ShareNewAdapter(List<ShareNewUtils.ShareMode> list, Activity act) {
        this.list = list;
        this.activity = act;
        // The screen width minus 50dp, divided by 4, e.g. (1080 - 150) / 4 = 232px on a 1080px
        // screen at density 3.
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
        // A new row is built only when there is no recycled view to reuse.
        if (view == null) {
            view = ActivityUtil.getInflater(activity, R.layout.image_text_item);
            holder = new ImageHolder(view);
            view.setTag(holder);
        } else {
            holder = (ImageHolder) view.getTag();
        }
        ShareNewUtils.ShareMode shareMode = list.get(i);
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
            // The found view is returned but not kept in the field, so each call looks it up
            // again.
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
