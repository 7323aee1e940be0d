/*
 * Runs the phone sign-up screen: the user gets an SMS code, enters name and ID number, uploads
 * front and back ID photos, and then agrees to a protocol before the account is created.
 * UserPresenter does the network work and reports back through onGetCode, onUploadResult and
 * onRegistResult. Photo uploads save the returned server paths into idCardPathZ and idCardPathB,
 * and regist() will not go on until both are set. regist() copies the inputs into fields, then
 * showDialog() fetches and shows the protocol text. Only the dialog's agree button sends the
 * registration, using those copied fields.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.part.main.view.IRuleView;
import art.com.jdjdpm.part.user.iview.IGetCodeView;
import art.com.jdjdpm.part.user.iview.IUploadImageView;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.Base64Util;
import art.com.jdjdpm.utils.MyHandler;
import art.com.jdjdpm.utils.MyTimerTask;
import art.com.jdjdpm.utils.ProtocolDialog;
import art.com.jdjdpm.web.WebUtils;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * 注册页
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, IRegistView, IGetCodeView, IUploadImageView {

    private EditText modileEdit, codEdit, lpEdit, rlpEdit;
    /**
     * Input values copied by regist() and read later by the agree callback in showDialog(), so
     * edits made while the dialog is open are not sent.
     */
    private String mobileStr2, coddStr, lpstr, rlpstr;
    private Button getcodeButton, registerButton;
    private UserPresenter presenter;
    /**
     * Seconds left before another code may be requested; 0 means no countdown is running, and
     * onClick refuses new requests while it is above 0.
     */
    int countDown = 0;
    /**
     * Created on the first successful code send, and set back to null when the countdown ends or
     * the activity is destroyed.
     */
    Timer timer = null;
    private String unionId;
    private String invitationCode; //邀请码

    /**
     * These two values are the photo-picker request codes and also the index passed to
     * upLoadIDCard, which onUploadResult uses to tell the front photo from the back one.
     */
    private static final int CHOOSE_ID_CARD_Z = 1;
    private static final int CHOOSE_ID_CARD_B = 2;
    private EditText realNameEt; //真实姓名
    private EditText idCardEt; //身份证号
    private ImageView ivIdCardZ, ivIdCardB;
    /**
     * Server-relative image paths from successful uploads; they stay null until an upload
     * succeeds, and regist() stops while either is empty.
     */
    private String idCardPathZ, idCardPathB;
    private String realName, idCard;
    private CheckBox cbRule;

    @Override
    public void initView() {
        setTitleBarIsVISIBLE(true);
        setTitle("注册");
        modileEdit = findViewById(R.id.mobile);
        codEdit = findViewById(R.id.code);
        getcodeButton = findViewById(R.id.getcode);
        registerButton = findViewById(R.id.register);
        lpEdit = findViewById(R.id.login_pass);
        rlpEdit = findViewById(R.id.relogin_pass);
        getcodeButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);

        cbRule = findViewById(R.id.cb_rule);
        // This reads the field when the view is set up, so regist() reads it again to get what the
        // user actually typed.
        invitationCode = ((EditText) findViewById(R.id.invitationCode)).getText().toString();

        realNameEt = findViewById(R.id.realName);
        idCardEt = findViewById(R.id.idCard);
        ivIdCardZ = findViewById(R.id.iv_id_card_z);
        ivIdCardB = findViewById(R.id.iv_id_card_b);
    }

    @Override
    public void initData() {
        // One UserPresenter serves all three callback roles of this activity: registration result,
        // code sending and image upload.
        presenter = new UserPresenter(this);
        presenter.registRegistView(this);
        presenter.registGetCodeView(this);
        presenter.registUploadImageView(this);
    }

    @Override
    public void initEvent() {
        findViewById(R.id.rule1).setOnClickListener(this);
        findViewById(R.id.rule2).setOnClickListener(this);
        ivIdCardZ.setOnClickListener(this);
        ivIdCardB.setOnClickListener(this);

        idCardEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 身份证 */
                Map<String, String> tempMap = new HashMap<String, String>();
                // On every edit the whole current text is sent to AppUtils.onEvent under this key,
                // not just the changed part.
                tempMap.put("PersonId", s.toString());
                AppUtils.onEvent("PersonId_Click", tempMap);
            }
        });
        realNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                /** 真实姓名 */
                Map<String, String> tempMap = new HashMap<String, String>();
                tempMap.put("PersonName", s.toString());
                AppUtils.onEvent("PersonName_Click", tempMap);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_register;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.getcode:
                // Pressing the button during a running countdown does nothing, so a second code
                // cannot be requested early.
                if (countDown > 0) return;
                String modileStr = modileEdit.getText().toString();
                    // A code is requested only for a non-empty, valid phone number. Otherwise an
                    // error toast points at the phone field.
                    if (!CheckUtil.isNull(modileStr) && CheckUtil.isPhoneNum(modileStr)) {
                    presenter.getCodeRegist(modileStr);
                    AppUtils.onEvent("VerificationCode_Click");
                } else {
                    ViewUtil.showErrorToast("手机号", modileEdit);
                }

                break;
            case R.id.iv_id_card_z:
                // Both photo buttons open the same picker. Only the request code tells the two
                // results apart in onActivityResult.
                AppUtils.pickPhoto(this, CHOOSE_ID_CARD_Z);
                break;
            case R.id.iv_id_card_b:
                AppUtils.pickPhoto(this, CHOOSE_ID_CARD_B);
                break;

            case R.id.register:
                regist();
                break;
            case R.id.rule1:
                // Both rule links open a web page through WebUtils with the fixed first argument
                // 3.
                WebUtils.toEntranceAddV4(this, 3, "http://pm.example/primary/HMRuleYSXY.do");
                break;
            case R.id.rule2:
                //注册协议
                WebUtils.toEntranceAddV4(this, 3, "http://pm.example/primary/HMRuleZCXY.do");
                break;

        }
    }

    /**
     * 点击注册
     */
    private void regist() {
        // All inputs are copied first, so the checks below and the later agree callback see the
        // same values.
        mobileStr2 = modileEdit.getText().toString();
        coddStr = codEdit.getText().toString();
        lpstr = lpEdit.getText().toString();
        rlpstr = rlpEdit.getText().toString();
        realName = realNameEt.getText().toString();
        idCard = idCardEt.getText().toString();
        invitationCode = ((EditText) findViewById(R.id.invitationCode)).getText().toString();

        // The checks run in screen order and stop at the first failure, so only one toast shows at
        // a time.
        if (CheckUtil.isNull(mobileStr2)) {
            ViewUtil.showErrorToast("手机号", modileEdit);
            return;
        }

        if (!CheckUtil.isPhoneNum(mobileStr2)) {
            ViewUtil.showCusToast("手机号", modileEdit);
            return;
        }

        if (CheckUtil.isNull(coddStr)) {
            ViewUtil.showErrorToast("验证码", codEdit);
            return;
        }
        if (TextUtils.isEmpty(realName.trim())) {
            ViewUtil.showErrorToast("姓名", realNameEt);
            return;
        }
        if (TextUtils.isEmpty(idCard.trim())) {
            ViewUtil.showErrorToast("身份证号", idCardEt);
            return;
        }
        // The trimmed number is checked by CheckUtil.IDCardValidate. It passes only when the
        // returned text counts as null for CheckUtil.isNull.
        String idCardError = CheckUtil.IDCardValidate(idCard.trim());
        if (!CheckUtil.isNull(idCardError)) {
            ViewUtil.showErrorToast("身份证号", idCardEt);
            return;
        }

        if (CheckUtil.isNull(idCardPathZ)) {
            ActivityUtil.toast(this, "请上传身份证正面照片");
            return;
        }
        if (CheckUtil.isNull(idCardPathB)) {
            ActivityUtil.toast(this, "请上传身份证背面照片");
            return;
        }

        // getStringExtra returns null when the launching intent has no such extra, and that null
        // is passed on to the registration call unchanged.
        unionId = getIntent().getStringExtra("unionId");
        // No request is sent here; registration happens only if the user agrees in the protocol
        // dialog.
        showDialog();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops the countdown from firing after the activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetCode(PhoneCodeModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(this, "发送成功");
            // The timer first fires after one second and then every second after that. Trace: the
            // first tick shows 59, tick 59 shows 1, and tick 60 cancels the timer and restores the
            // button text, so the wait is about 60 seconds.
            countDown = 60;
            // An existing timer is reused rather than replaced.
            if (null == timer) {
                timer = new Timer();
            }
            timer.schedule(new MyTimerTask(new MyHandler(new MyHandler.Handlerinter() {
                @Override
                public void doSameThing(Message msg) {
                    // When the count reaches 1 or less, the timer is cancelled, dropped and
                    // countDown set to 0, so the button and the guard in onClick work again.
                    if (countDown <= 1) {
                        timer.cancel();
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
            ActivityUtil.toasts(this, model.message);
        }
    }

    @Override
    public void onRegistResult(RegistResultModel model) {
        if (model.result == 1) {
            // On success the user is logged in with the returned data, and result code 1 is set
            // for the caller before the screen closes.
            AppUtils.login(this, model.data);
            setResult(1);
            finish();
            ActivityUtil.toasts(this, "注册成功");
        } else {
            ActivityUtil.toasts(this, model.message);
        }
    }

    /**
     * 显示注册协议对话框，同意后提交注册
     */
    public void showDialog() {
        // This local presenter hides the field of the same name, which is why the agree callback
        // reaches the field through RegisterActivity.this.
        MainPresenter presenter = new MainPresenter(this);
        presenter.registRuleView(new IRuleView() {
            @Override
            public void onGetRule(RuleModel result) {
                String context = "";
                try {
                    // The rule content arrives Base64-encoded. If decoding throws, the text stays
                    // empty and the dialog still opens.
                    context = new String(Base64Util.decode(result.data.content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProtocolDialog dialog = ProtocolDialog.createDialog(RegisterActivity.this, "", "我同意",
                        "取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the values copied by regist(), with empty strings in the
                                // second and third arguments.
                                RegisterActivity.this.presenter.regist(mobileStr2, "", "", coddStr, unionId, invitationCode, realName, idCard, idCardPathZ, idCardPathB);
                            }
                        }, null, true);
                dialog.setMessageHtml(context);
                dialog.show();
            }
        });
        // The listener is registered before the request is made, so onGetRule is in place when the
        // reply comes.
        presenter.getRule(1, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes go through one upload path, and the request code travels along as the
        // index.
        if (requestCode == CHOOSE_ID_CARD_Z || requestCode == CHOOSE_ID_CARD_B) {
            if (data != null) {
                Uri uri = data.getData();
                presenter.upLoadIDCard(uri, requestCode);
            }
        }
    }

    @Override
    public void onUploadResult(UploadImgModel model, int index) {
        if (model.result == 1) {
            // The display URL is IMAGE_PATH plus the returned path, while only the bare path is
            // stored for registration.
            String url = ArtConfig.IMAGE_PATH + model.path;
            ImageView view;
            // Any index other than the front code fills the back slot.
            if (index == CHOOSE_ID_CARD_Z) {
                idCardPathZ = model.path;
                view = ivIdCardZ;
            } else {
                idCardPathB = model.path;
                view = ivIdCardB;
            }
            Picasso.with(this).load(url).into(view);

        } else {
            ActivityUtil.toast(this, model.message);
        }
    }


}
