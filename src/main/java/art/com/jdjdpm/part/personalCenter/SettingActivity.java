/*
 * Settings screen that shows the formatted stored user number, the inviter code and the app
 * version name, and offers password reset and logout; after a password change that returns result
 * code 4, it sends the user to log in again.
 */
package art.com.jdjdpm.part.personalCenter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

public class SettingActivity extends BaseActivity {

    private TextView tvRI;
    private TextView tvInviter;
    private TextView tvVersion;

    @Override
    public void initView() {
        tvRI = findViewById(R.id.tv_label_register_id);
        tvInviter = findViewById(R.id.tv_label_inviter);
        tvVersion = findViewById(R.id.tv_label_version);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("设置");
    }

    @Override
    public void initEvent() {
        tvRI.setText(AppUtils.fomatPhoneNunmber(AppUtils.getUsr()));
        tvInviter.setText(AppUtils.getInviter());

        // If the package lookup fails, the error is only logged and the version label keeps its
        // layout text.
        try {
            tvVersion.setText("版本" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void resetPass(View view) {
        // Request code 6 is used here, but onActivityResult checks only the result code.
        startActivityForResult(new Intent(this, ForgetPasswdActivity.class), 6);
    }

    public void loginOut(View view) {
        AppUtils.onEvent("QuiteLogin_Click");

        // Logs the user out through AppUtils and closes the screen. The personal center then
        // refreshes its state on resume.
        AppUtils.loginout(this);

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 4 from any started activity opens the login page and closes settings,
        // whatever the request code was.
        if (resultCode == 4) {
            WebUtils.login(this);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

}
