package art.com.jdjdpm.part.art.adpter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.utils.AppUtils;

import com.squareup.picasso.Transformation;

/**
 * Returns the bitmap unchanged. Its only effect is to size the target view to the source image's
 * width-to-height ratio.
 */
public class LongImageTransformation implements Transformation {

    public ImageView imageView;
    public Activity mContext;

    public LongImageTransformation(Activity context, ImageView imageView) {
        this.imageView = imageView;
        mContext = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Read on Picasso's worker thread. If the view has not been laid out yet, the width is 0.
        final int width = imageView.getWidth();
        final int height = AppUtils.recomputeHeight(width, source.getHeight(), source.getWidth());

        // transform() runs off the main thread, so the layout change is posted to the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                imageView.setLayoutParams(layoutParams);
            }
        });
        return source;
    }

    @Override
    public String key() {
        return "transformation" + " desiredWidth";
    }
}
