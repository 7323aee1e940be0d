/*
 * Encrypts text with DES under ArtConfig.DES_KEY, built the same way as DESCoder: UTF-8 input is
 * encrypted and Base64-encoded, and decrypt reverses that, rebuilding the key on every call. A
 * failure prints a stack trace, calls AppUtils.myLog and returns an empty string, the same result
 * as null or empty input.
 */
package art.com.jdjdpm.utils;

import art.com.jdjdpm.config.ArtConfig;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DESCoderH5 {
    //加密密钥
    private static final String KEY = ArtConfig.DES_KEY;

    public static final String CODER_KEY = "coder_key=";

    public static final String ALGORITHM = "DES";

    /**
     * 转换密钥
     */
    private static Key toKey() throws Exception {
        DESKeySpec dks = new DESKeySpec(KEY.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secretKey = keyFactory.generateSecret(dks);

        return secretKey;
    }


    /**
     * 加密
     */
    public final static String encrypt(String src) {
        if (src != null && src.length() > 0) {
            try {
                Key k = toKey();
                // The plain DES name uses the provider's default mode and padding, so both
                // directions must use the same name.
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, k);
                byte[] enc = cipher.doFinal(src.getBytes("UTF-8"));
                return Base64.encode(enc);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.myLog("");
            }
            return "";
        }
        return "";
    }

    /**
     * 解密
     */
    public final static String decrypt(String str) {
        if (str != null && str.length() > 0) {
            String enc = str;
            // When the input starts with a double quote, one character is cut from each end, which
            // unwraps a JSON-quoted value.
            if (str.indexOf("\"") == 0) {
                enc = str.substring(1, str.length() - 1);
            }
            try {
                Key k = toKey();
                Cipher cipher = Cipher.getInstance(ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, k);
                byte[] dec = Base64.decode(enc);
                // Decoded with the platform default charset, while encrypt read the input as
                // UTF-8.
                return new String(cipher.doFinal(dec));
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.myLog("");
            }
            return "";
        }
        return "";
    }

    public static void main(String[] args) {
        String ss = decrypt("");
        System.out.println(ss);
    }
}
