/*
 * A share-or-save dialog for one image path, which can only be built through its nested Builder.
 * The Builder inflates dialog_img_share, sizes the window and handles both buttons, and create
 * returns the same dialog instance. The path can be set before or after create, but it must be set
 * before a button is tapped.
 */
package art.com.jdjdpm.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

public class ImageShareDialog extends Dialog {

    /**
     * The private constructor forces creation through Builder.
     */
    private ImageShareDialog(Context context) {
        super(context);
    }

    public static class Builder implements View.OnClickListener{

        private Activity activity;
        private String imagePath;
        private ImageShareDialog imageShareDialog;

        public Builder(Activity activity){
            this.activity = activity;
            imageShareDialog = new ImageShareDialog(activity);
            View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_img_share, null);
            View tvShare = inflate.findViewById(R.id.tv_share);
            View tvSave = inflate.findViewById(R.id.tv_save);

            tvShare.setOnClickListener(this);
            tvSave.setOnClickListener(this);

            // The window width is set twice, through setLayout and again through the attributes,
            // to 10 dp converted by ViewUtil.dip2px; the height wraps its content.
            imageShareDialog.getWindow().setLayout(ViewUtil.dip2px(activity,10), ViewGroup.LayoutParams.WRAP_CONTENT);
            imageShareDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams lp = imageShareDialog.getWindow().getAttributes();
            lp.width = ViewUtil.dip2px(activity,10);
            imageShareDialog.getWindow().setAttributes(lp);
            imageShareDialog.setContentView(inflate);
            imageShareDialog.setCanceledOnTouchOutside(true);
            imageShareDialog.setCancelable(true);
        }

        public ImageShareDialog create(){
            return imageShareDialog;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.tv_share:
                    // An empty path skips sharing, but the dialog still closes.
                    if(!TextUtils.isEmpty(imagePath)){
                        AppUtils.share(activity,imagePath);
                    }
                    imageShareDialog.dismiss();
                    break;
                case R.id.tv_save:
                    if(!TextUtils.isEmpty(imagePath)){
                        // The current time in milliseconds becomes the saved file's name, so each
                        // save gets a new name.
                        final String name = System.currentTimeMillis()+"";
                        // The full source is ArtConfig.IMAGE_PATH followed by imagePath. The image
                        // is saved under the "hml" folder.
                        AppUtils.saveImage(activity, ArtConfig.IMAGE_PATH + imagePath, "hml", name, new AppUtils.SaveImageCallBack() {
                            @Override
                            public void result(boolean success) {
                                // The toast shows folder, name and .jpg, then the dialog closes
                                // whether the save worked or not. With an empty path no save
                                // starts and the dialog stays open.
                                String info = "hml/"+name+".jpg";
                                ActivityUtil.toast(activity,success?"海报已保存至:"+info:"保存失败");
                                imageShareDialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }
    }
}
