// Stand-in for the app's backend server (not the real one): app-wide endpoints (version check, keys, server time, images).
package art.com.jdjdpm.server;

import static art.com.jdjdpm.server.StubServer.fail;
import static art.com.jdjdpm.server.StubServer.obj;
import static art.com.jdjdpm.server.StubServer.ok;

import java.nio.charset.StandardCharsets;

public class AppRoutes {

    public static void register(final StubServer s) {
        final State st = s.state;
        // The app reads this reply's Date header as the server time.
        s.get("", r -> ok(null));
        s.post("gateway/auth/client/updateCheck.htm", r -> ok(obj("versionCode", st.latestVersionCode,
                "version", st.latestVersion, "content", st.latestNotes, "downloadUrl", s.baseUrl() + "files/app.apk")));
        s.get("files/app.apk", r -> st.apk);
        s.post("gateway/auth/api/security/getPublicKey", r -> ok(s.crypto.pem()));
        s.post("gateway/auth/api/security/getTranCert/{id}", r -> ok(r.id));
        // The app sends the file as a multipart part "imgFile"; the reply's path goes after ArtConfig.IMAGE_PATH.
        s.post("gateway/auth/common/saveImg.htm", r -> {
            String file = filePart(new String(r.raw, StandardCharsets.ISO_8859_1));
            if (file == null) return fail(0, "请选择图片");
            String path = "u" + (st.images.size() + 1) + ".jpg";
            st.images.put(path, file.getBytes(StandardCharsets.ISO_8859_1));
            return obj("result", 1, "message", "上传成功", "path", path);
        });
        s.get("img/{id}", r -> st.images.containsKey(r.id) ? st.images.get(r.id) : fail(0, "图片不存在"));
    }

    /** The content of the first part with a file name in a multipart body, looking into nested multipart parts. */
    static String filePart(String body) {
        int eol = body.indexOf("\r\n");
        if (!body.startsWith("--") || eol < 0) return null;
        String delimiter = "\r\n" + body.substring(0, eol);
        for (String part : ("\r\n" + body).split(java.util.regex.Pattern.quote(delimiter))) {
            int gap = part.indexOf("\r\n\r\n");
            if (gap < 0) continue;
            String head = part.substring(0, gap), content = part.substring(gap + 4);
            if (head.contains("filename=")) return content;
            String inner = filePart(content);
            if (inner != null) return inner;
        }
        return null;
    }
}
