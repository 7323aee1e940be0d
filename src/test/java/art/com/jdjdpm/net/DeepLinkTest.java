/*
 * Checks that launching WelcomeActivity with a VIEW intent for a link routes the app to the screen
 * the link names, with the extras that screen needs. setUp starts the shared server and marks the
 * agreement as accepted before any launch. open builds the start screen, waits for it to finish,
 * keeps the newest intent it started and drains the rest, so each link is judged alone. screen
 * reduces an intent to its class name, or to its action when it has no component.
 */
package art.com.jdjdpm.net;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.WelcomeActivity;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebLoadHtml;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J02: the app opened from a link ends, past the start screen, on the screen the link names. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private Application app;

    @Before
    public void setUp() {
        AppTestSupport.server();
        app = RuntimeEnvironment.getApplication();
        AppUtils.setAgreement(app, true);
    }

    /** Launches the start screen with the link as a browser would, returns the newest screen it started. */
    private Intent open(String link) throws Exception {
        // The link is the intent's data, as a browser would send it.
        final WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        // The start screen finishing is the signal that its routing is done.
        AppTestSupport.waitFor(() -> welcome.isFinishing());
        // The newest comes first; the rest (the main screen under it) is cleared for the next link.
        Intent last = shadowOf(welcome).getNextStartedActivity();
        // Drains the other started intents so the next call to open sees only its own.
        while (shadowOf(welcome).getNextStartedActivity() != null) {
        }
        return last;
    }

    private static String screen(Intent intent) {
        // Intents with no component, such as the one for a tel link, are identified by their
        // action instead.
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    @Test
    public void eachLinkEndsOnItsScreen() throws Exception {
        // Each tab link is paired with the index extra MainActivity must receive. The default of
        // -1 makes a missing extra fail.
        String[][] tabs = {{"pmapp://HMMain", "0"}, {"pmapp://HMNews", "3"}, {"pmapp://HMUserCenter", "4"}};
        for (String[] tab : tabs) {
            Intent main = open(tab[0]);
            assertEquals(tab[0], MainActivity.class.getName(), screen(main));
            assertEquals(tab[0], Integer.parseInt(tab[1]), main.getIntExtra("index", -1));
        }

        Intent login = open("pmapp://Login");
        assertEquals(LLoginActivity.class.getName(), screen(login));
        // Login and Regist share LLoginActivity and differ by the type extra. Because the default
        // here is 1, the Login check passes with or without the extra, while Regist must carry 2.
        assertEquals(1, login.getIntExtra("type", 1));
        Intent regist = open("pmapp://Regist");
        assertEquals(LLoginActivity.class.getName(), screen(regist));
        assertEquals(2, regist.getIntExtra("type", 1));
        assertEquals(ForgetPasswdActivity.class.getName(), screen(open("pmapp://HMPass")));

        // A pmapp-remote link becomes a WebLoadHtml page whose url is http on pm.example with the
        // same path and query. The query's parameters also appear in paraJson.
        Intent remote = open("pmapp-remote://news/HMNewsDetail.do?id=3");
        assertEquals(WebLoadHtml.class.getName(), screen(remote));
        JSONObject data = new JSONObject(remote.getStringExtra("data"));
        assertEquals("http://pm.example/news/HMNewsDetail.do?id=3", data.getString("url"));
        assertEquals("3", data.getJSONObject("paraJson").getString("id"));

        Intent share = open("pmapp://TTDShare");
        // The share link opens a web page at AppRes.URL_HMMYCONTRIBUTE.
        assertEquals(AppRes.URL_HMMYCONTRIBUTE, new JSONObject(share.getStringExtra("data")).getString("url"));

        // A tel link is passed on as a VIEW intent with the same data string.
        Intent tel = open("tel:4000000000");
        assertEquals(Intent.ACTION_VIEW, screen(tel));
        assertEquals("tel:4000000000", tel.getDataString());
    }
}
