/*
 * RSA helpers built on the JCA. A public key is parsed from Base64 X.509 text, then used either to
 * encrypt text in PKCS#1 v1.5 blocks or to verify SHA256withRSA signatures.
 */
package art.com.jdjdpm.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSA {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    private static final String SIGN_ALGORITHM = "SHA256withRSA";

    /**
     * key is the Base64 text of an X.509 SubjectPublicKeyInfo.
     */
    public static PublicKey getPublicKey(String key) throws Exception {
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(Base64Util.decode(key));
        return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(keySpec);
    }

    /**
     * The UTF-8 bytes of data are encrypted in blocks of (key length - 11) bytes; the cipher
     * blocks are joined and returned as Base64.
     */
    public static String encryptByPublicKey(String data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // PKCS#1 v1.5 padding takes 11 bytes per block; the +7 rounds bits up to whole bytes. A
        // 2048-bit key gives 256 - 11 = 245 plaintext bytes per block. The cast requires an RSA
        // key.
        int blockSize = (((RSAPublicKey) publicKey).getModulus().bitLength() + 7) / 8 - 11;
        // Blocks split the raw UTF-8 bytes, so one multibyte character can span two blocks. The
        // receiver must join all decrypted blocks before decoding the text.
        byte[] bytes = data.getBytes("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Each block encrypts to a full modulus-sized output. With a 2048-bit key, 600 bytes split
        // as 245+245+110 and give 3×256 = 768 cipher bytes. Empty data skips the loop, so no block
        // is produced.
        for (int offset = 0; offset < bytes.length; offset += blockSize) {
            out.write(cipher.doFinal(bytes, offset, Math.min(blockSize, bytes.length - offset)));
        }
        return Base64Util.encode(out.toByteArray());
    }

    /**
     * Checks the Base64 SHA256withRSA signature sign of the UTF-8 bytes of data.
     */
    public static boolean verifySignWithSHA256(String data, PublicKey publicKey, String sign) throws Exception {
        Signature signature = Signature.getInstance(SIGN_ALGORITHM);
        signature.initVerify(publicKey);
        signature.update(data.getBytes("UTF-8"));
        // A signature that does not match returns false. A sign that is not valid Base64, or has
        // the wrong length, may throw instead.
        return signature.verify(Base64Util.decode(sign));
    }
}
