// Stand-in for the app's backend, which can't be had here: the HTTP side (JDK HttpServer on
// 127.0.0.1, JSON and hand-parsed multipart/form-data bodies). The work itself is done in memory by
// Backend; every instance has its own state.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Each exchange is parsed into a Req and handed to Backend.handle, and the returned Resp is
 * written back. Parsing lower-cases header names and keeps only each header's first value, splits
 * the path into its non-empty segments, and takes the base URL from the Host header. A body fills
 * json only when it is multipart or a non-empty JSON object; multipart text fields join json, and
 * file parts go to files by field name. Any RuntimeException becomes a 400 JSON reply, and an
 * empty body is sent with no content. Requests run on daemon threads, so main joins itself to stay
 * up, while the clock, trial and token methods pass straight to Backend.
 */
public final class StubServer {

    /** A file part of a multipart body. */
    static final class Upload {
        final String filename, type;
        final byte[] data;
        Upload(String filename, String type, byte[] data) { this.filename = filename; this.type = type; this.data = data; }
    }

    /** A parsed request: JSON and multipart text fields both land in {@code json}. */
    static final class Req {
        String method, base;
        String[] seg;
        final Map<String, String> headers = new HashMap<>();
        JsonObject json = new JsonObject();
        final Map<String, Upload> files = new HashMap<>();

        String str(String key) {
            JsonElement e = json.get(key);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        String seg(int i) { return seg.length > i ? seg[i] : ""; }
    }

    static final class Resp {
        final int code;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();
        Resp(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
        Resp(int code, String type, String body) { this(code, type, body.getBytes(StandardCharsets.UTF_8)); }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final Backend backend;

    private StubServer(HttpServer server, ExecutorService pool, Backend backend) {
        this.server = server;
        this.pool = pool;
        this.backend = backend;
    }

    /** Starts a server with fresh state on 127.0.0.1; port 0 picks any free port. */
    public static StubServer start(int port) {
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            ExecutorService pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stubserver");
                t.setDaemon(true);
                return t;
            });
            StubServer stub = new StubServer(s, pool, new Backend());
            s.createContext("/", stub::serve);
            s.setExecutor(pool);
            s.start();
            return stub;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server listening on " + stub.baseUrl());
        Thread.currentThread().join();
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Length of a trial in seconds (default 7 days); lets a test make trials short. */
    public void setTrialSeconds(long seconds) { backend.setTrialSeconds(seconds); }

    /** Moves this server's clock forward, e.g. past the end of a trial or a subscription. */
    public void advanceClock(long seconds) { backend.advanceClock(seconds); }

    /** The push token this server holds for the user signed in with authToken (the last "token" the app sent). */
    public String deviceToken(String authToken) { return backend.deviceToken(authToken); }

    private void serve(HttpExchange ex) throws IOException {
        Resp resp;
        try {
            resp = backend.handle(parse(ex));
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = new Resp(400, "application/json", "{\"status\":false,\"message\":\"Bad request\"}");
        }
        System.err.println("stubserver: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + resp.code);
        ex.getResponseHeaders().set("Content-Type", resp.type);
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(resp.code, resp.body.length == 0 ? -1 : resp.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(resp.body);
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.base = "http://" + r.headers.getOrDefault("host", "127.0.0.1:" + port());
        List<String> segs = new ArrayList<>();
        for (String s : ex.getRequestURI().getPath().split("/")) if (!s.isEmpty()) segs.add(s);
        r.seg = segs.toArray(new String[0]);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = r.headers.getOrDefault("content-type", "");
        if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (m.find()) parseMultipart(body, m.group(1), r);
        } else if (body.length > 0 && type.contains("json")) {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (e.isJsonObject()) r.json = e.getAsJsonObject();
        }
        return r;
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = attr(head, "name"), filename = attr(head, "filename");
            Matcher ct = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            String partType = ct.find() ? ct.group(1).trim() : "application/octet-stream";
            if (name != null) {
                if (filename != null) r.files.put(name, new Upload(filename, partType, data));
                else r.json.addProperty(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("(?i)[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
