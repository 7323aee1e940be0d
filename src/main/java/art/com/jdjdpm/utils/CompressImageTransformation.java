/*
 * Picasso transformation that shrinks a decoded bitmap to the current width of an attached
 * ImageView while keeping its aspect ratio, and passes narrower bitmaps through unchanged.
 */
package art.com.jdjdpm.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Transformation;

public class CompressImageTransformation implements Transformation {

    /**
     * The view whose width is the target; while it is null, transform returns every bitmap as is.
     */
    private ImageView mImgV;

    public CompressImageTransformation(ImageView imgV) {
        mImgV = imgV;
    }

    public CompressImageTransformation() {
    }

    public void setImgV(ImageView imgV) {
        mImgV = imgV;
    }

    /**
     * Returns one fixed key for every instance, whatever the view width.
     */
    @Override
    public String key() {
        //自定义key
        return "transformation" + " desiredWidth";
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (mImgV == null) {
            return source;
        }
        // Before layout this width is 0; that case reaches the zero check below and returns the
        // source.
        int targetWidth = mImgV.getWidth();
        if (source.getWidth() == 0) {
            return source;
        }
        //如果图片小于设置的宽度，则返回原图
        if (source.getWidth() < targetWidth) {
            return source;
        } else {
            //如果图片大小大于等于设置的宽度，则按照设置的宽度比例来缩放
            double aspectRatio = (double) source.getHeight() / (double) source.getWidth();
            int targetHeight = (int) (targetWidth * aspectRatio);
            if (targetHeight != 0 && targetWidth != 0) {
                Bitmap result = Bitmap.createScaledBitmap(source, targetWidth, targetHeight, false);
                // Picasso expects the source to be recycled whenever a different bitmap is
                // returned.
                if (result != source) {
                    // Same bitmap is returned if sizes are the same
                    source.recycle();
                }
                return result;
            } else {
                return source;
            }
        }
    }
}
