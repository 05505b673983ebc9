/*
 * Stand-in for the app's server, which is absent: a small HTTP server on the JDK's com.sun.net.httpserver that the
 * start driver and the tests run in-process on a free loopback port (or the one -Dserver.port names). GET /api/NAME
 * answers the data file data/NAME.json in the server's {status, data, message} wrapper, with ${server} in it replaced
 * by this server's own address; POST /api/NAME keeps the posted body; GET /files/PATH serves data/files/PATH
 * (images, playlists).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
    private static final Path DATA = Paths.get("stubs", "server", "data");

    private final HttpServer http;
    private final Map<String, List<String>> posted = new ConcurrentHashMap<>();
    private final Map<String, String> data = new ConcurrentHashMap<>();
    private volatile boolean failing;

    private StandInServer(HttpServer http) {
        this.http = http;
    }

    public static StandInServer start() throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("server.port", 0)), 0);
        StandInServer server = new StandInServer(http);
        http.createContext("/api/", server::api);
        http.createContext("/files/", server::file);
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
        if (failing) {
            send(exchange, 500, "text/plain", "server error".getBytes(StandardCharsets.UTF_8));
        } else if ("POST".equals(exchange.getRequestMethod())) {
            posted.computeIfAbsent(name, key -> new ArrayList<>())
                    .add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            sendJson(exchange, "{\"status\":0,\"data\":null,\"message\":null}");
        } else {
            Path file = DATA.resolve(name + ".json").normalize();
            if (!data.containsKey(name) && (!file.startsWith(DATA) || !Files.isRegularFile(file))) {
                sendJson(exchange, "{\"status\":404,\"data\":null,\"message\":\"no such call: " + name + "\"}");
                return;
            }
            String data = (this.data.containsKey(name) ? this.data.get(name) : Files.readString(file)).replace("${server}", url().substring(0, url().length() - 1));
            sendJson(exchange, "{\"status\":0,\"data\":" + data + ",\"message\":null}");
        }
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
