/*
 * Provides AES helpers. aesEncrypt encrypts text with a string key and passes the ciphertext bytes
 * to Base64Util.encode. aesDecrypt reverses this by sending Base64Util.decode output through
 * decryptAES. A pair only round-trips if both sides resolve to the same mode and padding and use
 * the same key bytes.
 */
package art.com.jdjdpm.utils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String ALGORITHMSTR = "AES/ECB/PKCS5Padding";

    private static final String AES="AES";

    public static String aesEncrypt(String str, String key) throws Exception {
        return Base64Util.encode(aesEncryptToBytes(str, key));
    }
    /**
     * content is encoded as UTF-8 before encryption. SecretKeySpec takes the key's bytes as they
     * are, so the key must be 16, 24 or 32 bytes long; otherwise cipher.init throws
     * InvalidKeyException. The KeyGenerator created here does not feed the cipher.
     */
    public static byte[] aesEncryptToBytes(String content, String encryptKey) throws Exception {
        KeyGenerator kgen=KeyGenerator.getInstance(AES);
        kgen.init(128);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        // encryptKey.getBytes() uses the platform default charset. A key with non-ASCII characters
        // can therefore give a different byte length than its character count.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), AES));
        return cipher.doFinal(content.getBytes("utf-8"));
    }

    public static byte[] decryptAES(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        // The transformation names only the algorithm, so the mode and padding come from the
        // provider's default for "AES". Decryption succeeds only when that default matches the
        // "AES/ECB/PKCS5Padding" used for encryption.
        Cipher cipher = Cipher.getInstance(AES);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, AES));
        return cipher.doFinal(data);
    }

    /**
     * This returns raw plaintext bytes and does not build a String. The caller picks the charset,
     * which should be UTF-8 to match aesEncryptToBytes.
     */
    public static byte[] aesDecrypt(String str,String key)throws Exception{
        return decryptAES(Base64Util.decode(str), key.getBytes());
    }

}
