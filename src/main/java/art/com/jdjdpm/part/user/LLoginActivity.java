/*
 * Combined screen for phone-code login and registration: a radio group swaps two panels, and each
 * panel has its own phone field, get-code button and countdown. Taps go through onClick to
 * validation helpers that call UserPresenter. Replies come back through the view callbacks
 * onGetCode, onUploadResult, onRegistResult and updateUserInfo. Each get-code button has a
 * MyInteger countdown and a Timer, written in getCode and onGetCode and read by the timer
 * callback. Uploaded ID card paths are kept in fields so the full registration check can require
 * both, and presenter must be built in initData before initEvent registers the login view on it.
 */
package art.com.jdjdpm.part.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.part.main.view.IRuleView;
import art.com.jdjdpm.part.user.iview.IGetCodeView;
import art.com.jdjdpm.part.user.iview.ILoginView;
import art.com.jdjdpm.part.user.iview.IUploadImageView;
import art.com.jdjdpm.part.user.model.LoginModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.RegistResultModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.Base64Util;
import art.com.jdjdpm.utils.CompressImageTransformation;
import art.com.jdjdpm.utils.MyHandler;
import art.com.jdjdpm.utils.MyInteger;
import art.com.jdjdpm.utils.MyTimerTask;
import art.com.jdjdpm.utils.ProtocolDialog;
import art.com.jdjdpm.view.AlxUrlTextView;

import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.Timer;

public class LLoginActivity extends BaseActivity implements View.OnClickListener, IRegistView, IGetCodeView, IUploadImageView ,ILoginView{


    /**
     * Request codes for picking the front (1) and back (2) ID card photos; the same value is
     * passed to the upload and returns in onUploadResult, where it picks which image view and path
     * field to fill.
     */
    private static final int CHOOSE_ID_CARD_Z = 1;
    private static final int CHOOSE_ID_CARD_B = 2;

    private UserPresenter presenter;

    private LinearLayout llLogin;
    private LinearLayout llRegist;
    private RadioGroup rg;//注册登录切换

    /**
     * Server-relative paths of the uploaded ID card images, set only on a successful upload; null
     * means that side has not been uploaded yet.
     */
    private String idCardPathZ;
    private String idCardPathB;
    /**
     * Registration inputs captured during validation and kept in fields so the agreement dialog's
     * callback can send them later.
     */
    private String coddStr;
    private String mobileStr2;
    private String invitationCode;
    private String realName;
    private String idCard;
    private String unionId;

    private EditText etMobile_l;
    private EditText etMobile_r;
    private EditText etCode_l;
    private EditText etCode;
    private EditText etCode_r;
    private Button btGetCode_l;

    private Button btGetCode_r;

    private Button btLogin;
    private Button registerButton;
    private EditText et_InvitationCode;
    private EditText realNameEt;
    private EditText idCardEt;
    private EditText lpEdit;
    private EditText rlpEdit;

    private ImageView ivIdCardZ;
    private ImageView ivIdCardB;
    private Picasso picasso;
    private CompressImageTransformation transformation;
    private CheckBox cbRegister;
    private AlxUrlTextView tvRule;


    /**
     * Seconds left before each panel may request another code; 0 means a request is allowed.
     */
    private MyInteger countDown_l = new MyInteger(0);
    private MyInteger countDown_r = new MyInteger(0);

    @Override
    public void initView() {
        rg = findViewById(R.id.rg_l);
        llRegist = findViewById(R.id.ll_2);
        llLogin = findViewById(R.id.ll_1);
        tvRule = findViewById(R.id.tv_rule);
        initLoginView();
        initRegistView();
    }

    private void initRegistView() {
        etMobile_r = findViewById(R.id.mobile_r);
        etCode_r = findViewById(R.id.code_r);
        btGetCode_r = findViewById(R.id.getcode_r);
        registerButton = findViewById(R.id.register);
        lpEdit = findViewById(R.id.login_pass);
        rlpEdit = findViewById(R.id.relogin_pass);
        et_InvitationCode = findViewById(R.id.invitationCode);
        realNameEt = findViewById(R.id.realName);
        idCardEt = findViewById(R.id.idCard);
        ivIdCardZ = findViewById(R.id.iv_id_card_z);
        ivIdCardB = findViewById(R.id.iv_id_card_b);
        cbRegister = findViewById(R.id.cb_register);
    }

    private void initLoginView() {
        etMobile_l = findViewById(R.id.mobile_l);
        etCode_l = findViewById(R.id.code_l);
        btGetCode_l = findViewById(R.id.getcode_l);
        btLogin = findViewById(R.id.bt_login);
    }

    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setBackgroundResource(R.drawable.bg_llogin);
        String html = String.format("<a href=\"%s\">注册协议</a>和<a href=\"%s\">隐私政策</a>",
                "http://pm.example/primary/HMRuleZCXY.do", "http://pm.example/primary/HMRuleYSXY.do");
        tvRule.setText(html,Color.parseColor("#2C8A36"));

        picasso = Picasso.with(this);
        transformation = new CompressImageTransformation();

        // One presenter serves every view interface this class implements; the login view is
        // registered on it later, in initLoginEvent.
        presenter = new UserPresenter(this);
        presenter.registRegistView(this);
        presenter.registGetCodeView(this);
        presenter.registUploadImageView(this);

    }

    @Override
    public void initEvent() {

        findViewById(R.id.tv_toLogin).setOnClickListener(this);
        findViewById(R.id.tv_toRegister).setOnClickListener(this);
        // The listener is attached before the type extra is read, so checking rb2 below fires it
        // and shows the register panel.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        goLogin();
                        break;
                    case R.id.rb2:
                        goRegist();
                        break;
                }
            }
        });

        // A missing extra defaults to 1, which leaves the panels unchanged; only 2 switches to
        // registration.
        int extra = getIntent().getIntExtra("type", 1);// 1 登录，2 注册
        if (extra==2){
            ((RadioButton) findViewById(R.id.rb2)).setChecked(true);
        }

        initLoginEvent();
        initRegistEvent();
    }

    private void initRegistEvent() {
        ivIdCardZ.setOnClickListener(this);
        ivIdCardB.setOnClickListener(this);
        btGetCode_r.setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    private void initLoginEvent() {
        // Relies on presenter having been created in initData.
        presenter.registLoginView(this);
        btGetCode_l.setOnClickListener(this);
        btLogin.setOnClickListener(this);

    }

    private void goLogin() {
        llRegist.setVisibility(View.GONE);
        llLogin.setVisibility(View.VISIBLE);
    }

    private void goRegist() {
        llRegist.setVisibility(View.VISIBLE);
        llLogin.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //注册登录切换
            case R.id.tv_toLogin:
                goLogin();
                break;
            case R.id.tv_toRegister:
                goRegist();
                break;

            //登陆界面
            case R.id.getcode_l:
                // The string only selects the panel: "login" picks the login fields, and any other
                // value picks the register ones.
                getCode("login");
                break;
            case R.id.bt_login:
                login();
                break;

            //注册界面
            case R.id.getcode_r:
                getCode("regist");
                break;
            case R.id.iv_id_card_z://身份证正面
                AppUtils.pickPhoto(this, CHOOSE_ID_CARD_Z);
                break;
            case R.id.iv_id_card_b://身份证背面
                AppUtils.pickPhoto(this, CHOOSE_ID_CARD_B);
                break;
            case R.id.register:
                // Registration from this button uses the short form: phone, code, the invitation
                // code as entered (it may be empty) and the agreement checkbox.
                registSimple();

                break;
        }
    }

    //获取验证码
    private void getCode(String type) {
        MyInteger countDown;
        EditText editText;
        int codeType;
        // Code type Fast_Login stands for the login panel and anything else for register.
        // onGetCode routes the reply back by checking model.type against it.
        if(type.equals("login")){
            countDown=countDown_l;
            editText=etMobile_l;
            codeType=PhoneCodeModel.Fast_Login;
        }else{
            countDown=countDown_r;
            editText=etMobile_r;
            codeType=PhoneCodeModel.REGIST;
        }

        // While a countdown runs, taps do nothing and show no message.
        if (countDown.getValue() > 0) {
            return;
        }
        String mobileStr = editText.getText().toString();
        // An empty number and one that fails the phone format check get the same field error.
        if (CheckUtil.isNull(mobileStr) || !CheckUtil.isPhoneNum(mobileStr)) {
            ViewUtil.showErrorToast("手机号", editText);
            return;
        }
        // No countdown starts here; it starts only when onGetCode reports success.
        presenter.getCode(mobileStr, codeType);
    }

    /**
     * Only checks that both fields are filled; unlike getCode, it does not check the phone format.
     */
    private void login() {
        String mobileStr = etMobile_l.getText().toString();
        String codeStr = etCode_l.getText().toString();
        if (CheckUtil.isNull(mobileStr)) {
            ViewUtil.showErrorToast("手机号", etMobile_l);
            return;
        }
        if (CheckUtil.isNull(codeStr)) {
            ViewUtil.showErrorToast("验证码", etCode_l);
            return;
        }
        presenter.fastLogin(mobileStr, codeStr);
    }

    /**
     * Full registration check in order: phone, code, real name, ID number, both ID card photos,
     * then the agreement dialog, which sends the registration only if accepted.
     */
    private void regist() {
        mobileStr2 = etMobile_r.getText().toString();
        coddStr = etCode_r.getText().toString();
        realName = realNameEt.getText().toString();
        idCard = idCardEt.getText().toString();
        if (CheckUtil.isNull(mobileStr2)) {
            ViewUtil.showErrorToast("手机号", etMobile_r);
            return;
        }
        if (!CheckUtil.isPhoneNum(mobileStr2)) {
            ViewUtil.showErrorToast("手机号", etMobile_r);
            return;
        }

        if (CheckUtil.isNull(coddStr)) {
            ViewUtil.showErrorToast("验证码", etCode_r);
            return;
        }

        // trim makes a name that is only whitespace count as empty.
        if (TextUtils.isEmpty(realName.trim())) {
            ViewUtil.showErrorToast("姓名", realNameEt);
            return;
        }


        if (TextUtils.isEmpty(idCard.trim())){
            ViewUtil.showErrorToast("身份证号", idCardEt);
            return;
        }

        // IDCardValidate yields a message for an invalid number; only a null or empty result lets
        // the check pass.
        if (!CheckUtil.isNull(CheckUtil.IDCardValidate(idCard.trim()))){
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
        invitationCode = et_InvitationCode.getText().toString();
        unionId = getIntent().getStringExtra("unionId");
        showDialog();
    }

    private void registSimple(){
        mobileStr2 = etMobile_r.getText().toString();
        coddStr = etCode_r.getText().toString();
        if (CheckUtil.isNull(mobileStr2)) {
            ViewUtil.showErrorToast("手机号", etMobile_r);
            return;
        }
        if (!CheckUtil.isPhoneNum(mobileStr2)) {
            ViewUtil.showErrorToast("手机号", etMobile_r);
            return;
        }

        if (CheckUtil.isNull(coddStr)) {
            ViewUtil.showErrorToast("验证码", etCode_r);
            return;
        }

        invitationCode = et_InvitationCode.getText().toString();
        unionId = getIntent().getStringExtra("unionId");
        // The agreement box is checked only after the phone and code pass, so those field errors
        // are shown first.
        if (!cbRegister.isChecked()){
            ActivityUtil.toast(this,"请阅读并勾选协议。");
            return;
        }

        presenter.registSimple(mobileStr2,coddStr,invitationCode);
    }

    public void showDialog(){
        // A separate MainPresenter fetches the agreement text; this local name hides the
        // activity's presenter field, which is why the callback uses
        // LLoginActivity.this.presenter.
        MainPresenter presenter = new MainPresenter(this);
        presenter.registRuleView(new IRuleView() {
            @Override
            public void onGetRule(RuleModel ruleModel) {
                String content ="";
                try {
                    // The content arrives Base64 encoded; if decoding throws, content stays empty
                    // and the dialog shows no message text.
                    content = new String(Base64Util.decode(ruleModel.data.content));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ProtocolDialog dialog = ProtocolDialog.createDialog(LLoginActivity.this,"",
                        "同意注册", "拒绝", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Sends the fields captured by regist(), so the dialog depends on
                                // that validation having stored them first.
                                LLoginActivity.this.presenter.registSimple(mobileStr2,coddStr,invitationCode);
                            }
                        }, null, true);
                dialog.setMessageHtml(content);
                dialog.show();
            }
        });
        presenter.getRule(1, 0);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two ID card request codes are handled, and a null data intent is ignored.
        if ((requestCode == CHOOSE_ID_CARD_Z || requestCode == CHOOSE_ID_CARD_B) && data != null) {
            Uri uri = data.getData();
            presenter.upLoadIDCard(uri, requestCode);
        }
    }

    @Override
    public void onUploadResult(UploadImgModel imgModel, int requestCode) {
        if (imgModel.result == 1) {
            // The full URL is used only for display; the field keeps the relative path returned by
            // the server.
            String url = ArtConfig.IMAGE_PATH + imgModel.path;
            ImageView imageView;
            // Any request code other than CHOOSE_ID_CARD_Z is treated as the back side.
            if (requestCode == CHOOSE_ID_CARD_Z) {
                imageView = ivIdCardZ;
                idCardPathZ = imgModel.path;
            } else {
                imageView = ivIdCardB;
                idCardPathB = imgModel.path;
            }
            // The one transformation instance serves both images, so it is given the target view
            // before each load.
            transformation.setImgV(imageView);
            picasso.load(url).transform(transformation).into(imageView);
        } else {
            ActivityUtil.toast(this, imgModel.message);
        }
    }

    @Override
    public void onRegistResult(RegistResultModel model) {
        if(model.result==1){
            AppUtils.login(this, model.data);
            // Result code 1 tells the calling screen that registration also logged the user in.
            setResult(1);
            finish();
            ActivityUtil.toasts(this,"注册成功");
        }else{
            ActivityUtil.toasts(this,model.message);
        }
    }

    /**
     * Per-panel timers, created on a successful code send and cancelled and set to null when their
     * countdown ends. A cancelled Timer cannot take new tasks, so the next send needs a fresh one.
     */
    Timer timer_L;
    Timer timer_R;

    @Override
    public void onGetCode(PhoneCodeModel model) {
        if (model.result == 1) {
            Timer timer;
            MyInteger countDown;
            int type = model.type;
            // Fast_Login selects the login panel's timer and countdown; any other type selects the
            // register panel's.
            if(type==PhoneCodeModel.Fast_Login){
                if(timer_L==null){
                    timer_L=new Timer();
                }
                timer = timer_L;
                countDown = countDown_l;
            }else{
                if(timer_R==null){
                    timer_R=new Timer();
                }
                timer = timer_R;
                countDown = countDown_r;
            }


            ActivityUtil.toasts(this, "发送成功");
            // Worked example: starting at 60, each tick takes one off and shows it (59, 58 … 1).
            // The tick that finds 1 stops the timer and resets the button text and the count to 0,
            // about 60 seconds in all.
            countDown.setValue(60);
            // First run after 1000 ms, then every 1000 ms; the callback picks its panel by
            // comparing msg.what with Fast_Login.
            timer.schedule(new MyTimerTask(new MyHandler(new MyHandler.Handlerinter() {
                @Override
                public void doSameThing(Message msg) {
                    Button button;
                    MyInteger countDown;
                    int what = msg.what;
                    if (what==PhoneCodeModel.Fast_Login) {
                        button = btGetCode_l;
                        countDown = countDown_l;
                    } else {
                        if(timer_R==null){
                            timer_R=new Timer();
                        }
                        button = btGetCode_r;
                        countDown = countDown_r;
                    }
                    if (countDown.getValue() > 1) {
                        countDown.setValue(countDown.getValue() - 1);
                        button.setText(countDown.getValue() + "秒后获取");
                    } else {
                        // Cancelling stops further ticks, and setting the field to null makes
                        // onGetCode build a new Timer next time.
                        if (what==PhoneCodeModel.Fast_Login) {
                            timer_L.cancel();
                            timer_L=null;
                        } else {
                            timer_R.cancel();
                            timer_R=null;
                        }
                        button.setText("点击获取验证码");
                        countDown.setValue(0);
                    }
                }
            }), type), 1000, 1000);
        } else {
            ActivityUtil.toasts(LLoginActivity.this, model.message);
        }
    }

    /**
     * 登录返回
     *
     * @param loginModel
     */
    @Override
    public void updateUserInfo(LoginModel loginModel) {
        // Result 1 saves the session through AppUtils.login and closes the screen; any other
        // result shows the server's message.
        if (loginModel.result == 1) {
            AppUtils.login(this, loginModel.data);
            ActivityUtil.toast(this, "登录成功！");
            finish();
        } else {
            ActivityUtil.toast(this, loginModel.message);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_llogin;
    }
}
