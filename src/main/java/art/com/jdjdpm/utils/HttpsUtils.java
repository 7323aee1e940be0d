/*
 * Builds an SSLSocketFactory whose trust rests only on the supplied certificates, not on the
 * system store. Each stream is parsed as X.509, stored in a fresh in-memory keystore and closed.
 * The keystore then initialises a default-algorithm TrustManagerFactory, whose managers set up a
 * TLS context with no client keys.
 */
package art.com.jdjdpm.utils;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsUtils {

    /**
     * A socket factory trusting only the given X.509 certificates; null when there are none or
     * they cannot be read.
     */
    public static SSLSocketFactory getSocketFactory(List<InputStream> certificates) {
        if (certificates == null || certificates.isEmpty()) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty keystore; entries cannot be set on a keystore that was
            // never loaded.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are "0", "1", … in list order; they only need to be distinct, because a
                // repeated alias would replace the earlier entry.
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                certificate.close();
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
