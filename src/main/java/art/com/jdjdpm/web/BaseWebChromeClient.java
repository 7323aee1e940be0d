/*
 * Keeps the activity that hosts the web view in a field that subclasses can read. It adds no
 * behaviour of its own.
 */
package art.com.jdjdpm.web;

import android.app.Activity;

import com.tencent.smtt.sdk.WebChromeClient;

/**
 * Chrome client of the app's web views, bound to the activity that shows them.
 */
public class BaseWebChromeClient extends WebChromeClient {
    protected Activity activity;

    public BaseWebChromeClient(Activity activity) {
        this.activity = activity;
    }
}
