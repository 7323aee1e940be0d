/*
 * Checks how the app reacts when the server reports that the session is over, along two routes.
 * The first test logs a user in on the stub server and has the server issue a new token, so the
 * stored one goes stale. It then opens MainActivity on tab index 4 and expects the expiry dialog,
 * a cleared login, and a start of LLoginActivity from the dialog's OK button. The second test
 * drives BasePresenter.requestAPI through a small subclass that feeds fixed result codes and
 * records which replies reach onResponse.
 */
package art.com.jdjdpm.net;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mob.pushsdk.MobPush;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.CustomAlertDialog;
import art.com.jdjdpm.utils.http.base.BaseModel;
import art.com.jdjdpm.utils.http.base.BasePresenter;
import rx.Subscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J49: a reply telling the session is gone sends the user to log in again. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    /**
     * Each test instance gets its server from AppTestSupport; logIn and newToken change that
     * server's state, which the app then meets through its requests.
     */
    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs the user in on the server and stores the reply as the app's login screens do. */
    static LoginUserModel logIn(StubServer server, Context ctx, String mobile) {
        // The ctx argument is not used: the user record is looked up by mobile number on the
        // server, and the login goes through AppTestSupport.login.
        return AppTestSupport.login(server.state.byMobile(mobile));
    }

    @Test
    public void staleTokenLogsOutAndOffersLogin() throws Exception {
        logIn(server, app, "13800000001");
        // The user logs in on another device: the token stored here goes stale.
        server.state.newToken(server.state.byMobile("13800000001"));

        // Index 4 is the personal-center tab, whose request carries the now stale token and so
        // draws the expiry reply.
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("index", 4)).setup().get();
        // Polls until the latest dialog is the app's own alert type, so an unrelated dialog shown
        // earlier does not satisfy the wait.
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CustomAlertDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = AppTestSupport.texts(dialog.getWindow().getDecorView());
        // Passing texts as the message prints everything the dialog held when either phrase is
        // missing.
        assertTrue(texts, texts.contains("登录已失效，请重新登录") && texts.contains("立即登录"));
        // The expiry reply has already cleared the login flag, the stored token (now an empty
        // string) and the push alias before the user taps anything.
        assertFalse(AppUtils.isLogin(app));
        assertEquals("", AppUtils.getLoginToken());
        assertNull(MobPush.alias());

        dialog.findViewById(R.id.buttonOk).performClick();
        Intent next;
        // Other screens may have been started while MainActivity set up, so started intents are
        // drained until the login screen or the end of the queue; if the queue runs out, next is
        // null and the test fails.
        while ((next = shadowOf(main).getNextStartedActivity()) != null
                && !LLoginActivity.class.getName().equals(next.getComponent().getClassName())) {
        }
        assertEquals(LLoginActivity.class.getName(), next.getComponent().getClassName());
        // Tapping OK also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    /** A presenter whose request is answered with the given result; collects what reaches the screen. */
    private static class Presenter extends BasePresenter {
        /**
         * Replies that got through the presenter to onResponse; cleared at the start of every
         * reply call, so each call sees only its own.
         */
        final List<BaseModel> shown = new ArrayList<>();

        Presenter(Context context) {
            super(context);
        }

        @Override
        public void registEvent() {
        }

        @Override
        public void unregistEvent() {
        }

        /**
         * Builds one reply with the given result code and a fixed message, pushes it through
         * requestAPI, and returns whatever reached onResponse.
         */
        List<BaseModel> reply(final int result) {
            shown.clear();
            requestAPI(new Callable<BaseModel>() {
                @Override
                public void onStart() {
                }

                @Override
                public void sendRequest(Subscriber<? super BaseModel> subscriber) {
                    BaseModel model = new BaseModel();
                    model.result = result;
                    model.message = "请先登录";
                    // Only onNext is called, never onCompleted, so the presenter must act on the
                    // single emitted model.
                    subscriber.onNext(model);
                }

                @Override
                public void onResponse(BaseModel model) {
                    shown.add(model);
                }
            }, false);
            // Runs queued main-looper work, so a reply delivered by posting to the main thread has
            // reached onResponse before shown is returned.
            shadowOf(Looper.getMainLooper()).idle();
            return shown;
        }
    }

    @Test
    public void loginResultsNeverReachTheScreen() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        Presenter presenter = new Presenter(screen);
        // Result 1 is an ordinary reply and reaches the screen, which shows the Presenter itself
        // works before the filtered codes are tried.
        assertEquals(1, presenter.reply(1).size());

        // 1017-1019 while logged out here: no dialog, nothing shown.
        for (int result : new int[]{1017, 1018, 1019}) {
            assertTrue(presenter.reply(result).isEmpty());
        }
        // Still null, because no dialog was created anywhere in this test.
        assertNull(ShadowDialog.getLatestDialog());

        // 100: straight to the login screen.
        assertTrue(presenter.reply(100).isEmpty());
        // For result 100 the presenter starts the login screen for a result from the screen given
        // to its constructor, with request code 6.
        ShadowActivity.IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(6, login.requestCode);
    }
}
