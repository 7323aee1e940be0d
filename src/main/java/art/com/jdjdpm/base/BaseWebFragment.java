/*
 * Hosts one SDK WebView that loads an address passed in the fragment arguments, or
 * ArtConfig.DOWN_H5_URL when none is given. initView finds the view and sets up its settings,
 * chrome client, the JavaScript bridge named PMJsObj and a download handler. initData then picks
 * the address and loads it, so mWebView must already be set. Page file requests go out through
 * startActivityForResult and come back in onActivityResult, which answers the pending callback
 * that matches the request code and sets backFromChooser. onResume reads that flag; otherwise it
 * reloads the last followed link or the start address.
 */
package art.com.jdjdpm.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.web.BaseWebChromeClient;
import art.com.jdjdpm.web.RunJavaScriptV4Interface;
import art.com.jdjdpm.web.WebUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ken.androidkit.security.CheckUtil;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BaseWebFragment extends BaseFragment {
    private String url;
    /**
     * Last link followed inside the page, recorded only when the special start address installs
     * its own WebViewClient. When it is empty, onResume falls back to url, and it is cleared each
     * time the fragment is shown again.
     */
    private String urlTemp = "";
    protected WebView mWebView;
    /**
     * Pending single-Uri callback from the openFileChooser overloads (request code 21), held until
     * onActivityResult answers it and then nulled so it is answered only once.
     */
    private ValueCallback mUploadMessage;
    /**
     * Pending array callback from onShowFileChooser (request code 2), answered and cleared the
     * same way.
     */
    private ValueCallback<Uri[]> mUploadMessageForAndroid5;
    /**
     * Set by every onActivityResult and consumed by the next onResume, so coming back from the
     * picker skips the reload that would discard the page waiting for the file.
     */
    private boolean backFromChooser;
    private RunJavaScriptV4Interface javaScriptV4Interface;

    /**
     * The string goes under the data key and initData passes it to loadUrl, so it must be an
     * address rather than markup; a value CheckUtil.isNull treats as empty makes initData use
     * ArtConfig.DOWN_H5_URL.
     */
    public static BaseWebFragment createInstance(String html) {
        BaseWebFragment fragment = new BaseWebFragment();
        Bundle data = new Bundle();
        data.putString("data", html);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.webview_fragment);
        initWebView();
    }

    @SuppressWarnings("deprecation")
    private void initWebView() {

        /*** 加载等待动画 */
        ImageView iv_loading = findViewById(R.id.iv_loading);
        // Plays the GIF resource as a loading animation; SOURCE keeps the original data in Glide's
        // disk cache for later shows.
        Glide.with(this)
                .load(R.mipmap.bg_webview)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv_loading);
        // Fixes page text at 100 percent so the system font size setting does not rescale it.
        mWebView.getSettings().setTextZoom(100);

        // Color 0 is fully transparent, so the layout behind the WebView shows through while the
        // page paints.
        mWebView.setBackgroundColor(0);
        mWebView.setWebChromeClient(new BaseWebChromeClient(getActivity()) {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {

                /** 获取图片回调 */
                openFileChooserImplForAndroid5(filePathCallback);
                // Returning true tells the WebView that the callback is now held here and will be
                // answered in onActivityResult.
                return true;
            }

            // Each overload stores its callback in mUploadMessage and opens an image picker under
            // request code 21, so a second call before a result replaces the earlier pending
            // callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                /** 获取图片回调 */
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                System.out.println("=====1====" + this);
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 21);
            }

            public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
                /**  获取图片回调 */
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                System.out.println("=====2====");
                startActivityForResult(Intent.createChooser(i, "File Browser"), 21);
            }

            public void openFileChooser(ValueCallback<Uri> filePathCallback, String acceptType, String capture) {
                /**  获取图片回调 */
                mUploadMessage = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                System.out.println("=====3====");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), 21);
            }
        });

        // The bridge gets the WebView and the host activity; page scripts reach it as PMJsObj once
        // JavaScript is enabled below.
        javaScriptV4Interface = new RunJavaScriptV4Interface(mWebView, getActivity(), null);
        mWebView.addJavascriptInterface(javaScriptV4Interface, "PMJsObj");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setJavaScriptEnabled(true);// 支持js
        //Webview的缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置应用缓存容量
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setDomStorageEnabled(true);//开启Localstorage
        // Wide viewport plus overview mode lay the page out at its declared viewport width and
        // then zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // 设置支持缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        mWebView.requestFocusFromTouch();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0：始终允许混合内容
            webSettings.setMixedContentMode(0);
        }

        // Runs after the settings above so that the appended marker is part of the agent string
        // that page requests carry.
        setUserAgent(webSettings);
        mWebView.requestFocus();
        mWebView.requestFocusFromTouch();
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
        // Downloads are not saved here: the address goes to whatever app handles ACTION_VIEW for
        // it, and the other arguments are ignored.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

    }

    /**
     * Wraps an image-only GET_CONTENT intent in a titled chooser under request code 2. No
     * fileChooserParams reach this method, so the picker is always limited to images.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        startActivityForResult(chooserIntent, 2);
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        // Reset first, so a missing argument bundle leaves url null and onResume's empty check
        // then loads nothing.
        url = null;
        Bundle b = getArguments();
        if (b == null) return;

        String extra = b.getString("data");
        if (!CheckUtil.isNull(extra)) {
            url = extra;
        }

        if (CheckUtil.isNull(url))
            url = ArtConfig.DOWN_H5_URL;
        // Only for this one start page are link clicks intercepted: each target is remembered in
        // urlTemp, given cookies and loaded in the same view, and returning true stops default
        // handling.
        if (url.equals("http://pm.artmall.example/primary/HMMain.html")) {
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    urlTemp = url;
                    WebUtils.addCookies(url);
                    view.loadUrl(url);
                    return true;
                }
            });
        }
        // Cookies are set for the address before loading so that the first request carries them.
        WebUtils.addCookies(url);
        mWebView.loadUrl(url);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Set before the request-code checks, so any result, even an unrelated or cancelled one,
        // makes the next onResume skip its reload.
        backFromChooser = true;
        if (requestCode == 2) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            // A cancelled pick or a missing intent still answers the page, but with null rather
            // than an empty array; for example, RESULT_CANCELED gives onReceiveValue(null).
            Uri picked = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            mUploadMessageForAndroid5.onReceiveValue(picked == null ? null : new Uri[]{picked});
            mUploadMessageForAndroid5 = null;
            return;
        }
        if (requestCode != 21) {
            return;
        }
        if (null == mUploadMessage) {
            return;
        }
        Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
    }

    /**
     * Appends pm_app_android and the version code straight onto the existing agent with no
     * separator, so version code 42 gives ...pm_app_android42. When getVersionCode returns -1, the
     * agent is left unchanged.
     */
    private void setUserAgent(WebSettings settings) {
        String ua = settings.getUserAgentString(); //获取用户代理信息
        int versionCode = AppUtils.getVersionCode(getActivity());
        if (versionCode != -1)
            settings.setUserAgentString(ua + "pm_app_android" + versionCode); //设置用户代理

        // Turns off script access from file URLs to any origin on API 16 and above, where the
        // setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("ArtCenter", "resume");
        // onActivityResult arrives before onResume, so the flag is already set here. If it is not
        // set, the remembered link wins over the start address.
        if (backFromChooser) {
            // The page that asked for the file keeps its state and the picked file.
            backFromChooser = false;
        } else if (!TextUtils.isEmpty(urlTemp)) {
            WebUtils.addCookies(urlTemp);
            mWebView.loadUrl(urlTemp);
        } else if (!TextUtils.isEmpty(url)) {
            WebUtils.addCookies(url);
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("ArtCenter", "start");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again drops the remembered link, so the next reload in onResume
        // goes back to the start address.
        if (!hidden) {
            urlTemp = "";
        }
        Log.i("hidden", "webFragment hidden:" + hidden);
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * Same history step as onBackPressed, but it returns false instead of deferring to
     * BaseFragment when there is no history.
     */
    public boolean onBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
