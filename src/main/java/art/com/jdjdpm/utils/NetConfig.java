/*
 * Static, process-wide store of certificate bytes: addCertificate fills it and getCertificatesData
 * reads it.
 */
package art.com.jdjdpm.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The bytes of the certificates the https client trusts.
 */
public class NetConfig {

    /**
     * Never cleared in this class; adding the same certificate twice stores two copies.
     */
    private static List<byte[]> certificatesData = new ArrayList<>();

    public static List<byte[]> getCertificatesData() {
        // Returns the live list itself, so a change made by one caller is seen by all.
        return certificatesData;
    }

    /**
     * Reads the stream to its end and closes it.
     */
    public static void addCertificate(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Added only after the whole stream is read; on a read error nothing is added and the
            // finally block still closes the stream.
            certificatesData.add(out.toByteArray());
        } finally {
            in.close();
        }
    }
}
