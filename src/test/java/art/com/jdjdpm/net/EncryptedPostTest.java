/*
 * Exercises NewHttpUtils.requestPostAsyncEncrypt end to end. After a login stores a public key,
 * the request's params are sealed and sent with identity headers, then opened by the server's
 * crypto. The sealed reply is opened and its sign checked before the handler sees it. setUp
 * registers an endpoint that answers, sealed, the params it opened and the headers it got, so
 * every part of the request can be asserted from the reply. input and into adapt a url and JSON
 * params to IBaseInput and capture the outcome in a one-element array; RequestTest reuses them.
 */
package art.com.jdjdpm.net;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.PublicKeyModel;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.EncryptUtils;
import art.com.jdjdpm.utils.http.ErrorCode;
import art.com.jdjdpm.utils.http.NewHttpUtils;
import art.com.jdjdpm.utils.http.base.IBaseInput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The encrypted post: params sealed with the stored public key, the reply opened and its sign checked. */
@RunWith(RobolectricTestRunner.class)
public class EncryptedPostTest {

    private final StubServer server = AppTestSupport.server();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // An encrypted endpoint that answers, sealed, what it opened and the headers it got.
        server.post("test/encrypted", r -> {
            // The opened params go back in the reply, so each can be compared with what the test
            // sent.
            Map<String, String> params = server.crypto.open(r);
            // user is the mobile the server resolves for the request, or null when it finds no
            // user.
            return server.crypto.seal(StubServer.obj("result", 1, "message", "成功", "params", params,
                    "issuerId", r.header("issuerId"), "ts", r.header("ts"), "openkey", r.header("openkey"),
                    "uuid", r.header("uuid"), "user", r.userOrNull() == null ? null : r.userOrNull().mobile));
        });
    }

    static IBaseInput input(final String url, final JSONObject params) {
        return new IBaseInput() {
            @Override
            public Map getRequestParams() {
                // Only the JSON form of the params is supplied here; the map form is null.
                return null;
            }

            @Override
            public JSONObject createJsonRequestParams() {
                return params;
            }

            @Override
            public String getRequestUrl() {
                return url;
            }
        };
    }

    /**
     * slot[0] receives the parsed reply on success, or the string failed on failure. A waiting
     * test therefore stops either way, and a failure then shows up as a failed cast or assertion.
     */
    static <T> NewHttpUtils.HttpResponseHandler<T> into(final Object[] slot) {
        return new NewHttpUtils.HttpResponseHandler<T>() {
            @Override
            public void onSuccess(T reqResult) {
                slot[0] = reqResult;
            }

            @Override
            public void onFailure(ErrorCode code) {
                slot[0] = "failed";
            }
        };
    }

    @Test
    public void encryptedRoundTrip() throws Exception {
        // Logs in first so the app holds a token and a public key.
        LoginUserModel login = SessionExpiryTest.logIn(server, app, "13800000001");

        // The key the app stored at login is the one the server hands out, with the server's time.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        final PublicKeyModel[] key = new PublicKeyModel[1];
        MainPresenter presenter = new MainPresenter(screen);
        // The view callback fills key[0], and waitFor polls until it is set.
        presenter.registPublicKeyView(model -> key[0] = model);
        presenter.getPublicKey("k1");
        AppTestSupport.waitFor(() -> key[0] != null);
        assertEquals(AppUtils.getPublicKey(), key[0].getPublicKey());
        assertEquals("k1", key[0].key);
        // time is the server's clock in milliseconds and must be within a minute of the test's
        // clock.
        assertTrue(Math.abs(Long.parseLong(key[0].time) - System.currentTimeMillis()) < 60000);

        final Object[] reply = new Object[1];
        // The name mixes spaces, a tilde, brackets, an exclamation mark, an ampersand and an
        // equals sign, so any encoding slip would change it on the way through.
        JSONObject params = new JSONObject().put("name", "张 三~(1)!&x=y").put("page", 2);
        // The string 7 should come back as the issuerId header and artdetail as a cert_type param
        // alongside the caller's own params.
        NewHttpUtils.requestPostAsyncEncrypt(input("test/encrypted", params), "7", JsonObject.class,
                "artdetail", true, into(reply));
        AppTestSupport.waitFor(() -> reply[0] != null);
        JsonObject got = (JsonObject) reply[0];
        assertEquals(1, got.get("result").getAsInt());
        JsonObject sent = got.getAsJsonObject("params");
        assertEquals("张 三~(1)!&x=y", sent.get("name").getAsString());
        // page was put as the int 2 but arrives as the string 2.
        assertEquals("2", sent.get("page").getAsString());
        assertEquals("artdetail", sent.get("cert_type").getAsString());
        assertEquals("7", got.get("issuerId").getAsString());
        // openkey carries the login token, which the server resolves to this user's mobile. uuid
        // must equal AppUtils.getUUId, and ts the send time within a minute.
        assertEquals(login.user.token, got.get("openkey").getAsString());
        assertEquals("13800000001", got.get("user").getAsString());
        assertEquals(AppUtils.getUUId(), got.get("uuid").getAsString());
        assertTrue(Math.abs(got.get("ts").getAsLong() - System.currentTimeMillis()) < 60000);
    }

    @Test
    public void tamperedSignIsRefused() throws Exception {
        SessionExpiryTest.logIn(server, app, "13800000001");
        // data is the sealed payload string the server would send, taken from its sealed reply.
        String data = server.crypto.seal(StubServer.obj("result", 1, "message", "成功")).get("data").getAsString();
        // Decrypting with the stored public key recovers the JSON, so an unaltered payload passes
        // the sign check.
        String opened = EncryptUtils.decrypt(data, AppUtils.getPublicKey());
        assertNotNull(opened);
        assertEquals(1, new JSONObject(opened).getInt("result"));

        // at points at the first character after sign:. Flipping it between A and B always changes
        // exactly one character.
        int at = data.indexOf("sign:") + 5;
        String tampered = data.substring(0, at) + (data.charAt(at) == 'A' ? 'B' : 'A') + data.substring(at + 1);
        // With one character of the sign changed, decrypt must return null rather than any
        // content.
        assertNull(EncryptUtils.decrypt(tampered, AppUtils.getPublicKey()));
    }
}
