/*
 * Drives the personal-center poster and contribution cards end to end under Robolectric against
 * the shared stub server. A user is logged in with the PersonalCenterTest helpers and the center
 * is opened. Each tap of the poster card goes through consent, which returns the dialog that tap
 * produced. The test treats a null Platform.authorisedUser as a cancelled WeChat sign-in and a map
 * as the profile WeChat returns. Reflection through field reads the center fragment's private
 * posterStatus, so the test can tell when the status has loaded. The second test opens the
 * contribution screen directly and checks its counts, the copied link and the poster hand-off.
 */
package art.com.jdjdpm.personalCenter;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.framework.Platform;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.personalCenter.MyContributionActivity;
import art.com.jdjdpm.part.personalCenter.MyPosterActivity;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;

import static art.com.jdjdpm.personalCenter.PersonalCenterTest.clipboard;
import static art.com.jdjdpm.personalCenter.PersonalCenterTest.login;
import static art.com.jdjdpm.personalCenter.PersonalCenterTest.next;
import static art.com.jdjdpm.personalCenter.PersonalCenterTest.openCenter;
import static art.com.jdjdpm.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PosterTest {

    /**
     * login and addUser write users into this server's state, and the assertions read them back
     * (nameWechat, photoWechat, invitationCode).
     */
    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Cleared before every test so a profile set by an earlier test cannot carry over. With
        // null, the first consent in a test ends in the cancel toast.
        Platform.authorisedUser = null;
    }

    /**
     * Reads a private field by name on the object's own runtime class. getDeclaredField sees only
     * fields declared on that exact class, not inherited ones, and throws NoSuchFieldException
     * when the name is absent.
     */
    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Taps the poster card and waits for the WeChat consent dialog. */
    private static Dialog consent(MainActivity main) throws Exception {
        // The dialog showing before the tap is kept so the wait below holds out for a new one.
        // Without it, a second call would return the dialog from the earlier tap at once.
        Dialog before = ShadowDialog.getLatestDialog();
        main.findViewById(R.id.btn_poster).performClick();
        // All three must hold together: a dialog other than the earlier one, of the app's
        // CustomAlertDialog type, and currently showing.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof CustomAlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Fragment center(MainActivity main) {
        // Takes the first fragment in the support manager's list as the personal center; nothing
        // else checks which fragment that is.
        return main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void posterIsMadeAfterTheWeChatConsentAndThenOpensStraightAway() throws Exception {
        State.User u = login(server, null);
        MainActivity main = openCenter().get();
        // A filled invitation-code label shows the center has loaded the user. The loop that
        // follows drains already-started intents, so the later getNextStartedActivity calls see
        // only what the poster card starts.
        AppTestSupport.waitFor(() -> text(main, R.id.invitation_code).startsWith("邀请码："));
        while (shadowOf(app).getNextStartedActivity() != null) ;

        // No WeChat name and photo yet: the server asks for them; the user consents, then cancels in WeChat.
        Dialog consent = consent(main);
        // The consent dialog must show the public-info notice, and its OK button must carry the
        // consent label, before anything is clicked.
        assertTrue(AppTestSupport.texts(consent.getWindow().getDecorView()).contains("提示：系统将获得你的公开信息（头像、昵称）"));
        assertEquals("同意", ((TextView) consent.findViewById(R.id.buttonOk)).getText().toString());
        consent.findViewById(R.id.buttonOk).performClick();
        // With authorisedUser still null, the OK click ends in the cancel toast, and the user's
        // WeChat name stays unset on the server.
        AppTestSupport.waitFor(() -> "授权取消".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(u.nameWechat);

        // This time WeChat gives the profile: the server keeps it and makes the poster.
        Platform.authorisedUser = new HashMap<>();
        // The nickname and headimgurl keys are the values that reach nameWechat and photoWechat on
        // the server user, as checked below.
        Platform.authorisedUser.put("nickname", "墨香");
        Platform.authorisedUser.put("headimgurl", "http://wx.example/head.jpg");
        consent(main).findViewById(R.id.buttonOk).performClick();
        // peek waits without consuming the intent; the next line then takes it.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent poster = shadowOf(app).getNextStartedActivity();
        assertEquals(MyPosterActivity.class.getName(), poster.getComponent().getClassName());
        // The link is built from the user id, e.g. id 3 gives poster3.png.
        assertEquals("poster" + u.id + ".png", poster.getStringExtra("poster_link"));
        assertEquals("墨香", u.nameWechat);
        assertEquals("http://wx.example/head.jpg", u.photoWechat);

        // Next time the status says made: the cards open without asking the server again.
        ActivityController<MainActivity> controller = openCenter();
        MainActivity again = controller.get();
        // A fresh MainActivity must fetch the status again; a non-null posterStatus shows it has
        // arrived. The loop that follows then drains any intents started so far.
        AppTestSupport.waitFor(() -> field(center(again), "posterStatus") != null);
        while (shadowOf(app).getNextStartedActivity() != null) ;
        again.findViewById(R.id.btn_poster).performClick();
        // No wait comes between the click and the read, so the intent must be started at once.
        // This shows the made status lets the card open without a server round trip.
        Intent direct = shadowOf(app).getNextStartedActivity();
        assertEquals("poster" + u.id + ".png", direct.getStringExtra("poster_link"));
        again.findViewById(R.id.btn_contribution).performClick();
        // The contribution card also opens at once; next(app) is compared with the contribution
        // page address under ArtConfig.BASE_URL_TTD.
        assertEquals(ArtConfig.BASE_URL_TTD + "member/HMMyContribute.do", next(app));

        // The poster screen: a long press offers share and save.
        MyPosterActivity screen = Robolectric.buildActivity(MyPosterActivity.class, poster).setup().get();
        // The poster screen is built from the intent captured earlier, so it carries the same
        // poster_link.
        assertTrue(AppTestSupport.screenTexts(screen).contains("我的二维码海报"));
        screen.findViewById(R.id.iv_poster).performLongClick();
        // The dialog is read right after the long press, so the share/save menu must appear
        // synchronously.
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_save).performClick();
        AppTestSupport.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("海报已保存至:hml/"));
        // The toast holds a path relative to external storage after its prefix; stripping the
        // prefix lets the saved file be found and checked as non-empty.
        String saved = ShadowToast.getTextOfLatestToast().substring("海报已保存至:".length());
        assertTrue(new File(Environment.getExternalStorageDirectory(), saved).length() > 0);
        menu.findViewById(R.id.tv_share).performClick();
        // Share opens a further dialog holding share_grid.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.share_grid));
        // A poster the server can't give: saving says it failed.
        MyPosterActivity missing = Robolectric.buildActivity(MyPosterActivity.class,
                new Intent(poster).putExtra("poster_link", "none/missing.png")).setup().get();
        // A copy of the poster intent with an unknown link must end in the save-failure toast
        // rather than a saved file.
        missing.findViewById(R.id.iv_poster).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        AppTestSupport.waitFor(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));

        // Another user with no poster logs in on the same screen: the card asks for consent again.
        login(server, null);
        // Pausing and resuming the center makes it fetch the status again, now for the second
        // user.
        controller.pause().resume();
        // The wait lasts until the nested status field no longer equals 2, the value it held for
        // the first user's poster.
        AppTestSupport.waitFor(() -> !Integer.valueOf(2).equals(field(field(center(again), "posterStatus"), "status")));
        consent(again);
    }

    @Test
    public void friendsScreenShowsTheRebateCopiesTheLinkAndOpensThePoster() throws Exception {
        State.User u = login(server, null);
        // The second account names the first user's invitation code as its superior, so the screen
        // counts one friend in tv_v1 and 0 in tv_v2.
        server.state.addUser("13912009901", "123456").superiorInvitationCode = u.invitationCode;
        // The poster_link extra is passed through unchanged to the poster screen, as the last
        // assertion checks.
        MyContributionActivity screen = Robolectric.buildActivity(MyContributionActivity.class,
                new Intent(app, MyContributionActivity.class).putExtra("poster_link", "poster9.png")).setup().get();
        // A filled tv_v1 shows the counts have come back from the server.
        AppTestSupport.waitFor(() -> text(screen, R.id.tv_v1).length() > 0);
        assertTrue(AppTestSupport.screenTexts(screen).contains("我的好友"));
        assertEquals("1", text(screen, R.id.tv_v1));
        assertEquals("0", text(screen, R.id.tv_v2));
        assertTrue(text(screen, R.id.tv_rule).startsWith("说明"));
        screen.findViewById(R.id.copy_url).performClick();
        assertEquals("已复制到剪切板", ShadowToast.getTextOfLatestToast());
        // The copied link ends with the invitationCode query parameter set to this user's code.
        assertTrue(clipboard().endsWith("invitationCode=" + u.invitationCode));
        screen.findViewById(R.id.check_poster).performClick();
        // This intent is read from the activity's shadow, not the application's, because the
        // screen started it.
        Intent poster = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyPosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals("poster9.png", poster.getStringExtra("poster_link"));
    }
}
