/*
 * Launch screen that runs a fixed sequence: on API 23 and above it checks storage permissions,
 * then asks the presenter once for the latest app version. If the version check succeeds and an
 * install is needed, it binds DownloadService and shows download progress. Otherwise it shows the
 * privacy agreement unless the user already accepted it. Every path out goes through finish(),
 * which opens MainActivity and forwards any launch URI unless back was pressed.
 */
package art.com.jdjdpm;

import android.Manifest;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.part.user.iview.ICheckAppVersionView;
import art.com.jdjdpm.part.user.iview.ILoginView;
import art.com.jdjdpm.part.user.model.CheckAppVersionModel;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.utils.DownLoadListener;
import art.com.jdjdpm.utils.service.DownloadService;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.util.ui.ActivityUtil;

public class WelcomeActivity extends BaseActivity implements ILoginView, ICheckAppVersionView,
        ViewPager.OnPageChangeListener, DownLoadListener {

    private TextView tvPb;
    private ProgressBar progressBar;
    private ConstraintLayout layoutPb;
    private Button btnJump;
    private ImageView ivad;
    private UserPresenter presenter;
    /**
     * Countdown value for the skip button. Each handler message takes off one second, and a
     * message that finds 0 calls finish().
     */
    private int seconds = 4;
    /**
     * Set before the default back handling so finish() knows to skip opening MainActivity.
     */
    private boolean onBackPressed = false;
    private boolean checkVersionSuccess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initView() {
        progressBar = findViewById(R.id.pb);
        layoutPb = findViewById(R.id.ly_pb);
        tvPb = findViewById(R.id.tv_pb);
    }


    /**
     * Returns the launch Intent's data URI as a string, or null when there is none; the scheme is
     * only printed.
     */
    private String openFromOut() {
        Intent intent = getIntent();
        String scheme = intent.getScheme();
        //获得包含所有数据的Uri对象
        Uri uri = intent.getData();
        System.out.println("scheme:" + scheme);
        if (uri != null)
            return uri.toString();
        return null;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        initApp();
    }

    String[] writePermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    private void initApp() {
        presenter = new UserPresenter(this);
        presenter.registCheckAppVersionView(this);
        checkAppPermission();

    }

    private void checkAppPermission() {
        // Runtime permission requests only exist from API 23; older versions go straight to the
        // version check.
        if (Build.VERSION.SDK_INT >= 23) {
            if (AppUtils.hasPermisstions(writePermission)) {
                checkAppVersion();
            } else {
                requestPermissions(writePermission, AppRes.CALL_WRITE_REQUEST_CODE);
            }
        } else {
            checkAppVersion();
        }
    }

    public void checkAppVersion() {
        // The flag is set when the request is sent, not when it succeeds. Repeated calls therefore
        // send only one request.
        if (!checkVersionSuccess) {
            presenter.checkAppVersion();
            checkVersionSuccess = true;
        }

    }

    @Override
    public void updateUserInfo(LoginModel data) {
        // result 1 stores the returned login data; any other value records the user as logged out.
        if (data.result == 1) {
            AppUtils.login(this, data.data);
        } else {
            AppUtils.edit_user(this, "isLogin", false);
        }
        Log.i("LoginModel", data.getMessage());
    }

    @Override
    public void onCheckAppVersion(CheckAppVersionModel data) {
        switch (data.result) {
            case 1:
                CheckAppVersionModel.Result result = data.data;
                // When isInstallVersionApk reports true for the server's versionCode, the download
                // flow starts, and the agreement and main screen are not reached from here.
                if (AppUtils.isInstallVersionApk(this, result.versionCode)) {
                    String downloadUrl = result.downloadUrl;
                    String message = result.content;
                    AppUtils.downLoadNewApp(this, downloadUrl, message, this);
                } else {
                    toMain();
                }
                break;
            default:
                // Results other than 1 do nothing, so the screen stays open.
                break;
        }
    }

    private void toMain() {
        showAgreement();
    }


    @Override
    public void onBackPressed() {
        // Must run before super.onBackPressed(), which calls finish() and reads this flag.
        onBackPressed = true;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        // Leaving this screen goes through finish. Unless back was pressed, it opens MainActivity
        // and forwards any launch URI. adHandler is nulled so the countdown stops rescheduling.
        // A link to a main tab finishes this screen again from WebUtils; that call has no more to do.
        if (isFinishing()) return;
        super.finish();
        adHandler = null;
        if (!onBackPressed) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            String url = openFromOut();
            if (url != null)
                WebUtils.openOtherActivity(this, url);
            super.finish();
        } else {
            super.finish();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Page 1 posts message 2 and every other page posts message 1, both after 3 s; adHandler
        // treats both alike as a countdown tick.
        if (position == 1) {
            Message message = adHandler.obtainMessage();
            message.obj = position;
            message.what = 2;
            adHandler.sendMessageDelayed(message, 3000);
        } else {
            Message message = adHandler.obtainMessage();
            message.obj = position;
            message.what = 1;
            adHandler.sendMessageDelayed(message, 3000);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    Handler adHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick takes one second off and re-posts itself after 1 s; from 4 the button
            // shows 3, 2, 1, 0, and the tick after that finishes.
            if (seconds == 0) {
                finish();
            } else {
                seconds--;
                btnJump.setText("跳过(" + seconds + "s)");
                // finish() sets adHandler to null, which ends the re-posting chain.
                if (adHandler != null)
                    adHandler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    private void showAgreement() {
        // A stored agreement skips the dialog and leaves at once.
        if (AppUtils.getAgreement(this)) {
            finish();
            return;
        }
        String message = "";
        message += "欢迎您使用星河画苑！我们非常重视您的隐私保护和个人信息保护，特别提示您阅读并充分理解“APP推送隐私政策”各条款。\n"
                + "您可以阅读<a href=\"%s\">《APP推送隐私政策》</a>全文了解详细信息。如您同意，请点击“同意”开始接受我们的服务";
        // The %s in the message text is replaced with the policy URL, placed inside the HTML link.
        message = String.format(message, ArtConfig.URL_MOB_RULE);

        CustomAlertDialog alertDialog = AppUtils.getAlertDialog(this, message, "同意",
                "暂不使用", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.setAgreement(WelcomeActivity.this, true);
                        dialog.dismiss();
                        finish();
                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining only shows a toast; together with setCancelable(false) below,
                        // the dialog can only be left by agreeing.
                        ActivityUtil.toast(WelcomeActivity.this, "需要获得您的同意才能继续使用其他服务！！！");
                    }
                });
        alertDialog.setCancelable(false);
        alertDialog.setTitle("APP推送隐私政策");
        alertDialog.setScrollHeight(-2);
        alertDialog.show();
    }


    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) iBinder;
            DownloadService service = binder.getService();
            service.setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    Log.i("WelcomActivity", "下载进度：" + progress);
                    // progress runs from 0 to 1 and is shown as a whole percentage, for example
                    // 0.42 becomes 42.
                    int p = (int) (progress * 100);
                    progressBar.setProgress(p);
                    tvPb.setText(p + " %");
                    // The isBindService check makes the unbind and the completion toast happen
                    // once, even if progress 1 is reported again.
                    if (progress == 1 && isBindService) {
                        unbindService(conn);
                        isBindService = false;
                        ActivityUtil.toast(WelcomeActivity.this, "下载完成！");
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };

    @Override
    public void startDownload(String downloadUrl) {
        layoutPb.setVisibility(View.VISIBLE);
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("download_url", downloadUrl);
        // Records whether the bind succeeded, so the progress listener knows whether there is a
        // binding to release.
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
    }

    private boolean isBindService;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == AppRes.CALL_WRITE_REQUEST_CODE) {
            // Any non-zero result (not granted) shows a toast and stops; the version check is not
            // retried until checkAppVersion runs again.
            for (int i : grantResults) {
                if (i != 0) {
                    ActivityUtil.toast(this, "为了您能正常使用该软件，请您授权存储权限");
                    return;
                }
            }
            // Also reached when grantResults is empty, because the loop then finds nothing to
            // reject.
            checkAppVersion();
        }
    }


}
