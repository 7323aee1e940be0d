/*
 * Opens one in-app page per test and calls RunJavaScriptV4Interface methods directly, as the
 * page's script would. Each bridge method answers by loading a javascript:name('json') URL, so the
 * helper drains the main looper and reads the shadow's last loaded URL as the reply. Activities
 * the bridge starts are popped in start order from the shadow activity. The tests cover login
 * state, encryption, page navigation, device and app info, image saving and location.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.util.Base64;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.ken.androidkit.androidkit.db.KV;
import com.ken.androidkit.util.Installation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.DESCoderH5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J43: the PMJsObj bridge, called as a page's script calls it; replies come back through javascript:callback('json'). */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private static final String PAGE = "http://pm.example/member/HMMySets.do";
    private WebLoadHtml web;
    private ShadowWebView shadow;
    private RunJavaScriptV4Interface js;

    /**
     * Each test gets a fresh page, shadow and bridge, so replies and started activities never
     * carry over between tests.
     */
    @Before
    public void setUp() {
        AppTestSupport.server();
        web = WebTestSupport.open(PAGE);
        shadow = WebTestSupport.shadowWeb(web);
        js = WebTestSupport.bridge(web);
    }

    /**
     * The bridge's work is only seen after the main looper is drained. Tests also call this just
     * to flush that work when they do not need the reply.
     */
    private String reply() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getLastLoadedUrl();
    }

    /**
     * Pops the next started activity, so each call consumes one intent; it throws when none is
     * left.
     */
    private String started() {
        return shadowOf(web).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginStateAndSignOut() throws Exception {
        WebTestSupport.login(web);
        js.checkLogin("0", "onLogin");
        // The logged-in reply carries result 1, loginStatus 1, the VIP value read back through
        // AppUtils and the stored mobile.
        assertEquals("javascript:onLogin('{\"result\":1,\"loginStatus\":1,\"vip\":" + AppUtils.getVipByKey(web)
                + ",\"mobile\":\"13800000001\"}')", reply());
        // A quote in a stored value stays inside the reply's string.
        new KV(web, AppRes.USER).edit().putString("usr", "a'b\\").commit();
        // Worked through: the stored a'b\ ends up as a\'b\\\\ in the URL. The single backslash is
        // doubled once by JSON and again when the JSON is quoted inside onLogin('...'), and the
        // quote gets a backslash so it cannot close that string.
        js.checkLogin("0", "onLogin");
        assertTrue(reply().endsWith(",\"mobile\":\"a\\'b\\\\\\\\\"}')"));

        // Signing out replies with signoutStatus 1 and clears the stored login, which the next
        // block depends on.
        js.signout("onOut");
        assertEquals("javascript:onOut('{\"result\":1,\"signoutStatus\":1}')", reply());
        assertFalse(AppUtils.isLogin(web));

        // Logged out, "1" sends the user to log in and answers when the login screen returns.
        js.checkLogin("1", "onLogin");
        reply();
        // Mode "1" while logged out starts FastLoginActivity for a result. Handing back
        // RESULT_CANCELED still produces a reply, with loginStatus 2.
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(FastLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        shadowOf(web).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        assertEquals("javascript:onLogin('{\"result\":1,\"loginStatus\":2}')", reply());

        // toLogin starts LLoginActivity without asking for a result, so it is read with
        // getNextStartedActivity rather than the for-result queue.
        js.toLogin();
        reply();
        assertEquals(LLoginActivity.class.getName(), started());

        // The page's script thread asks: the user is logged out and the dialog shows on the UI thread.
        WebTestSupport.login(web);
        // The follow-up reply() runs the work posted from the other thread; only after that are
        // the cleared login and the dialog text visible.
        WebTestSupport.onScriptThread(() -> js.showNeedLoginDialog("登录已失效"));
        reply();
        assertFalse(AppUtils.isLogin(web));
        assertTrue(AppTestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录已失效"));
    }

    @Test
    public void encryptParamsAnswersThePageJsonUnderTheDesKey() throws Exception {
        js.encryptParams("{\"page\":1}", "onEnc");
        String reply = reply();
        // Strips the javascript:onEnc(' prefix and the last two characters, the quote and the
        // parenthesis, to leave the JSON. Decrypting desStr must give back the exact input.
        JSONObject answer = new JSONObject(reply.substring("javascript:onEnc('".length(), reply.length() - 2));
        assertEquals("{\"page\":1}", DESCoderH5.decrypt(answer.getString("desStr")));
    }

    @Test
    public void pagesOpenedByTheBridge() {
        // The title query parameter becomes the new screen's title, and the screen is started with
        // request code 15.
        js.openUrlInApp("http://pm.example/member/HMPacket.do?title=红包&id=3");
        reply();
        ShadowActivity.IntentForResult page = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(15, page.requestCode);
        // The captured intent is replayed into a real WebLoadHtml to prove it loads the URL
        // unchanged.
        WebLoadHtml opened = Robolectric.buildActivity(WebLoadHtml.class, page.intent).setup().get();
        assertEquals("http://pm.example/member/HMPacket.do?title=红包&id=3", WebTestSupport.shadowWeb(opened).getLastLoadedUrl());
        assertTrue(AppTestSupport.screenTexts(opened).contains("红包"));
        // A percent sign that starts no escape stays in the link.
        WebUtils.toEntranceAddV4(web, 3, "http://pm.example/member/HMPacket.do?title=满100%减");
        // The data extra keeps the raw text instead of failing on the percent sign that starts no
        // valid escape.
        assertTrue(shadowOf(web).getNextStartedActivity().getStringExtra("data").contains("100%减"));

        // goBackTo starts a plain WebLoadHtml intent for the given page, which is checked by
        // building that screen.
        js.goBackTo("http://pm.example/primary/HMMain.do");
        reply();
        Intent back = shadowOf(web).getNextStartedActivity();
        WebLoadHtml main = Robolectric.buildActivity(WebLoadHtml.class, back).setup().get();
        assertEquals("http://pm.example/primary/HMMain.do", WebTestSupport.shadowWeb(main).getLastLoadedUrl());

        // Only some schemes are accepted: an ftp link gives the error toast and starts nothing,
        // otherwise the next pop would not find the http intent. An http link starts an intent
        // with that URL as its data.
        js.openUrl("ftp://pm.example/a");
        reply();
        assertEquals("url错误!", ShadowToast.getTextOfLatestToast());
        js.openUrl("http://pm.example/a");
        reply();
        assertEquals("http://pm.example/a", shadowOf(web).getNextStartedActivity().getDataString());
    }

    @Test
    public void hardwareAndAppInfo() {
        js.getHardwareInfo("onHw");
        String hw = reply();
        // Each assertion passes the whole reply as its message, so a mismatch shows the full JSON.
        assertTrue(hw, hw.startsWith("javascript:onHw('{\"result\":1,\"osName\":\"android\""));
        assertTrue(hw, hw.contains("\"deviceId\":\"" + Installation.getID(web) + "\""));
        assertTrue(hw, hw.contains("\"screenSizeWidth\":" + AppUtils.getScreenHW(web).widthPixels));

        js.getAppInfo("onApp");
        // The app info reply is compared whole, so any added or reordered field breaks this
        // assertion.
        assertEquals("javascript:onApp('{\"result\":1,\"osType\":1,\"version\":\"1.0\"}')", reply());
    }

    @Test
    public void saveBase64ImageWritesOnlyUnderExternalStorage() throws Exception {
        // A few bytes starting with the PNG signature; the saved file is compared byte for byte,
        // not decoded as an image.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        String b64 = Base64.encodeToString(png, Base64.DEFAULT);
        // The decoded bytes are written to the named file inside the named folder under external
        // storage.
        assertTrue(js.saveBase64Image(b64, "pm", "poster.png"));
        assertArrayEquals(png, Files.readAllBytes(new File(Environment.getExternalStorageDirectory(), "pm/poster.png").toPath()));
        // A file name that climbs out of the folder and empty data both make the method return
        // false.
        assertFalse(js.saveBase64Image(b64, "pm", "../../evil.png"));
        assertFalse(js.saveBase64Image("", "pm", "a.png"));
    }

    @Test
    public void locationRepliesTheFixOrFailure() {
        js.myLocation("onLoc");
        // Two seconds of looper time let the location request end. With no fix set, the reply is
        // result "2" with the failure message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("javascript:onLoc('{\"result\":\"2\",\"message\":\"获取位置信息失败\"}')", shadow.getLastLoadedUrl());

        BDLocation fix = new BDLocation();
        fix.setLongitude(116.404);
        fix.setLatitude(39.915);
        // The fix is set before the second request, and the reply carries the coordinates as
        // numbers beside result "1" and an empty message.
        LocationClient.setNextLocation(fix);
        js.myLocation("onLoc");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("javascript:onLoc('{\"result\":\"1\",\"message\":\"\",\"longitude\":116.404,\"latitude\":39.915}')",
                shadow.getLastLoadedUrl());
    }
}
