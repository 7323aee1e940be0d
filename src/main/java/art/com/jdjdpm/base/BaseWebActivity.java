/*
 * Shows a page in an X5 WebView that is created in code and placed in base_web_container, inside
 * the BaseActivity frame. initView builds and configures the view. Subclasses then call loadUrl,
 * which rewrites the URL and sets cookies before loading. Results from the login screen and from
 * UPPay come back through onActivityResult and go to the JavaScript bridge or to the pay helper.
 */
package art.com.jdjdpm.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import art.com.jdjdpm.R;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.pay.NewPayUtils;
import art.com.jdjdpm.web.BaseWebChromeClient;
import art.com.jdjdpm.web.BaseWebViewClient;
import art.com.jdjdpm.web.RunJavaScriptV4Interface;
import art.com.jdjdpm.web.WebUtils;

import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Activity with an X5 WebView, set up like BaseWebFragment. Pages of the app's web
 * (isWebHtml) get the PMJsObj bridge. Back goes back in the page history first.
 */
public class BaseWebActivity extends BaseActivity {
    /**
     * Read only inside initView, which runs during onCreate. A subclass must set it before then,
     * for example in a field initializer, or the bridge is never added.
     */
    protected boolean isWebHtml;
    protected WebView mWebView;
    protected String url;
    /**
     * Null unless isWebHtml was true in initView; onActivityResult checks for this.
     */
    private RunJavaScriptV4Interface javaScriptV4Interface;

    @Override
    public int getLayoutId() {
        return R.layout.activity_base_web;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initView() {
        mWebView = new WebView(this);
        FrameLayout container = findViewById(R.id.base_web_container);
        container.addView(mWebView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Keeps text at 100% whatever the system font size is.
        mWebView.getSettings().setTextZoom(100);
        mWebView.setWebViewClient(new BaseWebViewClient(this));
        mWebView.setWebChromeClient(new BaseWebChromeClient(this));
        if (isWebHtml) {
            javaScriptV4Interface = new RunJavaScriptV4Interface(mWebView, this, getSupportActionBar());
            mWebView.addJavascriptInterface(javaScriptV4Interface, "PMJsObj");
        }
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setJavaScriptEnabled(true);
        // Pages are never served from cache; each load goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 10 × 1024 × 1024 gives 10485760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }
        int versionCode = AppUtils.getVersionCode(this);
        // The tag is appended with no separator, so version code 12 gives ...pm_app_android12. It
        // is skipped when the version code is -1.
        if (versionCode != -1) {
            webSettings.setUserAgentString(webSettings.getUserAgentString() + "pm_app_android" + versionCode);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Any download the page starts is handed to another app through ACTION_VIEW
                // instead of being downloaded here.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
    }

    protected void loadUrl(String url) {
        url = WebUtils.initUrl(url);
        // Cookies are added for the URL as initUrl rewrote it, and before the load starts.
        WebUtils.addCookies(url);
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first; the activity closes only when no history is left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The bridge's checkLogin opens the login screen with request code 2; the page gets the
        // login state when it returns.
        if (requestCode == 2 && javaScriptV4Interface != null) {
            javaScriptV4Interface.getLoginCallback(AppUtils.isLogin(this));
        }
        // Cloud QuickPay (UPPay) answers the bridge's payment with pay_result.
        if (data != null && data.hasExtra("pay_result")) {
            // This check is independent of the login check above: any result that carries
            // pay_result is passed on, whatever its request code.
            NewPayUtils.getInstance().onCloudQuickPayResult(requestCode, data, data.getStringExtra("pay_result"));
        }
    }
}
