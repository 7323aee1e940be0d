/*
 * Drives the quick-login, password-login, registration, password-reset and WeChat-binding screens
 * with bad or refused input, and asserts the exact toast or dialog each one produces. It uses
 * LoginTestBase's type, tap and answerDialog steps against the shared StubServer state. Each tap
 * waits for its toast before the next step runs, so the order of steps is the order in which the
 * screen applies its checks. Each test ends by proving nothing was committed: no session, no new
 * account or union id, or an unchanged password.
 */
package art.com.jdjdpm.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.BindingPhoneNumActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.LoginActivity;
import art.com.jdjdpm.part.user.RegisterActivity;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.utils.AppUtils;

import static art.com.jdjdpm.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The input checks and the server's refusals, each with the toast the user sees. */
@RunWith(RobolectricTestRunner.class)
public class LoginChecksTest extends LoginTestBase {

    @Test
    public void quickLoginRefusesBadPhoneEmptyOrWrongCodeAndUnknownPhone() throws Exception {
        // Opened without extras, so the first tap finds the mobile field empty and the phone check
        // refuses.
        LLoginActivity a = Robolectric.setupActivity(LLoginActivity.class);
        tap(a, R.id.getcode_l, "请输入正确的手机号");
        // Seven digits still fails the phone check, so no code request is sent.
        type(a, R.id.mobile_l, "1380000");
        tap(a, R.id.getcode_l, "请输入正确的手机号");
        type(a, R.id.mobile_l, "");
        tap(a, R.id.bt_login, "请输入正确的手机号");
        // An 11-digit mobile passes the phone check, so the next refusal is for the empty code
        // field.
        type(a, R.id.mobile_l, "13800000001");
        tap(a, R.id.bt_login, "请输入正确的验证码");
        tap(a, R.id.getcode_l, "发送成功");
        // A one-character code gets past the screen's own check and reaches the server, whose
        // wrong-code refusal is the toast expected here.
        type(a, R.id.code_l, "1");
        tap(a, R.id.bt_login, "验证码错误");
        // Switching to a number with no account in server.state, while keeping the code, gives the
        // unregistered-number refusal instead.
        type(a, R.id.mobile_l, "13900000031");
        tap(a, R.id.bt_login, "该手机号未注册");
        // None of these refusals may close the screen or leave a session behind.
        assertFalse(a.isFinishing());
        assertFalse(AppUtils.isLogin(app));
    }

    @Test
    public void passwordLoginRefusesEmptyOrMalformedUserAndWrongPassword() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        tap(a, R.id.loginbt, "请输入正确的用户名");
        type(a, R.id.userName, "abc");
        tap(a, R.id.loginbt, "请输入正确手机号码");
        type(a, R.id.userName, "13800000002");
        tap(a, R.id.loginbt, "请输入正确的密码");
        type(a, R.id.pass, "654321");
        tap(a, R.id.loginbt, "用户名或密码错误");
        assertFalse(AppUtils.isLogin(app));
    }

    @Test
    public void registrationRefusesTakenPhoneWrongCodeAndIncompleteForm() throws Exception {
        // The type extra 2 opens the same activity on its registration panel, with the mobile_r,
        // code_r and register views.
        LLoginActivity a = Robolectric.buildActivity(LLoginActivity.class,
                new Intent(app, LLoginActivity.class).putExtra("type", 2)).setup().get();
        type(a, R.id.mobile_r, "13800000001");
        // 13800000001 already has an account in server.state, so even the code request is refused.
        tap(a, R.id.getcode_r, "该手机号已注册");
        tap(a, R.id.register, "请输入正确的验证码");
        type(a, R.id.mobile_r, "13900000032");
        tap(a, R.id.getcode_r, "发送成功");
        type(a, R.id.code_r, "1");
        ((CheckBox) a.findViewById(R.id.cb_register)).setChecked(true);
        // The agreement box was ticked first, so this refusal comes from the code and not from
        // unchecked terms.
        tap(a, R.id.register, "验证码错误");
        // A refused registration must not create the account.
        assertEquals(null, server.state.byMobile("13900000032"));

        // The full registration form checks its fields in a fixed order: name, then ID number,
        // then the front photo.
        RegisterActivity r = Robolectric.setupActivity(RegisterActivity.class);
        type(r, R.id.mobile, "13900000033");
        type(r, R.id.code, "123456");
        tap(r, R.id.register, "请输入正确的姓名");
        type(r, R.id.realName, "李四");
        // This 18-character ID is rejected. The next one differs only in its last character and is
        // accepted, so the check looks at the content and not just the length.
        type(r, R.id.idCard, "110105194912310021");
        tap(r, R.id.register, "请输入正确的身份证号");
        type(r, R.id.idCard, "11010519491231002X");
        tap(r, R.id.register, "请上传身份证正面照片");
    }

    @Test
    public void resetPasswordChecksCodeAndPasswordRules() throws Exception {
        ForgetPasswdActivity a = Robolectric.setupActivity(ForgetPasswdActivity.class);
        type(a, R.id.mobile, "13900000034");
        // A reset needs an existing account, so an unknown number is refused at the code request.
        tap(a, R.id.getcode, "该手机号未注册");
        type(a, R.id.mobile, "13800000002");
        tap(a, R.id.ok, "请输入正确的验证码");
        type(a, R.id.code, "1");
        // Five characters is below the 6 to 12 rule. The length check runs before the match check,
        // even though both fields agree.
        type(a, R.id.newpass, "12345");
        type(a, R.id.again, "12345");
        tap(a, R.id.ok, "密码长度必须6~12位");
        type(a, R.id.newpass, "123456");
        // newpass now has six characters but again still holds 12345, so the mismatch is reported.
        tap(a, R.id.ok, "两次密码不一致");
        type(a, R.id.again, "123456");
        tap(a, R.id.ok, "验证码错误");
        // After every refusal the stored password is still the original one.
        assertEquals("123456", server.state.byMobile("13800000002").password);
    }

    @Test
    public void wechatCancelledThenUnboundLeadsToBindingWhichChecksTheCode() throws Exception {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // tearDown cleared the authorised WeChat user, so authorisation reports a cancel.
        tap(a, R.id.iv_login3, "授权取消");
        // This union id belongs to no account, so the login asks the user to bind a phone first.
        authoriseWechat("wx-union-35");
        click(a, R.id.iv_login3);
        answerDialog("该微信尚未绑定手机号，请先绑定");
        BindingPhoneNumActivity b = next(a, BindingPhoneNumActivity.class);
        tap(b, R.id.binding, "请输入正确的手机号");
        type(b, R.id.mobile, "13800000001");
        tap(b, R.id.binding, "请输入正确的验证码");
        tap(b, R.id.getcode, "发送成功");
        type(b, R.id.code, "1");
        tap(b, R.id.binding, "验证码错误");
        // A refused bind leaves the union id attached to no account.
        assertEquals(null, server.state.byUnionId("wx-union-35"));
    }

    @Test
    public void expiredSessionAsksToLogInAgain() throws Exception {
        State.User u = server.state.addUser("13900000036", "123456");
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.userName, u.mobile);
        type(login, R.id.pass, "123456");
        tap(login, R.id.loginbt, "登录成功！");
        // Issuing a new token on the server leaves the app holding an outdated one, which
        // checkLogin is expected to reject.
        server.state.newToken(u); // logged in elsewhere

        Activity host = Robolectric.setupActivity(Activity.class);
        // A plain Activity hosts the presenter, so both the dialog and the screen it starts can be
        // observed on it.
        new UserPresenter(host).checkLogin("");
        answerDialog("登录已失效，请重新登录");
        assertFalse(AppUtils.isLogin(app));
        // Confirming the dialog must start the quick-login screen from the host.
        next(host, LLoginActivity.class);
    }
}
