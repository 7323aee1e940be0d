/*
 * Test screen that shows the activity_qr_test layout and, on click, decodes the image in iv_qr as
 * a QR code with QrUtils and shows the decoded text in a toast.
 */
package art.com.jdjdpm;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.utils.QrUtils;
import art.com.jdjdpm.view.VerticalViewPager;

import com.ken.androidkit.util.ui.ActivityUtil;

public class QrTestActivity extends BaseActivity {

    private ImageView ivQr;
    private VerticalViewPager vvp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_test;
    }

    @Override
    public void initView() {
        ivQr = findViewById(R.id.iv_qr);
    }

    @Override
    public void initData() {
        initVVP();
    }

    public void click(View view) {
        // The cast requires the ImageView's drawable to be a BitmapDrawable.
        Bitmap bitmap = ((BitmapDrawable) ivQr.getDrawable()).getBitmap();
        ActivityUtil.toast(this, QrUtils.recodeQrCode(bitmap));
    }


    private void initVVP() {
    }


    @Override
    public void initEvent() {

    }
}
