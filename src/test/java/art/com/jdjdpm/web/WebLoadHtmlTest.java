/*
 * Follows a deep link from the welcome screen into WebLoadHtml and checks the title, cookies,
 * injected appParams, link handling, resume and back. A second test checks how activity results
 * either reload the page or send the user to fast login. A logged-in user, granted storage
 * permissions and an accepted agreement are all in place before the welcome screen runs. The stub
 * server's state gives the token expected in the cookie.
 */
package art.com.jdjdpm.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.WelcomeActivity;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.server.StubServer;
import art.com.jdjdpm.utils.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class WebLoadHtmlTest {

    /**
     * Created with each test instance, before any activity starts.
     */
    private final StubServer server = AppTestSupport.server();

    @Test
    public void deepLinkedPageLoadsWithCookiesTitleAndAppParams() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WebTestSupport.login(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        AppUtils.setAgreement(host, true);
        String url = "http://pm.example/member/HMMyBuyOrder.do?title=我的订单&type=0";
        // The custom-scheme link carries the same path and query as the expected http URL.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("pmapp-remote://member/HMMyBuyOrder.do?title=我的订单&type=0"));
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        AppTestSupport.waitFor(welcome::isFinishing);
        // The welcome screen starts the page intent first and MainActivity second, and the pops
        // here rely on that order.
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());

        ActivityController<WebLoadHtml> controller = Robolectric.buildActivity(WebLoadHtml.class, page).setup();
        WebLoadHtml web = controller.get();
        ShadowWebView shadow = WebTestSupport.shadowWeb(web);
        assertTrue(AppTestSupport.screenTexts(web).contains("我的订单"));
        assertEquals(url, shadow.getLastLoadedUrl());
        String token = server.state.byMobile("13800000001").token;
        // The logged-in user's token is written as a cookie for the page's URL.
        assertTrue(android.webkit.CookieManager.getInstance().getCookie(url).contains("token=" + token));

        // When loading finishes, the query parameters are injected as a JSON object. Values stay
        // strings: type=0 becomes "type":"0".
        shadow.getWebViewClient().onPageFinished(WebTestSupport.webView(web), url);
        assertEquals("javascript:var appParams={\"title\":\"我的订单\",\"type\":\"0\"};", shadow.getLastLoadedUrl());

        // Links: app pages load here with the cookies, tel: opens the dialer.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(WebTestSupport.webView(web), "hmqq-jsweb://pm.example/member/HMNext.do"));
        // The custom scheme is rewritten to http and loaded in place, and the override returns
        // true so the WebView does not load the original link itself.
        assertEquals("http://pm.example/member/HMNext.do", shadow.getLastLoadedUrl());
        // A tel: link starts an intent with that link as its data.
        shadow.getWebViewClient().shouldOverrideUrlLoading(WebTestSupport.webView(web), "tel:4001234567");
        assertEquals("tel:4001234567", shadowOf(web).getNextStartedActivity().getDataString());

        // Unlike the fragment, this screen injects appParams again when it resumes.
        controller.pause().resume();
        assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:var appParams="));
        assertFalse(WebTestSupport.webView(web).getSettings().getAllowUniversalAccessFromFileURLs());

        // Back goes through the page history first.
        shadow.setCanGoBack(true);
        web.onBackPressed();
        assertEquals(1, shadow.getGoBackInvocations());
        // Going back within the page history leaves the screen open.
        assertFalse(web.isFinishing());
    }

    @Test
    public void resultsReloadThePageOrSendToFastLogin() {
        WebLoadHtml web = WebTestSupport.open("http://pm.example/member/HMRecharge.do");
        ShadowWebView shadow = WebTestSupport.shadowWeb(web);
        // Request code 6 with RESULT_OK reloads the page once. Code 7 with RESULT_OK leaves the
        // reload count at one.
        web.onActivityResult(6, Activity.RESULT_OK, null);
        assertEquals(1, shadow.getReloadInvocations());
        web.onActivityResult(7, Activity.RESULT_OK, null);
        assertEquals(1, shadow.getReloadInvocations());

        // Code 7 with result code 4 starts FastLoginActivity and finishes this screen.
        web.onActivityResult(7, 4, null);
        assertEquals(FastLoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
