/*
 * Walks each successful login and registration journey from the entry point the app uses, such as
 * WebUtils.login or regist, a route, or another screen. It ends with the state the app and the
 * StubServer should then hold. Codes are requested with the screen's own button and then read back
 * from server.state, so the typed code is always the one issued for that mobile and kind. Shared
 * steps come from LoginTestBase; pickAndUpload answers the image picker with a generated PNG and
 * waits for the screen to record the upload. Each test checks both sides: the finished screen,
 * stored user or result code, and the server's token, invitation code, images or password.
 */
package art.com.jdjdpm.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.BindingPhoneNumActivity;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.LoginActivity;
import art.com.jdjdpm.part.user.RegisterActivity;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebUtils;

import static art.com.jdjdpm.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job J17–J22, each from where the app opens the screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends LoginTestBase {

    @Test
    public void quickLoginWithSmsCode() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // WebUtils.login must start LLoginActivity with its quick-login panel ll_1 showing.
        WebUtils.login(host);
        LLoginActivity a = next(host, LLoginActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_1).getVisibility());
        type(a, R.id.mobile_l, "13800000001");
        // The last argument picks which issued code server.state returns; it must match the kind
        // this screen requests, here 3.
        getCode(a, R.id.getcode_l, R.id.code_l, "13800000001", 3);
        Button getCode = (Button) a.findViewById(R.id.getcode_l);
        // Waits until the countdown has ticked once, so the button is in its blocked state before
        // the second click.
        AppTestSupport.waitFor(() -> "59秒后获取".equals(getCode.getText().toString()));
        // The current code is kept so the second click can be shown not to replace it.
        String code = server.state.code("13800000001", 3);
        click(a, R.id.getcode_l); // the countdown blocks a second code
        assertEquals(code, server.state.code("13800000001", 3));

        // A successful login finishes the screen and stores the server's token for this mobile
        // under loginToken.
        tap(a, R.id.bt_login, "登录成功！");
        assertTrue(a.isFinishing());
        assertTrue(AppUtils.isLogin(app));
        assertEquals(server.state.byMobile("13800000001").token, AppUtils.getUerByKey(app, "loginToken"));
    }

    @Test
    public void passwordLoginAndItsLinks() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // next consumes each started intent and asserts its class. The login screen itself stays
        // open, so the typed login below still runs on it.
        click(a, R.id.forgetbt);
        next(a, ForgetPasswdActivity.class);
        click(a, R.id.register);
        next(a, RegisterActivity.class);
        click(a, R.id.fast_login);
        next(a, FastLoginActivity.class);

        type(a, R.id.userName, "13800000002");
        type(a, R.id.pass, "123456");
        tap(a, R.id.loginbt, "登录成功！");
        assertTrue(a.isFinishing());
        // After the login, getUsr reports the mobile that was typed.
        assertEquals("13800000002", AppUtils.getUsr());
    }

    @Test
    public void wechatLoginBindsThePhoneThenLogsStraightIn() throws Exception {
        // The union id is authorised before the screen opens and stays set for the whole test, so
        // the second WeChat tap uses the same one.
        authoriseWechat("wx-union-19");
        FastLoginActivity a = Robolectric.setupActivity(FastLoginActivity.class);
        click(a, R.id.iv_login3);
        answerDialog("该微信尚未绑定手机号，请先绑定");
        BindingPhoneNumActivity bind = next(a, BindingPhoneNumActivity.class);
        assertEquals("绑定手机", ((TextView) bind.findViewById(R.id.base_title)).getText().toString());
        type(bind, R.id.mobile, "13800000001");
        getCode(bind, R.id.getcode, R.id.code, "13800000001", 3);
        // Binding to an existing account also logs it in, so the bind screen finishes and the user
        // becomes that mobile.
        tap(bind, R.id.binding, "绑定成功");
        assertTrue(bind.isFinishing());
        assertEquals("13800000001", AppUtils.getUsr());

        // After logging out, the union id is now bound, so a single WeChat tap logs straight in
        // without the binding dialog.
        AppUtils.loginout(app);
        FastLoginActivity again = Robolectric.setupActivity(FastLoginActivity.class);
        tap(again, R.id.iv_login3, "登录成功！");
        assertTrue(again.isFinishing());
        assertEquals("13800000001", AppUtils.getUsr());
    }

    @Test
    public void shortRegistrationWithInvitationCode() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // WebUtils.regist opens LLoginActivity on its registration panel ll_2, whose rule text
        // mentions the privacy policy.
        WebUtils.regist(host);
        LLoginActivity a = next(host, LLoginActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_2).getVisibility());
        assertTrue(((TextView) a.findViewById(R.id.tv_rule)).getText().toString().contains("隐私政策"));
        type(a, R.id.mobile_r, "13900000020");
        // Short registration requests code kind 1.
        getCode(a, R.id.getcode_r, R.id.code_r, "13900000020", 1);
        type(a, R.id.invitationCode, "P00001");
        // With the agreement box unticked the screen refuses, even though the form is otherwise
        // complete.
        tap(a, R.id.register, "请阅读并勾选协议。");
        ((CheckBox) a.findViewById(R.id.cb_register)).setChecked(true);
        tap(a, R.id.register, "注册成功");
        // Success sets result code 1, records the invitation code on the new account and logs it
        // in.
        assertEquals(1, shadowOf(a).getResultCode());
        assertEquals("P00001", server.state.byMobile("13900000020").superiorInvitationCode);
        assertEquals("13900000020", AppUtils.getUsr());
    }

    @Test
    public void fullRegistrationWithIdCardPhotosAfterWechatBindFindsNoUser() throws Exception {
        // The bind screen gets the union id as an extra. This mobile has no account, so the server
        // asks the user to register instead.
        BindingPhoneNumActivity bind = Robolectric.buildActivity(BindingPhoneNumActivity.class,
                new Intent(app, BindingPhoneNumActivity.class).putExtra("unionId", "wx-union-21")).setup().get();
        type(bind, R.id.mobile, "13900000021");
        getCode(bind, R.id.getcode, R.id.code, "13900000021", 3);
        click(bind, R.id.binding);
        answerDialog("该手机号尚未注册，请先注册");
        // Confirming the dialog finishes the bind screen and starts RegisterActivity. The union id
        // must still reach the account created there.
        assertTrue(bind.isFinishing());
        RegisterActivity a = next(bind, RegisterActivity.class);

        click(a, R.id.rule1);
        // The rule link starts a page whose data names HMRuleYSXY.
        assertTrue(shadowOf(a).getNextStartedActivity().getStringExtra("data").contains("HMRuleYSXY"));
        type(a, R.id.mobile, "13900000021");
        getCode(a, R.id.getcode, R.id.code, "13900000021", 1);
        type(a, R.id.realName, "张三");
        type(a, R.id.idCard, "11010519491231002X");
        // Request codes 1 and 2 stand for the front and back photos, matching the field
        // pickAndUpload waits on.
        pickAndUpload(a, R.id.iv_id_card_z, 1);
        pickAndUpload(a, R.id.iv_id_card_b, 2);

        click(a, R.id.register);
        // Tapping register first shows the protocol dialog. The success toast is only awaited
        // after its ok button is tapped.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.protocol_ok) != null);
        android.app.Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(rule.getWindow().getDecorView()).contains("注册即表示您同意遵守本平台的各项规则。"));
        tap(rule.findViewById(R.id.protocol_ok), "注册成功");
        assertEquals(1, shadowOf(a).getResultCode());
        // The new account must carry the union id from the bind screen, the ID number and both
        // uploaded images.
        State.User u = server.state.byMobile("13900000021");
        assertEquals("wx-union-21", u.unionId);
        assertEquals("11010519491231002X", u.idCard);
        assertTrue(server.state.images.containsKey(u.idcardImgFront));
        assertTrue(server.state.images.containsKey(u.idcardImgBack));
    }

    /** Picks a photo as the system picker answers, and waits for its upload. */
    private void pickAndUpload(Activity a, int view, int requestCode) throws Exception {
        click(a, view);
        // The click must have started the picker for a result; its intent routes the answer back
        // to the same request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File f = new File(app.getCacheDir(), "card" + requestCode + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A 40 by 30 PNG is written to the cache dir, so the file Uri points at real image
            // bytes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Request code 1 means the front photo and any other code the back. The chosen field is
        // read from the activity by reflection until it is set.
        String field = requestCode == 1 ? "idCardPathZ" : "idCardPathB";
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The reply with the stored image's path has reached the screen.
        AppTestSupport.waitFor(() -> org.robolectric.util.ReflectionHelpers.getField(a, field) != null);
    }

    @Test
    public void resetPasswordFromTheRouteLogsOut() throws Exception {
        // A separate account is added so its password can be changed and checked on its own.
        server.state.addUser("13900000022", "111111");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.userName, "13900000022");
        type(login, R.id.pass, "111111");
        tap(login, R.id.loginbt, "登录成功！");

        // openOtherActivity returns true for the HMPass route and starts ForgetPasswdActivity from
        // the logged-in screen.
        assertTrue(WebUtils.openOtherActivity(login, "pmapp://HMPass"));
        ForgetPasswdActivity a = next(login, ForgetPasswdActivity.class);
        type(a, R.id.mobile, "13900000022");
        // A password reset requests code kind 2.
        getCode(a, R.id.getcode, R.id.code, "13900000022", 2);
        type(a, R.id.newpass, "abc123");
        type(a, R.id.again, "abc123");
        tap(a, R.id.ok, "修改成功");
        // A reset reached through this route sets result code 4 and logs the user out. The server
        // then holds the new password.
        assertEquals(4, shadowOf(a).getResultCode());
        assertFalse(AppUtils.isLogin(app));
        assertEquals("abc123", server.state.byMobile("13900000022").password);
    }
}
