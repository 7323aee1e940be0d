/*
 * Tests the receiving-account screen (WeChat, Alipay, bank) and the bank-card add and unbind
 * screens against the stub server. Results are read both on screen and in the server's stored
 * account. The static helpers are reused by WalletTest. login() fills the static server and app
 * fields, so it must run first in every test. clickFor waits for a toast, and pick drives the
 * wheel picker dialog. Countdown timers started by sending an SMS code are cancelled at the end of
 * a test so they cannot tick into later ones.
 */
package art.com.jdjdpm.account;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.BindBankCardActivity;
import art.com.jdjdpm.part.user.HMMyAccountCenterActivity;
import art.com.jdjdpm.part.user.HMSetBanksActivity;
import art.com.jdjdpm.server.AccountRoutes;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;

import static art.com.jdjdpm.AppTestSupport.text;
import static art.com.jdjdpm.AppTestSupport.type;
import static art.com.jdjdpm.AppTestSupport.screenTexts;
import static art.com.jdjdpm.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Receiving accounts (J26) and bank cards (J27) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Both fields stay null until a test calls login().
     */
    static StubServer server;
    static Application app;

    /** A new user, logged in as the app stores a login reply. */
    static State.User login() {
        server = AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        // A mobile number is 1395 followed by the user count plus one, padded to seven digits.
        // With three users it is 13950000004, so each new user is distinct.
        State.User u = server.state.addUser(String.format("1395%07d", server.state.users.size() + 1), "123456");
        AppTestSupport.login(u);
        return u;
    }

    /**
     * Reads the server's stored account for the user, which is where saves made through the app
     * land.
     */
    static AccountRoutes.Account account(State.User u) {
        return AccountRoutes.account(server.state, u);
    }

    /** Clicks and waits for the toast the click leads to. */
    static void clickFor(Activity a, int id, String toast) throws Exception {
        // Resetting first means a toast left over from an earlier step cannot satisfy the wait or
        // the assertion.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        // The wait accepts any toast and the assertion then checks its text, so a wrong message
        // fails clearly instead of timing out.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /** Picks the given row of each column of the shown picker and confirms. */
    static void pick(int... rows) {
        // The picker is taken to be the latest dialog, so it must have just been opened.
        Dialog d = ShadowDialog.getLatestDialog();
        LinearLayout columns = d.findViewById(R.id.optionspicker);
        // Column i is the i-th ListView of the picker, and rows count from zero. For example,
        // pick(1, 1, 2) chooses the second, second and third rows of three columns.
        for (int i = 0; i < rows.length; i++) {
            ((ListView) columns.getChildAt(i)).performItemClick(null, rows[i], rows[i]);
        }
        d.findViewById(R.id.btnSubmit).performClick();
    }

    static HMMyAccountCenterActivity accountCenter() throws Exception {
        HMMyAccountCenterActivity a = Robolectric.buildActivity(HMMyAccountCenterActivity.class).setup().get();
        // The wait treats rb1 becoming checked as the sign that the screen has loaded its data.
        waitFor(() -> ((RadioButton) a.findViewById(R.id.rb1)).isChecked());
        return a;
    }

    @Test
    public void weChatQrIsUploadedAndSavedWithTheSmsCode() throws Exception {
        State.User u = login();
        HMMyAccountCenterActivity a = accountCenter();
        assertTrue(screenTexts(a).contains("微信账号："));

        // Tapping the QR image asks for a document picker, and the test answers that request
        // itself with a file it writes.
        a.findViewById(R.id.iv_qr).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());
        // A blank 40×40 PNG in the cache is enough content for the upload.
        File png = new File(a.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The image count is taken before the result arrives, to show that exactly one image is
        // added.
        int images = server.state.images.size();
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The dialog shown right after the result is the upload progress, and its closing marks
        // the end of the upload.
        Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> !uploading.isShowing());
        assertEquals(images + 1, server.state.images.size());

        type(a, R.id.et_account, "wx_art");
        clickFor(a, R.id.tv_send_code, "发送成功");
        // The countdown text shows that the code was accepted and the timer is running.
        waitFor(() -> text(a, R.id.tv_send_code).endsWith("秒后获取"));
        // The code is taken from the server's state for this user's mobile, at length 6.
        type(a, R.id.et_code, server.state.code(u.mobile, 6));
        clickFor(a, R.id.btn_save, "保存成功");
        assertEquals("wx_art", account(u).receivables.get("weChatPay").get("accountName").getAsString());
        // The saved QR reference must be a key of the uploaded images, which links the save to the
        // upload.
        String path = account(u).receivables.get("weChatPay").get("accountCode").getAsString();
        assertTrue(server.state.images.containsKey(path));

        // A fresh screen shows the saved name, so the account is read back from the server.
        assertEquals("wx_art", text(accountCenter(), R.id.et_account));
        AppTestSupport.stopCountdowns(a);
    }

    @Test
    public void accountFormChecksEachFieldThenTheCode() throws Exception {
        State.User u = login();
        // A stored QR with no account name makes the first save stop at the missing name.
        account(u).receivables.put("weChatPay", StubServer.obj("accountCode", "w.jpg"));
        HMMyAccountCenterActivity a = accountCenter();
        clickFor(a, R.id.btn_save, "请输入微信账号");
        ((RadioButton) a.findViewById(R.id.rb2)).setChecked(true);
        // Switching to Alipay relabels the field, and with no Alipay QR stored the save stops at
        // the picture.
        assertEquals("支付宝账号：", text(a, R.id.tv_l5));
        clickFor(a, R.id.btn_save, "请上传支付宝收款二维码");

        ((RadioButton) a.findViewById(R.id.rb3)).setChecked(true);
        // The bank choice shows the bank block. Its fields are checked in order: holder, bank,
        // branch, card number, then code.
        assertEquals(View.VISIBLE, a.findViewById(R.id.cl_bank).getVisibility());
        clickFor(a, R.id.btn_save, "请输入持卡人姓名");
        type(a, R.id.et_name, "张三");
        clickFor(a, R.id.btn_save, "请选择开卡银行");
        // The bank field opens its picker on a touch-down, not on a click.
        a.findViewById(R.id.et_bank).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        pick(2);
        assertEquals("中国银行", text(a, R.id.et_bank));
        clickFor(a, R.id.btn_save, "请输入开户行名称");
        type(a, R.id.et_sub_addr, "北京西城支行");
        clickFor(a, R.id.btn_save, "请输入银行卡卡号");
        type(a, R.id.et_bank_code, "6222021234567894");
        clickFor(a, R.id.btn_save, "请输入验证码");
        // An arbitrary code, sent before any code was requested, must be refused.
        type(a, R.id.et_code, "000000");
        clickFor(a, R.id.btn_save, "验证码错误");

        clickFor(a, R.id.tv_send_code, "发送成功");
        // Only a code from a real send lets the bank account save.
        type(a, R.id.et_code, server.state.code(u.mobile, 6));
        clickFor(a, R.id.btn_save, "保存成功");
        assertEquals("中国银行", account(u).receivables.get("unionPay").get("bankName").getAsString());
        AppTestSupport.stopCountdowns(a);
    }

    static BindBankCardActivity bindForm(Intent intent) {
        return Robolectric.buildActivity(BindBankCardActivity.class, intent).setup().get();
    }

    @Test
    public void bankCardIsAddedShownAndUnbound() throws Exception {
        State.User u = login();
        HMSetBanksActivity banks = Robolectric.buildActivity(HMSetBanksActivity.class).setup().get();
        // cl_add showing marks that the user's empty card list has loaded.
        waitFor(() -> banks.findViewById(R.id.cl_add).getVisibility() == View.VISIBLE);
        banks.findViewById(R.id.ll_addBtn).performClick();
        ShadowActivity.IntentForResult add = shadowOf(banks).getNextStartedActivityForResult();
        // Request code 1 is the code the form's result must come back with.
        assertEquals(1, add.requestCode);

        // The form is built from the very intent the list screen started, just as the system would
        // build it.
        BindBankCardActivity form = bindForm(add.intent);
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_card_num, "6222021234567894");
        type(form, R.id.et_idcard, "11010519491231002X");
        form.findViewById(R.id.tv_name_bank).performClick();
        pick(0);
        form.findViewById(R.id.tv_city_bank).performClick();
        // Three columns; the assertion that follows shows the joined result.
        pick(1, 1, 2);
        assertEquals("广东省深圳市南山区", text(form, R.id.tv_city_bank));
        type(form, R.id.et_subbranch, "深圳分行");
        type(form, R.id.et_mobile, "13912345678");
        clickFor(form, R.id.bt_sub, "添加成功");
        assertTrue(form.isFinishing());
        // Result code 1 tells the list screen that a card was added.
        assertEquals(1, shadowOf(form).getResultCode());

        // Passing result 1 back makes the list reload and show the new card in place of the add
        // button.
        shadowOf(banks).receiveResult(add.intent, 1, null);
        waitFor(() -> banks.findViewById(R.id.cl_bank_card).getVisibility() == View.VISIBLE);
        // The shown card lists bank, holder, number and the unbind button, in that order.
        assertEquals("中国工商银行\n张三\n6222021234567894\n解除绑定\n", AppTestSupport.texts(banks.findViewById(R.id.cl_bank_card)));
        clickFor(banks, R.id.tv_unbind, "删除成功");
        assertEquals(View.VISIBLE, banks.findViewById(R.id.cl_add).getVisibility());
        assertTrue(account(u).banks.isEmpty());
    }

    @Test
    public void checkBankToastsTheFirstFaultInFormOrder() throws Exception {
        login();
        // An empty intent with no extras; each click below should toast only the first faulty
        // field.
        BindBankCardActivity f = bindForm(new Intent());
        clickFor(f, R.id.bt_sub, "请输入开户人");
        type(f, R.id.et_name, "李四");
        clickFor(f, R.id.bt_sub, "请输入银行卡号");
        type(f, R.id.et_card_num, "6222021234567890");
        // 6222021234567890 has a wrong Luhn check digit, while 6217000000000006 has a right one.
        clickFor(f, R.id.bt_sub, "银行卡号输入错误");
        type(f, R.id.et_card_num, "6217000000000006");
        clickFor(f, R.id.bt_sub, "请输入身份证号");
        type(f, R.id.et_idcard, "110105194912310021");
        // The two ID numbers differ only in the final check character, and a lower-case x is
        // accepted.
        clickFor(f, R.id.bt_sub, "身份证号填写有误");
        type(f, R.id.et_idcard, "11010519491231002x");
        clickFor(f, R.id.bt_sub, "请选择开户银行");
        f.findViewById(R.id.tv_name_bank).performClick();
        pick(3);
        clickFor(f, R.id.bt_sub, "请选择开户地区");
        f.findViewById(R.id.tv_city_bank).performClick();
        pick(0, 0, 0);
        assertEquals("北京市北京市东城区", text(f, R.id.tv_city_bank));
        clickFor(f, R.id.bt_sub, "请输入开户支行");
        type(f, R.id.et_subbranch, "朝阳支行");
        clickFor(f, R.id.bt_sub, "请输入预留手机号");
        // A ten-digit number fails the reserved-mobile check.
        type(f, R.id.et_mobile, "2391234567");
        clickFor(f, R.id.bt_sub, "预留手机号输入错误");

        // The right title button leaves with result code 0, RESULT_CANCELED, so no card is
        // reported.
        f.findViewById(R.id.right).performClick();
        assertTrue(f.isFinishing());
        assertEquals(0, shadowOf(f).getResultCode());
    }
}
