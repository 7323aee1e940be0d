/*
 * App-wide settings held in public static fields, read once when the class loads. Every server
 * base reads the same art.server property, so setting it points all of them at one host.
 */
package art.com.jdjdpm.config;

/**
 * App-wide settings. The hosts are placeholders; the Java system property art.server
 * (e.g. http://127.0.0.1:8080/) points every server host at one server instead.
 */
public class ArtConfig {

    /**
     * Changing the property after the class loads has no effect, though the fields themselves can
     * still be reassigned.
     */
    public static String SERVER = System.getProperty("art.server", "https://server.example/");

    public static String PM_SERVER = System.getProperty("art.server", "http://pm.example/");

    public static String BASE_URL_TTD = System.getProperty("art.server", "https://ttd.example/");

    /**
     * img/ is appended to whichever base applies, so a base given through art.server needs its
     * trailing slash.
     */
    public static String IMAGE_PATH = System.getProperty("art.server", "https://img.example/") + "img/";

    /**
     * The key of the encrypted post was withheld from the code: the setting art.aesKey gives it.
     */
    public static String AES_KEY = System.getProperty("art.aesKey", "");

    /**
     * The DES key of the web pages' encryptParams was withheld from the code too: the setting art.desKey gives it.
     */
    public static String DES_KEY = System.getProperty("art.desKey", "");

    public static String CERT_TYPE_ARTDETAIL = "artdetail";

    public static String DOWN_H5_URL = "https://h5.example/download.html";

    public static String URL_MOB_RULE = "https://policy.example/push-privacy.html";

    public static String USER_AGENT = "art_app_android";

    public static String PhoneNum = "400-000-0000";
}
