/*
 * Lets the user set up one of three payout accounts, WeChat, Alipay or bank card, and save it with
 * an SMS verification code. The presenter is created in initData, fetches the account info, and
 * reports results back through the four view-interface callbacks. The account info fills the three
 * shared JSONObjects, and checking rb1 then shows the WeChat section. Uploads, switching sections
 * and saving all read or write whichever object currentKey selects. Requesting a code starts a
 * one-second Timer countdown kept in timer and countDown, and resetCode or onDestroy cancels it.
 */
package art.com.jdjdpm.part.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.iview.IAccountInfoView;
import art.com.jdjdpm.part.user.iview.IGetCodeView;
import art.com.jdjdpm.part.user.iview.ISaveAccountView;
import art.com.jdjdpm.part.user.iview.IUploadImageView;
import art.com.jdjdpm.part.user.model.AccountInfoModel;
import art.com.jdjdpm.part.user.model.PhoneCodeModel;
import art.com.jdjdpm.part.user.model.SaveAccountModel;
import art.com.jdjdpm.part.user.model.UploadImgModel;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.MyHandler;
import art.com.jdjdpm.utils.MyTimerTask;
import art.com.jdjdpm.utils.bank.Bank;
import art.com.jdjdpm.utils.bank.WheelLayoutListener;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class HMMyAccountCenterActivity extends BaseActivity implements View.OnClickListener, IUploadImageView, IAccountInfoView, IGetCodeView, ISaveAccountView {
    /**
     * Request code passed to the photo picker and matched again in onActivityResult, so only that
     * result starts an upload.
     */
    private static final int SELECT_PHOTO = 1;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private TextView tvL5;
    private EditText etAccount;
    private ConstraintLayout clQr;
    private ConstraintLayout clBank;
    private EditText etName;
    private EditText etBank;
    private EditText etSubAddr;
    private EditText etBankCode;
    private ImageView ivQr;
    private EditText etCode;
    private TextView tvSendCode;
    private Button btnSave;
    private UserPresenter presenter;
    /**
     * weChatPay, aliPay and unionPay stay null until the account info supplies them or an upload
     * or save creates them. Save validates, edits and sends these same objects in place, so the
     * edits also stay in memory.
     */
    private JSONObject weChatPay;
    private JSONObject aliPay;
    private JSONObject unionPay;
    /**
     * Besides tracking the visible section, it decides which object an uploaded image is stored in
     * and which object save sends.
     */
    public int currentKey = 1;  //1:微信   2；支付宝  3：银行卡
    private OptionsPickerView banks;
    /**
     * Seconds left before another code may be requested. Zero means sentCode may call the
     * presenter.
     */
    public int countDown = 0;
    /**
     * Non-null only while a countdown is running. Each cancel also sets it back to null.
     */
    private Timer timer;
    /**
     * Filled from the account info and used as the number getCode sends to, so it is null until
     * that info arrives.
     */
    private String mobile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_center;
    }

    @Override
    public void initView() {
        rg = findViewById(R.id.rg);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);

        tvL5 = findViewById(R.id.tv_l5);
        etAccount = findViewById(R.id.et_account);

        clQr = findViewById(R.id.cl_qr);
        clBank = findViewById(R.id.cl_bank);

        etName = findViewById(R.id.et_name);
        etBank = findViewById(R.id.et_bank);
        etSubAddr = findViewById(R.id.et_sub_addr);
        etBankCode = findViewById(R.id.et_bank_code);


        ivQr = findViewById(R.id.iv_qr);
        tvSendCode = findViewById(R.id.tv_send_code);
        btnSave = findViewById(R.id.btn_save);

        etCode = findViewById(R.id.et_code);
        // The picker's selected index is looked up in this same list, so the list and the picker
        // options must keep the same order.
        List<Bank> options1Items = AppUtils.getBankDatas(this);
        //条件选择器初始化监听器


        banks = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                String tx = options1Items.get(options1).getPickerViewText();
                etBank.setText(tx);
            }
        }).setLayoutRes(R.layout.pickerview_options, new WheelLayoutListener() {
            @Override
            public OptionsPickerView getOptionsPickerView() {
                return banks;
            }
        })
                .build();
        // A single-level picker, and its selected index is options1 in the listener above.
        banks.setPicker(options1Items);//一级选择器
    }


    @Override
    public void initData() {
        presenter = new UserPresenter(this);
        presenter.registUploadImageView(this);
        setTitleBarIsVISIBLE(true);
        setTitle("支付设置");
        presenter.registAccountInfoView(this);
        presenter.registSaveAccountView(this);
        presenter.getAccountInfo();

        presenter.registGetCodeView(this);
    }

    @Override
    public void initEvent() {
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                checkLayout(checkedId);
            }
        });
        tvSendCode.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        ivQr.setOnClickListener(this);
        // With TYPE_NULL no soft keyboard opens, so the bank name can only come from the picker.
        etBank.setInputType(InputType.TYPE_NULL);
        etBank.setOnClickListener(this);
        // Returning true on ACTION_DOWN consumes the gesture. The picker opens on the first touch
        // and the field never gets the rest of the gesture.
        etBank.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showBankPick();
                    return true;
                }
                return false;
            }
        });

    }

    private void showBankPick() {
        // The keyboard may still be open from the code field, so it is hidden before the picker
        // appears.
        AppUtils.hideSoftWindow(etCode);
        banks.show();
    }

    /**
     * resetCode runs first so a running countdown and a typed code never carry over to another
     * account type. Any id other than rb3 or rb1 is treated as Alipay. For example, rb2 sets
     * currentKey to 2 and shows aliPay's accountName and QR image.
     */
    private void checkLayout(int id) {
        resetCode();
        if (id == R.id.rb3) {
            clQr.setVisibility(View.GONE);
            clBank.setVisibility(View.VISIBLE);
            currentKey = 3;

        } else {
            clQr.setVisibility(View.VISIBLE);
            clBank.setVisibility(View.GONE);
            String hint;
            String title;
            JSONObject json;
            if (id == R.id.rb1) {
                currentKey = 1;
                json = weChatPay;
                hint = "请输入微信号或微信绑定手机号";
                title = "微信账号：";
            } else {
                currentKey = 2;
                json = aliPay;
                hint = "请输入账号";
                title = "支付宝账号：";
            }
            tvL5.setText(title);
            etAccount.setHint(hint);

            String account = "";
            String url = "";
            // With no stored object, the account field is cleared and the image is loaded from
            // IMAGE_PATH with an empty suffix.
            if (json != null) {
                account = json.optString("accountName", "");
                url = json.optString("accountCode", "");
            }
            etAccount.setText(account);
            Picasso.with(this).load(ArtConfig.IMAGE_PATH + url).into(ivQr);

        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_send_code:
                sentCode();
                break;
            case R.id.btn_save:
                save();
                break;
            case R.id.iv_qr:
                AppUtils.pickPhoto(this, SELECT_PHOTO);
                break;

            default:
                break;
        }


    }

    public String getEtString(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Checks the fields for currentKey and writes each accepted value into the shared object, then
     * adds the code and sends it. For WeChat and Alipay a QR image must already be stored under
     * accountCode, either from the account info or from onUploadResult. Bank values are stored one
     * by one as they pass, so a later failed check leaves the earlier values in unionPay.
     */
    private void save() {
        JSONObject json = null;
        try {
            if (currentKey == 1) {
                if (weChatPay != null) {
                    String url = weChatPay.optString("accountCode", null);
                    if (url == null) {
                        notice("请上传微信收款二维码");
                        return;
                    }
                } else {
                    notice("请上传微信收款二维码");
                    return;
                }
                String name = getEtString(etAccount);
                if (TextUtils.isEmpty(name)) {
                    notice("请输入微信账号");
                    return;
                }
                weChatPay.put("accountName", name);
                json = weChatPay;
            } else if (currentKey == 2) {
                if (aliPay != null) {
                    String url = aliPay.optString("accountCode", null);
                    if (url == null) {
                        notice("请上传支付宝收款二维码");
                        return;
                    }
                } else {
                    notice("请上传支付宝收款二维码");
                    return;
                }
                String name = getEtString(etAccount);
                if (TextUtils.isEmpty(name)) {
                    notice("请输入支付宝账号");
                    return;
                }
                aliPay.put("accountName", name);
                json = aliPay;

            } else if (currentKey == 3) {
                if (unionPay == null) {
                    unionPay = new JSONObject();
                }
                String name = getEtString(etName);
                if (TextUtils.isEmpty(name)) {
                    notice("请输入持卡人姓名");
                    return;
                }
                unionPay.put("accountName", name);
                String bankName = getEtString(etBank);
                if (TextUtils.isEmpty(bankName)) {
                    notice("请选择开卡银行");
                    return;
                }
                unionPay.put("bankName", bankName);
                String subAddr = getEtString(etSubAddr);
                if (TextUtils.isEmpty(subAddr)) {
                    notice("请输入开户行名称");
                    return;
                }
                unionPay.put("subbranchAddress", subAddr);
                String code = getEtString(etBankCode);
                if (TextUtils.isEmpty(code)) {
                    notice("请输入银行卡卡号");
                    return;
                }
                unionPay.put("accountCode", code);

                json = unionPay;
            }
            // The verification code is required for every account type and is sent in the same
            // object under the key code.
            String verifyCode = getEtString(etCode);
            if (TextUtils.isEmpty(verifyCode)) {
                notice("请输入验证码");
                return;
            }
            json.put("code", verifyCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // currentKey goes along so onSaveAccountResult knows which object was saved.
        presenter.saveAccount(currentKey, json);
    }

    private void notice(String s) {
        ActivityUtil.toast(this, s);
    }

    /**
     * Taps are ignored while a countdown is running. The second argument is passed through to the
     * presenter as it is.
     */
    private void sentCode() {
        if (countDown > 0) return;
        presenter.getCode(mobile, 6);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // data is null when the picker returns nothing, and then no upload starts.
            case SELECT_PHOTO:
                if (data != null) {

                    Uri uri = data.getData();

                    // The result comes back in onUploadResult, which stores the path for the
                    // section selected at that moment.
                    presenter.upLoadImg(uri);

                }
                break;

        }
    }

    @Override
    public void onUploadResult(UploadImgModel result, int tag) {
        if (result.result == 1) {
            String url = result.path;
            if (currentKey == 1) {
                try {
                    if (weChatPay == null) {
                        weChatPay = new JSONObject();
                    }
                    weChatPay.put("accountCode", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (currentKey == 2) {
                try {
                    if (aliPay == null) {
                        aliPay = new JSONObject();
                    }
                    aliPay.remove("accountCode");
                    aliPay.put("accountCode", url);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            Picasso.with(this).load(ArtConfig.IMAGE_PATH + url).into(ivQr);
        }
    }


    @Override
    public void onGetAccountInfo(AccountInfoModel model) {
        try {
            if (model.result == 1) {
                // model.data is turned back into text and parsed with org.json, so the rest of the
                // class can use optString and optJSONObject.
                JSONObject json = new JSONObject(model.data.toString());
                // optJSONObject returns null when a key is missing, and save and checkLayout
                // handle those null objects.
                aliPay = json.optJSONObject("aliPay");
                unionPay = json.optJSONObject("unionPay");
                weChatPay = json.optJSONObject("weChatPay");
                mobile = json.optString("mobile");
                setBankData();
                // When the group's listener is set, this check runs checkLayout and fills the
                // WeChat section.
                rb1.setChecked(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bank fields are only filled when the info holds a unionPay object. Otherwise they keep
     * whatever they already show.
     */
    private void setBankData() {
        if (unionPay != null) {
            etName.setText(unionPay.optString("accountName", ""));
            etBank.setText(unionPay.optString("bankName", ""));
            etSubAddr.setText(unionPay.optString("subbranchAddress", ""));
            etBankCode.setText(unionPay.optString("accountCode", ""));
        }
    }


    @Override
    public void onGetCode(PhoneCodeModel model) {
        if (model.result == 1) {
            ActivityUtil.toasts(this, "发送成功");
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
                        timer = null;
                        tvSendCode.setText("获取验证码");
                        countDown = 0;
                    } else {
                        countDown--;
                        tvSendCode.setText(countDown + "秒后获取");
                    }
                }
            })), 1000, 1000);


        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onSaveAccountResult(int currentKey, SaveAccountModel model) {
        if (model.result == 1) {
            JSONObject json = null;
            try {
                if (currentKey == 1) {
                    if (weChatPay != null) {
                        json = weChatPay;
                    }
                } else if (currentKey == 2) {
                    if (aliPay != null) {
                        json = aliPay;
                    }
                }
                if (json != null) {
                    json.put("accountCode", json.optString("accountCode").replace("temps", "hmqqpm/receivables"));
                }
                notice("保存成功");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            ActivityUtil.toast(this, model.message);
        }
    }

    /**
     * Acts only while a timer exists, which is also the only time the code field is cleared. With
     * no timer, countDown is already 0.
     */
    public void resetCode() {
        if (timer != null) {
            timer.cancel();
            timer = null;
            countDown = 0;
            tvSendCode.setText("获取验证码");
            etCode.setText("");
        }
    }
}
