/*
 * Forwards MD5 hashing to Utils.MD5 in the http package.
 */
package art.com.jdjdpm.utils;

import art.com.jdjdpm.utils.http.Utils;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes of str.
     */
    public static String MD5(String str) {
        return Utils.MD5(str);
    }
}
