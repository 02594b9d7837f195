/*
 * Stand-in for the app's own backend, which cannot be had. The app reaches it through
 * com.talrevel.stock.network.HttpRequester: a POST of form fields to /api/<request id>. The data
 * live in memory, loaded at start from stubs/standin/backend-data.json (a path relative to the
 * project root), and every answer is computed from the request id and its form fields. Unknown ids
 * answer 404. Files the web pages download are served under /files/<name>.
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
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

    private static final String DATA_FILE = "stubs/standin/backend-data.json";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    /** The last SMS login code sent to each mobile (448), until a login (449) uses it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new SecureRandom();

    private BackendServer(HttpServer server, JsonObject data) {
        this.server = server;
        this.data = data;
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
        server.createContext("/files/", backend::file);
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

    /** The SMS login code last sent to the mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String id = exchange.getRequestURI().getPath().substring("/api/".length());
        JsonElement answer = answer(id, form);
        byte[] body = answer == null ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** GET /files/<name>: the text kept under "files" (a PDF the web pages download), else 404. */
    private void file(HttpExchange exchange) throws IOException {
        JsonElement text;
        synchronized (this) {
            text = data.getAsJsonObject("files").get(exchange.getRequestURI().getPath().substring("/files/".length()));
        }
        byte[] body = text == null ? new byte[0] : text.getAsString().getBytes(StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(text == null ? 404 : 200, text == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private synchronized JsonElement answer(String id, Map<String, String> form) {
        switch (id) {
            case "100": // update check → UpdateSoftData
                return data.get("update");
            case "448": // send an SMS login code → LoginNewResponse {result, message, boundUser}
                return sendCode(form.get("mobile"));
            case "449": // login by mobile → UserData: without a code resultCode 301; with the sent code result "1"
                return login(form.get("mobile"), form.get("code"));
            case "450": // registration agreement → LoginNewResponse {messageInfo{regRelief}}
                JsonObject agreement = wrap("messageInfo", wrap("regRelief", data.get("regRelief")));
                agreement.addProperty("result", 1);
                return agreement;
            case "797": // free quant DK → QuantDkActiveResponse {code, message}: 0 = collected now
                return collectFreeDk(form.get("courseid"), form.getOrDefault("usertoken", ""));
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
            case "257": // broker list → [BrokerData]
                return data.get("brokers");
            case "327": // subscribing to a genius → SubscribeResponse {code,title,content,url,result}
                return data.get("subscribe");
            case "370": // a course payment's result, by course → PayResultData {paystatus,title,content,telphone}
                return data.getAsJsonObject("payResults").get(form.getOrDefault("courseid", ""));
            case "818": // the market tab's requests (MarketAnswers)
            case "701":
            case "702":
            case "703":
            case "704":
            case "650":
            case "534":
            case "705":
                return MarketAnswers.answer(id, form, data);
            case "32": // quotes of my stocks, a guest's → StockListData {list}, in the order of codes
            case "458": // the same for a signed-in user (usertoken with the codes)
                JsonArray quotes = new JsonArray();
                for (String code : form.getOrDefault("codes", "").split(",")) {
                    for (JsonElement stock : data.getAsJsonArray("myStockQuotes")) {
                        if (stock.getAsJsonObject().get("innerCode").getAsString().equals(code)) {
                            quotes.add(stock);
                        }
                    }
                }
                return wrap("list", quotes);
            case "405": // the me tab → MyTabData: the menu, tip and share, with the user's card when signed in
                JsonObject myTab = data.getAsJsonObject("myTab").deepCopy();
                String user = form.getOrDefault("usertoken", "");
                JsonObject card = data.getAsJsonObject("userCards").getAsJsonObject(user);
                if (card == null && !user.isEmpty()) { // a user the data do not name is called by the token
                    card = new JsonObject();
                    card.addProperty("userLogoUrl", "");
                    card.addProperty("userName", user);
                    card.addProperty("slogan", "");
                }
                myTab.add("userInfo", card);
                return myTab;
            case "8002": // virtual-trade account → VirtualAccountData; a new user's holds only cash
                JsonElement account = data.getAsJsonObject("virtualAccounts").get(form.getOrDefault("usertoken", ""));
                return account != null ? account : data.get("newVirtualAccount");
            case "498": // the user's IM account → NimTokenEntity {im_user{userId,token}}; im_user null for an unknown userToken
                return wrap("im_user", data.getAsJsonObject("imUsers").get(form.getOrDefault("userToken", "")));
            case "802": // a course's data access → CommResponse<DataAuthEntity>: code 1 until the user is authorised
                return dataAuth(form.getOrDefault("userToken", ""), form.getOrDefault("courseid", ""));
            case "1401": // a live room's home, by liveId → LiveRoomEntity2; "" gives the hot rooms (every live room living)
                return liveHome(form.getOrDefault("liveId", ""));
            case "1402": // a chat room's latest messages → {chatRoomId, nextListExist, messages[{nick,content}]}
                JsonObject latest = new JsonObject();
                latest.addProperty("chatRoomId", form.get("chatRoomId"));
                latest.addProperty("nextListExist", false);
                JsonElement messages = data.getAsJsonObject("liveMessages").get(form.getOrDefault("chatRoomId", ""));
                latest.add("messages", messages != null ? messages : new JsonArray());
                return latest;
            case "1403": // a live's password → {result: "1" right, "0" wrong, message}
                JsonElement password = data.getAsJsonObject("livePasswords").get(form.getOrDefault("liveId", ""));
                boolean right = password != null && password.getAsString().equals(form.get("password"));
                JsonObject checked = new JsonObject();
                checked.addProperty("result", right ? "1" : "0");
                checked.addProperty("message", right ? "" : "密码错误");
                return checked;
            default:
                return null;
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    /** The user of data.users with this mobile (a bound user), or null. */
    private JsonObject user(String mobile) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sendCode(String mobile) {
        JsonObject answer = new JsonObject();
        if (!isMobile(mobile)) {
            answer.addProperty("result", 0);
            answer.addProperty("message", "手机号格式有误");
            return answer;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("stand-in backend: SMS code for " + mobile + " is " + code);
        answer.addProperty("result", 1);
        answer.addProperty("message", "验证码已发送");
        answer.addProperty("boundUser", user(mobile) != null ? 1 : 0);
        return answer;
    }

    /** A right code logs the user in, registering a new mobile as a user; the code is then used up. */
    private JsonObject login(String mobile, String code) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "0");
        if (!isMobile(mobile)) {
            answer.addProperty("message", "手机号格式有误");
        } else if (code == null) {
            answer.addProperty("resultCode", 301);
            answer.addProperty("message", "请输入验证码");
        } else if (!code.equals(smsCodes.get(mobile))) {
            answer.addProperty("message", "验证码错误");
        } else {
            smsCodes.remove(mobile);
            JsonObject user = user(mobile);
            if (user == null) {
                JsonArray users = data.getAsJsonArray("users");
                user = new JsonObject();
                user.addProperty("mobile", mobile);
                user.addProperty("userId", String.valueOf(10001 + users.size()));
                user.addProperty("userToken", UUID.randomUUID().toString());
                users.add(user);
            }
            answer.addProperty("result", "1");
            answer.addProperty("message", "登录成功");
            answer.add("userId", user.get("userId"));
            answer.add("userToken", user.get("userToken"));
        }
        return answer;
    }

    /** Gives the user the free quant DK (a DK buyer from then on, see 519) while the offer is open. */
    private JsonObject collectFreeDk(String courseId, String userToken) {
        JsonObject offer = data.getAsJsonObject("freeDk");
        JsonArray buyers = data.getAsJsonArray("dkBuyers");
        JsonObject answer = new JsonObject();
        if (!offer.get("open").getAsBoolean() || !offer.get("courseid").getAsString().equals(courseId)) {
            answer.addProperty("code", 2);
            answer.addProperty("message", "活动已结束");
        } else if (buyers.contains(new JsonPrimitive(userToken))) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "您已领取过");
        } else {
            buyers.add(userToken);
            answer.addProperty("code", 0);
            answer.addProperty("message", "领取成功");
        }
        return answer;
    }

    /** The course's dialog text, with code 1 unless the user is among its authorised users; code 0 for a course without a check. */
    private JsonObject dataAuth(String userToken, String courseId) {
        JsonObject answer = new JsonObject();
        answer.addProperty("result", "1");
        JsonObject course = data.getAsJsonObject("dataAuth").getAsJsonObject(courseId);
        boolean authorised = course == null || course.getAsJsonArray("authorisedUsers").contains(new JsonPrimitive(userToken));
        answer.addProperty("code", authorised ? 0 : 1);
        answer.add("data", course);
        return answer;
    }

    private JsonObject liveHome(String liveId) {
        JsonObject homes = data.getAsJsonObject("liveRooms");
        if (!liveId.isEmpty()) {
            JsonObject home = homes.getAsJsonObject(liveId);
            return home != null ? home : wrap("rooms", new JsonArray());
        }
        JsonArray living = new JsonArray();
        for (String id : homes.keySet()) {
            for (JsonElement room : homes.getAsJsonObject(id).getAsJsonArray("rooms")) {
                if (room.getAsJsonObject().get("living").getAsBoolean()) {
                    living.add(room);
                }
            }
        }
        JsonObject hot = wrap("rooms", living);
        hot.addProperty("title", "热门直播");
        return hot;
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
