/*
 * Hosts a web page whose settings arrive as a JSON string in the "data" extra, such as {"url":...,
 * "paraJson":{...}}. initData loads the url and takes the title bar text from the url's "title"
 * query parameter. When the page finishes loading, paraJson is set as the global appParams. On
 * every later resume, appParams is set again after pageWillRefresh is called. Results from
 * activities the page started decide whether to go to login or reload.
 */
package art.com.jdjdpm.web;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import art.com.jdjdpm.base.BaseWebActivity;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.security.CheckUtil;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Webview加载的url由URL传入
 * 
 */
public class WebLoadHtml extends BaseWebActivity {
	private JSONObject paraJson = null;
	private boolean isWebInit = false;

	@Override
	public void initView() {
		isWebHtml = true;
		super.initView();
		mWebView.setWebViewClient(new BaseWebViewClient(this){
			@Override
			public void onPageFinished(WebView view, String url) {
				// Marks the first load as finished, so onResume does not call page functions
				// before the page exists.
				isWebInit = true;
				if(paraJson!=null){
					view.loadUrl("javascript:var appParams="+paraJson.toString()+";");
				}
				super.onPageFinished(view, url);
			}
		});
	}

	@Override
	public void initData() {
		String data = getIntent().getExtras().getString("data");
		JSONObject json = AppUtils.fromString(data);
		url = AppUtils.getJsonString(json, "url");
		String title = WebUtils.getPara("title", url);
		if (!TextUtils.isEmpty(title)) {
			setTitleBarIsVISIBLE(true);
			setTitle(title);
		} else {
			setTitleBarIsVISIBLE(false);
			setTitle("");
		}

		if (!CheckUtil.isNull(url)) {
			loadUrl(url);
		}

		try {
			//处理paraJson
			paraJson = json.getJSONObject("paraJson");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if(!isWebInit) return;
		if (mWebView != null) {
			mWebView.loadUrl("javascript:pageWillRefresh();");
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
			}
			if(paraJson!=null){
				mWebView.loadUrl("javascript:var appParams="+paraJson.toString()+";");
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		//处理回调参数
		if(resultCode==4){
			Intent intent = new Intent(this, FastLoginActivity.class);
			startActivity(intent);
			finish();
			return;
		}
		// Reloads with cookies refreshed when a result code 0 comes with data, or always for
		// request code 6.
		if((resultCode==0&&data!=null)||requestCode==6){
			WebUtils.addCookies(mWebView.getUrl());
			mWebView.reload();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		MobclickAgent.onPageStart(url);
	}

	@Override
	protected void onStop() {
		super.onStop();
		MobclickAgent.onPageEnd(url);
	}

}
