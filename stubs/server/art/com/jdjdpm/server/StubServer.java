// Stand-in for the app's backend server (not the real one): routes, requests and replies over the JDK's HTTP server.
package art.com.jdjdpm.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubServer {

    public interface Handler {
        /** Returns a byte[] (sent as a file) or anything Gson writes as the JSON reply. */
        Object handle(Req r) throws Exception;
    }

    /** Thrown by a handler to answer {result, message}. */
    public static class Fail extends RuntimeException {
        final int result;

        public Fail(int result, String message) {
            super(message);
            this.result = result;
        }
    }

    public static final Gson GSON = new Gson();
    public final State state = new State();
    public final Crypto crypto = new Crypto();
    private final Map<String, Handler> routes = new HashMap<>();
    private final int port;
    private HttpServer http;
    private String baseUrl;

    public StubServer(int port) {
        this.port = port;
        // Each area registers its endpoints here, one line per area.
        AppRoutes.register(this);
        AuthRoutes.register(this);
        ArtRoutes.register(this);
        CenterRoutes.register(this);
        AccountRoutes.register(this);
        ShareRoutes.register(this);
        TradeRoutes.register(this);
        OrderRoutes.register(this);
        PickUpRoutes.register(this);
        ExchangeRoutes.register(this);
    }

    public static void main(String[] args) throws IOException {
        System.out.println(new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start());
    }

    public void post(String path, Handler h) {
        routes.put("POST " + trim(path), h);
    }

    public void get(String path, Handler h) {
        routes.put("GET " + trim(path), h);
    }

    /** Starts on 127.0.0.1 (port 0 takes a free one) and returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return baseUrl;
    }

    private static String trim(String path) {
        return path.replaceAll("^/+", "");
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            Req r = new Req(this, ex);
            if ("HEAD".equals(method)) {
                // The app asks any page for its Date header as the server time.
                ex.sendResponseHeaders(200, -1);
                return;
            }
            String path = trim(ex.getRequestURI().getRawPath());
            Handler h = routes.get(method + " " + path);
            int slash = path.lastIndexOf('/');
            if (h == null && slash >= 0 && slash < path.length() - 1) {
                h = routes.get(method + " " + path.substring(0, slash + 1) + "{id}");
                r.id = URLDecoder.decode(path.substring(slash + 1), "UTF-8");
            }
            if (h == null) {
                System.err.println("[stub-server] no route: " + method + " " + path);
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            Object out;
            try {
                out = h.handle(r);
            } catch (Fail f) {
                out = fail(f.result, f.getMessage());
            }
            if (out instanceof byte[]) {
                send(ex, 200, "application/octet-stream", (byte[]) out);
            } else {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
    }

    /** One request: JSON body, query params, headers, the trailing {id} and the session user. */
    public static class Req {
        public final StubServer server;
        public final State state;
        public final HttpExchange ex;
        public final byte[] raw;
        public final Map<String, String> query = new HashMap<>();
        public JsonObject body = new JsonObject();
        public String id;

        Req(StubServer server, HttpExchange ex) throws IOException {
            this.server = server;
            this.state = server.state;
            this.ex = ex;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            raw = out.toByteArray();
            String q = ex.getRequestURI().getRawQuery();
            if (q != null) {
                for (String kv : q.split("&")) {
                    int eq = kv.indexOf('=');
                    if (eq > 0) query.put(kv.substring(0, eq), decode(kv.substring(eq + 1)));
                }
            }
            String t = text();
            if (t.startsWith("{")) body = JsonParser.parseString(t).getAsJsonObject();
        }

        private static String decode(String v) {
            try {
                return URLDecoder.decode(v, "UTF-8");
            } catch (Exception e) {
                return v; // the app's GET params are not encoded
            }
        }

        public String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The body as text; a body sent as a JSON string literal is unwrapped. */
        public String text() {
            String t = new String(raw, StandardCharsets.UTF_8).trim();
            return t.startsWith("\"") ? GSON.fromJson(t, String.class).trim() : t;
        }

        /** A body value as text, else the query param of that name. */
        public String str(String key) {
            JsonElement e = body.get(key);
            return e != null && !e.isJsonNull() ? e.getAsString() : query.get(key);
        }

        public int num(String key, int def) {
            String v = str(key);
            try {
                return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public State.User userOrNull() {
            return state.session(header("openkey"), header("mobile"));
        }

        /** The session user; without a live token the reply is result 1017, which sends the app to log in. */
        public State.User user() {
            State.User u = userOrNull();
            if (u != null) return u;
            String token = header("openkey");
            throw new Fail(1017, token == null || token.isEmpty() ? "请先登录" : "登录已失效，请重新登录");
        }
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    public static JsonObject ok(Object data) {
        return obj("result", 1, "message", "成功", "data", data);
    }

    public static JsonObject fail(int result, String message) {
        return obj("result", result, "message", message);
    }

    /** A page of a list, as the app's list models read it (request keys page and size). */
    public static JsonObject page(Req r, List<?> all) {
        int size = Math.max(1, r.num("size", 30)), page = Math.max(1, r.num("page", 1));
        int from = Math.min(all.size(), (page - 1) * size), to = Math.min(all.size(), from + size);
        return obj("result", 1, "message", "成功", "list", all.subList(from, to), "currPage", page,
                "pageSize", size, "totalCount", all.size(), "totalPage", (all.size() + size - 1) / size);
    }
}
