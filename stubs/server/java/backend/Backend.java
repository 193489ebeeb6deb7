// Stand-in for the app's backend (the hosts behind network/BaseUrlList, Constant.BASE_* and the
// tus upload server): a small working replacement on the JDK's com.sun.net.httpserver. Every base
// of the app is served under one root, so the app's system property mammoth.server can point all
// of them at baseUrl(). Seed data comes from the JSON files in stubs/server/data/backend (class
// path resource backend/<name>.json, or that folder on disk), then lives in memory (Store).
// Handlers by area: AccountApi, ContentApi, ActionApi, StartApi, FileApi, OldApi.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService pool;
    private final Store store;
    private final Map<String, Handler> exact = new LinkedHashMap<String, Handler>();
    private final List<Object[]> prefixes = new ArrayList<Object[]>();

    /** java backend.Backend PORT [DATA_DIR]: PORT 0 picks a free port. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dir = args.length > 1 ? new File(args[1]) : null;
        Backend b = start(port, dir);
        System.out.println("mammoth backend listening on " + b.baseUrl());
    }

    /** Starts on 127.0.0.1:port (0 = a free port) with the seed data from the class path. */
    public static Backend start(int port) throws IOException {
        return start(port, null);
    }

    /** As start(port), reading the seed files from dataDir when it is not null. */
    public static Backend start(int port, File dataDir) throws IOException {
        return new Backend(port, Store.load(dataDir));
    }

    private Backend(int port, Store store) throws IOException {
        this.store = store;
        AccountApi.register(this);
        ContentApi.register(this);
        ActionApi.register(this);
        StartApi.register(this);
        FileApi.register(this);
        OldApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                dispatch(ex);
            }
        });
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
    }

    /** The root every base of the app points at, with a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The last SMS code "sent" to this phone (the SMS gateway's stand-in), or null. */
    public String smsCode(String phone) {
        synchronized (store) {
            return store.smsCode(phone);
        }
    }

    /** A copy of the stored user with this mobile, or null. */
    public com.google.gson.JsonObject user(String mobile) {
        synchronized (store) {
            com.google.gson.JsonObject u = store.userByMobile(mobile);
            return u == null ? null : Store.copy(u);
        }
    }

    /** Copies of the stored feedback and reports (ny_news/addFeedback), oldest first. */
    public List<JsonObject> feedbacks() {
        synchronized (store) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject f : store.feedbacks) {
                out.add(Store.copy(f));
            }
            return out;
        }
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        /** Returns a Reply, or any object that is sent as JSON with status 200. */
        Object handle(Req q) throws Exception;
    }

    void route(String method, String path, Handler h) {
        exact.put(method + " " + path, h);
    }

    /** A route for every path that starts with prefix; Req.rest holds what follows it. */
    void prefix(String method, String prefix, Handler h) {
        prefixes.add(new Object[]{method, prefix, h});
    }

    private void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req q = new Req(ex, store);
            Handler h = exact.get(q.method + " " + q.path);
            if (h == null) {
                for (Object[] p : prefixes) {
                    String pre = (String) p[1];
                    if (p[0].equals(q.method) && q.path.startsWith(pre) && q.path.length() > pre.length()) {
                        q.rest = q.path.substring(pre.length());
                        h = (Handler) p[2];
                        break;
                    }
                }
            }
            if (h == null) {
                System.err.println("mammoth backend: no endpoint " + q.method + " " + q.path);
                reply = Reply.json(404, msg(404, "no such endpoint: " + q.method + " " + q.path), q.base);
            } else {
                Object out;
                synchronized (store) {
                    out = h.handle(q);
                }
                reply = out instanceof Reply ? (Reply) out : Reply.json(200, out, q.base);
            }
        } catch (Unauthorized e) {
            JsonObject o = msg(401, "未登录或登录已过期");
            o.addProperty("error", "unauthorized");
            reply = Reply.json(401, o, "");
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, msg(500, String.valueOf(e)), "");
        }
        reply.send(ex);
    }

    // ---------------------------------------------------------------- JSON helpers

    /** {"code":0,"msg":"success","result":result} (result left out when null). */
    static JsonObject ok(Object result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", "success");
        if (result != null) {
            o.add("result", result instanceof JsonElement ? (JsonElement) result : GSON.toJsonTree(result));
        }
        return o;
    }

    static JsonObject msg(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** Thrown by Req.needUser(): answered with HTTP 401, as the app's callers expect. */
    static final class Unauthorized extends RuntimeException {
        private static final long serialVersionUID = 1L;
    }

    // ---------------------------------------------------------------- request

    static final class Req {
        final HttpExchange ex;
        final Store store;
        final String method;
        /** Decoded path, trimmed, with repeated slashes collapsed and no trailing slash. */
        final String path;
        /** "http://host:port" as the client addressed it: what "{base}" in answers becomes. */
        final String base;
        final Map<String, String> query;
        final Map<String, String> form = new LinkedHashMap<String, String>();
        final byte[] body;
        JsonObject json;
        String rest;

        Req(HttpExchange ex, Store store) throws IOException {
            this.ex = ex;
            this.store = store;
            String m = ex.getRequestMethod().toUpperCase();
            String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
            this.method = "POST".equals(m) && override != null ? override.toUpperCase() : m;
            // A base that ends in "/" joined with "/path" gives "//path", which URI reads as an
            // authority: put it back into the path.
            java.net.URI uri = ex.getRequestURI();
            String raw = uri.getRawPath() == null ? "" : uri.getRawPath();
            if (uri.getScheme() == null && uri.getRawAuthority() != null) {
                raw = "/" + uri.getRawAuthority() + raw;
            }
            String p = decode(raw.replace("+", "%2B")).trim().replaceAll("/{2,}", "/");
            while (p.length() > 1 && p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            this.path = p.isEmpty() ? "/" : p;
            String host = ex.getRequestHeaders().getFirst("Host");
            this.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
            this.query = parseForm(ex.getRequestURI().getRawQuery());
            this.body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            if (body.length > 0 && type.contains("x-www-form-urlencoded")) {
                form.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
            } else if (body.length > 0 && !type.contains("offset+octet-stream")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (text.startsWith("{")) {
                    try {
                        json = JsonParser.parseString(text).getAsJsonObject();
                    } catch (RuntimeException e) {
                        json = null;
                    }
                }
            }
        }

        /** A parameter from the query, the form body or the JSON body, in that order; null if absent. */
        String param(String name) {
            String v = query.get(name);
            if (v == null) {
                v = form.get(name);
            }
            if (v == null && json != null && json.has(name) && !json.get(name).isJsonNull()) {
                JsonElement e = json.get(name);
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
            return v;
        }

        String param(String name, String def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : v;
        }

        int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name, String.valueOf(def)).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        /** The user of the bearer token (any Authorization header) or of a "token" parameter. */
        JsonObject user() {
            List<String> auth = ex.getRequestHeaders().get("Authorization");
            if (auth != null) {
                for (String a : auth) {
                    String t = a == null ? "" : a.trim();
                    if (t.regionMatches(true, 0, "Bearer ", 0, 7)) {
                        t = t.substring(7).trim();
                    }
                    JsonObject u = store.userByToken(t);
                    if (u != null) {
                        return u;
                    }
                }
            }
            return store.userByToken(param("token"));
        }

        JsonObject needUser() {
            JsonObject u = user();
            if (u == null) {
                throw new Unauthorized();
            }
            return u;
        }

        /** The token's user id, else the userId parameter (calls that send no token), else null. */
        String viewerId() {
            JsonObject u = user();
            if (u != null) {
                return u.get("id").getAsString();
            }
            String id = param("userId");
            return id == null || id.isEmpty() || store.user(id) == null ? null : id;
        }
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- reply

    static final class Reply {
        final int status;
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.body = body;
            if (contentType != null) {
                headers.put("Content-Type", contentType);
            }
        }

        /** JSON of out, with every "{base}" in it turned into the server's own address. */
        static Reply json(int status, Object out, String base) {
            String text = out instanceof JsonElement ? GSON.toJson((JsonElement) out) : GSON.toJson(out);
            text = text.replace("{base}", base);
            return new Reply(status, "application/json;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
        }

        Reply header(String name, String value) {
            if (value != null) {
                headers.put(name, value);
            }
            return this;
        }

        void send(HttpExchange ex) throws IOException {
            Headers h = ex.getResponseHeaders();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                h.set(e.getKey(), e.getValue());
            }
            boolean noBody = body.length == 0 || "HEAD".equalsIgnoreCase(ex.getRequestMethod())
                    || status == 204 || status == 304;
            ex.sendResponseHeaders(status, noBody ? -1 : body.length);
            if (!noBody) {
                OutputStream os = ex.getResponseBody();
                os.write(body);
                os.close();
            }
            ex.close();
        }
    }
}
