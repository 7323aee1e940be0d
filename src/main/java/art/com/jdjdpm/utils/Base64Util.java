/*
 * Delegates to android.util.Base64, encoding with NO_WRAP so the text has no line breaks, and
 * decoding with the DEFAULT flags.
 */
package art.com.jdjdpm.utils;

import android.util.Base64;

/**
 * Base64 for the AES/RSA texts and the rule contents (standard alphabet, no line breaks).
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String str) {
        return Base64.decode(str, Base64.DEFAULT);
    }
}
