/*
 * Logs a user in either with a phone number plus an SMS code or through WeChat authorization, and
 * can open registration. Button taps become UserPresenter requests; code-send results return
 * through onGetCode and login results through updateUserInfo. A successful code send starts a
 * 60-second countdown shared by getCode, the timer callback and the button label. WeChat
 * authorization results arrive as messages on handler, which stores the unionId for login3 and for
 * the phone-binding dialog shown when login answers 1014.
 */
package art.com.jdjdpm.part.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IGetCodeView;
import art.com.jdjdpm.part.user.iview.ILoginView;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.MyHandler;
import art.com.jdjdpm.utils.MyTimerTask;

import cn.sharesdk.wechat.friends.Wechat;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.HashMap;
import java.util.Timer;

public class FastLoginActivity extends BaseActivity implements View.OnClickListener, IGetCodeView, ILoginView {

    private EditText etMobile;
    private EditText etCode;
    private Button btGetCode;
    private Button btLogin;
    private UserPresenter presenter;
    private TextView register;
    private ImageView ivLogin3;
    private String unionId;

    @Override
    public int getLayoutId() {
        return R.layout.fast_login_activity;
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("快捷登录");
        presenter = new UserPresenter(this);

    }

    @Override
    public void initEvent() {
        // Uses the presenter created in initData, so initData must have run first or these calls
        // fail with a NullPointerException.
        presenter.registGetCodeView(this);
        presenter.registLoginView(this);
    }

    @Override
    public void initView() {
        etMobile = findViewById(R.id.mobile);
        etCode = findViewById(R.id.code);
        btGetCode = findViewById(R.id.getcode);
        btLogin = findViewById(R.id.login);

        btGetCode.setOnClickListener(this);
        btLogin.setOnClickListener(this);

        register = findViewById(R.id.register);
        register.setOnClickListener(this);

        ivLogin3 = findViewById(R.id.iv_login3);
        ivLogin3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                getCode();
                break;
            case R.id.login:
                login();
                // The click is logged even when login() stopped at a validation toast.
                AppUtils.onEvent("Login_Click");
                break;
            case R.id.register:
                Intent intent = new Intent(FastLoginActivity.this, RegisterActivity.class);
                // Uses request code 0; onActivityResult also closes this screen when the
                // registration screen returns result code 1.
                startActivityForResult(intent, 0);
                AppUtils.onEvent("Registration_Click");
                break;
            case R.id.iv_login3:
                Wechat wx = new Wechat();
                AppUtils.login(wx, handler);
                break;
            default:
                break;
        }
    }

    /**
     * Seconds left before another code may be requested, where 0 means idle; getCode returns early
     * while it is above 0.
     */
    private int countDown = 0;

    private void getCode() {
        if (countDown > 0) {
            return;
        }
        String mobile = etMobile.getText().toString();
        if (CheckUtil.isNull(mobile) || !CheckUtil.isPhoneNum(mobile)) {
            ViewUtil.showErrorToast("手机号", etMobile);
            return;
        }
        presenter.getFastLoginCode(mobile);
    }

    private void login() {
        String mobile = etMobile.getText().toString();
        String code = etCode.getText().toString();

        // Unlike getCode, only emptiness is checked here, not the phone-number format.
        if (CheckUtil.isNull(mobile)) {
            ViewUtil.showErrorToast("手机号", etMobile);
            return;
        }
        if (CheckUtil.isNull(code)) {
            ViewUtil.showErrorToast("验证码", etCode);
            return;
        }
        presenter.fastLogin(mobile, code);
    }

    @Override
    public void onGetCode(PhoneCodeModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(FastLoginActivity.this, "发送成功");
            // Ticks start after 1 s and repeat every 1 s. From 60, the first tick lowers it to 59
            // and the label reads 59秒后获取. The tick that finds 1 cancels the timer, resets the
            // label and sets countDown to 0, about 60 s after sending.
            countDown = 60;
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new MyTimerTask(new MyHandler(new MyHandler.Handlerinter() {

                @Override
                public void doSameThing(Message msg) {
                    if (countDown <= 1) {
                        if (timer != null) {
                            timer.cancel();
                        }
                        // Clearing the field lets the next successful send create a fresh Timer,
                        // since a cancelled Timer cannot schedule again.
                        timer = null;
                        btGetCode.setText("点击获取验证码");
                        countDown = 0;

                    } else {
                        countDown--;
                        btGetCode.setText(countDown + "秒后获取");
                    }
                }
            })), 1000, 1000);

        } else {
            ActivityUtil.toast(FastLoginActivity.this, model.message);
        }
    }

    @Override
    public void updateUserInfo(LoginModel model) {
        if (model.result == 1) {
            AppUtils.login(FastLoginActivity.this, model.data);
            ActivityUtil.toast(FastLoginActivity.this, "登录成功！");
            finish();
        } else if (model.result == 1014) {
            showBindingDialog(model.message);
        } else {
            ActivityUtil.toast(FastLoginActivity.this, model.message);
        }
    }

    private Timer timer;
    /**
     * Receives the WeChat authorization outcome started in onClick. A what of 1 carries a HashMap
     * whose unionid entry is kept and used to log in, 2 carries the failure Throwable, and 3 means
     * the user cancelled.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    HashMap<String, Object> hashMap = (HashMap<String, Object>) msg.obj;
                    unionId = (String) hashMap.get("unionid");
                    ActivityUtil.toast(FastLoginActivity.this, "授权成功");
                    login3();
                }
                break;
                case 2: {
                    // 失败
                    final Throwable t = (Throwable) msg.obj;
                    ActivityUtil.toast(FastLoginActivity.this, "请检查微信是否已登录");
                    Log.i("LoginActivity", String.valueOf(t.getMessage()));
                }
                break;
                case 3: {
                    // 取消
                    ActivityUtil.toast(FastLoginActivity.this, "授权取消");
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Sends the unionId saved by handler to the presenter.
     */
    private void login3() {
        presenter.login3(unionId);
    }

    private void showBindingDialog(String message) {
        Dialog dialog = AppUtils.getAlertDialog(FastLoginActivity.this, message, "立即绑定", null, true, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(FastLoginActivity.this, BindingPhoneNumActivity.class);
                // Without a unionId from a WeChat authorization, the click returns before
                // startActivity and dismiss, so nothing opens and the dialog stays up.
                if (unionId == null) {
                    return;
                }
                intent.putExtra("unionId", unionId);
                startActivity(intent);
                dialog.dismiss();
            }
        }, null);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity returning with result code 1 ends this screen; registration is the only one
        // started for a result here.
        if (resultCode == 1) {
            finish();
        }
    }
}
