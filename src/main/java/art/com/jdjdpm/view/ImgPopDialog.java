/*
 * Shows one remote image in a cancellable dialog. setUrl starts a Picasso load into a Target made
 * once in initView. When the bitmap arrives, the Target resizes the ImageView from the bitmap's
 * dimensions and then displays it.
 */
package art.com.jdjdpm.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.utils.AppUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class ImgPopDialog extends Dialog{

    private Context mContext;
    private ImageView iv;
    /**
     * Kept in a field because Picasso holds Target references weakly; without a strong reference
     * the callback could be collected before the load finishes.
     */
    private Target target;

    public ImgPopDialog(Context context) {
        super(context);
        initView(context);
    }

    public ImgPopDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    protected ImgPopDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context){
        mContext = context;
        target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                
                ViewGroup.LayoutParams layoutParams = iv.getLayoutParams();
                // The new height comes from AppUtils.recomputeHeight, given the view's current
                // layout width and the bitmap's height and width. The width is left unchanged.
                layoutParams.height = AppUtils.recomputeHeight(layoutParams.width,height,width);
                iv.setLayoutParams(layoutParams);
                iv.setImageBitmap(bitmap);

            }

            // A failed load leaves the view showing whatever it showed before.
            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        View root = LayoutInflater.from(context).inflate(R.layout.layout_img_pop_dialog, null, false);
        setContentView(root);

        // iv is found after setContentView and before any load can start, so the Target callback
        // always has a view to fill.
        iv = root.findViewById(R.id.iv);
        setCancelable(true);

        getWindow().setBackgroundDrawableResource(R.color.transparent);

    }

    public void setUrl(String url){
        // The load is asynchronous, so the image appears some time after this returns, through the
        // Target.
        Picasso.with(mContext).load(url).into(target);
    }
}
