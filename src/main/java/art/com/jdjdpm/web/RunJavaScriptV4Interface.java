/*
 * Bridges JavaScript calls from the page in mWebView to native actions: login checks, navigation,
 * saving images, device and app details, SMS, phone calls, sharing, location and payment. Bridge
 * methods are not called on the UI thread, so most post their work to mWebView. Results go back by
 * building a JSONObject and calling a page function named by the caller, through loadJavaScript.
 * Callback names that must outlive one call are kept in the static jsCallbackMap under fixed keys
 * and removed once answered, so a newer request under the same key replaces an older one.
 * getScanCode and getLoginCallback are public so the hosting screen can pass in the results of
 * activities started here.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import art.com.jdjdpm.base.BaseWebFragment;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.utils.AppUtils;
import art.com.jdjdpm.utils.DESCoderH5;
import art.com.jdjdpm.utils.pay.NewPayUtils;
import art.com.jdjdpm.utils.pay.PayAliActivity;
import art.com.jdjdpm.utils.pay.PayUtils;
import art.com.jdjdpm.utils.pay.PayWxActivity;
import art.com.jdjdpm.utils.share.ShareNewUtils;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ApkUtil;
import com.ken.androidkit.util.Installation;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用内H5交互
 */

public final class RunJavaScriptV4Interface {
    private Activity activity;// 活动对象
    private WebView mWebView;
    /**
     * Set only by the four-argument constructor, so it stays null when the three-argument one is
     * used.
     */
    BaseWebFragment baseWebFragment;
    //H5的所有的回调函数
    static Map<String, String> jsCallbackMap = new HashMap<String, String>();
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * May be null; setPageColor checks for that before using it.
     */
    ActionBar actionBar;

    public RunJavaScriptV4Interface(WebView inWebView,
                                    Activity inContext, ActionBar actionBar, BaseWebFragment baseWebFragment) {
        mWebView = inWebView;
        activity = inContext;
        this.actionBar = actionBar;
        this.baseWebFragment = baseWebFragment;
    }

    /**
     * Same as the four-argument constructor, but leaves baseWebFragment null.
     */
    public RunJavaScriptV4Interface(WebView inWebView,
                                    Activity inContext, ActionBar actionBar) {
        mWebView = inWebView;
        activity = inContext;
        this.actionBar = actionBar;
    }

    /**
     * 加密请求参数并附带请求头，结果回传给H5回调
     */
    @JavascriptInterface
    public void encryptParams( final String reqJson,final String callback) {
        jsCallbackMap.put("callback", callback);

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The reply has the shape {result:"1", message:"", desStr:<encrypted reqJson>,
                // headers:{reqId, reqVersion, mobile or username}}.
                JSONObject j = new JSONObject();
                JSONObject headJson = new JSONObject();
                try {
                    j.put("result", "1");
                    j.put("message", "");
                    // When the page passes no request JSON, desStr is left out rather than
                    // encrypting an empty value.
                    if(reqJson!=null) {
                        j.put("desStr", DESCoderH5.encrypt(reqJson));
                    }
                    // headers
                    headJson.put("reqId", "H5001");
                    headJson.put("reqVersion", "01");
                    // A logged-in user's stored "usr" value goes out as mobile; otherwise an empty
                    // username is sent in its place.
                    if(AppUtils.isLogin(activity)){
                        headJson.put("mobile", AppUtils.getUerByKey(activity, "usr"));
                    }else{
                        headJson.put("username", "");
                    }

                    j.put("headers", headJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                loadJavaScript(callback,j);
            }
        });
    }

    /**
     * goBack
     * explanation:返回，结束该activity
     * parameters:无
     * return:无
     */
    @JavascriptInterface
    public void goBack() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Goes through the activity's own back handling, so any onBackPressed override of
                // the host applies.
                activity.onBackPressed();
            }
        });
    }

    /**
     * toLogin
     * explanation:登录tokentime失效，跳转登录
     * parameters:无
     * return:无
     */
    @JavascriptInterface
    public void toLogin() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Clears the stored session first, so the login entry opened next starts from a
                // logged-out state.
                AppUtils.loginout(activity);
                WebUtils.toEntranceAddV4(activity, 1, AppRes.BUS_LOGIN);
            }
        });
    }





    /**
     * goBackTo
     * explanation:页面回退，返回到某个已打开的一级页
     * parameters:url---目标url
     * return:无
     */
    @JavascriptInterface
    public void goBackTo(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Opens the url in a new WebLoadHtml, passing {paraJson, url} as the "data" extra,
                // which WebLoadHtml.initData reads back.
                JSONObject json = new JSONObject();
                AppUtils.editJson(json, "paraJson", WebUtils.getParaJson(url));
                Intent intent = new Intent(activity, WebLoadHtml.class);
                intent.putExtra("data", AppUtils.editJson(json, "url", url).toString());
                activity.startActivity(intent);
            }
        });

    }


    /**
     * setPageTitle
     * explanation:修改页面标题
     * parameters:title
     * return:无
     */
    @JavascriptInterface
    public void setPageTitle(final String title) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                CheckUtil.isNull(title);
            }
        });
    }

    /**
     * setPageColor
     * explanation:修改界面颜色
     * parameters:rgbColor--RGB数值，以逗号分隔，如：220,220,220
     * return:
     */
    @JavascriptInterface
    public void setPageColor(final String rgbColor) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (rgbColor != null) {
                    // Needs at least three comma-separated integers, for example "220,220,220"
                    // gives Color.rgb(220,220,220); fewer parts or non-numeric parts throw inside
                    // the posted task.
                    String params[] = rgbColor.split(",");
                    if (actionBar != null) {
                        actionBar.getCustomView().setBackgroundColor(
                                Color.rgb(Integer.parseInt(params[0]), Integer.parseInt(params[1]),
                                        Integer.parseInt(params[2])));
                    }
                }
            }
        });
    }


    /**
     * 0 -- 不用做跳转，只是获取当前登陆状态。
     * 1 -- 需要登录状态时跳转到登陆框，前往登陆。
     * 2 -- 直接跳转到登陆界面，前往登陆。
     *
     * @param callback callback
     */
    @JavascriptInterface
    public void checkLogin(final String requireLogin, final String callback) {

        // Saved so getLoginCallback can answer later, including after FastLoginActivity returns
        // and the host passes the outcome back.
        jsCallbackMap.put("checkLogin", callback);

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // "0" only reports the status; "1" reports it when logged in and otherwise opens
                // login with request code 2; "2" always opens login. Any other value does nothing,
                // and the saved callback waits for a later answer.
                if ("0".equals(requireLogin)) {
                    Boolean isLogin = AppUtils.isLogin(activity);
                    getLoginCallback(isLogin);
                } else if ("1".equals(requireLogin)) {
                    Boolean isLogin = AppUtils.isLogin(activity);
                    if (isLogin) {
                        getLoginCallback(true);
                    } else {
                        startActForResult(2, FastLoginActivity.class);
                    }
                } else if ("2".equals(requireLogin)) {
                    startActForResult(2, FastLoginActivity.class);
                }
            }
        });
    }

    /**
     * explanation:打开外部链接
     * parameters:url
     * return:result
     */
    @JavascriptInterface
    public void openUrl(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                WebUtils.startToBrowser(url, activity, true);
            }
        });
    }

    @JavascriptInterface
    public void jumpToIntegralHall(String url) {
    }

    /**
     *
     * explanation:打开内部链接
     * parameters:url
     * return:
     */
    @JavascriptInterface
    public void openUrlInApp(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Builds the same {paraJson, url} data as goBackTo, but starts with request code
                // 15 so the result comes back to this activity's onActivityResult.
                JSONObject json = AppUtils.editJson(new JSONObject(), "paraJson", WebUtils.getParaJson(url));
                Intent intent = new Intent(activity, WebLoadHtml.class);
                intent.putExtra("data", AppUtils.editJson(json, "url", url).toString());
                activity.startActivityForResult(intent, 15);
            }
        });

    }

    /**
     * explanation:退出
     * parameters
     * return:result
     */
    @JavascriptInterface
    public void signout(final String signoutCallback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Always reports result 1 and signoutStatus 1, whether or not a session existed.
                JSONObject j = new JSONObject();
                AppUtils.editJson(j, "result", 1);
                AppUtils.loginout(activity);
                AppUtils.editJson(j, "signoutStatus", 1);
                loadJavaScript(signoutCallback, j);
            }
        });
    }

    /**
         * 保存图片到相册
         * @param inputStr 图片base64
         * @param path 文件夹
         * @param name 文件名字
         */
        @JavascriptInterface
        public boolean saveBase64Image(String inputStr, String path, String name) {
            // All three arguments must be non-empty; otherwise false goes straight back to the
            // page.
            if (TextUtils.isEmpty(inputStr) || TextUtils.isEmpty(path) || TextUtils.isEmpty(name)) {
                return false;
            }
            File root = Environment.getExternalStorageDirectory();
            String dirPath = root.getAbsolutePath() + "/" + path;
            File dir = new File(dirPath);
            String filePth = dir.getAbsolutePath() + "/" + name;
            File file = new File(filePth);
            // isWithin compares canonical paths, so a path such as "../x" that resolves outside
            // external storage, or a name that climbs out of dir, returns false before anything is
            // created.
            if (!isWithin(root, dir) || !isWithin(dir, file)) {
                return false;
            }
            // mkdir makes only the last folder level, so for "a/b" with no "a" the directory is
            // not made and the FileOutputStream below fails, returning false.
            if (!dir.exists())
                dir.mkdir();

            OutputStream out;
            // A failure to create the file is only printed; the write below still runs and reports
            // its own error.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            byte[] bitmapArray;
            // Input that is not valid Base64 makes decode throw, and that exception leaves this
            // method instead of returning false.
            bitmapArray = Base64.decode(inputStr, Base64.DEFAULT);

            for (int i = 0; i < bitmapArray.length; ++i) {
                if (bitmapArray[i] < 0) {
                    bitmapArray[i] += 256;
                }
            }

            try {
                // Overwrites any existing file with that name, and returns true only after the
                // bytes are written and the stream closed.
                out = new FileOutputStream(filePth);
                out.write(bitmapArray);
                out.flush();
                out.close();
                // Hands the saved path to WebUtils.sendImgBroadcast before reporting success.
                WebUtils.sendImgBroadcast(filePth);
                return true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
    @JavascriptInterface
    public void saveImage(final String imageData, final String path, final String name, final String callback) {
        // Work is delegated to AppUtils.saveImage; its result is passed to the page on the UI
        // thread as the string 'true' or 'false', without going through loadJavaScript.
        AppUtils.saveImage(activity, imageData, path, name, new AppUtils.SaveImageCallBack() {
            @Override
            public void result(final boolean isSuccess) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:" + callback + "('" + isSuccess + "')");
                    }
                });

            }
        });

    }


    /**
     * 关闭窗口
     */
    @JavascriptInterface
    public void finishActivity() {
        // Called directly rather than posted, so it runs on the bridge thread.
        activity.finish();
    }

    /**
     * explanation:硬件信息
     * parameters
     * return:
     */
    @JavascriptInterface
    public void getHardwareInfo(final String hardInfoCallback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The reply holds result 1, OS name and release, device ID, maker, model and
                // screen width and height in pixels.
                JSONObject j = new JSONObject();
                AppUtils.editJson(j, "result", 1);
                AppUtils.editJson(j, "osName", "android");
                AppUtils.editJson(j, "osVersion", android.os.Build.VERSION.RELEASE);
                AppUtils.editJson(j, "deviceId", Installation.getID(activity));
                AppUtils.editJson(j, "vendor", android.os.Build.MANUFACTURER);
                AppUtils.editJson(j, "screenSizeWidth", AppUtils.getScreenHW(activity).widthPixels);
                AppUtils.editJson(j, "screenSizeHeight", AppUtils.getScreenHW(activity).heightPixels);
                AppUtils.editJson(j, "model", android.os.Build.MODEL);
                loadJavaScript(hardInfoCallback, j);
            }
        });

    }

    /**
     * explanation:app信息
     * parameters
     * return:
     */
    @JavascriptInterface
    public void getAppInfo(final  String appInfoCallback) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                JSONObject j = new JSONObject();
                AppUtils.editJson(j, "result", 1);
                // osType is fixed at 1; version is the installed package's versionName.
                AppUtils.editJson(j, "osType", 1);
                AppUtils.editJson(j, "version", ApkUtil.getApkInfo(activity).versionName);
                loadJavaScript(appInfoCallback, j);
            }
        });

    }

    /**
     * explanation:发送短信
     * parameters:"message":message,"phoneNum":phoneNum
     * return:
     */
    @JavascriptInterface
    public void sendSms(final String content, final String mobile) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The bridge takes (content, mobile), but AppUtils.send receives them as (mobile,
                // content).
                AppUtils.send(activity, mobile, content);
            }
        });

    }


    /**
     * explanation:拨打电话
     * parameters String title, String showTip, String phoneNumber, String showType
     * return:无
     */


    @JavascriptInterface
    public void phoneCallByApp(final String title, final String showTip, final String phoneNumber, final String showType) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ("0".equals(showType) ? AppUtils.getDefaultDialog(activity, title, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.call(activity, phoneNumber);
                    }
                }) : AppUtils.getDefaultDialog(activity, title + ":" + phoneNumber, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppUtils.call(activity, phoneNumber);
                    }
                })).show();

            }
        });

    }


    /**
     * explanation:页面分享
     * parameters:	title	分享标题	String
     titleC	分享内容标题	String
     content	分享内容	String
     imageUrl	分享显示图片	String
     siteUrl	分享源网址	String
     * return:
     */
    @JavascriptInterface
    public void fenxiangTitleContentImageUrlSiteUrl(final String title, final String titleC, final String content, final String imageUrl, final String siteUrl) {
        Log.i("share", "share");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The share SDK is set up on every call, and the integral flag is cleared before
                // the share view opens.
                ShareNewUtils.initShareSDk(activity);
                ShareNewUtils.setWithintegral(false);
                ShareNewUtils.initShareView(activity, title, titleC, content, imageUrl, siteUrl);
            }
        });
    }

    @JavascriptInterface
    public void fenxiangTitleContentImageUrlSiteUrl(final String title, final String titleC, final String content, final String imageUrl, final String siteUrl, final int type) {
        Log.i("share", "share");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ShareNewUtils.initShareSDk(activity);
                // Only type 1 turns the integral flag on; every other number turns it off.
                if (type == 1) {
                    ShareNewUtils.setWithintegral(true);
                } else {
                    ShareNewUtils.setWithintegral(false);
                }
                ShareNewUtils.initShareView(activity, title, titleC, content, imageUrl, siteUrl);
            }
        });
    }


    /**
     * Replaced with a new client on each myLocation call.
     */
    LocationClient mLocClient;
    public MyLocationListenner myListener = null;

    /**
     * Written by the listener and read two seconds after a request; they are not reset between
     * calls, so a fix from an earlier request is still visible to a later one.
     */
    private Double lon = null;
    private Double lat = null;

    /**
     * explanation:获取当前地址的坐标
     * parameters ()
     * return:JSON
     * "result":result,"message":"message","longitude":longitude,"latitude":latitude) 返回三个参数，分别是result，message，longitude，latitude
     */


    @JavascriptInterface
    public void myLocation(final String myLocationCallback) {
        jsCallbackMap.put("myLocationCallback", myLocationCallback);

        // Asks for BD09LL coordinates with GPS on and updates every 1000 ms, until the delayed
        // task below stops the client.
        mLocClient = new LocationClient(activity); // 声明LocationClient类
        myListener = new MyLocationListenner();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setCoorType("BD09LL"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();

        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // After 2000 ms whatever fix has arrived is reported: result "2" with a message
                // when none came, otherwise result "1" with longitude and latitude. The callback
                // is then removed and the client stopped.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject j = new JSONObject();
                        if (lon == null) {
                            AppUtils.editJson(j, "result", "2");
                            AppUtils.editJson(j, "message", "获取位置信息失败");
                        } else {
                            AppUtils.editJson(j, "result", "1");
                            AppUtils.editJson(j, "message", "");
                            AppUtils.editJson(j, "longitude", lon);
                            AppUtils.editJson(j, "latitude", lat);
                        }
                        loadJavaScript(jsCallbackMap.get("myLocationCallback"), j);
                        jsCallbackMap.remove("myLocationCallback");
                        mLocClient.stop();
                    }
                }, 2000);
            }
        });
    }

    /**
     * 实现实位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Each update overwrites the previous one, so only the latest fix is reported.
            lon = location.getLongitude();
            lat = location.getLatitude();
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    /**
     * explanation:支付 ,支付方式（ALI支付宝，WXPAY微信支付，YSF云闪付）
     * parameters ： P_ALI（支付宝），P_WXPAY（微信支付），P_UNION（银联支付），P_AllIN（通联支付）
     * return:
     */
    @JavascriptInterface
    public void cashierPay(final String platform, final String payType, final String payInfo) {
        // platform must be non-null, since switching on a null String throws. An unknown platform
        // or payType does nothing, and "P_AllIN" handles only "ALI".
        switch (platform) {
            case "P_UNION":
                NewPayUtils newPayUtils = NewPayUtils.getInstance();
                switch (payType) {
                    case "WXPAY":
                        newPayUtils.payWeChat(activity, payInfo);
                        break;
                    case "ALI":
                        newPayUtils.payAliPay(activity, payInfo);
                        break;
                    case "YSF":
                        newPayUtils.payCloudQuickPay(activity, payInfo);
                        break;
                }
                break;
            case "P_ALI":
                aliPay(payInfo);
                break;
            case "P_WXPAY":
                wxpay(payInfo);
                break;
            case "P_AllIN":
                switch (payType) {
                    case "ALI":
                        aliPay(payInfo);
                        break;
                }
                break;
        }
    }

    @JavascriptInterface
    public void cashierPay(final String payInfo) {
        Gson gson = new Gson();
        // Expects a JSON object with "platform", "payType" and "payString", for example
        // {"platform":"P_ALI","payString":"..."} leads to aliPay. A missing payType arrives as
        // null, which the "P_UNION" and "P_AllIN" branches cannot switch on.
        HashMap<String, String> map = gson.fromJson(payInfo, HashMap.class);
        cashierPay(map.get("platform"), map.get("payType"), map.get("payString"));
    }

    /**
     * 支付
     * @param payInfo  JSON串
     * @param type     区分支付方式，1为支付宝，2为微信
     */
    @JavascriptInterface
    public void payUtil(final String payInfo, final String type) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // "1" opens PayAliActivity with {payInfo} under request code 31; "2" goes to
                // wxpay; any other type does nothing.
                if ("1".equals(type)) {//支付宝支付
                    Intent payIntent = new Intent(activity, PayAliActivity.class);
                    JSONObject j = new JSONObject();
                    AppUtils.editJson(j, "payInfo", payInfo);
                    payIntent.putExtra("data", j.toString());
                    activity.startActivityForResult(payIntent, 31);
                } else if ("2".equals(type)) {//微信支付
                    wxpay(payInfo);
                }
            }
        });

    }

    /**
     * 微信支付
     * @param payInfo
     */
    private void wxpay(final String payInfo) {
        // payInfo is passed unchanged as the "data" extra, and request code 32 lets the host tell
        // this result apart.
        Intent intent = new Intent(activity, PayWxActivity.class);
        intent.putExtra("data",payInfo);
        activity.startActivityForResult(intent,32);
    }

    /**
     * 支付宝客户端支付
     * @param payInfo
     */
    protected void aliPay(final String payInfo) {
        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 runs on its own thread, so the bridge call returns without waiting for the
                // payment to finish.
                PayTask alipay = new PayTask(activity);

                alipay.payV2(payInfo, true);

            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * explanation:支付
     * parameters platform,payString
     * return:
     */
    @JavascriptInterface
    public void toPayData(String platform, String payString) {
        // "1", "2" and "3" choose WeChat, Alipay and quick pay through NewPayUtils; other values
        // are ignored, and a null platform throws.
        NewPayUtils newPayUtils = NewPayUtils.getInstance();
        switch (platform) {
            case "1":
                newPayUtils.payWeChat(activity, payString);
                return;
            case "2":
                newPayUtils.payAliPay(activity, payString);
                return;
            case "3":
                newPayUtils.payCloudQuickPay(activity, payString);
                return;
            default:
                break;
        }
    }

    private void oldPayMethod(final String type, final String payInfo){
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // "1" pays through aliPay and "3" through PayUtils. "2" and "5" open a payment
                // page in WebLoadHtml, and "5" is sent in the query as type 1.
                if ("1".equals(type)) {
                    aliPay(payInfo);
                } else if ("3".equals(type)) {
                    PayUtils payUtils = new PayUtils();
                    payUtils.WXAPIInit(activity);
                    payUtils.sendReq(AppUtils.fromString(payInfo));
                } else if ("2".equals(type) || "5".equals(type)) {
                    //用于拍卖品支付
                    JSONObject payData = new JSONObject();
                    if ("5".equals(type)) {
                        AppUtils.editJson(payData, "url", "http://pm.example/" + AppRes.URI_AUCTIONS_PAY_V3 + "?type=" + 1 + "&paySerialNo="
                                + payInfo + "&title=" + "在线支付");
                    } else {
                        AppUtils.editJson(payData, "url", "http://pm.example/" + AppRes.URI_AUCTIONS_PAY_V3 + "?type=" + type + "&paySerialNo="
                                + payInfo + "&title=" + "在线支付");
                    }
                    AppUtils.editJson(payData, "name", "支付");
                    AppUtils.editJson(payData, "title", "在线支付");
                    ActivityUtil.toActivity(activity, WebLoadHtml.class, payData.toString(), -1);
                }
            }
        });
    }

    /**
     * explanation:登录
     * parameters
     * return:
     */
    @JavascriptInterface
    public void showNeedLoginDialog(final String msgStr) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the dialog is built on the UI thread.
                AppUtils.showNeedLoginDialog(activity, msgStr);
            }
        });
    }

    public void getScanCode(String code) {
        // Answers only when a "qrcodeScan" callback is waiting, then removes it, so a second scan
        // result is ignored.
        if (jsCallbackMap.containsKey("qrcodeScan")) {
            JSONObject j = new JSONObject();
            AppUtils.editJson(j, "result", 1);
            AppUtils.editJson(j, "scanCode", code);
            loadJavaScript(jsCallbackMap.get("qrcodeScan"), j);
            jsCallbackMap.remove("qrcodeScan");
        }
    }

    public void getLoginCallback(Boolean isLogin) {
        // Does nothing unless checkLogin left a callback. result is 1 in both cases; loginStatus
        // is 1 with vip and mobile when logged in, and 2 otherwise.
        if (jsCallbackMap.containsKey("checkLogin")) {
            JSONObject j = new JSONObject();
            if (isLogin) {
                AppUtils.editJson(j, "result", 1);
                AppUtils.editJson(j, "loginStatus", 1);
                AppUtils.editJson(j, "vip", AppUtils.getVipByKey(activity));
                AppUtils.editJson(j, "mobile", AppUtils.getUerByKey(activity, "usr"));
            } else {
                AppUtils.editJson(j, "result", 1);
                AppUtils.editJson(j, "loginStatus", 2);
            }
            loadJavaScript(jsCallbackMap.get("checkLogin"), j);
            // Removed after answering, so each checkLogin call gets one reply.
            jsCallbackMap.remove("checkLogin");
        }
    }

    /**
     * 执行JS脚本
     *
     * @param j
     */
    private void loadJavaScript(String key, JSONObject j) {
        // Backslashes are doubled before single quotes are escaped, so the JSON fits inside a
        // single-quoted JS string; for example it's becomes it\'s. Reversing the order would
        // double the added backslashes. A null key sends nothing.
        if (key != null)
            mWebView.loadUrl("javascript:" + key + "('" + j.toString().replace("\\", "\\\\").replace("'", "\\'") + "')");
    }

    private static boolean isWithin(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            // A trailing separator is added so that "/root/ab" does not count as inside "/root/a";
            // an exactly equal path counts as inside.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return targetPath.equals(basePath) || targetPath.startsWith(prefix);
        } catch (IOException e) {
            // Paths that cannot be resolved are treated as outside.
            return false;
        }
    }

    private void startActForResult(int requestCode, Class<?> cls) {
        Intent intent = new Intent(activity, cls);
        // "data" is put as the int 0.
        intent.putExtra("data", 0);
        activity.startActivityForResult(intent, requestCode);
    }

}
