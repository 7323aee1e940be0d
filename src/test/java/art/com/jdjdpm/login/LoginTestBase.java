/*
 * Holds the steps the login tests share: clicking, tapping and waiting for a toast, requesting and
 * typing an SMS code, confirming the app's alert dialog, authorising a WeChat user, and following
 * a started activity. Each test instance takes the StubServer from AppTestSupport and the
 * Robolectric application. Screens tapped through tap(Activity, ...) go into a static list, so
 * tearDown can stop any code countdowns on them. tearDown also clears the authorised WeChat user,
 * so each test starts unauthorised.
 */
package art.com.jdjdpm.login;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.server.StubServer;
import cn.sharesdk.framework.Platform;

import static art.com.jdjdpm.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the login tests: typing, tapping, waiting for the server's toast or a dialog. */
public abstract class LoginTestBase {

    protected final StubServer server = AppTestSupport.server();
    protected final Application app = RuntimeEnvironment.getApplication();

    /** The screens whose buttons a test tapped; a tap may have started a code countdown. */
    private static final List<Activity> tapped = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // With the static authorised user cleared, a WeChat tap reports a cancel unless the next
        // test authorises again.
        Platform.authorisedUser = null;
        // Stops countdowns on every screen tapped in this test, then empties the list so the next
        // test starts with none.
        AppTestSupport.stopCountdowns(tapped.toArray(new Activity[0]));
        tapped.clear();
    }

    /**
     * Clicks without waiting, for taps whose effect is a started activity or a dialog rather than
     * a toast.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Taps and waits for the toast (a check's or the server reply's). */
    static void tap(Activity a, int id, String toast) throws Exception {
        tapped.add(a);
        tap(a.findViewById(id), toast);
    }

    static void tap(View v, String toast) throws Exception {
        // Resetting first means an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        v.performClick();
        // The wait continues while the latest toast differs, so an unexpected message holds it
        // until waitFor gives up.
        AppTestSupport.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Requests a code with the screen's button and types the code the server issued. */
    void getCode(Activity a, int getCode, int codeField, String mobile, int type) throws Exception {
        tap(a, getCode, "发送成功");
        // Reads the code only after the success toast, by which time the server has recorded it
        // for that mobile and kind.
        type(a, codeField, server.state.code(mobile, type));
    }

    /** Waits for a CustomAlertDialog (after a reply) showing the message, and taps its button. */
    static void answerDialog(String message) throws Exception {
        // The alert is recognised by its msg_dialog view, so other dialogs on screen don't match.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.msg_dialog) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(message, ((TextView) d.findViewById(R.id.msg_dialog)).getText().toString());
        d.findViewById(R.id.buttonOk).performClick();
    }

    static void authoriseWechat(String unionId) {
        // A fresh map is set each time, with only the unionid entry filled in.
        Platform.authorisedUser = new HashMap<>();
        Platform.authorisedUser.put("unionid", unionId);
    }

    /** Builds the screen the activity started, asserting its class. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // The target is built from the same started intent, so its extras reach the new screen.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
