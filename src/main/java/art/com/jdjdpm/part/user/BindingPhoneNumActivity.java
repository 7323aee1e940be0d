/*
 * Binds a phone number, confirmed by an SMS code, to the account named by the unionId extra.
 * getCode asks UserPresenter for a code, and a successful reply starts a 60-second countdown
 * driven by a Timer, MyTimerTask and MyHandler, during which new requests are ignored. binding
 * sends phone, code and unionId. The reply either logs the user in, opens a dialog leading to
 * RegisterActivity for result 3, or shows the server message.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.part.user.iview.IBindingPhoneView;
import art.com.jdjdpm.part.user.iview.IGetCodeView;
import art.com.jdjdpm.part.user.model.BindingPhoneModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.MyHandler;
import art.com.jdjdpm.utils.MyTimerTask;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.Timer;

public class BindingPhoneNumActivity extends BaseActivity implements View.OnClickListener, IGetCodeView, IBindingPhoneView {

    private EditText mobileET;
    private EditText codeEt;
    private Button getCodeBtn;
    private Button bindingBtn;
    private UserPresenter presenter;
    /**
     * Read from the launching intent; passed both to the bind request and on to RegisterActivity.
     */
    private String unionId;
    private Timer timer;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bindingphonenum;
    }

    @Override
    public void initView() {
        setTitleBarIsVISIBLE(true);
        setTitle("绑定手机");
        mobileET = findViewById(R.id.mobile);
        codeEt = findViewById(R.id.code);
        getCodeBtn = findViewById(R.id.getcode);
        bindingBtn = findViewById(R.id.binding);
    }

    @Override
    public void initData() {
        getCodeBtn.setOnClickListener(this);
        bindingBtn.setOnClickListener(this);
        unionId = getIntent().getStringExtra("unionId");
    }

    @Override
    public void initEvent() {
        presenter = new UserPresenter(this);
        // Both of this screen's callbacks are registered on the one presenter.
        presenter.registGetCodeView(this);
        presenter.registBindingPhoneView(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.binding:
                binding();
                break;
            case R.id.getcode:
                getCode();
                break;
        }
    }

    private void binding() {
        String mobile = mobileET.getText().toString();
        String code = codeEt.getText().toString();
        if (CheckUtil.isNull(mobile)) {
            ViewUtil.showErrorToast("手机号", mobileET);
            return;
        }
        if (CheckUtil.isNull(code)) {
            ViewUtil.showErrorToast("验证码", codeEt);
            return;
        }

        presenter.bindPhoneNum(mobile, code, unionId);

    }

    /**
     * Seconds left before another code may be requested; 0 means no countdown is running.
     */
    int countDown = 0;

    public void getCode() {
        if (countDown > 0) {
            return;
        }
        String mobile = mobileET.getText().toString();
        // An empty or malformed number gets the same error toast and sends no request.
        if (CheckUtil.isNull(mobile) || !CheckUtil.isPhoneNum(mobile)) {
            ViewUtil.showErrorToast("手机号", mobileET);
            return;
        }
        presenter.getBindCode(mobile);
    }

    @Override
    public void onGetCode(PhoneCodeModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(this, "发送成功");
            countDown = 60;
            // Reused if still present; it is nulled when the countdown ends, because a cancelled
            // java.util.Timer cannot take new tasks.
            if (timer == null)
                timer = new Timer();
            // The first tick comes after 1 s, then one every 1 s. Starting from 60, the button
            // shows 59 down to 1. On the tick that finds countDown at 1, the timer is cancelled
            // and cleared and the button text restored, so a new code can be requested after about
            // 60 s.
            timer.schedule(new MyTimerTask(new MyHandler(new MyHandler.Handlerinter() {
                @Override
                public void doSameThing(Message mess) {
                    if (countDown <= 1) {
                        timer.cancel();
                        timer = null;
                        getCodeBtn.setText("点击获取验证码");
                        countDown = 0;
                    } else {
                        countDown--;
                        getCodeBtn.setText(countDown + "秒后获取");
                    }
                }
            })), 1000, 1000);
        } else {
            ActivityUtil.toasts(this, model.message);
        }
    }

    public void showRegistDialog(String mess) {
        AppUtils.getAlertDialog(this, mess, "立即注册", null, true,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // unionId is handed on to registration, and this screen closes once
                        // RegisterActivity starts.
                        Intent intent = new Intent(BindingPhoneNumActivity.this, RegisterActivity.class);
                        intent.putExtra("unionId", unionId);
                        startActivity(intent);
                        finish();
                    }
                }, null).show();
    }

    @Override
    public void onBindingPhoneResult(BindingPhoneModel model) {
        // Result 1 stores the login with the returned data and closes. Result 3 opens the
        // registration dialog with the server's message, and any other result only shows that
        // message.
        if (model.result == 1) {
            AppUtils.login(this,model.data);
            ActivityUtil.toast(this, model.message);
            finish();
        } else if(model.result == 3){
            showRegistDialog(model.message);
        }else {
            ActivityUtil.toast(this, model.message);
        }
    }
}
