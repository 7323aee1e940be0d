/*
 * Checks the app's handling of MobPush. Logging in sets the push alias to the user's mobile, and
 * logging out clears it. notification builds a message whose extras hold the given pushData JSON,
 * or leaves it out. Delivering a message starts nothing. Opening one whose pushData has a
 * non-empty url starts WebLoadHtml with that url and its query in paraJson. The drain loops empty
 * the application's started intents between cases, so each assertion sees only its own.
 */
package art.com.jdjdpm.net;

import android.app.Application;
import android.content.Intent;

import com.mob.pushsdk.MobPush;
import com.mob.pushsdk.MobPushNotifyMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.WebLoadHtml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J45: a push reaches the user's alias, and a tapped notification carrying a url opens that page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    private static MobPushNotifyMessage notification(String pushData) {
        MobPushNotifyMessage message = new MobPushNotifyMessage();
        // A null pushData leaves the key out of the extras, one of the cases where nothing may
        // open.
        if (pushData != null) {
            message.getExtrasMap().put("pushData", pushData);
        }
        return message;
    }

    @Test
    public void notificationWithUrlOpensItsPage() throws Exception {
        SessionExpiryTest.logIn(server, app, "13800000002");
        assertEquals("13800000002", MobPush.alias());

        String url = server.baseUrl() + "news/HMNewsDetail.do?id=5";
        MobPushNotifyMessage message = notification(new JSONObject().put("url", url).toString());
        // Its arrival opens nothing; the user's tap opens the page.
        MobPush.deliver(app, message);
        // Delivery alone must not start any screen from the application.
        assertNull(shadowOf(app).getNextStartedActivity());
        MobPush.open(app, message);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebLoadHtml.class.getName(), page.getComponent().getClassName());
        JSONObject data = new JSONObject(page.getStringExtra("data"));
        assertEquals(url, data.getString("url"));
        // The url's query id=5 reappears as the id in paraJson.
        assertEquals("5", data.getJSONObject("paraJson").getString("id"));
        // Drains any further started intents so the next case begins empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        // A page that the app opens for a result elsewhere opens like any other from a push.
        MobPush.open(app, notification("{\"url\":\"http://pm.example/member/HMRecharge.do\"}"));
        assertEquals("http://pm.example/member/HMRecharge.do",
                new JSONObject(shadowOf(app).getNextStartedActivity().getStringExtra("data")).getString("url"));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }

        // Without pushData, with no url in it, or an empty one: nothing opens.
        MobPush.open(app, notification(null));
        MobPush.open(app, notification("{\"title\":\"x\"}"));
        MobPush.open(app, notification("{\"url\":\"\"}"));
        // One check covers all three opens: none of them may have started anything.
        assertNull(shadowOf(app).getNextStartedActivity());

        AppUtils.loginout(app);
        // After logout the alias is null, so pushes to this user's mobile no longer reach this
        // install.
        assertNull(MobPush.alias());
    }
}
