// Stand-in for the app's backend (/get.aspx, /set.aspx, the suggestion service, images and the APK); it is NOT the real server.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Small in-process HTTP server that answers the app's backend calls from the JSON files in a
 * data directory. Bound to 127.0.0.1 on a free port. Every answer is computed from the request
 * and the data files, which are re-read on each request.
 */
public final class BackendServer {

    private static final String DEFAULT_DATA = "stubs" + File.separator + "backend" + File.separator + "data";

    private final File dataDir;
    private final HttpServer server;
    private final ExecutorService executor;
    private final List<JSONObject> posted = new CopyOnWriteArrayList<>();

    private BackendServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        this.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        server.createContext("/", this::handle);
        server.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1 with a free port, serving the given data directory. */
    public static BackendServer start(File dataDir) throws IOException {
        if (dataDir == null || !dataDir.isDirectory()) {
            throw new IOException("backend data directory not found: " + dataDir);
        }
        BackendServer s = new BackendServer(dataDir.getAbsoluteFile());
        s.server.start();
        return s;
    }

    /** e.g. "http://127.0.0.1:41234" */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Records accepted by POST /set.aspx, in arrival order (a snapshot). */
    public List<JSONObject> posted() {
        return Collections.unmodifiableList(new ArrayList<>(posted));
    }

    /** stubs/backend/data under the working dir, else found by walking up from the working dir. */
    public static File defaultDataDir() {
        File cwd = new File(System.getProperty("user.dir")).getAbsoluteFile();
        File direct = new File(cwd, DEFAULT_DATA);
        for (File d = cwd; d != null; d = d.getParentFile()) {
            File candidate = new File(d, DEFAULT_DATA);
            if (candidate.isDirectory()) {
                return candidate;
            }
        }
        return direct;
    }

    public static void main(String[] args) throws Exception {
        File dir = args.length > 0 ? new File(args[0]) : defaultDataDir();
        BackendServer s = start(dir);
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println(s.baseUrl());
        System.out.flush();
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ dispatch

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if ("/get.aspx".equals(path)) {
                if (!"GET".equals(method)) { text(ex, 405, "method not allowed"); return; }
                handleGet(ex);
            } else if ("/set.aspx".equals(path)) {
                if (!"POST".equals(method)) { text(ex, 405, "method not allowed"); return; }
                handleSet(ex);
            } else if ("/think".equals(path)) {
                if (!"GET".equals(method)) { text(ex, 405, "method not allowed"); return; }
                handleThink(ex);
            } else if (path.startsWith("/files/")) {
                if (!"GET".equals(method)) { text(ex, 405, "method not allowed"); return; }
                handleFile(ex, path.substring("/files/".length()));
            } else {
                text(ex, 404, "not found");
            }
        } catch (Exception e) {
            try {
                text(ex, 500, "stub backend error: " + e);
            } catch (Exception ignored) {
                // response already started
            }
        } finally {
            ex.close();
        }
    }

    private void handleGet(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex);
        Properties keys = keys();
        String fun = q.getOrDefault("fun", "");
        String timeStamp = q.getOrDefault("timeStamp", "");
        String expected = md5Upper("secret=" + keys.getProperty("secret", "") + "&fun=" + fun + "&timeStamp=" + timeStamp);
        if (!keys.getProperty("appkey", "").equals(q.get("appkey")) || !expected.equals(q.get("sign"))) {
            text(ex, 401, "unauthorized: bad appkey or sign");
            return;
        }
        String base = base(ex);
        switch (fun) {
            case "ad":
                json(ex, 200, load("ad.json", base));
                break;
            case "Tc":
                json(ex, 200, load("tc.json", base));
                break;
            case "news": {
                JSONObject news = (JSONObject) load("news.json", base);
                String countParam = q.get("count");
                if (countParam != null && !countParam.isEmpty()) {
                    int count;
                    try {
                        count = Integer.parseInt(countParam.trim());
                    } catch (NumberFormatException e) {
                        text(ex, 400, "bad count");
                        return;
                    }
                    JSONArray data = news.getJSONArray("data");
                    if (data != null) {
                        JSONArray kept = new JSONArray();
                        for (int i = 0; i < data.size() && i < Math.max(0, count); i++) {
                            kept.add(data.get(i));
                        }
                        news.put("data", kept);
                    }
                }
                json(ex, 200, news);
                break;
            }
            case "weather": {
                JSONObject all = (JSONObject) load("weather.json", base);
                String city = q.get("city");
                Object entry = city == null ? null : all.get(city);
                if (entry == null) {
                    text(ex, 404, "unknown city");
                    return;
                }
                json(ex, 200, entry);
                break;
            }
            case "version":
                json(ex, 200, load("version.json", base));
                break;
            default:
                text(ex, 400, "unknown fun");
        }
    }

    private void handleSet(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject rec;
        try {
            Object parsed = JSON.parse(body, Feature.OrderedField);
            if (!(parsed instanceof JSONObject)) {
                text(ex, 400, "body must be a JSON object");
                return;
            }
            rec = (JSONObject) parsed;
        } catch (Exception e) {
            text(ex, 400, "body is not JSON");
            return;
        }
        Properties keys = keys();
        String expected = md5Upper("secret=" + keys.getProperty("secret", "")
                + "&count=" + str(rec, "count") + "&device=" + str(rec, "device")
                + "&duration=" + str(rec, "duration") + "&timeStamp=" + str(rec, "timeStamp"));
        if (!keys.getProperty("appkey", "").equals(rec.getString("appkey")) || !expected.equals(rec.getString("sign"))) {
            text(ex, 401, "unauthorized: bad appkey or sign");
            return;
        }
        posted.add(rec);
        JSONArray host = rec.get("host") instanceof JSONArray ? rec.getJSONArray("host") : new JSONArray();
        JSONObject answer = new JSONObject(true);
        answer.put("stored", host.size());
        answer.put("count", str(rec, "count"));
        answer.put("host", host);
        json(ex, 200, answer);
    }

    private void handleThink(HttpExchange ex) throws IOException {
        String wd = query(ex).getOrDefault("wd", "");
        JSONArray list = new JSONArray();
        if (!wd.isEmpty()) {
            String needle = wd.toLowerCase(Locale.ROOT);
            for (Object o : (JSONArray) load("think.json", base(ex))) {
                String title = o instanceof JSONObject ? ((JSONObject) o).getString("title") : null;
                if (title != null && title.toLowerCase(Locale.ROOT).contains(needle)) {
                    list.add(o);
                    if (list.size() == 8) {
                        break;
                    }
                }
            }
        }
        JSONObject answer = new JSONObject(true);
        answer.put("word", wd);
        answer.put("list", list);
        json(ex, 200, answer);
    }

    private void handleFile(HttpExchange ex, String name) throws IOException {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.contains("..")) {
            text(ex, 400, "bad file name");
            return;
        }
        File f = new File(new File(dataDir, "files"), name);
        if (!f.isFile()) {
            text(ex, 404, "no such file");
            return;
        }
        byte[] bytes = Files.readAllBytes(f.toPath());
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png"
                : lower.endsWith(".apk") ? "application/vnd.android.package-archive"
                : lower.endsWith(".json") ? "application/json; charset=utf-8"
                : lower.endsWith(".txt") ? "text/plain; charset=utf-8"
                : "application/octet-stream";
        send(ex, 200, type, bytes);
    }

    // ------------------------------------------------------------------ helpers

    private Properties keys() throws IOException {
        Properties p = new Properties();
        String text = new String(Files.readAllBytes(new File(dataDir, "keys.properties").toPath()), StandardCharsets.UTF_8);
        p.load(new StringReader(text));
        return p;
    }

    /** Reads a data JSON file (leading "//" comment lines skipped) and fills in {base}. */
    private Object load(String file, String base) throws IOException {
        String text = new String(Files.readAllBytes(new File(dataDir, file).toPath()), StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        for (String line : text.split("\n", -1)) {
            if (!line.trim().startsWith("//")) {
                sb.append(line).append('\n');
            }
        }
        return fill(JSON.parse(sb.toString(), Feature.OrderedField), base);
    }

    private static Object fill(Object v, String base) {
        if (v instanceof String) {
            return ((String) v).replace("{base}", base);
        } else if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            for (Map.Entry<String, Object> e : o.entrySet()) {
                e.setValue(fill(e.getValue(), base));
            }
        } else if (v instanceof JSONArray) {
            JSONArray a = (JSONArray) v;
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fill(a.get(i), base));
            }
        }
        return v;
    }

    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + server.getAddress().getPort();
        }
        return "http://" + host;
    }

    private static String str(JSONObject o, String key) {
        Object v = o.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    private static Map<String, String> query(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.putIfAbsent(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return map;
    }

    static String md5Upper(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) {
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange ex, int code, Object value) throws IOException {
        String body = JSON.toJSONString(value, SerializerFeature.DisableCircularReferenceDetect);
        send(ex, code, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void text(HttpExchange ex, int code, String msg) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", msg.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
