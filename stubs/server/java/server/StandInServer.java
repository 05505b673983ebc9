/*
 * Stand-in for the app's server, which is absent: a small HTTP server on the JDK's com.sun.net.httpserver that the
 * start driver and the tests run in-process on a free loopback port (or the one -Dserver.port names). GET /api/NAME
 * answers the data file data/NAME.json in the server's {status, data, message} wrapper, with ${server} in it replaced
 * by this server's own address; POST /api/NAME keeps the posted body (and prints that it did); GET /files/PATH serves data/files/PATH
 * (images, playlists).
 * The points member's calls answer from a small state: a login waits until its QR link (GET /member/login?key=..) is
 * opened, as the member's phone would; the member (data/member.json) then has a session token, points that an
 * exchange of a shop item (data/point-shop.json) lowers, an exchange history, and the sync settings uploaded last.
 * The donation member's login is the same: the server issues the link of the app's login key (mx-login-link), and the
 * member (data/mx-member.json) answers mx-member once the link has been opened. The device's order (data/order.json)
 * has expired; only a test's own setData("order", ..) gives a paid one. -Dserver.CALL=FILE answers that call from
 * data/FILE.json instead (-Dserver.config=config-force-pay forces pay, -Dserver.blocks=blocks-channel blocks channel 31).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    private static final Path DATA = Paths.get("stubs", "server", "data");

    private final HttpServer http;
    private final Map<String, List<String>> posted = new ConcurrentHashMap<>();
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private volatile boolean failing;
    private final Set<String> pendingLogins = ConcurrentHashMap.newKeySet();
    private final Map<String, String> openedLogins = new ConcurrentHashMap<>();
    private final JsonArray history = new JsonArray();
    private volatile String token;
    private int points = -1;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public static StandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("server.port", 0)), 0);
        StandInServer server = new StandInServer(http);
        http.createContext("/api/", server::api);
        http.createContext("/files/", server::file);
        http.createContext("/member/", server::loginLink);
        http.start();
        return server;
    }

    /** The address the app is pointed at, ending in '/'. */
    public String url() {
        return "http://" + http.getAddress().getHostString() + ":" + http.getAddress().getPort() + "/";
    }

    /** While failing, every API call answers HTTP 500, as a server that is down. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    /** From now on GET /api/NAME answers this JSON (a test's own data) instead of data/NAME.json. */
    public void setData(String name, String json) {
        data.put(name, json);
    }

    /** The bodies posted to /api/NAME, oldest first. */
    public List<String> posted(String name) {
        return posted.getOrDefault(name, new ArrayList<>());
    }

    public void stop() {
        http.stop(0);
    }

    private void api(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/api/".length());
        String answer = failing ? null : member(name, exchange);
        if (failing) {
            send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } else if (answer != null) {
            sendJson(exchange, answer);
        } else if ("POST".equals(exchange.getRequestMethod())) {
            posted.computeIfAbsent(name, key -> new ArrayList<>())
                    .add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            System.out.println("stand-in: kept POST /api/" + name + " (" + posted(name).get(posted(name).size() - 1).length() + " characters)");
            sendJson(exchange, "{\"status\":0,\"data\":null,\"message\":null}");
        } else {
            Path file = DATA.resolve(System.getProperty("server." + name, name) + ".json").normalize();
            if (!data.containsKey(name) && (!file.startsWith(DATA) || !Files.isRegularFile(file))) {
                sendJson(exchange, "{\"status\":404,\"data\":null,\"message\":\"no such call: " + name + "\"}");
                return;
            }
            String data = (this.data.containsKey(name) ? this.data.get(name) : Files.readString(file)).replace("${server}", url().substring(0, url().length() - 1));
            sendJson(exchange, "{\"status\":0,\"data\":" + data + ",\"message\":null}");
        }
    }

    /** The answer to a call of the points member, or null for the other calls. */
    private String member(String name, HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        if (name.equals("member-login")) {
            String key = query.get("key");
            String session = key == null ? null : openedLogins.remove(key);
            if (session == null) {
                if (key != null) pendingLogins.add(key);
                return answer(1, null, "等待扫码登录");
            }
            token = session;
            JsonObject member = read("member.json", JsonObject.class);
            member.addProperty("token", session);
            return answer(0, member, null);
        }
        if (name.equals("mx-login-link") && query.get("key") != null) {
            pendingLogins.add(query.get("key"));
            return answer(0, new JsonPrimitive(url() + "member/login?key=" + query.get("key")), null);
        }
        if (name.equals("mx-member")) {
            String key = query.get("key");
            return key != null && openedLogins.remove(key) != null
                    ? answer(0, read("mx-member.json", JsonObject.class), null) : answer(1, null, "等待扫码登录");
        }
        if (!Set.of("member-point", "point-exchange", "point-history", "sync-settings").contains(name)) return null;
        if (token == null || !token.equals(query.get("token"))) return answer(401, null, "请先登录");
        JsonObject member = read("member.json", JsonObject.class);
        if (points < 0) points = member.get("point").getAsInt();
        if (name.equals("point-exchange")) {
            JsonObject item = null;
            for (JsonElement each : read("point-shop.json", JsonArray.class)) {
                if (each.getAsJsonObject().get("id").getAsString().equals(query.get("id"))) item = each.getAsJsonObject();
            }
            if (item == null) return answer(404, null, "没有这件商品");
            if (points < item.get("sellPoint").getAsInt()) return answer(1, null, "积分不足，兑换失败!");
            points -= item.get("sellPoint").getAsInt();
            JsonObject row = new JsonObject();
            row.addProperty("name", item.get("name").getAsString());
            row.addProperty("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            row.addProperty("status", 0);
            history.add(row);
        } else if (name.equals("point-history")) {
            return answer(0, history, null);
        } else if (name.equals("sync-settings") && "POST".equals(exchange.getRequestMethod())) {
            posted.computeIfAbsent(name, key -> new ArrayList<>())
                    .add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            return answer(0, null, null);
        } else if (name.equals("sync-settings")) {
            List<String> uploads = posted(name);
            return uploads.isEmpty() ? answer(1, null, "云端暂无数据")
                    : answer(0, new Gson().fromJson(uploads.get(uploads.size() - 1), JsonObject.class), null);
        }
        JsonObject point = new JsonObject();
        point.addProperty("point", points);
        point.addProperty("todayPoint", member.get("todayPoint").getAsInt());
        return answer(0, point, null);
    }

    /** The QR link of a login, opened by the member's phone: completes the login that the app waits for. */
    private void loginLink(HttpExchange exchange) throws IOException {
        String key = query(exchange).get("key");
        boolean done = exchange.getRequestURI().getPath().equals("/member/login") && key != null
                && pendingLogins.remove(key);
        if (done) openedLogins.put(key, UUID.randomUUID().toString());
        send(exchange, done ? 200 : 404, "text/plain; charset=utf-8",
                (done ? "登录成功" : "二维码已失效").getBytes(StandardCharsets.UTF_8));
    }

    private static <T> T read(String file, Class<T> type) throws IOException {
        return new Gson().fromJson(Files.readString(DATA.resolve(file)), type);
    }

    private static String answer(int status, JsonElement data, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", status);
        answer.add("data", data);
        answer.addProperty("message", message);
        return answer.toString();
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) query.put(nameValue[0], URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private void file(HttpExchange exchange) throws IOException {
        Path base = DATA.resolve("files");
        Path file = base.resolve(exchange.getRequestURI().getPath().substring("/files/".length())).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file);
        send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
