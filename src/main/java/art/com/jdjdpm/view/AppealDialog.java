/*
 * A dialog inflated from dialog_appeal with two tappable views: the phone view starts a call to
 * ArtConfig.PhoneNum, and the OK view only closes the dialog. Both views share onClick, which
 * dismisses the dialog after either tap.
 */
package art.com.jdjdpm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.utils.AppUtils;

public class AppealDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    public AppealDialog(Context context) {
        super(context);
        initView(context);
    }

    protected AppealDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    private void initView(Context context) {
        this.mContext = context;
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_appeal, null);
        View tvPhone = inflate.findViewById(R.id.tv_phone);
        TextView tvOk = inflate.findViewById(R.id.tv_ok);
        tvOk.setOnClickListener(this);

        // Replaces the default dialog window background with the transparent color resource.
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        tvPhone.setOnClickListener(this);
        setContentView(inflate);
        // Back presses and outside taps cannot close the dialog, so the two views are the only way
        // out.
        setCancelable(false);
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_phone){
            // AppUtils.call needs an Activity, so with any other Context the phone tap places no
            // call but still falls through to dismiss.
            if(mContext instanceof Activity){
                AppUtils.call(((Activity) mContext), ArtConfig.PhoneNum);
            }
        }

        dismiss();
    }
}
