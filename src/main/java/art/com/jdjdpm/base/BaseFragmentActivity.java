/*
 * Fixes the startup order for activities: the content comes first, then initView, initData and
 * initEvent, so each hook can rely on the ones before it. It also completes the phone-call flow by
 * dialling the stored number when the CALL_PHONE request comes back granted.
 */
package art.com.jdjdpm.base;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.utils.AppUtils;

/**
 * Activity template for fragment hosts: sets getLayoutId(), then runs initView, initData and
 * initEvent. A granted CALL_PHONE request places the call that AppUtils.call asked for.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overridable hook. BaseActivity wraps the layout here, so views exist before initView.
        initContentView();
        initView();
        initData();
        initEvent();
    }

    protected void initContentView() {
        setContentView(getLayoutId());
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    public abstract void initEvent();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // AppUtils.call asks for CALL_PHONE with this code and keeps the number in mPhoneNum.
        if (requestCode == AppRes.CALL_PHONE_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Reached only when the first result is a grant. An empty result array, as on a
            // cancelled request, dials nothing.
            AppUtils.callPhone(this, ArtApplication.mPhoneNum);
        }
    }
}
