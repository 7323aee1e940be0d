// Stand-in for the app's backend server (not the real one): its key pair and the encrypted post (EncryptUtils' other side).
package art.com.jdjdpm.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Crypto {

    static final String SALT = "secret_^&S#$";
    private final KeyPair keys;

    public Crypto() {
        try {
            KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
            g.initialize(1024);
            keys = g.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The public key as Base64 X.509 inside PEM header and footer (no line breaks), as the app strips it. */
    public String pem() {
        return "-----BEGIN PUBLIC KEY-----" + b64(keys.getPublic().getEncoded()) + "-----END PUBLIC KEY-----";
    }

    /** The setting the app's EncryptUtils reads for its withheld AES key (empty by default). */
    static String aesKey() {
        return System.getProperty("art.aesKey", "");
    }

    /** Opens a post made by EncryptUtils.makeReqParam: RSA-decrypts it, checks its sign, returns its params. */
    public Map<String, String> open(StubServer.Req r) throws Exception {
        byte[] data = Base64.getMimeDecoder().decode(r.text());
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        int block = (((RSAPrivateKey) keys.getPrivate()).getModulus().bitLength() + 7) / 8;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += block) plain.write(rsa.doFinal(data, i, Math.min(block, data.length - i)));
        String text = new String(plain.toByteArray(), StandardCharsets.UTF_8);
        int at = text.lastIndexOf("&sign=");
        String params = at < 0 ? text : text.substring(0, at);
        // makeReqParam: sign = MD5(AES(salt + params, first 16 chars of AES(key, key)))
        if (at < 0 || !md5(aes(SALT + params, aes(aesKey(), aesKey()).substring(0, 16))).equalsIgnoreCase(text.substring(at + 6))) {
            throw new StubServer.Fail(0, "签名错误");
        }
        Map<String, String> map = new LinkedHashMap<>();
        for (String kv : params.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) map.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return map;
    }

    /** The reply EncryptUtils.decrypt reads: result -2, data = Base64(AES text of salt + JSON) "sign:" RSA-SHA256 signature. */
    public JsonObject seal(Object reply) throws Exception {
        String aes = aes(SALT + StubServer.GSON.toJson(reply), aesKey());
        Signature s = Signature.getInstance("SHA256withRSA");
        s.initSign(keys.getPrivate());
        s.update(aesKey().getBytes(StandardCharsets.UTF_8));
        return StubServer.obj("result", -2, "data", b64(aes.getBytes(StandardCharsets.UTF_8)) + "sign:" + b64(s.sign()));
    }

    /** As AESUtil.aesEncrypt: AES/ECB/PKCS5Padding over UTF-8, Base64 text. */
    static String aes(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return b64(c.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    static String b64(byte[] b) {
        return Base64.getEncoder().encodeToString(b);
    }
}
