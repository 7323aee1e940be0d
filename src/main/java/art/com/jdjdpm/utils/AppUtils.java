/*
 * Static helpers shared across the app, most of them reading or writing one KV store named by
 * AppRes.USER. login() fills that store's session keys, getters such as getLoginToken() and
 * getUserId() read them back with "" as the default, and loginout() removes them and detaches the
 * push alias and analytics profile. Other groups wrap org.json lookups so that parse failures
 * become logged fallback values, build dialogs and popup lists, and launch system intents for
 * calls, SMS, APK install and photo picking. The image savers do their work on a background thread
 * and report back on the UI thread, and the last helpers parse bundled JSON assets with Gson. The
 * class keeps no state apart from the SDCARD path, and many helpers use
 * ArtApplication.getAppContext() instead of a passed context.
 */
package art.com.jdjdpm.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.R;
import art.com.jdjdpm.config.AppRes;
import art.com.jdjdpm.config.ArtConfig;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.part.user.model.User;
import art.com.jdjdpm.utils.bank.Bank;
import art.com.jdjdpm.utils.citys.Area;
import art.com.jdjdpm.utils.citys.City;
import art.com.jdjdpm.utils.citys.Province;
import art.com.jdjdpm.utils.listener.CloseDialogListener;
import art.com.jdjdpm.utils.share.PopuwindowAdpater;
import art.com.jdjdpm.utils.share.ShareNewUtils;
import art.com.jdjdpm.web.WebUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ken.androidkit.androidkit.db.KV;
import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.Installation;
import com.ken.androidkit.util.ViewUtil;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.mob.pushsdk.MobPush;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Message.what codes that login(Platform, Handler, Class) sends to the caller's Handler:
     * success carries a HashMap in obj, error carries the Throwable, and cancel carries no obj.
     */
    public static final int LOGINT_SUCCESS = 1;
    public static final int LOGINT_ERROR = 2;
    public static final int LOGINT_CANCEL = 3;
    /**
     * Set again on every getSDCARD() call, so it only holds the result of the most recent storage
     * check.
     */
    private static String SDCARD = "";

    /**
     * Null input and malformed JSON both return null, and the parser's message is logged through
     * myLog, so callers must null-check the result.
     */
    public static JSONObject fromString(String json) {
        if (json == null) return null;
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            myLog(e.getMessage());
            return null;
        }
    }

    public static void myLog(String msg) {
        // Exception messages passed in here can be null, so null is dropped before it reaches
        // Log.v.
        if (msg == null) return;
        Log.v("leader", msg);
    }

    public static KV getKV(Context ctx, String name) {
        // Each call builds a new KV wrapper, so the getters and editors below never share a
        // handle.
        return new KV(ctx, name);
    }

    public static boolean isLogin(Context ctx) {
        // login() writes this flag as true and loginout() removes it; a missing key reads as
        // false, so a fresh install counts as logged out.
        KV kv = getKV(ctx, AppRes.USER);
        return kv.getBoolean("isLogin", false);
    }

    public static String getUerByKey(Context ctx, String key) {
        KV kv = getKV(ctx, AppRes.USER);
        // A missing key gives "" rather than null, so callers test with isEmpty instead of a null
        // check.
        return kv.getString(key, "");
    }


    public static String getPubByKey(String key) {
        // Same lookup as getUerByKey, but with the application context, for callers that have no
        // Context at hand.
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        return kv.getString(key, "");
    }

    public static String getPublicKey() {
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        // login() stores this value with its PEM header and footer lines already removed; it stays
        // empty until a login has happened.
        return kv.getString("myk_pb", "");
    }

    public static String getLoginToken() {
        return getUerByKey(ArtApplication.getAppContext(), "loginToken");
    }

    public static void edit_user(Context ctx, String key, Object value) {
        editKV(ctx, AppRes.USER, key, value);
    }

    /**
     * The value is put only when it is non-null, but commit() still runs. A null value therefore
     * leaves the key as it was, so this method cannot delete a key; loginout() removes keys
     * directly instead.
     */
    public static void editKV(Context ctx, String name, String key, Object value) {
        KV kv = new KV(ctx, name);
        kv.edit();
        if (value != null)
            kv.put(key, value);
        kv.commit();
    }

    public static Integer getVipByKey(Context ctx) {
        KV kv = getKV(ctx, AppRes.USER);
        // Returns 0 when the key is absent; no method in this class writes vip.
        return kv.getInt("vip", 0);
    }


    /**
     * Changes obj in place and returns the same instance so calls can be chained. Any exception
     * from put is swallowed, so the object comes back unchanged on failure, and a null obj is
     * returned as null.
     */
    public static JSONObject editJson(JSONObject obj, String key, Object value) {
        if (obj == null) return obj;
        try {
            obj.put(key, value);
        } catch (Exception e) {
        }
        return obj;
    }

    public static String getJsonString(JSONObject obj, String key) {
        if (obj == null) return "";
        try {
            // org.json reads a JSON null back as the text "null", so the check below maps that
            // text to "" along with missing and empty values; for example {"a":null} gives "". A
            // null object also gives "".
            String str = obj.getString(key);
            if (str == null || str.equals("") || str.equals("null"))
                str = "";
            return str;
        } catch (JSONException e) {
            myLog(e.getMessage());
        }
        return "";
    }

    /*
     * 以下为友盟统计
     */

    public static void onEvent(String id) {
        // Counts an analytics event under the application context; the overload below also passes
        // its attribute map straight to MobclickAgent.
        MobclickAgent.onEvent(ArtApplication.getAppContext(), id);
    }

    public static void onEvent(String id, Map m) {
        MobclickAgent.onEvent(ArtApplication.getAppContext(), id, m);
    }

    /*
     * 退出登录:清除本地保存的用户信息,并注销推送别名和友盟账号统计
     */
    public static void loginout(Context context) {
        // Removes, in one commit, the session keys that login() writes. inviter and agree are left
        // in place, so getInviter() and getAgreement() still return their values after logout.
        SharedPreferences.Editor editor = new KV(context, AppRes.USER).edit();
        editor.remove("isLogin");
        editor.remove("passwd");
        editor.remove("loginToken");
        editor.remove("usr");
        editor.remove("userId");
        editor.remove("_aeb");
        editor.remove("_kC");
        editor.remove("_vern");
        editor.remove("myk_pb");
        editor.remove("nameWeChat");
        editor.remove("invitationCode");
        editor.remove("photoWeChat");
        editor.commit();
        // The push alias and the analytics profile are detached only after the local data is
        // committed, reversing the last two steps of login().
        MobPush.deleteAlias();
        MobclickAgent.onProfileSignOff();
    }

    //获取屏幕信息
    public static DisplayMetrics getScreenHW(Activity mActivity) {
        // showPopuwd uses the heightPixels of this result to size its popup.
        DisplayMetrics dm = new DisplayMetrics();
        //取得窗口属性
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm;
    }

    //短信发送
    public static void send(Activity activity, String phoneNumber, String message) {
        // The smsto: URI opens the messaging app with the recipient and sms_body filled in; the
        // user still has to send the message.
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        it.putExtra("sms_body", message);
        activity.startActivity(it);
    }

    /**
     * double 转 String，去掉末尾多余的零
     */
    public static String doubleToString(double num) {
        // String.valueOf is used so that BigDecimal works from the short decimal text and not from
        // the exact binary value of the double. For example, 2.50 gives "2.5", and 100.0 gives
        // "100" because toPlainString avoids the "1E+2" form.
        BigDecimal big = new BigDecimal(String.valueOf(num));
        String result = big.stripTrailingZeros().toPlainString();
        // Makes zero always print without a fraction.
        if (result.equals("0.0"))
            result = "0";
        return result;
    }

    //设置编辑框文字大小
    public static void setEditTextHintSize(EditText et, String value, int size) {
        SpannableString ss = new SpannableString(value);//定义hint的值
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(size, true);//设置字体大小 true表示单位是sp
        // The span covers the whole hint from 0 to its length, and the exclusive flags stop it
        // from spreading over text inserted at either end.
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        et.setHint(new SpannedString(ss));//一定要进行转换,否则属性会消失
    }

    /**
     * 获取默认dialog
     */
    public static CustomAlertDialog getDefaultDialog(Activity mContext, String title, String
            message, DialogInterface.OnClickListener positiveClick) {
        // message is passed in getAlertDialog's positive slot and the fixed label in its negative
        // slot. Both are non-null, so neither button is hidden, and cancelable is passed as false.
        CustomAlertDialog dialog = getAlertDialog(mContext, title, message, "取消", false, positiveClick, null);
        return dialog;
    }

    /**
     * 显示只有一个按钮的提示dialog
     */
    public static void alert(Activity mContext, String title, String msg) {
        // positive is null, so getAlertDialog calls showOnlyBtton("cancel"), and msg lands in the
        // negative slot of the single remaining button.
        CustomAlertDialog dialog = getAlertDialog(mContext, title, null, msg, true, null, null);
        dialog.setMsgGravity(Gravity.CENTER);
        dialog.show();
    }

    public static CustomAlertDialog getAlertDialog(Context mContext, String title, String positive,
                                                   String negative, boolean cancelable,
                                                   DialogInterface.OnClickListener positiveClick,
                                                   DialogInterface.OnClickListener negativeClick) {
        CustomAlertDialog dialog = CustomAlertDialog.createDialog(mContext,
                title, positive, negative, positiveClick, negativeClick, cancelable);
        // A null label turns on single-button mode: a null negative keeps only ok, and a null
        // positive keeps only cancel. If both are null, both calls run and the cancel call is
        // applied last.
        if (negative == null)
            dialog.showOnlyBtton("ok");
        if (positive == null)
            dialog.showOnlyBtton("cancel");
        return dialog;
    }

    /**
     * 登录完成后将必要信息保存在本地
     */
    public static void login(Context context, LoginUserModel loginUserModel) {
        // The user and myk_pb must be non-null. myk_pb is dereferenced before commit(), so a null
        // value there throws and none of this call's edits are written.
        User u = loginUserModel.getUser();
        SharedPreferences.Editor editor = new KV(context, AppRes.USER).edit();
        editor.putBoolean("isLogin", true);//加个是否登录成功判断
        editor.putString("usr", u.mobile);
        // userId is saved as text through string concatenation, so getUserId() returns a String.
        editor.putString("userId", u.getId() + "");
        String passwd = u.getPassword();
        // A null password leaves any previously stored passwd as it was; it does not clear it.
        if (passwd != null) {
            editor.putString("passwd", passwd);
        }
        editor.putString("loginToken", u.token);
        editor.putString("nameWeChat", loginUserModel.nameWechat);
        editor.putString("invitationCode", loginUserModel.invitationCode);
        editor.putString("photoWeChat", loginUserModel.photoWechat);
        editor.putString("_aeb", loginUserModel._aeb);
        editor.putString("_kC", loginUserModel._kC);
        editor.putString("_vern", loginUserModel._vern);
        editor.putString("inviter", loginUserModel.superiorInvitationCode);
        String pub = loginUserModel.myk_pb;
        // Removes only the PEM marker lines, so "-----BEGIN PUBLIC KEY-----ABC-----END PUBLIC
        // KEY-----" becomes "ABC". Line breaks stay, and the stripped text is also written back
        // into the caller's model.
        pub = pub.replace("-----BEGIN PUBLIC KEY-----", "");
        pub = pub.replace("-----END PUBLIC KEY-----", "");
        loginUserModel.myk_pb = pub;
        editor.putString("myk_pb", pub);
        editor.commit();
        // Both the analytics sign-in and the push alias are keyed by the mobile number; loginout()
        // undoes both.
        MobclickAgent.onProfileSignIn(u.mobile);
        MobPush.setAlias(u.mobile);
    }


    /**
     * 判断当前进程是否为主进程
     */
    public static boolean isMainProcess() {
        // Looks for a running process that has this pid and whose name equals the package name. A
        // process of this app that runs under a different process name fails the check.
        ActivityManager am = (ActivityManager) ArtApplication.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        //获取正在运行的进程
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String currProcName = ArtApplication.getAppContext().getPackageName();
        int pid = android.os.Process.myPid();
        //遍历当前正在运行的进程
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            //当前进程pid相同，且进程名与包名相同，则认为当前运行在主进程
            if (info.pid == pid && currProcName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }


    /*
     *  获取SDCard目录
     */
    public static String getSdcardDir() {
        // Returns null when storage is not mounted, whereas getSDCARD() falls back to the cache
        // directory in that case.
        boolean sdcardExist = Environment.getExternalStorageState().equalsIgnoreCase(
                Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdcardExist) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }


    /**
     * 调起打电话界面
     */
    public static void callPhone(Activity c, String mphoneNUm) {
        // ACTION_CALL dials at once instead of opening the dialer, so CALL_PHONE must already be
        // granted; call() checks this first.
        c.startActivity(new Intent(Intent.ACTION_CALL,
                Uri.parse("tel:" + mphoneNUm)));

    }

    public static String getUsr() {
        // login() writes usr and userId, and login() or updateUserInfo() writes invitationCode and
        // the two WeChat keys. No method here writes photo.
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        return kv.getString("usr", "");
    }

    public static String getInvitationCode() {
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        return kv.getString("invitationCode", "");
    }

    public static String getNameWeChat() {
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        return kv.getString("nameWeChat", "");
    }

    public static String getPhotoWeChat() {
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        return kv.getString("photoWeChat", "");
    }

    public static String getUserId() {
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        return kv.getString("userId", "");
    }

    public static String getPhoto() {
        KV kv = getKV(ArtApplication.getAppContext(), AppRes.USER);
        return kv.getString("photo", "");
    }

    public static void call(Activity context, String mPhoneNum) {
        // When CALL_PHONE is not granted, the number is kept in ArtApplication.mPhoneNum and
        // permission is requested with AppRes.CALL_PHONE_REQUEST_CODE. Nothing here retries the
        // call, so the activity's permission-result handler has to place it.
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ArtApplication.mPhoneNum = mPhoneNum;
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.CALL_PHONE}, AppRes.CALL_PHONE_REQUEST_CODE);
        } else {
            callPhone(context, mPhoneNum);

        }
    }

    /**
     * 删除指定的文件
     *
     * @param path String
     */
    public static void deleteF(String path) {
        File f = new File(path);
        // Only an existing path is deleted, and the boolean returned by delete() is ignored. A
        // directory that still holds files is not removed.
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 判断本地版本号是否低于指定版本号
     */
    public static boolean isInstallVersionApk(Activity context, int versionCode) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // 得到本地应用版本号
            if (packageInfo != null && packageInfo.versionCode < versionCode) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("NameNotFoundException", e.getMessage());
        }
        return false;
    }

    /**
     * 下载安装包
     */
    public static void downLoadNewApp(final Activity activity, final String downloadUrl, String title,
                                      final DownLoadListener listener) {
        DialogInterface.OnClickListener mPosClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // On confirm, SDK levels above 8 hand the URL to listener.startDownload and show a
                // toast. Older levels open the URL in a browser and finish the activity.
                if (Build.VERSION.SDK_INT > 8) {
                    listener.startDownload(downloadUrl);
                    ActivityUtil.toast(activity, "下载中...", 200, Gravity.CENTER);
                } else {
                    WebUtils.startToBrowser(downloadUrl, activity, true);
                    activity.finish();
                }
            }
        };
        // negative is null, so only the ok button labelled "马上更新" is shown, with cancelable passed
        // as false.
        CustomAlertDialog alertDialog = AppUtils.getAlertDialog(activity, title, "马上更新",
                null,
                false, mPosClickListener, null);
        alertDialog.setMsgGravity(Gravity.CENTER);
        alertDialog.show();
    }

    /**
     * 同意协议
     */
    public static void setAgreement(Context context, boolean a) {
        // Stored in the user store but not removed by loginout(), so acceptance lasts across
        // sessions.
        KV kv = getKV(context, AppRes.USER);
        SharedPreferences.Editor edit = kv.edit();
        edit.putBoolean("agree", a);
        edit.commit();
    }

    /**
     * 是否同意协议
     */
    public static boolean getAgreement(Context context) {
        KV kv = getKV(context, AppRes.USER);
        return kv.getBoolean("agree", false);
    }


    public static int getJsonInt(JSONObject obj, String key) {
        // -1 is returned for a null object, a missing key and a non-numeric value, so a stored -1
        // looks the same as a failure.
        if (obj == null) return -1;
        try {
            int val = obj.getInt(key);
            return val;
        } catch (JSONException e) {
            myLog(e.getMessage());
            return -1;
        }
    }

    public static JSONArray getJsonArray(JSONObject obj, String key) {
        try {
            return obj.getJSONArray(key);
        } catch (JSONException e) {
            // A missing key or a value that is not an array gives a new empty array, so callers
            // can loop over the result without a null check.
            myLog(e.getMessage());
        }
        return new JSONArray();
    }

    /**
     * 获取数组中指定位置的字典表
     */
    public static JSONObject getJsonFromArray(JSONArray jarr, int index) {
        // Starts from an empty object, so an index out of range or an element that is not an
        // object returns {} instead of null.
        JSONObject dic = new JSONObject();
        try {
            dic = jarr.getJSONObject(index);
        } catch (Exception e) {
            AppUtils.myLog(e.toString());
        }
        return dic;
    }

    @SuppressWarnings("deprecation")
    public static ListView showPopuwd(Activity mActivity, String title, List l,
                                      long selectId) {
        // Uses "name" as the field that holds each item's label.
        return showPopuwd(mActivity, title, l, selectId, "name");
    }

    /**
     * @param mActivity 当前activity
     * @param title     头部标题
     * @param l         数据集合
     * @param selectId  当前选中id
     * @param name_tag  数据中名字的字段key
     */
    @SuppressWarnings("deprecation")
    public static ListView showPopuwd(Activity mActivity, String title, List l,
                                      long selectId, String name_tag) {
        // The list is shown full width at the bottom of the decor view, with a height of the
        // screen height minus ViewUtil.dip2px of 70, and PopuwindowAdpater marks the item matching
        // selectId.
        View conentView = mActivity.getLayoutInflater().inflate(
                R.layout.popuwd_list, null);
        TextView t = conentView.findViewById(R.id.title);
        t.setText(title);
        ListView listview = conentView.findViewById(R.id.list_view);
        // A null list becomes an empty one so that the adapter never receives null.
        if (l == null) {
            l = new ArrayList();
        }
        PopuwindowAdpater a = new PopuwindowAdpater(mActivity, l,
                selectId, name_tag);
        listview.setAdapter(a);
        int height = getScreenHW(mActivity).heightPixels;
        PopupWindow popup1 = new PopupWindow(conentView, LayoutParams.FILL_PARENT,
                height - ViewUtil.dip2px(mActivity, 70), true);
        // 设置动画效果
        popup1.setAnimationStyle(R.style.AnimationFade);
        popup1.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup1.setFocusable(true);
        popup1.setTouchable(true);
        // The PopupWindow is stored as the ListView's tag, so the caller's item-click code can get
        // it from the returned list and dismiss it.
        listview.setTag(popup1);
        popup1.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        return listview;
    }


    /**
     * 处理填写内容显示
     */
    public static String setCM(String value) {
        // Whatever CheckUtil.isNull counts as empty becomes ""; all other values pass through
        // unchanged.
        if (CheckUtil.isNull(value)) {
            return "";
        }
        return value;
    }

    /**
     * 数字格式化
     */
    public static String fomatNunmber(double v) {
        // -1 is treated as "no value" and printed as 0.
        if (v == -1) {
            v = 0;
        }
        NumberFormat mNumberFormat = NumberFormat.getInstance();
        // Grouping is off, so 12345.5 prints as "12345.5" and not "12,345.5". The default instance
        // keeps at most three fraction digits (1.23456 gives "1.235") and uses the default
        // locale's decimal separator.
        mNumberFormat.setGroupingUsed(false);//去掉逗号
        return mNumberFormat.format(v);
    }

    /**
     * 获取存储目录,无sd卡时使用缓存目录
     */
    public static String getSDCARD(Context context) {

        // With mounted storage the path ends in "/art/" with a trailing slash, but the cache
        // fallback has no trailing slash, so callers joining file names must handle both forms.
        if (sdCardExist()) {
            SDCARD = Environment.getExternalStorageDirectory() + "/art/";
        } else {
            SDCARD = context.getCacheDir().getAbsolutePath();
        }
        return SDCARD;

    }

    public static boolean sdCardExist() {
        // Compares the storage state exactly with equals, while getSdcardDir compares it ignoring
        // case.
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    /**
     * 字符串转md5
     */
    public static String md5Digest(String str) {
        // Hashes the bytes of the text in the platform default charset and returns 32 lowercase
        // hex characters. Null gives "", and if the algorithm is unavailable the input string is
        // returned unchanged.
        if (str == null)
            return "";
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            digest.update(str.getBytes());
            byte[] result = digest.digest();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < result.length; i++) {
                // Masking with 0xff turns a signed byte into 0–255, so -1 becomes 255 ("ff").
                // Values 0–15 get a leading zero, so 0x0a prints as "0a" and every byte takes two
                // characters.
                int k = result[i] & 0xff;
                if (k <= 0xf)
                    sb.append("0");
                sb.append(Integer.toHexString(k));
            }
            str = sb.toString();
        } catch (NoSuchAlgorithmException ex) {
        }
        return str;
    }

    /*
     * 显示消息dialog
     */
    public static void showMsgDlg(Context context, String title,
                                  String text, DialogInterface.OnClickListener l) {
        // Builds a platform AlertDialog that cannot be cancelled and has one button in the
        // negative slot. The two shorter overloads below pass a CloseDialogListener, and the last
        // one also supplies a default title.
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setMessage(CheckUtil.getString(text));
        dialog.setTitle(title);
        dialog.setCancelable(false);
        dialog.setNegativeButton("确定", l);
        dialog.create().show();
    }

    public static void showMsgDlg(Context context, String title, String text) {
        showMsgDlg(context, title, text, new CloseDialogListener());
    }

    public static void showMsgDlg(Context context, String text) {
        showMsgDlg(context, "消息", text, new CloseDialogListener());
    }


    /**
     * 获取最小数
     */
    public static double getDoubleMin(double[] datas) {
        // 最小的
        double min = datas[0];
        // A linear scan that starts from the first element. An empty array throws
        // ArrayIndexOutOfBoundsException, and a NaN at index 0 stays the result because every
        // comparison with NaN is false.
        for (int i = 1; i < datas.length; i++) {
            if (datas[i] < min) {
                min = datas[i];
            }
        }
        return min;
    }

    /**
     * 获取最大数
     */
    public static double getDoubleMax(double[] datas) {
        // 最大的
        double max = datas[0];
        // Same scan as getDoubleMin, keeping the larger value, with the same behaviour for empty
        // arrays and NaN.
        for (int i = 1; i < datas.length; i++) {
            if (datas[i] > max) {
                max = datas[i];
            }
        }
        return max;
    }

    public static int getVersionCode(Activity context) {
        // Reads versionCode for the app's own package through the application context; -1 means
        // the lookup failed.
        PackageManager manager = ArtApplication.getAppContext().getPackageManager();
        try {
            PackageInfo pInfo = manager.getPackageInfo(ArtApplication.getAppContext().getPackageName(), 0);
            return pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static String getVersionName(Activity context) {
        // versionName stays null when the package lookup fails.
        PackageManager manager = ArtApplication.getAppContext().getPackageManager();
        String versionName = null;
        try {
            PackageInfo pInfo = manager.getPackageInfo(ArtApplication.getAppContext().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void setRedText(TextView textView, String base, String red) {
        // base and red are joined inside a font tag and passed through Html.fromHtml, so both
        // strings are read as HTML.
        textView.setText(Html.fromHtml(base + "<font color='#D33126'>" + red + "</font>"));
    }


    /**
     * 保存图片到图库
     **/
    public static boolean saveImageToGallery(Context context, Bitmap bmp, String dir, String fileName) {
        // 首先保存图片
        File appDir = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath(), dir);
        // mkdir creates only the last path segment, so dir must be a single folder directly under
        // the storage root, or its parent folders must already exist.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // Always saved as JPEG at quality 100 with a .jpg suffix, and an existing file with the
        // same name is overwritten.
        String fn = fileName + ".jpg";
        File file = new File(appDir, fn);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Failures return before the broadcast, so the gallery is told only about files that
            // were written completely.
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // 最后通知图库更新
        WebUtils.sendImgBroadcast(file.getAbsolutePath());
        return true;
    }

    /**
     * 保存图片
     */
    public static void saveImage(Activity activity, String imageUrl, String path, String name, final SaveImageCallBack callBack) {
        // A one-element array serves as a flag the worker thread can set, because locals captured
        // by the inner class must be effectively final. Picasso's get() blocks, so it runs on a
        // new thread, and the result is posted through runOnUiThread so the callback can touch
        // views. A null bitmap or an IOException reports false.
        final boolean[] isSuccess = {false};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Picasso.with(ArtApplication.getAppContext()).load(imageUrl).get();
                    isSuccess[0] = bitmap != null && saveImageToGallery(ArtApplication.getAppContext(), bitmap, path, name);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                //保存完毕
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.result(isSuccess[0]);
                    }
                });
            }
        }).start();

    }

    /**
     * 保存图片
     *
     * @param activity  当前页面
     * @param iv        目标ImageView控件
     * @param path      要保存到的文件夹路径
     * @param name      文件名称
     * @param callBack  回调接口
     */
    public static void saveImage(Activity activity, ImageView iv, String path, String name,
                                 final SaveImageCallBack callBack) {
        final boolean[] isSuccess = {false};
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The drawing cache is turned on only long enough to copy the bitmap from it.
                    iv.setDrawingCacheEnabled(true);//开启
                    Bitmap bitmap = Bitmap.createBitmap(iv.getDrawingCache());
                    iv.setDrawingCacheEnabled(false);//关闭
                    isSuccess[0] = saveImageToGallery(ArtApplication.getAppContext(), bitmap, path, name);
                } catch (Exception e) {
                    // Any exception reports false, including the one raised when getDrawingCache
                    // returns null.
                    isSuccess[0] = false;
                    e.printStackTrace();
                }
                //保存完毕
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callBack.result(isSuccess[0]);
                    }
                });
            }
        }).start();

    }


    //保存图片的结果回调
    public interface SaveImageCallBack {
        /**
         * Both saveImage overloads call this through runOnUiThread, so implementations run on the
         * main thread.
         */
        void result(boolean isSuccess);
    }


    //格式化手机号码
    public static String fomatPhoneNunmber(String phone) {
        // Masks characters 4–7 only when the string has exactly 11 characters, so "12345678901"
        // becomes "123****8901". Empty, null, shorter or longer input is returned as given.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() == 11) {
                phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
            }
        }
        return phone;
    }

    //格式化价格
    public static String fomatPrice(double price) {
        // Drops the fraction only for whole values: 12.0 gives "12" and 12.5 gives "12.5". The int
        // cast saturates, so 1e10 fails the equality check and prints as "1.0E10".
        int tempPrice = (int) price;
        if (tempPrice == price) {
            return tempPrice + "";
        } else {
            return price + "";
        }

    }


    /**
     * ArtConfig.IMAGE_PATH is put in front of the model's image path before the share view opens.
     */
    public static void share(Activity activity, ShareMessageModel.OBJ.DATA data) {
        ShareNewUtils.initShareView(activity,
                data.title,
                data.title_circle,
                data.content,
                ArtConfig.IMAGE_PATH + data.imageUrl,
                data.url);
    }

    /**
     * Image-only share: the titles, the content and the link are all empty strings.
     */
    public static void share(Activity activity, String imageUrl) {
        ShareNewUtils.initShareView(activity,
                "",
                "",
                "",
                ArtConfig.IMAGE_PATH + imageUrl,
                "");
    }


    /**
     * 判断权限集合
     * permissions 权限数组
     * return true-表示权限都已开启  false-表示有权限未开启
     */
    public static boolean hasPermisstions(String[] permissions) {
        PackageManager pm = ArtApplication.getAppContext().getPackageManager();
        // Stops at the first permission not granted to this package. An empty array returns true.
        for (String permission : permissions) {
            boolean hasPermission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission(permission, ArtApplication.getAppContext().getPackageName()));
            if (!hasPermission) {
                return false;
            }
        }
        return true;
    }

    public static void installApk(Context context, Uri data) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The URI is turned into a file path before a new URI is built from that file.
        String filePath = getRealPathFromURI(ArtApplication.getAppContext(), data);
        File apkfile = new File(filePath);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.M) {
            Uri contentUri = FileProvider.getUriForFile(context,
                    context.getApplicationInfo().packageName + ".fileprovider", apkfile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    public static String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = context.getContentResolver().query(contentUri,
                new String[]{MediaStore.Images.ImageColumns.DATA},
                null,
                null,
                null);
        String res;
        if (cursor == null) {
            res = contentUri.getPath();
        } else {
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            res = cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }

    //获取uuid
    public static String getUUId() {
        return Installation.getID(ArtApplication.getAppContext());
    }


    //进入首页(进入前进或后退到指定Activity)
    public static void toMainActivity(Activity activity, int index) {
        // The tab index travels in the index extra. No flags are set, so MainActivity decides what
        // it does with the index.
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("index", index);
        activity.startActivity(intent);

    }

    //把文本复制到剪切板
    public static void copyClipboard(Context context, String lable, String str) {
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text is set as a plain-text primary clip labelled "name", and a toast confirms the
        // copy.
        ClipData clip = ClipData.newPlainText("name", str);
        cmb.setPrimaryClip(clip);
        ActivityUtil.toast(context, "已复制到剪切板");
    }

    /** Method: login
     * @description: 第三方登录
     * @param: plat 第三方平台
     */

    public static void login(Platform plat, final Handler handler, final Class cl) {
        // One Message is obtained up front and filled by whichever callback fires. A Message
        // cannot be sent twice, so only one of success, error or cancel can be delivered for each
        // call.
        final Message message = handler.obtainMessage();
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                String nickName = "", head = "";
                nickName = platform.getDb().getUserName();
                head = platform.getDb().getUserIcon();

                Log.i("WechatInfo---","userName:" + nickName +"   head:" + head);

                // The SDK's own result map is reused: it gets the nickname and avatar from the
                // platform database, plus the optional class under cla.
                hashMap.put("nickName", nickName);
                hashMap.put("headImg", head);
                if (cl != null)
                    hashMap.put("cla", cl);
                message.obj = hashMap;
                message.what = LOGINT_SUCCESS;
                //发送消息
                handler.sendMessage(message);
                //移除授权
                platform.removeAccount(true);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                message.obj = throwable;
                message.what = LOGINT_ERROR;
                //发送消息
                handler.sendMessage(message);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                message.what = LOGINT_CANCEL;
                //发送消息
                handler.sendMessage(message);
            }
        });
        // The listener is set before showUser(null) starts the request, because results come back
        // only through it.
        plat.SSOSetting(true);
        plat.showUser(null);
    }

    /**
     * Partial update: only non-empty fields overwrite stored values, so blank values never erase a
     * saved name, photo or invitation code.
     */
    public static void updateUserInfo(Context context, LoginUserModel loginUserModel) {

        SharedPreferences.Editor editor = AppUtils.getKV(ArtApplication.getAppContext(), AppRes.USER).edit();

        if (!TextUtils.isEmpty(loginUserModel.nameWechat))
            editor.putString("nameWeChat", loginUserModel.nameWechat);
        if (!TextUtils.isEmpty(loginUserModel.photoWechat))
            editor.putString("photoWeChat", loginUserModel.photoWechat);
        if (!TextUtils.isEmpty(loginUserModel.invitationCode))
            editor.putString("invitationCode", loginUserModel.invitationCode);


        editor.commit();
    }

    /**
     * 隐藏键盘
     */
    public static void hideSoftWindow(EditText editText) {
        InputMethodManager mInputMethodManager = (InputMethodManager) editText.getContext()
                .getSystemService(Context
                        .INPUT_METHOD_SERVICE);
        mInputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Focus is cleared after the keyboard is hidden, so the field no longer shows as active.
        editText.clearFocus();

    }

    /**
     * The id must resolve to a TextView inside view; a missing id throws NullPointerException, and
     * a view of another type throws ClassCastException.
     */
    public static void setText(View view, int resourceId, CharSequence charSequence) {
        ((TextView) view.findViewById(resourceId)).setText(charSequence);
    }


    public static String getInviter() {
        // login() writes this key from superiorInvitationCode, setInviter changes it directly, and
        // logout keeps it.
        return getKV(ArtApplication.getAppContext(), AppRes.USER).getString("inviter", "");
    }

    public static void setInviter(String inviter) {
        SharedPreferences.Editor editor = AppUtils.getKV(ArtApplication.getAppContext(), AppRes.USER).edit();
        editor.putString("inviter", inviter);
        editor.commit();
    }

    /**
     * 展示需要重新登录dialog
     */

    public static void showNeedLoginDialog(final Context activity,String text) {
        // Acts only when a session is active. When several failures trigger this together, the
        // first call logs out and the later ones see isLogin false and return, so the dialog
        // appears only once.
        if (!AppUtils.isLogin(activity)) return;//没有登录直接返回
        // Session data is cleared before the dialog is shown, so the user is already logged out
        // even if they dismiss it.
        AppUtils.loginout(activity); //先退出登录
        //再弹出登录对话框
        AppUtils
                .getAlertDialog(
                        activity,
                        text,
                        "立即登录",
                        null,
                        true,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming opens the login entry through WebUtils with
                                // AppRes.BUS_LOGIN.
                                WebUtils.toEntranceAddV4(activity, 1, AppRes.BUS_LOGIN);
                            }
                        }, null).show();
    }

    public static void login(Platform plat, final Handler handler) {
        // Overload that puts no class under cla.
        login(plat,handler,null);
    }

    //格式化时长
    public static String formatDuring(long mss) {
        // Splits milliseconds into units and drops anything below a second. Hours, minutes and
        // seconds are zero-padded, while days appear only when non-zero and without padding. For
        // example, 3723000 gives "01:02:03" and 90061000 gives "1:01:01:01".
        long days = mss / (1000 * 60 * 60 * 24);
        long hours = (mss % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (mss % (1000 * 60)) / 1000;
        String d = "",
                h = "" + hours,
                m = "" + minutes,
                s = "" + seconds;
        if (days != 0) {
            d = "" + days + ":";
        }
        if (hours < 10) {
            h = "0" + hours;
        }
        if (minutes < 10) {
            m = "0" + minutes;
        }
        if (seconds < 10) {
            s = "0" + seconds;
        }
        return d + h + ":" + m + ":" + s;
    }

    public static void readCityDatas(Context context, List<Province> provinces, List<List<City>>
            cities, List<List<List<Area>>> areas) {
        // Fills three caller lists in parallel from the cities.json asset: cities.get(i) belongs
        // to provinces[i], and areas.get(i).get(j) belongs to that province's city j. Any null
        // argument stops the method before anything is read, and the lists are appended to rather
        // than cleared.
        if (provinces == null || cities == null || areas == null) return;
        String json = com.ken.androidkit.io.FileUtils.getAssetJson(context, "cities.json");
        Type type = new TypeToken<List<Province>>() {
        }.getType();
        List<Province> list = new Gson().fromJson(json, type);
        for (Province province : list) {
            List<City> cs = province.getChildren();
            // Null children become empty lists, so a province or city without entries still takes
            // its slot and keeps the indices aligned.
            cs = cs == null ? new ArrayList<City>() : cs;
            cities.add(cs);
            List<List<Area>> listarea = new ArrayList<List<Area>>();
            for (City c : cs) {
                List<Area> as = c.getChildren();
                as = as == null ? new ArrayList<Area>() : as;
                listarea.add(as);
            }
            areas.add(listarea);
        }
        provinces.addAll(list);
        // Clearing the parsed list after addAll leaves provinces untouched, because provinces
        // already holds its own references to each Province.
        list.clear();
    }

    public static List<Bank> getBankDatas(Context context) {
        String json = com.ken.androidkit.io.FileUtils.getAssetJson(context, "banks.json");
        Type type = new TypeToken<List<Bank>>() {
        }.getType();
        // Gson returns null for empty JSON text, so callers may receive null instead of an empty
        // list.
        List<Bank> list = new Gson().fromJson(json, type);
        return list;
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public static void setWindowAlpha(Activity activity,float bgAlpha) {
        // Alpha applies to the whole window, with 1 fully opaque and 0 fully transparent. A null
        // activity is ignored.
        if(activity == null) return;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    //红色文字
    public static Spanned redful(String beforeText,String content){
        // beforeText becomes part of the format pattern, so a literal percent sign in it must be
        // written as %%. content fills the single %s inside the font tag.
        return Html.fromHtml(String.format(beforeText+"<font color='#ff3000'>"+"%s"+"</font>",content));
    }

    public static  int recomputeHeight(int h, int w1, int w2){
        // Scales h by w1/w2: the ratio is rounded up at ten decimals before multiplying, and
        // intValue truncates the product. For example, h=300, w1=1080 and w2=720 give 1.5 × 300 =
        // 450, while w2 = 0 throws ArithmeticException.
        return new BigDecimal(String.valueOf(w1))
                .divide(new BigDecimal(String.valueOf(w2)), 10, RoundingMode.CEILING)
                .multiply(new BigDecimal(String.valueOf(h))).intValue();
    }


    /** Method: pickPhoto
    * @description: 选择图片
    */
    public static void pickPhoto(Activity activity, int requestCode) {
        try {
            if (android.os.Build.VERSION.SDK_INT <= 19) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("image/*");
                activity.startActivityForResult(i, requestCode);
            } else {
                Intent i = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Any exception, such as no activity being able to handle the intent, is
                // swallowed, so the caller receives no result in that case.
                activity.startActivityForResult(i, requestCode);
            }
        } catch (Exception e) {
        }
    }




}
