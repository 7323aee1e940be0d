/*
 * Resets a forgotten password using a phone number, an SMS code and a new password entered twice.
 * Taps on the two buttons validate the fields and call UserPresenter. Code-send replies arrive in
 * onGetCode, which starts a 60-second countdown on the code button, and reset replies arrive in
 * onResetPasswd. The timer and countDown are shared between onClick, the tick callback and
 * onDestroy, which cancels a running timer when the screen closes.
 */
package art.com.jdjdpm.part.user;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IGetCodeView;
import art.com.jdjdpm.part.user.iview.IResetPasswdView;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.ResetPasswdModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.MyHandler;
import art.com.jdjdpm.utils.MyTimerTask;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.Timer;

public class ForgetPasswdActivity extends BaseActivity implements View.OnClickListener, IGetCodeView, IResetPasswdView {

    private EditText modileEdit;
    private EditText codEdit;
    private EditText newPass;
    private EditText againPass;
    private Button getcodeButton, okButton;
    private UserPresenter presenter;

    @Override
    public int getLayoutId() {
        return R.layout.user_forget_pw;
    }

    @Override
    public void initView() {
        setTitleBarIsVISIBLE(true);
        setTitle("修改密码");
        modileEdit = findViewById(R.id.mobile);
        codEdit = findViewById(R.id.code);
        newPass = findViewById(R.id.newpass);
        againPass = findViewById(R.id.again);

        getcodeButton = findViewById(R.id.getcode);
        okButton = findViewById(R.id.ok);

        getcodeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // This activity is passed as the receiver for both code and reset replies.
        presenter = new UserPresenter(ForgetPasswdActivity.this);
        presenter.registGetCodeView(ForgetPasswdActivity.this);
        presenter.registResetPasswdView(ForgetPasswdActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                // A countdown above 0 means a code was sent less than 60 s ago, so the tap is
                // ignored.
                if (countDown > 0) {
                    return;
                }
                String mobile = modileEdit.getText().toString();
                if (CheckUtil.isNull(mobile) || !CheckUtil.isPhoneNum(mobile)) {
                    ViewUtil.showErrorToast("手机号", modileEdit);
                    return;
                }
                presenter.getCodeForgetPasswd(mobile);
                break;
            case R.id.ok:
                String mobile2 = modileEdit.getText().toString();
                String code = codEdit.getText().toString();
                String newpass = newPass.getText().toString();
                String againpass = againPass.getText().toString();
                // Checks run in field order and stop at the first failure, so each tap shows at
                // most one error toast.
                if (CheckUtil.isNull(mobile2) || !CheckUtil.isPhoneNum(mobile2)) {
                    ViewUtil.showErrorToast("手机号", modileEdit);
                    return;
                }
                if (CheckUtil.isNull(code)) {
                    ViewUtil.showErrorToast("验证码", codEdit);
                    return;
                }
                if (CheckUtil.isNull(newpass)) {
                    ViewUtil.showErrorToast("新密码", newPass);
                    return;
                }
                if (CheckUtil.isNull(againpass)) {
                    ViewUtil.showErrorToast("再次密码", againPass);
                    return;
                }
                // Length is measured on the trimmed text: 'abc123' (6) passes, while 'abc12' (5)
                // or a 13-character entry fails. The untrimmed text is what gets compared and
                // sent.
                if (newpass.trim().length() < 6 || newpass.trim().length() > 12) {
                    ViewUtil.showCusToast("密码长度必须6~12位", newPass);
                    return;
                }
                if (!newpass.equals(againpass)) {
                    ViewUtil.showCusToast("两次密码不一致", againPass);
                    return;
                }
                presenter.reSetPasswd(mobile2, code, newpass);
                break;

            default:
                break;
        }
    }

    Timer timer = null;

    @Override
    public void onDestroy() {
        // Stops pending ticks so the callback no longer updates the button after the screen is
        // gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    int countDown = 0;

    @Override
    public void onGetCode(PhoneCodeModel model) {
        if (model.getResult() == 1) {
            ActivityUtil.toasts(ForgetPasswdActivity.this, "发送成功");
            // From 60, each 1 s tick after a 1 s delay lowers the count and relabels the button
            // (59, 58, ...). The tick that finds 1 cancels the timer and restores the label, about
            // 60 s after sending.
            countDown = 60;
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(new MyTimerTask(new MyHandler(new MyHandler.Handlerinter() {

                @Override
                public void doSameThing(Message msg) {
                    if (countDown <= 1) {
                        timer.cancel();
                        // Nulling the field makes the next successful send build a new Timer,
                        // since a cancelled one cannot be scheduled again.
                        timer = null;
                        getcodeButton.setText("点击获取验证码");
                        countDown = 0;

                    } else {
                        countDown--;
                        getcodeButton.setText(countDown + "秒后获取");
                    }
                }
            })), 1000, 1000);

        } else {
            ActivityUtil.toast(ForgetPasswdActivity.this, model.message);
        }
    }

    @Override
    public void onResetPasswd(ResetPasswdModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(ForgetPasswdActivity.this, "修改成功");
            // On success the current login is cleared, result code 4 is handed back to the caller,
            // and the screen closes.
            AppUtils.loginout(ForgetPasswdActivity.this);
            setResult(4);
            finish();

        } else {
            ActivityUtil.toast(ForgetPasswdActivity.this, model.message);
        }
    }

    @Override
    public void initEvent() {
    }
}
