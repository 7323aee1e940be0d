/*
 * Hosts the web fragment in a bare FragmentActivity and drives its WebView through Robolectric's
 * ShadowWebView. It checks, in one sequence, the first load, the PMJsObj bridge and settings, the
 * file chooser round trip, the download listener and back navigation. Each step relies on state
 * the one before left behind. The chooser result must arrive between the pause and resume, and the
 * back check needs the same fragment still attached.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.webkit.ValueCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseWebFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J42: the web fragment with its settings, bridge, file chooser, downloads and history. */
@RunWith(RobolectricTestRunner.class)
public class BaseWebFragmentTest {

    @Test
    public void fragmentLoadsPageWithBridgeAndPicksImages() {
        AppTestSupport.server();
        String url = "http://pm.example/integral/HMHall.do";
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = screen.get();
        BaseWebFragment fragment = BaseWebFragment.createInstance(url);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The layout holds the com.tencent.smtt WebView wrapper, and getView() yields the platform
        // WebView underneath it, which is the object shadowOf needs.
        android.webkit.WebView web = (android.webkit.WebView)
                ((com.tencent.smtt.sdk.WebView) host.findViewById(R.id.webview_fragment)).getView();
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url, shadow.getLastLoadedUrl());
        assertTrue(shadow.getJavascriptInterface("PMJsObj") instanceof RunJavaScriptV4Interface);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertTrue(web.getSettings().getUserAgentString().contains("pm_app_android"));
        // Besides the bridge name and the user agent marker, pages loaded from files must not get
        // universal access to other origins.
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

        // A one-slot array lets the lambda store the chosen Uris, because a lambda cannot assign
        // to a local variable.
        final Uri[][] picked = new Uri[1][];
        ValueCallback<Uri[]> callback = value -> picked[0] = value;
        // Returning true means the fragment handles the chooser; it then starts a chooser intent
        // whose wrapped EXTRA_INTENT asks for images.
        assertTrue(shadow.getWebChromeClient().onShowFileChooser(web, callback, null));
        Intent chooser = shadowOf(host).getNextStartedActivity();
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri image = Uri.parse("content://media/external/images/1");
        // Pausing, loading a blank page and only then delivering the result with request code 2
        // lets the later assertion prove that resume does not reload the original URL over
        // about:blank.
        screen.pause();
        web.loadUrl("about:blank");
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(image));
        screen.resume();
        assertArrayEquals(new Uri[]{image}, picked[0]);
        // Back from the chooser the page is not loaded again.
        assertEquals("about:blank", shadow.getLastLoadedUrl());

        // A download is handed to another app: the started intent carries the download URL as its
        // data.
        shadow.getDownloadListener().onDownloadStart("http://pm.example/app.apk", "", "", "", 1);
        assertEquals("http://pm.example/app.apk", shadowOf(host).getNextStartedActivity().getDataString());

        // With history available, onBackPressed returns true and calls goBack exactly once instead
        // of leaving the host.
        shadow.setCanGoBack(true);
        assertTrue(fragment.onBackPressed());
        assertEquals(1, shadow.getGoBackInvocations());
    }
}
