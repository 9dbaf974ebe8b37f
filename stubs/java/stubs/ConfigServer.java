// Stand-in for the app's own config/feedback server (it can't be had here), on a loopback port.
// POST /config {app_number, app_version}: the stored config of that app number
// (stubs/server-data/<app_number>.json), or an empty body for an unknown one.
// POST /huaweifeedback {appid, oaid, conversion_type}: records the activation of (appid, oaid) and
// answers {"response":{"code":N}}: 0 the first time, -1 when already recorded, 1 without appid.
// Run on its own: java stubs.ConfigServer <port> [data folder].
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigServer {
    private final HttpServer server;
    private final Path dataDir;
    private final Set<String> activations = ConcurrentHashMap.newKeySet();

    public ConfigServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/config", this::config);
        server.createContext("/huaweifeedback", this::feedback);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void config(HttpExchange exchange) throws IOException {
        JsonObject request = read(exchange);
        Path file = dataDir.resolve(request.get("app_number").getAsString() + ".json");
        answer(exchange, Files.exists(file) ? Files.readString(file) : "");
    }

    private void feedback(HttpExchange exchange) throws IOException {
        JsonObject request = read(exchange);
        String appid = request.has("appid") ? request.get("appid").getAsString() : "";
        String oaid = request.has("oaid") ? request.get("oaid").getAsString() : "";
        int code = appid.isEmpty() ? 1 : activations.add(appid + "/" + oaid) ? 0 : -1;
        answer(exchange, "{\"response\":{\"code\":" + code + "}}");
    }

    private static JsonObject read(HttpExchange exchange) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, JsonObject.class);
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        new ConfigServer(Integer.parseInt(args[0]), Paths.get(args.length > 1 ? args[1] : "stubs/server-data"));
    }
}
