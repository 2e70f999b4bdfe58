package com.braritec.gdzf.stub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The replacement for the app's own server, which can't be had: a small HTTP server on loopback that
 * checks each request's signature (HMAC-SHA1 over rawString, nonce and timestamp, as the app's
 * SignUtils/HMACSHA1 make it), keeps its data in {@link Store} and answers {"code","msg","data"} as the
 * app's result classes read it (code 1 is success). The paths are registered by the {@link Area} classes.
 */
public final class StubServer {
    /** The address the app is pointed at; the setting gdzf.app_url, on loopback. */
    public static String baseUrl() {
        return System.getProperty("gdzf.app_url", "http://127.0.0.1:18080/");
    }

    private static StubServer running;

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final HttpServer http;
    private static final Gson GSON = new Gson();

    private StubServer() throws IOException {
        int port = java.net.URI.create(baseUrl()).getPort();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        registerAreas();
        http.start();
    }

    /** Starts the server once (on the port of gdzf.app_url) and returns it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (Exception e) {
                throw new IllegalStateException("server's replacement did not start on " + baseUrl(), e);
            }
        }
        return running;
    }

    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    public static JsonObject ok(Object data) {
        return ok("ok", data);
    }

    public static JsonObject ok(String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    public static JsonObject fail(String msg) {
        return fail(0, msg);
    }

    public static JsonObject fail(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    private void registerAreas() {
        try {
            File dir = new File(StubServer.class.getResource("StubServer.class").toURI()).getParentFile();
            String[] names = dir.list();
            if (names == null) {
                return;
            }
            for (String n : names) {
                if (n.endsWith("Area.class") && !n.contains("$")) {
                    Class<?> c = Class.forName(StubServer.class.getPackage().getName() + "." + n.replace(".class", ""),
                            true, StubServer.class.getClassLoader());
                    if (Area.class.isAssignableFrom(c) && !c.isInterface()) {
                        ((Area) c.getDeclaredConstructor().newInstance()).register(this);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("uploads/")) {
                byte[] f = Store.file(path);
                send(ex, f == null ? 404 : 200, f == null ? new byte[0] : f, "application/octet-stream");
                return;
            }
            byte[] raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Req req;
            if (type != null && type.startsWith("multipart/")) {
                req = new Req(path, new JsonObject());
                parseMultipart(raw, type.replaceFirst(".*boundary=", ""), req);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                req = new Req(path, new JsonObject());
                for (String kv : new String(raw, StandardCharsets.UTF_8).split("&")) {
                    int i = kv.indexOf('=');
                    if (i > 0) {
                        req.form.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                    }
                }
            } else {
                String text = new String(raw, StandardCharsets.UTF_8).trim();
                JsonElement e = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
                req = new Req(path, e.isJsonObject() ? e.getAsJsonObject() : new JsonObject());
            }
            for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
                req.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Object answer;
            Handler handler = routes.get(path);
            if (!signatureHolds(req)) {
                answer = fail("签名错误");
            } else if (handler == null) {
                System.err.println("server's replacement: no answer for " + path);
                answer = fail("unknown path " + path);
            } else {
                answer = handler.handle(req);
            }
            String json = answer instanceof String ? (String) answer : GSON.toJson(answer);
            send(ex, 200, json.getBytes(StandardCharsets.UTF_8), "application/json;charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
    }

    /** A request that carries a signature must carry the right one; the key is the shared setting gdzf.sign_key. */
    static boolean signatureHolds(Req req) throws Exception {
        String signature = req.str("signture");
        if (signature == null) {
            return true;
        }
        String raw = req.str("rawString", "");
        String text = (raw.isEmpty() ? "" : "rawString=" + raw + "&") + "nonce=" + req.str("nonce", "")
                + "&timestamp=" + req.str("timestamp", "");
        // screens that sign an empty body send it as "rawString=&nonce=...&timestamp=..."
        return signature.equals(sign(text)) || raw.isEmpty() && signature.equals(sign("rawString=&" + text));
    }

    static String sign(String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(System.getProperty("gdzf.sign_key", "gdzf-sign-key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
        StringBuilder sb = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static void parseMultipart(byte[] raw, String boundary, Req req) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int bodyStart = headEnd + 4;
            int bodyEnd = next - 2;
            byte[] part = java.util.Arrays.copyOfRange(raw, bodyStart, Math.max(bodyStart, bodyEnd));
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (name != null) {
                if (fileName != null) {
                    req.files.put(name, part);
                    req.fileNames.put(name, fileName);
                } else {
                    req.form.put(name, new String(part, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
