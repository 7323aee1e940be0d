/*
 * Routes in-app links to native login screens, the external browser, or the WebLoadHtml page, and
 * parses the query strings of those links. toEntranceAddV4 is the central dispatcher: it
 * URL-decodes its input once, then branches on urlType. openOtherActivity, login, regist and the
 * fragment helpers all funnel into it or copy its payload format. That payload is a JSON string in
 * the "data" extra, holding "url" and an optional "paraJson" built by getParaJson. The cookie
 * helpers gather the login token, uuid and stored public keys and write them into the X5
 * CookieManager for a given URL. All members are static and hold no state of their own.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.LLoginActivity;
import art.com.jdjdpm.utils.ActivityUrl;
import art.com.jdjdpm.utils.AppUtils;

import com.ken.androidkit.security.CheckUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type Web utils.
 * 通用网页工具类
 */
public class WebUtils {
    /**
     * Prepended directly to exception text with no separator, so log lines read as the tag
     * immediately followed by the message.
     */
    private static final String LOG_TAG = "WebUtils";

    /**
     * To entrance add v 4.
     *
     * @param activity the activity
     * @param urlType  the url type (1 native screen, 2 browser, 3 web page, 6 web page for result)
     * @param data     the data
     */
    public static void toEntranceAddV4(Context activity, int urlType, String data) {
        // Nothing opens when CheckUtil.isNull rejects data, so callers get no feedback for an
        // empty route.
        if (CheckUtil.isNull(data))
            return;
        try {
            // Decoding happens exactly once, for example "a%3Fid%3D3" becomes "a?id=3" so the
            // query checks below can see the "?". A malformed escape throws
            // IllegalArgumentException, which is only printed, and routing then continues with the
            // raw string.
            data = URLDecoder.decode(data, "utf-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (2 == urlType) {
            // needToastError is false here, so a non-http link is dropped silently.
            startToBrowser(data, activity, false);
        } else if (1 == urlType) {
            try {
                // splitUrl returns null only when no "?" appears after the first character, so
                // only bare route names reach the native-screen branch below.
                ActivityUrl url = splitUrl(data);
                if (url == null) {
                    Intent intent = new Intent(activity, getActivityClass(data));
                    // These three routes open for a result with request code 6, which needs a real
                    // Activity. With an application context the cast below throws
                    // ClassCastException, which the outer catch logs, and no screen opens.
                    if (data.equalsIgnoreCase(AppRes.BUS_LOGIN)
                            || data.equalsIgnoreCase(AppRes.BUS_REGIST)
                            || data.equalsIgnoreCase(AppRes.BUS_UP_PWd)) {
                        Activity atv = (Activity) activity;
                        if (data.equalsIgnoreCase(AppRes.BUS_REGIST)) {
                            // Register and login both map to LLoginActivity in getActivityClass;
                            // this extra is the only difference between the two launches.
                            intent.putExtra("type", 2);
                        }
                        atv.startActivityForResult(intent, 6);
                    } else {
                        activity.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.myLog(LOG_TAG + e.toString());
            }
        } else if (3 == urlType || 6 == urlType) {
            // Payload shape is {"url": data, "paraJson": {...}}. paraJson is left out when
            // getParaJson returns null, meaning the link has no "?" after its first character.
            JSONObject obj = new JSONObject();
            Intent intent = new Intent(activity, WebLoadHtml.class);
            try {
                obj.put("url", data);
                JSONObject para = getParaJson(data);
                if (para != null) {
                    obj.put("paraJson", para);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("data", obj.toString());
            // A push hands the application context: its page opens as any other (not for a result).
            if (activity instanceof Activity && (6 == urlType
                    || data.contains("game/HMGameHome.do")
                    || data.contains("member/HMAppRechatge")
                    || data.contains("member/HMOrder_payment")
                    || data.contains("http://pm.example/member/HMMySets.do")
                    || data.contains("http://pm.example/member/HMRecharge.do")
                    || data.contains("http://pm.example/member/HMWithdrawDeposit.do"))
            ) {
                // Uses the same request code 6 as the login screens above, so the caller's
                // onActivityResult handles both under one code.
                Activity atv = (Activity) activity;
                atv.startActivityForResult(intent, 6);
            } else {
                // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity; the
                // flag is also set when an Activity reaches this branch.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        }
    }

    /**
     * Start to browser.
     *
     * @param url        the url
     * @param activity   the activity
     * @param needToastError
     */
    public static void startToBrowser(String url, Context activity, boolean needToastError) {
        // Only strings accepted by CheckUtil.isHttpUrl reach the VIEW intent; custom schemes
        // belong to jumpToOtherApp.
        if (!CheckUtil.isHttpUrl(url)) {
            if (needToastError) {
                Toast.makeText(activity, "url错误!", Toast.LENGTH_LONG).show();
            }
            return;
        }
        Intent intentUrl = new Intent();
        intentUrl.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intentUrl.setData(content_url);
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException, and
        // it is not caught here.
        activity.startActivity(intentUrl);
    }

    /**
     * Gets para json.
     *
     * @param url the url
     * @return the para json
     */
    public static JSONObject getParaJson(String url) {
        JSONObject pars = null;
        try {
            if (url != null && !"".equals(url.trim())) {
                // The "?" must sit after index 0, so a string starting with "?" yields null.
                if (url.indexOf("?") > 0 && url.length() > url.indexOf("?")) {
                    String temp = url.substring(url.indexOf("?") + 1);
                    // Worked example: "p.do?id=5&name=&x=1=2" gives {"id":"5"}. "name=" splits to
                    // one part and "x=1=2" to three, and both are skipped because only exactly two
                    // parts are kept.
                    String para[] = temp.split("&");

                    if (para.length > 0) {
                        pars = new JSONObject();
                        for (int i = 0; i < para.length; i++) {

                            if (para[i] != null && !"".equals(para[i]) && para[i].indexOf("=") > 0) {
                                String par[] = para[i].split("=");
                                if (par != null && 2 == par.length) {
                                    // A repeated key overwrites the earlier value. Values are
                                    // stored as raw strings, with no decoding and no number
                                    // conversion.
                                    pars.put(par[0], par[1]);
                                }
                            }

                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when there is no usable "?". A trailing "?" with nothing after it yields an
        // empty object, because splitting "" still produces one element.
        return pars;

    }

    /**
     * Split url activity url.
     *
     * @param data the data
     * @return the activity url
     */
    public static ActivityUrl splitUrl(String data) {
        if (data == null) {
            return null;
        }
        ActivityUrl url = null;
        // Example: "Detail?id=3&t=a" gives activity name "Detail" and paras {"id":"3","t":"a"}.
        if (data.indexOf("?") > 0) {
            url = new ActivityUrl();
            JSONObject paras = new JSONObject();
            url.setActivityName(data.substring(0,
                    data.indexOf("?")));
            data = data.substring(data.indexOf("?") + 1);
            if (data.indexOf("&") > 0) {

                String[] array = data.split("&");
                if (array != null && array.length > 0) {
                    for (String temp : array) {
                        if (temp.indexOf("=") > 0) {
                            splitParas(temp, paras);
                        }
                    }
                }

            } else {
                if (data.indexOf("=") > 0) {
                    splitParas(data, paras);
                }
            }

            // paras is always set, possibly empty, whenever a "?" was found.
            url.setParas(paras);

        }

        return url;
    }

    /**
     * Split paras.
     *
     * @param data the data
     * @param json
     */
    public static void splitParas(String data, JSONObject json) {
        // Requires exactly one "=", so empty values and values containing "=" are dropped without
        // logging. A put failure is only logged.
        String paras[] = data.split("=");
        if (paras != null && paras.length == 2) {
            try {
                json.put(paras[0], paras[1]);
            } catch (JSONException e) {
                AppUtils.myLog(LOG_TAG + e.toString());
            }
        }

    }


    /**
     * Init url string.
     *
     * @param url the url
     * @return the string
     */
    public static String initUrl(String url) {
        // The localhost prefix is tested first so local pages map into the APK's assets folder.
        // Any other value starting with hmqq-jsweb only has that scheme swapped to http.
        // String.replace changes every occurrence, not just the prefix.
        if (url.startsWith("hmqq-jsweb://localhost/")) {
            url = url.replace("hmqq-jsweb://localhost/", "file:///android_asset/");
        } else if (url.startsWith("hmqq-jsweb")) {
            url = url.replace("hmqq-jsweb", "http");
        }
        return url;
    }

    /**
     * Gets activity class.
     * Only login, register and password reset map to a native screen; other routes give null.
     *
     * @param url the url
     * @return the activity class
     */
    public static Class getActivityClass(String url) {
        // The query is cut off first, so "route?x=1" is compared as "route". All comparisons
        // ignore case.
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
        }

        if (url.equalsIgnoreCase(AppRes.BUS_AITIST)
                || url.equalsIgnoreCase(AppRes.BUS_ARTISTLIST)
                || url.equalsIgnoreCase(AppRes.BUS_PAINTINGDETAIL)
                || url.equalsIgnoreCase(AppRes.BUS_GALLERYCATEGORY)
                || url.equalsIgnoreCase(AppRes.BUS_PAINTINGLIST)
                ) {
        } else if (url.equalsIgnoreCase(AppRes.BUS_LOGIN)) {
            return LLoginActivity.class;
        } else if (url.equalsIgnoreCase(AppRes.BUS_REGIST)) {
            return LLoginActivity.class;
        }  else if (url.equalsIgnoreCase(AppRes.BUS_INDUSTRY_NEWS)
                || url.equalsIgnoreCase(AppRes.BUS_PUSHNEWS)) {
        } else if (url.equalsIgnoreCase(AppRes.BUS_UPGRADEVIP)) {
        } else if (url.equalsIgnoreCase(AppRes.BUS_UP_PWd)) {
            return ForgetPasswdActivity.class;
        } else if (url.equalsIgnoreCase(AppRes.BUS_FEEDBACK)) {
        } else if (url.equalsIgnoreCase(AppRes.BUS_AUCTORDERS)) {
        }
        return null;
    }

    /**
     * Gets para.
     *
     * @param para the para
     * @param url  the url
     * @return the para
     */
    public static String getPara(String para, String url) {
        String result = "";
        if (url == null || "".equals(url.trim())) {
            return result;
        }
        if (para == null || "".equals(para)) {
            return result;
        }
        // A quick substring test first: the name must appear somewhere past index 0. An exact key
        // match is still required below.
        if (url.indexOf(para) > 0) {
            if (url.indexOf("?") > 0) {
                if (url.length() > url.indexOf("?")) {
                    String temp = url.substring(url.indexOf("?") + 1);
                    String paras[] = temp.split("&");
                    // Example: getPara("status", "a.do?auctionId=22&status=1") returns "1". The
                    // first matching key wins, and "" is returned rather than null when none
                    // matches.
                    for (int i = 0; i < paras.length; i++) {
                        if (paras[i] != null && !"".equals(paras[i])) {
                            if (paras[i].indexOf("=") > 0) {//auctionId=22&status=1
                                String par[] = paras[i].split("=");
                                if (par != null && 2 == par.length) {
                                    if (para.equals(par[0])) {
                                        result = par[1];
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

            }
        }
        return result;
    }


    /**
     * Gets cookies.
     *
     * @return the cookies
     */
    public static Map<String, String> getCookies() {
        Map<String, String> map = new HashMap<String, String>();
        String loginToken = AppUtils.getLoginToken();
        // Both token keys are written only for a logged-in user. The uuid and the four stored keys
        // are always put, even when their values are null.
        if (loginToken != null) {
            map.put("openKey", loginToken);// cookie中添加登录的token
            map.put("token", loginToken);// cookie中添加登录的token
        }

        map.put("uuid", AppUtils.getUUId());// cookie中添加uuid
        map.put("_aeb", AppUtils.getPubByKey("_aeb"));
        map.put("_kC", AppUtils.getPubByKey("_kC"));
        map.put("_vern", AppUtils.getPubByKey("_vern"));
        map.put("myk_pb", AppUtils.getPubByKey("myk_pb"));

        return map;

    }

    /**
     * Add cookies.
     *
     * @param url the url
     */
    public static void addCookies(String url) {
        Map<String, String> map = getCookies();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // getCookies always holds at least five entries, so this branch always runs.
        if (map.size() > 0) {
            for (String key : map.keySet()) {
                // Each cookie is set separately with Path=/ so it covers every path on that URL's
                // host. Values are written unencoded.
                cookieManager.setCookie(url, key + "=" + map.get(key) + ";Path=/");
            }
            // Cookies are persisted with flush on API 21 and later and with CookieSyncManager
            // before that. Call this before loading the URL so the request carries them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Open other activity boolean.
     *
     * @param context the context
     * @param para    the para
     * @return the boolean
     */
    public static boolean openOtherActivity(Context context, String para) {
        // Returns true when the link was handled here; false tells the caller to treat it as an
        // ordinary URL.
        boolean flag = false;
        if (para == null) {
            return flag;
        }
        if (para.contains("pmapp://HMMain")) {//首页
            toAppJump(context, 0);
            return true;
        } else if (para.contains("pmapp://TTDShare")) {
            toEntranceAddV4(context, 3, AppRes.URL_HMMYCONTRIBUTE);
            return true;
        } else if (para.contains("pmapp://HMNews")) {//资讯列表页
            toAppJump(context, 3);
            return true;
        } else if (para.contains("pmapp://HMUserCenter")) {//我
            toAppJump(context, 4);
            return true;
        } else if (para.contains("#pay#")) {
            // The marker is removed wherever it appears. The encoding is then undone by the single
            // decode in toEntranceAddV4, so the link arrives unchanged and special characters such
            // as "?" and "&" survive.
            para = para.replace("#pay#", "");
            try {
                String str = URLEncoder.encode(para, "UTF-8");
                toEntranceAddV4(context, 3, str);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return true;

        } else if (para.startsWith("pmapp://")) {
            toEntranceAddV4(context, 1, para.substring("pmapp://".length()));
            flag = true;
        } else if (para.startsWith("tel:")) {
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(para));
            context.startActivity(it);
            flag = true;
        } else if (para.startsWith("pmapp-remote://")) {
            // The remote scheme is rewritten to the site base, and the result opens in
            // WebLoadHtml.
            String url = para.replace("pmapp-remote://", "http://pm.example/");
            toEntranceAddV4(context, 3, url);
            flag = true;
        } else if (para.contains("integral/HMArtDetail")) {//积分作品详情
            toEntranceAddV4(context, 3, para);
            flag = true;
        }
        return flag;
    }

    /**
     * 跳转到别的应用
     *
     * @param url the uri to open
     */
    public static void jumpToOtherApp(Context context, String url) {
        // No scheme check, unlike startToBrowser, so any URI an installed app claims can be
        // opened; unhandled ones throw ActivityNotFoundException.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        context.startActivity(intent);

    }

    /**
     * To my app jump.
     *
     * @param context the context
     * @param order   the order
     */
    private static void toAppJump(Context context, int order) {
        // With a non-Activity context nothing happens, yet openOtherActivity still reports the
        // link as handled.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            AppUtils.toMainActivity(activity, order);
            // The result is set before finish so result code 2 reaches whichever screen started
            // this one for a result.
            activity.setResult(2);
            activity.finish();
        }
    }

    /**
     * Send img broadcast.
     *
     * @param filePath the file path
     */
    public static void sendImgBroadcast(String filePath) {
        Intent intent = new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Asks the media scanner to index the file so it appears in the gallery. The application
        // context lets this run without an Activity.
        Uri contentUri = Uri.fromFile(new File(filePath));
        intent.setData(contentUri);
        ArtApplication.getAppContext().sendBroadcast(intent);
    }

    /**
     * Login.
     *
     * @param context the context
     */
    public static void login(Context context) {
        // Goes through the urlType 1 path, so context must be an Activity or nothing opens.
        toEntranceAddV4(context, 1, AppRes.BUS_LOGIN);
    }

    /**
     * Regist.
     *
     * @param context the context
     */
    public static void regist(Context context) {
        toEntranceAddV4(context, 1, AppRes.BUS_REGIST);
    }

    /**
     * Fragment open web view for result, with request code 7.
     *
     * @param fragment the fragment
     * @param data     the data
     */
    public static void fragmentOpenWebViewForResult(Fragment fragment, String data) {
        // Defaults to request code 7, distinct from the 6 used in toEntranceAddV4, so a fragment
        // can tell these results apart.
        fragmentOpenWebViewForResult(fragment, data, 7);
    }

    /**
     * Fragment open web view for result.
     *
     * @param fragment    the fragment
     * @param data        the data
     * @param requestCode the request code
     */
    public static void fragmentOpenWebViewForResult(Fragment fragment, String data, int requestCode) {
        JSONObject obj = new JSONObject();
        Intent intent = new Intent(fragment.getContext(), WebLoadHtml.class);
        try {
            // Decoded here, unlike fragmentOpenWebView. If decoding throws, the catch skips the
            // put and the page receives "{}" with no url.
            String URLDecode = URLDecoder.decode(data,
                    "utf-8");
            obj.put("url", URLDecode);
            JSONObject para = getParaJson(URLDecode);
            if (para != null) {
                obj.put("paraJson", para);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("data", obj.toString());
        // The result is delivered to the fragment's onActivityResult rather than the host
        // activity's.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment open web view.
     *
     * @param fragment the fragment
     * @param data     the data
     */
    public static void fragmentOpenWebView(Fragment fragment, String data) {
        JSONObject obj = new JSONObject();
        Intent intent = new Intent(fragment.getContext(), WebLoadHtml.class);
        try {
            // Uses data as given, with no decoding and no result expected.
            obj.put("url", data);
            JSONObject para = getParaJson(data);
            if (para != null) {
                obj.put("paraJson", para);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("data", obj.toString());
        fragment.startActivity(intent);
    }

}
