/*
 * Prepares signed, encrypted request parameters and unpacks signed text. makeReqParam sorts the
 * JSON payload, flattens it into URL-encoded key=value pairs, signs it with an AES step followed
 * by MD5, and RSA-encrypts the parameters plus signature with a public key. decrypt splits text at
 * a sign: marker, AES-decrypts the Base64 body and returns it only when the RSA check passes.
 * Failures in either path print a stack trace and return null.
 */
package art.com.jdjdpm.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import art.com.jdjdpm.config.ArtConfig;

public class EncryptUtils {




    //将JSONObject转换为key1=value1&key2=value2&key3=value3的形式
    @SuppressWarnings("unchecked")
    public static String jsonToSpecialString(Object jsobj, Object method) {
        String json = "";
        if (jsobj instanceof String || jsobj instanceof Number || jsobj instanceof Boolean) {
            json += "&" + method + "=" + encodeURIComponent(String.valueOf(jsobj));
        } else if (jsobj instanceof JSONObject) {
            JSONObject jsonObj = (JSONObject) jsobj;
            for (Iterator<String> it = jsonObj.keys(); it.hasNext(); ) {
                String strObject = it.next();
                String prop;
                if (method == null) {
                    prop = strObject;
                } else {
                    prop = method + "." + strObject;
                }
                try {
                    json += "&" + jsonToSpecialString(jsonObj.get(strObject), prop);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (jsobj instanceof JSONArray) {
            JSONArray jsonArr = (JSONArray) jsobj;
            for (int i = 0, len = jsonArr.length(); i < len; i++) {
                String prop;
                if (method == null) {
                    prop = i + "";
                } else {
                    prop = method + "[" + i + "]";
                }
                try {
                    json += "&" + jsonToSpecialString(jsonArr.get(i), prop);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Drops the leading separator; input that produced nothing returns an empty string.
        return json.length() > 0 ? json.substring(1) : "";
    }

    /**
     * Copies the object, inserting its keys in ascending, case-sensitive String order (B before a)
     * and recursing into nested objects, but not into objects inside arrays; returns null if a
     * lookup fails.
     */
    public static JSONObject sortJsonObject(JSONObject jsonObject) {

        try {
            Iterator<String> keys = jsonObject.keys();
            List<String> lsts = new ArrayList<String>();
            while (keys.hasNext()) {
                lsts.add(keys.next());
            }
            JSONObject newObject = new JSONObject();
            Collections.sort(lsts);
            for (String key : lsts) {
                Object object = jsonObject.get(key);
                if (object instanceof JSONObject) {
                    newObject.put(key, sortJsonObject((JSONObject) object));
                } else {
                    newObject.put(key, object);
                }
            }
            return newObject;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decodeURIComponent(String s) {
        if (s == null) {
            return null;
        }

        String result = null;

        try {
            result = URLDecoder.decode(s, "UTF-8");
        } // This exception should never occur.
        catch (UnsupportedEncodingException e) {
            result = s;
        }

        return result;
    }

    public static String encodeURIComponent(String s) {
        String result = null;

        try {
            // URLEncoder applies form encoding, and these replacements bring the result in line
            // with JavaScript encodeURIComponent. A literal + is already %2B, so only encoded
            // spaces change: a b! becomes a+b%21 and then a%20b!.
            result = URLEncoder.encode(s, "UTF-8")
                    .replaceAll("\\+", "%20")
                    .replaceAll("\\%21", "!")
                    .replaceAll("\\%27", "'")
                    .replaceAll("\\%28", "(")
                    .replaceAll("\\%29", ")")
                    .replaceAll("\\%7E", "~");
        } // This exception should never occur.
        catch (UnsupportedEncodingException e) {
            result = s;
        }

        return result;
    }

    public static String makeReqParam(JSONObject dataObj, String _defaultKey) {
        try {
            // The signing key is ArtConfig.AES_KEY encrypted with itself, cut to its first 16
            // characters, so that result must be at least 16 characters long.
            String signKey = AESUtil.aesEncrypt(ArtConfig.AES_KEY, ArtConfig.AES_KEY);
            System.out.println("makeReqParam----dataObj:"+dataObj);
            String params = jsonToSpecialString(sortJsonObject(dataObj), null);
            System.out.println("makeReqParam----AA:"+params);
            // The fixed salt is prefixed before encryption; decrypt strips the same text.
            String salted = "secret_^&S#$" + params;
            String encrypted = AESUtil.aesEncrypt(salted, signKey.substring(0, 16));
            String sign = MD5Util.MD5(encrypted);
            System.out.println("makeReqParam----CC:"+sign);
            // The signature is appended as an ordinary sign parameter, and the whole string is
            // RSA-encrypted with the public key built from _defaultKey.
            String cipherText = RSA.encryptByPublicKey(params + "&sign=" + sign, RSA.getPublicKey(_defaultKey));
            return "" + cipherText;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String str, String _defaultKey) {
        // Every double quote is removed, not only the surrounding ones.
        String text = str.replace("\"", "").replace("\"", "");
        try {
            // Text without the marker is returned as is.
            if (text.indexOf("sign:") == -1) {
                return text;
            }
            // Only the first two pieces are used; if nothing follows the marker, split drops the
            // empty tail, parts[1] throws, and the catch returns null.
            String[] parts = text.split("sign:");
            // BASE64
            String aesText = new String(Base64Util.decode(parts[0]));
            String salted = new String(AESUtil.aesDecrypt(aesText, ArtConfig.AES_KEY));
            // replace removes every occurrence of the salt, not just the prefix.
            String plain = salted.replace("secret_^&S#$", "");
            String verifyStr = parts[1].replaceAll("", "");
            // The plaintext is returned only when RSA.verifySignWithSHA256 reports true for
            // ArtConfig.AES_KEY, the public key and the text after the marker.
            boolean verify_result = RSA.verifySignWithSHA256(ArtConfig.AES_KEY, RSA.getPublicKey(_defaultKey), verifyStr);
            if (verify_result) {
                return plain;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }


}
