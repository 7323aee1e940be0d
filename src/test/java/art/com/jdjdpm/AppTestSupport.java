/*
 * Helpers shared by the Robolectric tests. They cover a lazily started stub server, login through
 * the stub's own reply, a loop that drains the main looper until a condition holds, cancelling of
 * countdown timers, and readers that flatten a view tree into its visible texts. server() must run
 * before app code reads its configuration, because it sets the system properties.
 */
package art.com.jdjdpm;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.Callable;

import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.server.AuthRoutes;
import art.com.jdjdpm.server.State;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start: one stub server per sandbox, with the setting
 * (system property art.server) pointing the app at it before ArtConfig loads.
 */
public class AppTestSupport {

    /**
     * These keys go to the app as art.aesKey and art.desKey when the server starts. They are 16
     * and 8 characters long.
     */
    public static final String AES_KEY = "0123456789abcdef";
    public static final String DES_KEY = "01234567";
    /**
     * Created once and shared by every test in this class loader. Access goes through the
     * synchronized server().
     */
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Port 0 lets the system choose a free port, and the value returned by start()
                // becomes the art.server setting.
                server = new StubServer(0);
                System.setProperty("art.aesKey", AES_KEY);
                System.setProperty("art.desKey", DES_KEY);
                System.setProperty("art.server", server.start());
            } catch (Exception e) {
                // Failures are rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        return server;
    }

    /** Logs the user in as the app does with the server's login reply (a new session token). */
    public static LoginUserModel login(State.User user) {
        // The new token is created before the login reply is built from the same user.
        server().state.newToken(user);
        // The stub's JSON reply is parsed and stored just as the app stores a real sign-in, with
        // no network round trip.
        LoginUserModel model = StubServer.GSON.fromJson(AuthRoutes.loginUser(server, user), LoginUserModel.class);
        AppUtils.login(RuntimeEnvironment.getApplication(), model);
        return model;
    }

    /** Runs the main looper until the condition holds (server replies land on it), 10 s at most. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is ten seconds of wall-clock time. The looper is idled before each check,
        // so a condition that already holds still runs queued main-thread work once.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short sleep lets background threads post their replies to the looper before the
            // next idle.
            Thread.sleep(20);
        }
    }

    /** Cancels the screens' code countdowns, whose Timer threads would tick on into later tests. */
    public static void stopCountdowns(Activity... screens) throws IllegalAccessException {
        for (Activity screen : screens) {
            // Only fields declared on the screen's own class are scanned, not inherited ones, and
            // a null Timer is skipped.
            for (Field field : screen.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    Timer timer = (Timer) field.get(screen);
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Every text shown on the activity's screen, one per line. */
    public static String screenTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Every visible text under the view, one per line. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    public static void collect(View view, StringBuilder out) {
        // A view that is invisible or gone hides its whole subtree, so its children are never
        // visited.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts add no line, so blank labels and empty inputs leave no gaps.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
