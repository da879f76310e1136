// Stand-in for the licence/API/data servers, which can't be had here: one HTTP server on
// 127.0.0.1 that always refuses the licence methods and serves update.json and download files.
// It also stands in for the cr VOD API (categories, filter tags, movie pages, detail, full
// catalogue) and the live channel list, computing each answer from standin/catalogue.json; so are
// program 2's ZalveTor VOD API (1-1-33 paths), its movie pages (1-1-13), the market (1-1-5) and the
// public-IP look-up (location of the requester's address); and program 2's live data: the playback
// list (1-1-8), EPG days per channel and the YouTube live page / HLS master playlist; the VOD
// episodes at vodPlayPath(id, n) as HLS media playlists (the length of the movie).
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
import java.net.URI;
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
    /** ZalveTor VOD API: POST <vod host>/d9camca7/mac/api/<op>, method 1-1-33; public-IP look-up GET */
    public static final String VOD_API = "/d9camca7/mac/api/", IP_PATH = "/en";
    /** EPG day of a channel: GET <data host>/dvr/mt9txb8x/epg/<icon>/<yyyy.MM.dd>.json; catch-up path prefix */
    private static final Pattern EPG_PATH = Pattern.compile("/dvr/mt9txb8x/epg/([^/]+)/(\\d{4}\\.\\d{2}\\.\\d{2})\\.json");
    public static final String PLAYBACK_PATH = "/dvr/mt9txb8x/playback/";
    /** YouTube live page (GET /watch?v=<id>) and its HLS master playlist (hlsManifestUrl) */
    public static final String YT_PAGE = "/watch", YT_MANIFEST = "/api/manifest/hls_variant/id/";

    private static JsonObject catalogue;

    private HttpServer server;
    private volatile String updateJson = "[]";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "POST /path 1-1-2" / "GET /path", in arrival order */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** request headers (names in lower case) of the last request to each path */
    private final Map<String, Map<String, String>> headers = new ConcurrentHashMap<>();
    /** request body (UTF-8 text) of the last request to each path */
    private final Map<String, String> bodies = new ConcurrentHashMap<>();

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

    /** body (UTF-8) of the last request to path, or null if none arrived */
    public String getBody(String path) {
        return bodies.get(path);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        Map<String, String> h = new HashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> h.put(k.toLowerCase(Locale.ROOT), v.isEmpty() ? "" : v.get(0)));
        headers.put(path, h);
        bodies.put(path, new String(body, StandardCharsets.UTF_8));
        if (ex.getRequestMethod().equals("GET")) {
            requests.add("GET " + path);
            if (path.equals(IP_PATH)) {
                send(ex, 200, ipLocation(ex.getRemoteAddress().getAddress().getHostAddress()).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            String hls = files.containsKey(path) ? null : vodEpisode(path);
            if (hls == null) hls = youtube(path, query(ex.getRequestURI().getRawQuery()));
            if (hls != null) {
                send(ex, 200, hls.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] stream = files.containsKey(path) ? null : streamAnswer(path);
            if (stream != null) {
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".ts") ? "video/mp2t" : "application/vnd.apple.mpegurl");
                send(ex, 200, stream);
                return;
            }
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
        JsonObject params = new JsonObject();
        try {
            JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            method = req.get("method").getAsString();
            if (req.get("params") instanceof JsonObject) params = req.getAsJsonObject("params");
        } catch (Exception e) {
            method = "";
        }
        requests.add("POST " + path + " " + method);
        JsonElement data = path.startsWith(VOD_API) && method.equals("1-1-33") ? vodAnswer(path.substring(VOD_API.length()), params)
                : method.equals("1-1-13") ? listPage(params) : method.equals("1-1-5") ? catalogue().get("market")
                : method.equals("1-1-8") ? playbacks() : null;
        if (data != null) {
            JsonObject o = new JsonObject();
            o.add("data", data);
            send(ex, 200, o.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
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
        java.util.regex.Matcher epg = EPG_PATH.matcher(path);
        if (epg.matches()) return epgDay(epg.group(1), epg.group(2));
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

    /** The ZalveTor answer's "data" for op (getTypeTags, getVideoList, videoSearch, voiceSearch,
     * getVideoDetails) and the request's params (absent or null = no filter), or null. */
    private static JsonElement vodAnswer(String op, JsonObject p) {
        JsonObject o = new JsonObject();
        if (op.equals("getTypeTags")) {
            JsonArray labels = new JsonArray();
            for (JsonElement k : catalogue().getAsJsonArray("kinds")) {
                if (num(k, "pid") != 0) continue;
                JsonArray classes = new JsonArray(), areas = new JsonArray();
                for (JsonElement c : catalogue().getAsJsonArray("kinds")) {
                    if (num(c, "pid") == num(k, "id")) classes.add(lang3(str(c, "name")));
                }
                Set<String> seen = new LinkedHashSet<>();
                for (JsonElement m : catalogue().getAsJsonArray("movies")) {
                    if (topKind(num(m, "cid")) == num(k, "id") && seen.add(str(m, "area"))) areas.add(lang3(str(m, "area")));
                }
                JsonObject l = new JsonObject(), ext = new JsonObject();
                ext.add("class_all", classes);
                ext.add("area_all", areas);
                l.addProperty("type_id", num(k, "id"));
                l.addProperty("typeName", zh(str(k, "name")));
                l.add("type_extend", ext);
                labels.add(l);
            }
            o.add("primary_label", labels);
            return o;
        }
        if (op.equals("getVideoDetails")) {
            JsonObject m = movie((int) param(p, "vod_id", -1)), d = new JsonObject();
            if (m == null) return o;
            d.addProperty("vod_id", num(m, "id"));
            d.addProperty("name", str(m, "title"));
            d.addProperty("content", intro(m));
            for (String[] k : new String[][]{{"vod_actor", "actor"}, {"vod_area", "area"}, {"vod_director", "director"},
                    {"vod_duration", "long"}, {"vod_lang", "language"}, {"vod_year", "year"}, {"vod_pic", "img"}, {"vod_pic_thumb", "img"}}) {
                d.addProperty(k[0], str(m, k[1]));
            }
            JsonArray urls = new JsonArray();
            for (int i = 1; i <= num(m, "episodes"); i++) {
                JsonObject u = new JsonObject();
                u.addProperty("title", String.valueOf(i));
                u.addProperty("play_url", vodPlayPath(num(m, "id"), i));
                urls.add(u);
            }
            d.add("play_url", urls);
            o.add("movieDetail", d);
            return o;
        }
        // videoSearch without a keyword is the search screen's hot row: every movie
        String search = op.equals("videoSearch") ? java.util.Objects.toString(text(p, "searchValue"), "") : op.equals("voiceSearch") ? text(p, "search_name_director_actor") : null;
        if (search == null && !op.equals("getVideoList")) return null;
        String type = text(p, "type_class"), s = search == null ? "" : search.toLowerCase(Locale.ROOT);
        long typeId = param(p, "type_id", 0), earlier = param(p, "earlier_year", Long.MAX_VALUE);
        JsonArray hits = new JsonArray();
        for (JsonElement e : catalogue().getAsJsonArray("movies")) {
            boolean ok = op.equals("videoSearch")
                    ? str(e, "title").contains(search) || str(e, "name").toLowerCase(Locale.ROOT).contains(s) || str(e, "letter").toLowerCase(Locale.ROOT).startsWith(s)
                    : op.equals("voiceSearch")
                    ? str(e, "title").contains(search) || str(e, "actor").contains(search) || str(e, "director").contains(search)
                    : (typeId <= 0 || topKind(num(e, "cid")) == typeId || num(e, "cid") == typeId)
                    && (type == null || kindName(num(e, "cid")).contains(type)) && matches(text(p, "area"), str(e, "area"))
                    && matches(text(p, "year"), str(e, "year")) && matches(text(p, "vod_language"), str(e, "language"))
                    && parseInt(str(e, "year"), 0) < earlier;
            if (ok) hits.add(vodRow(e.getAsJsonObject()));
        }
        int number = (int) Math.max(1, param(p, "number", 20)), page = (int) Math.max(1, param(p, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * number; i < Math.min(hits.size(), page * number); i++) list.add(hits.get(i));
        o.add("data_list", list);
        o.addProperty("total_quantity", hits.size());
        return o;
    }

    /** A catalogue movie as a ZalveTor list row (Movie_list / Search_list property names). */
    private static JsonObject vodRow(JsonObject m) {
        JsonObject r = new JsonObject();
        r.addProperty("vod_id", num(m, "id"));
        r.addProperty("id", num(m, "id"));
        r.addProperty("type_id_1", topKind(num(m, "cid")));
        r.addProperty("name", str(m, "title"));
        r.addProperty("vod_class", kindName(num(m, "cid")));
        for (String[] k : new String[][]{{"vod_lang", "language"}, {"vod_area", "area"}, {"vod_year", "year"}, {"vod_pic", "img"},
                {"vod_pic_thumb", "img"}, {"vod_actor", "actor"}, {"vod_director", "director"}, {"vod_total", "episodes"},
                {"vod_serial", "episodes"}, {"vod_time", "ctime"}}) {
            r.add(k[0], m.get(k[1]));
        }
        return r;
    }

    /** "1-1-13" (REGCls params: category, conditions [{field, op like|in, value}], orderby
     * [{field year|mtime, order}], page, number): the cr page shape {totalCount, list:[{id,title,img}]}. */
    private static JsonObject listPage(JsonObject p) {
        List<JsonObject> hits = new java.util.ArrayList<>();
        long category = param(p, "category", -1);
        for (JsonElement e : catalogue().getAsJsonArray("movies")) {
            boolean ok = category < 0 || num(e, "cid") == category || topKind(num(e, "cid")) == category;
            for (JsonElement c : p.has("conditions") ? p.getAsJsonArray("conditions") : new JsonArray()) {
                String v = str(e, str(c, "field")), want = str(c, "value");
                ok &= str(c, "op").equals("like") ? v.contains(want.replace("%", "")) : java.util.Arrays.asList(want.split(",")).contains(v);
            }
            if (ok) hits.add(e.getAsJsonObject());
        }
        java.util.Comparator<JsonObject> order = (a, b) -> 0;
        for (JsonElement o : p.has("orderby") ? p.getAsJsonArray("orderby") : new JsonArray()) {
            String f = str(o, "field").equals("mtime") ? "ctime" : str(o, "field");
            java.util.Comparator<JsonObject> c = java.util.Comparator.comparingLong(m -> Long.parseLong(str(m, f)));
            order = order.thenComparing(str(o, "order").equals("desc") ? c.reversed() : c);
        }
        hits.sort(order);
        int number = (int) Math.max(1, param(p, "number", 20)), page = (int) Math.max(1, param(p, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * number; i < Math.min(hits.size(), page * number); i++) {
            JsonObject m = new JsonObject();
            for (String k : new String[]{"id", "title", "img"}) m.add(k, hits.get(i).get(k));
            list.add(m);
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", hits.size());
        o.add("list", list);
        return o;
    }

    /** The public-IP look-up's answer for the requester's address (catalogue ip_locations). */
    private static JsonObject ipLocation(String address) {
        JsonObject o = new JsonObject(), locations = catalogue().getAsJsonObject("ip_locations");
        o.addProperty("ip", address);
        o.add("location", locations.has(address) ? locations.get(address) : new JsonObject());
        return o;
    }

    // program 2's vodPlayPath and program 1's playUrl (PLAY_HOST) are the same episodes
    private static final Pattern VOD_PLAY = Pattern.compile("/(?:vod|play)/(\\d+)/(\\d+)\\.m3u8");

    /** GET vodPlayPath(id, n): the episode as an HLS media playlist, 10 s segments over the movie's
     * length (catalogue "long", minutes); null for other paths and unknown movies or episodes (404). */
    private static String vodEpisode(String path) {
        java.util.regex.Matcher m = VOD_PLAY.matcher(path);
        if (!m.matches()) return null;
        JsonObject movie = movie(Integer.parseInt(m.group(1)));
        int episode = Integer.parseInt(m.group(2));
        if (movie == null || episode < 1 || episode > num(movie, "episodes")) return null;
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (int i = 0; i < num(movie, "long") * 6; i++) b.append("#EXTINF:10.0,\nseg").append(i).append(".ts\n");
        return b.append("#EXT-X-ENDLIST\n").toString();
    }

    /** The relative play path of a ZalveTor episode (the app puts the VOD host in front). */
    public static String vodPlayPath(int id, int episode) {
        return "/vod/" + id + "/" + episode + ".m3u8";
    }

    private static int topKind(int cid) {
        for (JsonElement k : catalogue().getAsJsonArray("kinds")) {
            if (num(k, "id") == cid) return num(k, "pid") == 0 ? cid : num(k, "pid");
        }
        return cid;
    }

    /** the zh part of a kind's name ("动作片/Action" -> "动作片") */
    private static String kindName(int cid) {
        for (JsonElement k : catalogue().getAsJsonArray("kinds")) {
            if (num(k, "id") == cid) return zh(str(k, "name"));
        }
        return "";
    }

    private static String zh(String name) {
        return name.contains("/") ? name.substring(0, name.indexOf('/')) : name;
    }

    /** {"zh","en","ms"} of a "zh/en" name (ms = en) */
    private static JsonObject lang3(String name) {
        JsonObject o = new JsonObject();
        String en = name.contains("/") ? name.substring(name.indexOf('/') + 1) : name;
        o.addProperty("zh", zh(name));
        o.addProperty("en", en);
        o.addProperty("ms", en);
        return o;
    }

    private static String text(JsonObject p, String k) {
        JsonElement v = p.get(k);
        return v == null || v.isJsonNull() || v.getAsString().isEmpty() ? null : v.getAsString();
    }

    private static long param(JsonObject p, String k, long def) {
        String v = text(p, k);
        try {
            return v == null ? def : Long.parseLong(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** "1-1-8": a catch-up stream per channel with foreshow "1": channelid = its EPG id (icon),
     * playUrl = its path on the data host. */
    private static JsonArray playbacks() {
        JsonArray a = new JsonArray();
        for (JsonElement c : channels()) {
            if (!str(c, "foreshow").equals("1")) continue;
            JsonObject p = new JsonObject();
            p.addProperty("channelid", str(c, "icon"));
            p.addProperty("playUrl", PLAYBACK_PATH + str(c, "icon") + ".m3u8");
            a.add(p);
        }
        return a;
    }

    /** A channel's EPG on a day: the catalogue's daily grid ("HH:mm" start, end, title) put on that
     * date in this machine's zone, as epoch seconds; [] for a channel without one, null (404) for
     * an unknown EPG id. */
    private static JsonArray epgDay(String icon, String day) {
        boolean known = false;
        for (JsonElement c : channels()) known |= str(c, "icon").equals(icon);
        if (!known) return null;
        JsonArray a = new JsonArray();
        JsonObject grid = catalogue().getAsJsonObject("epg");
        java.time.LocalDate date = java.time.LocalDate.parse(day, java.time.format.DateTimeFormatter.ofPattern("yyyy.MM.dd"));
        for (JsonElement e : grid.has(icon) ? grid.getAsJsonArray(icon) : new JsonArray()) {
            JsonArray row = e.getAsJsonArray();
            JsonObject p = new JsonObject();
            p.addProperty("title", row.get(2).getAsString());
            p.addProperty("start", epochSecond(date, row.get(0).getAsString()));
            p.addProperty("end", epochSecond(date, row.get(1).getAsString()));
            a.add(p);
        }
        return a;
    }

    /** Seconds per stream segment (live and catch-up). */
    public static final int SEGMENT_SECONDS = 600;

    /** Streams, computed from the catalogue: a channel's live playlist (its url's path,
     * /live/<icon>.m3u8: three segments, no end), its catch-up playlist for today (PLAYBACK_PATH
     * <icon>.m3u8, channels with foreshow "1" and an EPG grid: the grid's first start to its last
     * end in SEGMENT_SECONDS segments <icon>/<start epoch second>.ts, each with its
     * #EXT-X-PROGRAM-DATE-TIME), and the segments themselves (placeholder MPEG-TS: null packets).
     * null for anything else. */
    private static byte[] streamAnswer(String path) {
        if (path.endsWith(".ts") && (path.startsWith("/live/") || path.startsWith(PLAYBACK_PATH))) {
            byte[] ts = new byte[188 * 64];
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47; ts[i + 1] = 0x1F; ts[i + 2] = (byte) 0xFF; ts[i + 3] = 0x10;
                java.util.Arrays.fill(ts, i + 4, i + 188, (byte) 0xFF);
            }
            return ts;
        }
        if (!path.endsWith(".m3u8")) return null;
        for (JsonElement c : channels()) {
            String icon = str(c, "icon");
            if (path.equals(URI.create(str(c, "url")).getPath())) {
                StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS + "\n");
                long seq = System.currentTimeMillis() / 1000 / SEGMENT_SECONDS;
                b.append("#EXT-X-MEDIA-SEQUENCE:").append(seq).append('\n');
                for (long n = seq; n < seq + 3; n++) b.append("#EXTINF:" + SEGMENT_SECONDS + ".0,\n").append(icon).append('/').append(n).append(".ts\n");
                return b.toString().getBytes(StandardCharsets.UTF_8);
            }
            JsonObject grid = catalogue().getAsJsonObject("epg");
            if (path.equals(PLAYBACK_PATH + icon + ".m3u8") && "1".equals(str(c, "foreshow")) && grid.has(icon)) {
                JsonArray rows = grid.getAsJsonArray(icon);
                java.time.LocalDate today = java.time.LocalDate.now();
                long from = epochSecond(today, rows.get(0).getAsJsonArray().get(0).getAsString());
                long to = epochSecond(today, rows.get(rows.size() - 1).getAsJsonArray().get(1).getAsString());
                StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-PLAYLIST-TYPE:VOD\n#EXT-X-TARGETDURATION:"
                        + SEGMENT_SECONDS + "\n#EXT-X-MEDIA-SEQUENCE:0\n");
                for (long t = from; t < to; t += SEGMENT_SECONDS) {
                    b.append("#EXT-X-PROGRAM-DATE-TIME:").append(java.time.OffsetDateTime.ofInstant(
                            java.time.Instant.ofEpochSecond(t), java.time.ZoneId.systemDefault()).format(java.time.format.DateTimeFormatter.ISO_OFFSET_DATE_TIME)).append('\n');
                    b.append("#EXTINF:" + SEGMENT_SECONDS + ".0,\n").append(icon).append('/').append(t).append(".ts\n");
                }
                return b.append("#EXT-X-ENDLIST\n").toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static long epochSecond(java.time.LocalDate date, String hhmm) {
        return date.atTime(java.time.LocalTime.parse(hhmm)).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
    }

    /** YouTube (catalogue "youtube": id -> variant resolutions): the watch page of ?v=<id> carries
     * its hlsManifestUrl (escaped slashes, as in the page's JSON); the master playlist lists one
     * #EXT-X-STREAM-INF per variant. null for other paths or unknown ids. */
    private static String youtube(String path, Map<String, String> q) {
        JsonObject yt = catalogue().getAsJsonObject("youtube");
        String id = path.equals(YT_PAGE) ? q.get("v") : path.startsWith(YT_MANIFEST) && path.endsWith("/index.m3u8")
                ? path.substring(YT_MANIFEST.length(), path.length() - "/index.m3u8".length()) : null;
        if (id == null || !yt.has(id)) return null;
        String manifest = "https://manifest.googlevideo.com" + YT_MANIFEST + id + "/index.m3u8";
        if (path.equals(YT_PAGE)) {
            return "<html><script>var ytInitialPlayerResponse = {\"streamingData\":{\"hlsManifestUrl\":\""
                    + manifest.replace("/", "\\/") + "\"}};</script></html>";
        }
        StringBuilder m = new StringBuilder("#EXTM3U\n");
        for (JsonElement v : yt.getAsJsonArray(id)) {
            String res = v.getAsString();
            String[] wh = res.split("x");
            m.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(Integer.parseInt(wh[0]) * Integer.parseInt(wh[1]) * 2)
                    .append(",RESOLUTION=").append(res).append(",FRAME-RATE=30\n")
                    .append("https://manifest.googlevideo.com/api/manifest/hls_playlist/id/").append(id)
                    .append("/res/").append(wh[1]).append("/index.m3u8\n");
        }
        return m.toString();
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
