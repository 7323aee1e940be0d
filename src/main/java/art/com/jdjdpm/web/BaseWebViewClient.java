/*
 * Decides for each link in a web view whether another screen handles it or the same view loads it.
 */
package art.com.jdjdpm.web;

import android.app.Activity;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web client of the in-app browser. App links (pmapp://, tel:, pmapp-remote://, pay and integral
 * detail pages) go through WebUtils.openOtherActivity; other links load here with the cookies.
 */
public class BaseWebViewClient extends WebViewClient {
    protected Activity activity;

    public BaseWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When openOtherActivity takes the link, the web view itself loads nothing.
        if (WebUtils.openOtherActivity(activity, url)) {
            return true;
        }
        // The normalised address is the one given both to addCookies and to loadUrl. Returning
        // true stops the web view's own load of the raw link.
        url = WebUtils.initUrl(url);
        WebUtils.addCookies(url);
        view.loadUrl(url);
        return true;
    }
}
