/*
 * Helpers that let Robolectric tests drive the app's in-app browser screen. login goes through the
 * app's own UserPresenter and blocks until AppUtils reports a session. open builds the "data"
 * extra that WebLoadHtml reads and runs the activity through its lifecycle. webView, shadowWeb and
 * bridge reach into the opened screen for the system WebView, its Robolectric shadow and the
 * "PMJsObj" object the page registered, so call them only after open. onScriptThread runs a bridge
 * call off the UI thread and sends any failure back to the test.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import art.com.jdjdpm.AppTestSupport;
import art.com.jdjdpm.R;
import art.com.jdjdpm.part.user.UserPresenter;
import art.com.jdjdpm.utils.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/** The in-app browser as the tests drive it: the X5 WebView falls back to the system one, which Robolectric records. */
class WebTestSupport {

    /** Logs the seed user in through the app's login request. */
    static void login(Activity activity) throws Exception {
        UserPresenter presenter = new UserPresenter(activity);
        // The login view callback stores the returned data as the session through AppUtils.login,
        // so the wait below can end only after this callback has run.
        presenter.registLoginView(info -> AppUtils.login(activity, info.getData()));
        presenter.login("13800000001", "123456");
        // The login answer arrives asynchronously, so the method polls until AppUtils.isLogin
        // turns true. How long it waits, and what happens on timeout, is up to
        // AppTestSupport.waitFor.
        AppTestSupport.waitFor(() -> AppUtils.isLogin(activity));
    }

    /** Opens WebLoadHtml on a page the way WebUtils opens it. */
    static WebLoadHtml open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebLoadHtml.class);
        intent.putExtra("data", "{\"url\":\"" + url + "\",\"paraJson\":" + WebUtils.getParaJson(url) + "}");
        // setup() drives create, start and resume, so the activity comes back with its views and
        // web container already built.
        return Robolectric.buildActivity(WebLoadHtml.class, intent).setup().get();
    }

    /** The system WebView under the X5 WebView of a web screen. */
    static android.webkit.WebView webView(Activity web) {
        ViewGroup container = web.findViewById(R.id.base_web_container);
        // Expects the X5 WebView to be the container's first child and getView() to hand back the
        // system WebView it falls back to. Any other child makes one of the casts throw
        // ClassCastException.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) container.getChildAt(0)).getView();
    }

    /**
     * The shadow records what the WebView was given, such as the loaded URL and any added
     * JavaScript interfaces, which tests can then inspect.
     */
    static ShadowWebView shadowWeb(Activity web) {
        return shadowOf(webView(web));
    }

    /** Runs a bridge call as a page's script does: on a thread of its own, not the UI thread. */
    static void onScriptThread(Runnable call) throws Exception {
        // A one-slot array holds the failure because the lambda can capture only effectively final
        // locals.
        Throwable[] thrown = new Throwable[1];
        Thread script = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        script.start();
        // join makes the call synchronous for the test. It also makes the thread's write to
        // thrown[0] visible to this thread.
        script.join();
        if (thrown[0] != null) {
            // The original throwable is kept as the cause, so its stack trace shows where the
            // bridge call failed.
            throw new AssertionError(thrown[0]);
        }
    }

    /** The PMJsObj bridge the page's script calls. */
    static RunJavaScriptV4Interface bridge(Activity web) {
        // Gives null if the page never added an interface named "PMJsObj", and throws
        // ClassCastException if that object is not a RunJavaScriptV4Interface.
        return (RunJavaScriptV4Interface) shadowWeb(web).getJavascriptInterface("PMJsObj");
    }
}
