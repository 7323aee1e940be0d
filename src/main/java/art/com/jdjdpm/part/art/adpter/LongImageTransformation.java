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
        final int sourceHeight = source.getHeight(), sourceWidth = source.getWidth();

        // transform() runs off the main thread, so the layout change is posted to the view. It runs
        // once the view is attached and laid out, so the width read there is its real width.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int width = imageView.getWidth();
                int height = AppUtils.recomputeHeight(width, sourceHeight, sourceWidth);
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
