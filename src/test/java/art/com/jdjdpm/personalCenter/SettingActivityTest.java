/*
 * Checks the settings screen for a logged-in user. The mobile number is masked, and the code
 * passed to login (P00001) and the version label are shown. A finished password change sends the
 * user back to log in. Logging out clears the stored session.
 */
package art.com.jdjdpm.personalCenter;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.part.personalCenter.SettingActivity;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.utils.AppUtils;

import static art.com.jdjdpm.personalCenter.PersonalCenterTest.click;
import static art.com.jdjdpm.personalCenter.PersonalCenterTest.login;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void settingShowsTheAccountResetsThePasswordAndLogsOut() {
        State.User u = login(AppTestSupport.server(), "P00001");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        String texts = AppTestSupport.screenTexts(setting);
        assertTrue(texts.contains("设置"));
        // The mask keeps the first three and last four digits of an 11-digit number, e.g.
        // 13760000001 shows as 137****0001.
        assertTrue(texts.contains(u.mobile.substring(0, 3) + "****" + u.mobile.substring(7)));
        assertTrue(texts.contains("P00001"));
        assertTrue(texts.contains("版本1.0"));

        // A new password sends the user to log in again.
        click(setting.getWindow().getDecorView(), "修改密码");
        // The password screen is started for a result with request code 6. Feeding result code 4
        // back must start LLoginActivity and finish the settings screen.
        ShadowActivity.IntentForResult reset = shadowOf(setting).getNextStartedActivityForResult();
        assertEquals(ForgetPasswdActivity.class.getName(), reset.intent.getComponent().getClassName());
        assertEquals(6, reset.requestCode);
        shadowOf(setting).receiveResult(reset.intent, 4, null);
        assertEquals(LLoginActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());

        // A fresh screen is needed because the first one is finishing. After logout, isLogin is
        // false and both loginToken and getUsr are empty strings.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(again.getWindow().getDecorView(), "退出登录");
        assertFalse(AppUtils.isLogin(app));
        assertEquals("", AppUtils.getUerByKey(app, "loginToken"));
        assertEquals("", AppUtils.getUsr());
        assertTrue(again.isFinishing());
    }
}
