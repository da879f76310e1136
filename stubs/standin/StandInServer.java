// Stand-in for the licence/API/data servers, which can't be had here: one HTTP server on
// 127.0.0.1 that always refuses the licence methods and serves update.json and download files.
// Point the app at it with HostUtil.setStandIn(server.hostPort()).
package standin;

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
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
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

    private HttpServer server;
    private volatile String updateJson = "[]";
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "POST /path 1-1-2" / "GET /path", in arrival order */
    private final List<String> requests = new CopyOnWriteArrayList<>();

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

    /** serve body for GET path (e.g. an APK named in update.json) */
    public void putFile(String path, byte[] body) {
        files.put(path, body);
    }

    public List<String> getRequests() {
        return requests;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        if (ex.getRequestMethod().equals("GET")) {
            requests.add("GET " + path);
            if (UPDATE_PATH.matcher(path).matches()) {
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
            default:
                send(ex, 200, refusal(UNKNOWN, "unknown method " + method));
                break;
        }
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
