/*
 * Loading dialog that shows an animated image and an optional message. createDialog builds a
 * themed, centered instance that ignores taps outside it and records it in a static field. dismiss
 * calls release, which clears that field only while it still points at this dialog. The animation
 * starts from onWindowFocusChanged, after the window is attached.
 */
package art.com.jdjdpm.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;

public class CustomProgressDialog extends Dialog {
    private Context context = null;
    /**
     * Holds the most recent dialog from createDialog; each call replaces it.
     */
    private static CustomProgressDialog customProgressDialog = null;

    public CustomProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public static CustomProgressDialog createDialog(Context context) {
        customProgressDialog = new CustomProgressDialog(context,
                R.style.CustomProgressDialog);
        customProgressDialog.setContentView(R.layout.customprogressdialog);
        customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        customProgressDialog.setCanceledOnTouchOutside(false);
        customProgressDialog.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });

        return customProgressDialog;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        ImageView imageView = findViewById(R.id.loadingImageView);
        if (imageView != null) {
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                    .getBackground();
            animationDrawable.start();
        }
    }

    public CustomProgressDialog setTitile(String strTitle) {
        return this;
    }

    public CustomProgressDialog setMessage(String strMessage) {
        // The view is looked up on each call; if the layout lacks it, the message is skipped
        // silently.
        TextView tvMsg = findViewById(R.id.id_tv_loadingmsg);

        if (tvMsg != null) {
            tvMsg.setText(strMessage);
        }

        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        release();
    }

    public void release() {
        // The identity check keeps a newer dialog's reference when an older one is dismissed.
        if (customProgressDialog == this) {
            customProgressDialog = null;
        }
        System.gc();
    }
}
