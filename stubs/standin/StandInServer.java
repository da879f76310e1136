// Stand-in for the licence/API/data servers, which can't be had here: one HTTP server on
// 127.0.0.1 that always refuses the licence methods and serves update.json and download files.
// It also stands in for the cr VOD API (categories, filter tags, movie pages, detail, full
// catalogue) and the live channel list, computing each answer from standin/catalogue.json.
// Point the app at it with HostUtil.setStandIn(server.hostPort()).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

public class StandInServer {
    /** refusal answers: {"code":..,"msg":..}; no request ever gets a licence */
    public static final int LOGIN_REFUSED = 403, TOKEN_REFUSED = 401, UNKNOWN = 404;
    public static final String LOGIN_REFUSAL = "licence refused: this device has no valid licence";
    public static final String TOKEN_REFUSAL = "token refused: not logged in";
    public static final String PAY_REFUSAL = "card refused: unknown card or password";
    public static final String MAP_REFUSAL = "no value for this key";
    public static final String MAP_PATH = "/api/20086/v1/map/get_value";
    private static final Pattern UPDATE_PATH = Pattern.compile("/static/ug2ydw78/[^/]+/update\\.json(\\.bak)?");
    /** cr VOD API paths (string cr_api_host = http://crvod.example/v1) and the fixed channel list */
    public static final String CR_API = "/v1", CHANNEL_LIST_PATH = "/list/ghjnvq5o/cr.json";
    public static final String PLAY_HOST = "http://crvod.example/play/";

    private static JsonObject catalogue;

    private HttpServer server;
    private volatile String updateJson = "[]";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "POST /path 1-1-2" / "GET /path", in arrival order */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** request headers (names in lower case) of the last request to each path */
    private final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "127.0.0.1:port", the value for HostUtil.setStandIn */
    public String hostPort() {
        return "127.0.0.1:" + getPort();
    }

    public void setUpdateJson(String json) {
        updateJson = json;
    }

    /** serve body for GET path (e.g. an APK named in update.json); it replaces a computed answer */
    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    public List<String> getRequests() {
        return requests;
    }

    /** headers (lower-case names) of the last request to path, or null if none arrived */
    public Map<String, String> getHeaders(String path) {
        return headers.get(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> h = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        headers.put(path, h);
        if (ex.getRequestMethod().equals("GET")) {
            requests.add("GET " + path);
            // a file put at a path replaces the computed answer (e.g. a bad channel list)
            JsonElement data = files.containsKey(path) ? null : catalogueAnswer(path, query(ex.getRequestURI().getRawQuery()));
            if (data != null) {
                JsonObject o = new JsonObject();
                o.add("data", data);
                send(ex, 200, (path.endsWith("/all.json") ? data : o).toString().getBytes(StandardCharsets.UTF_8));
            } else if (UPDATE_PATH.matcher(path).matches()) {
                send(ex, 200, updateJson.getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                send(ex, 200, files.get(path));
            } else {
                send(ex, 404, new byte[0]);
            }
            return;
        }
        if (path.equals(MAP_PATH)) {
            requests.add("POST " + path);
            send(ex, 200, refusal(UNKNOWN, MAP_REFUSAL));
            return;
        }
        String method = "";
        try {
            JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            method = req.get("method").getAsString();
        } catch (Exception e) {
            method = "";
        }
        requests.add("POST " + path + " " + method);
        switch (method) {
            case "1-1-2":
            case "1-1-9":
                send(ex, 200, refusal(LOGIN_REFUSED, LOGIN_REFUSAL));
                break;
            case "1-1-3":
                send(ex, 200, refusal(TOKEN_REFUSED, TOKEN_REFUSAL));
                break;
            case "1-1-6":
                send(ex, 200, refusal(LOGIN_REFUSED, PAY_REFUSAL));
                break;
            case "1-1-4": {
                JsonObject o = new JsonObject();
                o.add("data", channels());
                send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            default:
                send(ex, 200, refusal(UNKNOWN, "unknown method " + method));
                break;
        }
    }

    /** The catalogue the VOD and channel answers are computed from (standin/catalogue.json). */
    public static synchronized JsonObject catalogue() {
        if (catalogue == null) {
            try (InputStream in = StandInServer.class.getResourceAsStream("/standin/catalogue.json")) {
                catalogue = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (IOException e) {
                throw new IllegalStateException("standin/catalogue.json", e);
            }
        }
        return catalogue;
    }

    /** The "data" of a catalogue GET (the whole answer for all.json), or null for other paths. */
    private static JsonElement catalogueAnswer(String path, Map<String, String> q) {
        JsonObject cat = catalogue();
        JsonObject o = new JsonObject();
        switch (path) {
            case CR_API + "/category":
                o.add("category", cat.getAsJsonArray("kinds"));
                return o;
            case CR_API + "/tag": {
                Set<String> areas = new LinkedHashSet<>(), languages = new LinkedHashSet<>();
                for (JsonElement e : cat.getAsJsonArray("movies")) {
                    areas.add(str(e, "area"));
                    languages.add(str(e, "language"));
                }
                o.add("area", strings(areas));
                o.add("language", strings(languages));
                return o;
            }
            case CR_API + "/list":
                return moviePage(q);
            case CR_API + "/detail":
                return detail(parseInt(q.get("id"), -1));
            case CR_API + "/all.json":
                return movieBeans();
            case CHANNEL_LIST_PATH:
                return channels();
            default:
                return null;
        }
    }

    /** Movies matching category (the kind or its parent), area, language, year, letter (initials
     * prefix) and title (substring), in catalogue order; page from 1, number per page. */
    private static JsonObject moviePage(Map<String, String> q) {
        Map<Integer, Integer> parents = new HashMap<>();
        for (JsonElement k : catalogue().getAsJsonArray("kinds")) {
            parents.put(num(k, "id"), num(k, "pid"));
        }
        int category = parseInt(q.get("category"), -1);
        JsonArray hits = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("movies")) {
            int cid = num(e, "cid");
            boolean ok = (category < 0 || cid == category || parents.getOrDefault(cid, -1) == category)
                    && matches(q.get("area"), str(e, "area")) && matches(q.get("language"), str(e, "language"))
                    && matches(q.get("year"), str(e, "year"))
                    && str(e, "letter").toUpperCase(Locale.ROOT).startsWith(q.getOrDefault("letter", "").toUpperCase(Locale.ROOT))
                    && str(e, "title").contains(q.getOrDefault("title", ""));
            if (ok) hits.add(e);
        }
        int number = Math.max(1, parseInt(q.get("number"), 20)), page = Math.max(1, parseInt(q.get("page"), 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * number; i < Math.min(hits.size(), page * number); i++) {
            JsonObject m = new JsonObject(), e = hits.get(i).getAsJsonObject();
            m.add("id", e.get("id"));
            m.add("title", e.get("title"));
            m.add("img", e.get("img"));
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", hits.size());
        o.add("list", list);
        return o;
    }

    /** One movie's detail: a single episode as "url", several as "vurl" with "url" empty. */
    private static JsonObject detail(int id) {
        JsonObject m = movie(id);
        if (m == null) return null;
        JsonObject d = new JsonObject();
        for (String k : new String[]{"title", "language", "area", "director", "actor", "year", "img", "long"}) {
            d.add(k, m.get(k));
        }
        d.addProperty("content", intro(m));
        int episodes = num(m, "episodes");
        JsonArray vurl = new JsonArray();
        for (int i = 1; i <= episodes; i++) {
            JsonObject u = new JsonObject();
            u.addProperty("url", playUrl(id, i));
            vurl.add(u);
        }
        d.addProperty("url", episodes == 1 ? playUrl(id, 1) : "");
        if (episodes > 1) d.add("vurl", vurl);
        JsonObject o = new JsonObject();
        o.add("detail", d);
        return o;
    }

    /** The full catalogue as MovieBean rows (category_name = the kind's name). */
    private static JsonArray movieBeans() {
        Map<Integer, String> names = new HashMap<>();
        for (JsonElement k : catalogue().getAsJsonArray("kinds")) {
            names.put(num(k, "id"), str(k, "name"));
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("movies")) {
            JsonObject m = e.getAsJsonObject(), b = new JsonObject();
            for (String k : new String[]{"id", "cid", "ctime", "actor", "img", "content", "title", "area", "language", "year", "letter", "name"}) {
                b.add(k, m.get(k));
            }
            b.addProperty("category_name", names.get(num(m, "cid")));
            b.addProperty("url", playUrl(num(m, "id"), 1));
            b.addProperty("length", String.valueOf(num(m, "long")));
            a.add(b);
        }
        return a;
    }

    /** The live channel list: name, category, deco, url, icon (EPG id), foreshow (catch-up). */
    private static JsonArray channels() {
        return catalogue().getAsJsonArray("channels");
    }

    private static JsonObject movie(int id) {
        for (JsonElement e : catalogue().getAsJsonArray("movies")) {
            if (num(e, "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    public static String playUrl(int id, int episode) {
        return PLAY_HOST + id + "/" + episode + ".m3u8";
    }

    /** The catalogue's content is "year|height###intro"; the detail's content is the intro. */
    private static String intro(JsonObject m) {
        String c = str(m, "content");
        int i = c.indexOf("###");
        return i < 0 ? c : c.substring(i + 3);
    }

    private static boolean matches(String want, String value) {
        return want == null || want.isEmpty() || want.equals(value);
    }

    private static String str(JsonElement e, String k) {
        JsonElement v = e.getAsJsonObject().get(k);
        return v == null ? "" : v.getAsString();
    }

    private static int num(JsonElement e, String k) {
        return e.getAsJsonObject().get(k).getAsInt();
    }

    private static int parseInt(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return def;
        }
    }

    private static JsonArray strings(Set<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static byte[] refusal(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        if (!ex.getResponseHeaders().containsKey("Content-Type")) {
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
