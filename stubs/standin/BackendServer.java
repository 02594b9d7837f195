/*
 * Stand-in for the app's own backend, which cannot be had. The app reaches it through
 * com.talrevel.stock.network.HttpRequester: a POST of form fields to /api/<request id>. The data
 * live in memory, loaded at start from stubs/standin/backend-data.json (a path relative to the
 * project root), and every answer is computed from the request id and its form fields. Unknown ids
 * answer 404.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;

public class BackendServer {

    private static final String DATA_FILE = "stubs/standin/backend-data.json";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    private final QuoteData quotes;

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
        this.quotes = new QuoteData(data);
    }

    /** Starts on 127.0.0.1 at the given port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        JsonObject data;
        try (Reader reader = Files.newBufferedReader(Paths.get(DATA_FILE), StandardCharsets.UTF_8)) {
            data = GSON.fromJson(reader, JsonObject.class);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer backend = new BackendServer(server, data);
        server.createContext("/api/", backend::handle);
        server.createContext("/quote/", backend::handle);
        server.createContext("/push", backend.quotes::push);
        // the quote push keeps its exchange open: each exchange gets its own (daemon) thread
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task);
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        return backend;
    }

    /** The port of the backend base URL in the app's setting, server.properties. */
    public static int settingPort() throws IOException {
        Properties settings = new Properties();
        try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("server.properties")) {
            settings.load(in);
        }
        return URI.create(settings.getProperty("backend")).getPort();
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(settingPort());
        System.out.println("stand-in backend on port " + backend.port());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Replaces one top-level entry of the data (e.g. "update", "agreements", "dkBuyers"). */
    public synchronized void put(String key, Object value) {
        data.add(key, GSON.toJsonTree(value));
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String path = exchange.getRequestURI().getPath();
        JsonElement answer = path.startsWith("/quote/") ? quote(path.substring("/quote/".length()), form)
                : answer(path.substring("/api/".length()), form);
        byte[] body = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement answer(String id, Map<String, String> form) {
        switch (id) {
            case "100": // update check → UpdateSoftData
                return data.get("update");
            case "519": // entrance state → EntranceData {dkInfo{status}}: 2 for a DK buyer, else 0
                JsonArray buyers = data.getAsJsonArray("dkBuyers");
                String token = form.get("userToken");
                JsonObject dkInfo = new JsonObject();
                dkInfo.addProperty("status", token != null && buyers.contains(new JsonPrimitive(token)) ? 2 : 0);
                return wrap("dkInfo", dkInfo);
            case "799": // share QR-code image → ShareEcodeImgUrl {url}
                return data.get("shareEcodeImgUrl");
            case "807": // agreement of the asked type → AgreementData {agreement{version,title,content}}
                return wrap("agreement", data.getAsJsonObject("agreements").get(form.getOrDefault("type", "")));
            case "819": // middle tab → MainTabImgData {data{iconimgurl,text}}
                return wrap("data", data.get("mainTab"));
            default:
                return null;
        }
    }

    private synchronized JsonElement quote(String id, Map<String, String> form) {
        return quotes.answer(id, form);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(readAll(in), StandardCharsets.UTF_8);
        }
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return form;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
