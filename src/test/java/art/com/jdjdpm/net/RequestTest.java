/*
 * Checks what NewHttpUtils attaches to every plain GET and POST, how a failed request reaches the
 * screen, and how an ID-card photo is uploaded and shown. setUp points both GET and POST test/echo
 * at one handler that returns the headers, raw query and body it received. headersAndGetUrl
 * compares those with the login's token, the install ID and the fixed client and agent values. The
 * failure test swaps the SMS-code route for one that throws, and puts the real auth routes back in
 * finally. The upload test feeds a generated PNG through the picker result, reads the stored bytes
 * back under ArtConfig.IMAGE_PATH, and waits for the view to show it.
 */
package art.com.jdjdpm.net;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.ken.androidkit.util.Installation;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.user.RegisterActivity;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.server.AuthRoutes;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.http.NewHttpUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What every request carries, and the image upload served back under ArtConfig.IMAGE_PATH. */
@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Answers the headers, query and body it got.
        StubServer.Handler echo = r -> StubServer.obj("result", 1, "mobile", r.header("mobile"),
                "openkey", r.header("openkey"), "uuid", r.header("uuid"), "client", r.header("client"),
                "agent", r.header("User-Agent"), "type", r.header("Content-Type"),
                "query", r.ex.getRequestURI().getRawQuery(), "body", r.text());
        server.get("test/echo", echo);
        server.post("test/echo", echo);
    }

    @Test
    public void headersAndGetUrl() throws Exception {
        LoginUserModel login = SessionExpiryTest.logIn(server, app, "13800000001");
        // b is put before a, so the expected query and body show insertion order rather than
        // sorted order.
        JSONObject params = new JSONObject().put("b", 2).put("a", "x");
        // Both requests run at once, and each reply lands in its own slot.
        final Object[] get = new Object[1], post = new Object[1];
        NewHttpUtils.requestGetAsync(EncryptedPostTest.input("test/echo", params), JsonObject.class, EncryptedPostTest.into(get));
        NewHttpUtils.requestPostAsync(EncryptedPostTest.input("test/echo", params), JsonObject.class, EncryptedPostTest.into(post));
        AppTestSupport.waitFor(() -> get[0] != null && post[0] != null);

        for (Object reply : new Object[]{get[0], post[0]}) {
            JsonObject got = (JsonObject) reply;
            assertEquals("13800000001", got.get("mobile").getAsString());
            assertEquals(login.user.token, got.get("openkey").getAsString());
            // uuid must be this app's Installation ID.
            assertEquals(Installation.getID(app), got.get("uuid").getAsString());
            assertEquals("app", got.get("client").getAsString());
            assertEquals("art_app_android", got.get("agent").getAsString());
            assertTrue(got.get("type").getAsString().startsWith("application/json"));
        }
        // makeUrl: every param in order, unencoded, each followed by "&".
        assertEquals("b=2&a=x&", ((JsonObject) get[0]).get("query").getAsString());
        // The POST body is the params JSON as built, in the same key order.
        assertEquals("{\"b\":2,\"a\":\"x\"}", ((JsonObject) post[0]).get("body").getAsString());
    }

    @Test
    public void aFailedRequestClosesTheWaitingDialogAndSaysSo() throws Exception {
        // The server answers 500 for the SMS code.
        server.post("gateway/auth/api/sms/code", r -> {
            throw new IllegalStateException("down");
        });
        try {
            RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
            ((EditText) register.findViewById(R.id.mobile)).setText("13900000032");
            register.findViewById(R.id.getcode).performClick();
            // Right after the click, the latest dialog is the waiting dialog the request opened.
            Dialog waiting = ShadowDialog.getLatestDialog();
            assertTrue(waiting.isShowing());
            // A failed request is reported with the general system-error toast, and by then the
            // waiting dialog must be closed.
            AppTestSupport.waitFor(() -> "系统异常".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(waiting.isShowing());
        } finally {
            // Re-registering the auth routes restores the real SMS handler even if an assertion
            // failed, so code requests work again.
            AuthRoutes.register(server);
        }
    }

    @Test
    public void idCardPhotoUploadsAndShows() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The user asks for the SMS code first (the upload reuses the service an earlier request built).
        ((EditText) register.findViewById(R.id.mobile)).setText("13900000031");
        register.findViewById(R.id.getcode).performClick();
        // A recorded code of kind 1 for this mobile shows the SMS request has completed.
        AppTestSupport.waitFor(() -> server.state.code("13900000031", 1) != null);
        register.findViewById(R.id.iv_id_card_z).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(register).getNextStartedActivityForResult();
        // The picker is asked for with ACTION_OPEN_DOCUMENT; its intent is kept so the answer can
        // be routed back.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.getAction());

        BufferedImage photo = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(photo, "png", png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves the PNG bytes for this content Uri, as it would for a
        // picked media item.
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Counting the stored images first lets the wait detect the new upload.
        int before = server.state.images.size();
        shadowOf(register).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));

        AppTestSupport.waitFor(() -> server.state.images.size() > before);
        // The path expects the server to store the nth image as u followed by n and .jpg. With 3
        // images stored, the newest is u3.jpg.
        String path = "u" + server.state.images.size() + ".jpg";
        byte[] stored = server.state.images.get(path);
        assertTrue(stored.length > 0);
        // Fetching the path under IMAGE_PATH must return byte for byte what the server stored.
        try (InputStream in = new URL(ArtConfig.IMAGE_PATH + path).openStream()) {
            ByteArrayOutputStream served = new ByteArrayOutputStream();
            // Copies the stream one byte at a time until read returns -1.
            for (int b; (b = in.read()) >= 0; ) served.write(b);
            assertArrayEquals(stored, served.toByteArray());
        }
        final ImageView front = (ImageView) register.findViewById(R.id.iv_id_card_z);
        // Picasso hands its results over in batches after a short delay on its own looper: let time pass.
        AppTestSupport.waitFor(() -> {
            // Sleeping inside the condition lets real time pass on every poll.
            SystemClock.sleep(50);
            return front.getDrawable() != null;
        });
        // Stops the code countdown that the earlier SMS request started on this screen.
        AppTestSupport.stopCountdowns(register);
    }
}
