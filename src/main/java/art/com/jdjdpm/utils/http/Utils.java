/*
 * Static helpers for the HTTP layer that read device and app facts through the context held by
 * ArtApplication, and that turn strings into lowercase hex MD5 digests or hex DES ciphertext. The
 * methods share no state and fetch what they need on every call. Failures are caught and turned
 * into fallback values (null, 1 or an empty string), so callers must check results rather than
 * catch exceptions.
 */
package art.com.jdjdpm.utils.http;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;

import art.com.jdjdpm.ArtApplication;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class Utils {


    /**
     * Walks the network interfaces in enumeration order and returns the first address that is not
     * loopback, which may be IPv4 or IPv6. Returns null when no such address exists or the
     * interfaces cannot be listed.
     */
    public static String getIP() {
        try {
            ArrayList<NetworkInterface> nilist = Collections.list(NetworkInterface.getNetworkInterfaces());

            for (NetworkInterface ni : nilist) {
                ArrayList<InetAddress> ialist = Collections.list(ni.getInetAddresses());

                for (InetAddress address : ialist){
                    if (!address.isLoopbackAddress())
                    { return address.getHostAddress().toString(); }
                }
            }

        } catch (SocketException ex) {
        }
        return null;
    }

    /**
     * Reads versionCode of this app's own package; if the package lookup fails, 1 is returned so
     * callers always get a number.
     */
    public static int getAppVersionCode(){

        PackageManager packageManager = ArtApplication.getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ArtApplication.getAppContext().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * Same lookup as getAppVersionCode, but returns versionName, with an empty string as the
     * fallback.
     */
    public static String getAppVersionName(){

        PackageManager packageManager = ArtApplication.getAppContext().getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    ArtApplication.getAppContext().getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Hashes the UTF-8 bytes of str and returns 32 hex characters, two per digest byte. A null str
     * throws NullPointerException, which is not caught; a missing algorithm or charset yields an
     * empty string.
     */
    public static String MD5(String str){

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");

            messageDigest.update(str.getBytes("UTF-8"));

            StringBuffer sb = new StringBuffer();
            byte[] bs = messageDigest.digest();

            int value;
            for (int i = 0; i < bs.length; ++i) {
                // Masking with 255 lifts the signed byte into 0..255 before it is split; for
                // example byte 0xA3 gives value 163, high 10 and low 3, which append 'a' (10+87)
                // and '3' (3+48).
                value = bs[i] & 255;
                int high = value >>> 4;
                int low = value & 15;
                // lowercase hex digits: '0'..'9' and 'a'..'f'
                sb.append((char)(high + (high < 10?48:87)));
                sb.append((char)(low + (low < 10?48:87)));
            }
            return sb.toString();

        }catch (NoSuchAlgorithmException e){
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the key with getKey, encrypts the default-charset bytes of str and returns the result
     * as hex via byteArr2HexStr. encryptedData is only set on success, so any failure returns
     * null.
     */
    public static String desEncoder(String str){

        String deskey="DES_KEY_PLACEHOLDER";
        String encryptedData = null;
        Cipher cipher;
        try
        {
            cipher = Cipher.getInstance("DES");
            Key key=getKey(deskey.getBytes());//生成密匙
            try
            {
                cipher.init(Cipher.ENCRYPT_MODE, key);//初始化
                byte[] result = cipher.doFinal(str.getBytes());//加密
                return encryptedData=byteArr2HexStr(result);

            } catch (Exception e)
            {
                e.printStackTrace();
            }

        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        } catch (NoSuchPaddingException e)
        {
            e.printStackTrace();
        }
        return encryptedData;
    }

    /**
     * Copies at most eight bytes: longer input is cut after the eighth byte, and shorter input
     * leaves the rest zero, so the 3-byte input "abc" becomes a, b, c followed by five zero bytes.
     */
    private static Key getKey(byte[] arrBTmp){

        byte[] arrB = new byte[8]; // 创建一个空的八位数组,默认情况下为0
        for (int i = 0; i < arrB.length&&i<arrBTmp.length ; i++){// 将原始字节数组转换为8位
            arrB[i] = arrBTmp[i];
        }
        return new SecretKeySpec(arrB, "DES");// 生成密钥
    }

    /**
     * 将字节数组转换成16进制字符串
     */
    private static String byteArr2HexStr(byte[] ba) throws Exception {
        int iLen = ba.length;
        // 每个byte用两个字符才能表示，所以字符串的长度是数组长度的两倍
        StringBuffer sb = new StringBuffer(iLen * 2);
        for (int i = 0; i < iLen; i++) {
            // For example byte -1 is lifted to 255 and written "ff", while byte 10 gets the
            // leading zero and is written "0a"; Integer.toString gives lowercase digits.
            int intTmp = ba[i];
            // 把负数转换为正数
            while (intTmp < 0) {
                intTmp = intTmp + 256;
            }
            // 小于0F的数需要在前面补0
            if (intTmp < 16) {
                sb.append("0");
            }
            sb.append(Integer.toString(intTmp, 16));
        }
        return sb.toString();
    }

    /**
     * Returns the telephony device id if it is non-empty, otherwise the SIM serial number,
     * otherwise an empty string. Any exception, such as a missing phone-state permission or an
     * absent telephony service, also ends in the empty string.
     */
    public static String getDeviceId(){

        StringBuilder deviceId = new StringBuilder();

        try {

            TelephonyManager phone = (TelephonyManager) ArtApplication.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);

            String imei = phone.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceId.append(imei);
                return deviceId.toString();
            }

            String sn = phone.getSimSerialNumber();
            if (!TextUtils.isEmpty(sn)) {
                deviceId.append(sn);
                return deviceId.toString();
            }

        } catch (Exception e) {

        }
        return deviceId.toString();
    }

    /**
     * Pixel width of the default display; getScreenHeight below reads the height the same way.
     */
    public static int getScreenWidth(){

        WindowManager wm = (WindowManager) ArtApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static int getScreenHeight(){

        WindowManager wm = (WindowManager) ArtApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }
}
