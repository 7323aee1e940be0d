/*
 * Shows a vertical list of full-width images loaded by Picasso from ArtConfig.IMAGE_PATH plus each
 * name. LongImageTransformation resizes each row to suit its image. Each row is an image view that
 * drops its drawable when it leaves the window and binds itself again on return. Picasso's memory
 * cache is neither read nor written, so each load fetches the image again rather than serving it
 * from memory.
 */
package art.com.jdjdpm.part.art.adpter;

import android.app.Activity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import art.com.jdjdpm.config.ArtConfig;

import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private List<String> mData;
    private Picasso picasso;
    private Activity mContext;

    public ImageAdapter(Activity context, List<String> data) {
        mContext = context;
        mData = data;
        picasso = Picasso.with(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The anonymous subclass adds the drop-and-reload behaviour; the dropped flag is per row
        // view.
        ImageView imageView = new AppCompatImageView(mContext) {
            private boolean dropped;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                // A row put back from the cache is not bound again, so the image dropped below is
                // loaded again here.
                if (dropped) {
                    dropped = false;
                    // While attached as a row, getParent() is the owning RecyclerView, which maps
                    // this view back to its holder and position.
                    ViewHolder holder = (ViewHolder) ((RecyclerView) getParent()).getChildViewHolder(this);
                    onBindViewHolder(holder, holder.getAdapterPosition());
                }
            }

            @Override
            protected void onDetachedFromWindow() {
                super.onDetachedFromWindow();
                // Clearing the drawable on detach releases the row's bitmap while it is off
                // screen; dropped records that it must be loaded again on reattach.
                setImageDrawable(null);
                dropped = true;
            }
        };
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        // FIT_XY stretches the bitmap to whatever bounds LongImageTransformation sets on the view.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewHolder viewHolder = new ViewHolder(imageView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String image = mData.get(position);
        RequestCreator requestCreator = picasso.load(ArtConfig.IMAGE_PATH + image);
        // NO_CACHE skips reading Picasso's memory cache and NO_STORE skips writing to it, so
        // reloads after a detach fetch the image anew.
        requestCreator.transform(new LongImageTransformation(mContext, holder.imageView))
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        if (mData == null) {
            return 0;
        }
        return mData.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView;
        }
    }
}
