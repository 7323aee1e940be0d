/*
 * Converts in memory between strings, input streams and byte-array output streams, using one
 * byte-by-byte copy loop; none of the methods closes a stream, so callers keep ownership of what
 * they pass in.
 */
package art.com.jdjdpm.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ConvertUtil {
    /**
     * Reads one byte per call until read returns -1, buffering the whole stream in memory.
     */
    public static ByteArrayOutputStream parse(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1) {
            bos.write(ch);
        }
        return bos;
    }

    /**
     * The argument must really be a ByteArrayOutputStream, or the cast throws ClassCastException;
     * its current bytes are copied into a new input stream.
     */
    public static ByteArrayInputStream parse(OutputStream out) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos = (ByteArrayOutputStream) out;
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        return bis;
    }

    public static String parse_String(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int ch;
        while ((ch = in.read()) != -1) {
            bos.write(ch);
        }
        // Decodes the buffered bytes with the platform default charset.
        return bos.toString();
    }

    public static String parse_String(OutputStream out) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bos = (ByteArrayOutputStream) out;
        return bos.toString();
    }

    public static ByteArrayInputStream parse_inputStream(String str) throws Exception {
        // Encodes with the platform default charset, which matches the decoding in parse_String.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(str.getBytes());
        return byteArrayInputStream;
    }

    public static ByteArrayOutputStream parse_outputStream(String str) throws Exception {
        ByteArrayInputStream byteArrayInputStream = parse_inputStream(str);
        ByteArrayOutputStream byteArrayOutputStream = parse(byteArrayInputStream);
        return byteArrayOutputStream;
    }

}
