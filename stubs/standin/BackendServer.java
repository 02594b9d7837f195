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
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.BiFunction;

public class BackendServer {

    private static final String DATA_FILE = "stubs/standin/backend-data.json";
    private static final Gson GSON = new Gson();

    private final HttpServer server;
    private final JsonObject data;
    /** The last SMS login code sent to each mobile (448), until a login (449) uses it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new SecureRandom();
    private final QuoteData quotes;
    /** The strategies each user (by token) subscribed to, in the order subscribed. */
    private final Map<String, Set<String>> subscriptions = new HashMap<>();
    /** The geniuses each user (by token) subscribed to (327). */
    private final Map<String, Set<String>> geniusSubscriptions = new HashMap<>();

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
        server.createContext("/api/", exchange -> backend.serve(exchange, (path, form) -> backend.answer(path.substring(5), form)));
        server.createContext("/files/", backend::file);
        server.createContext("/hkquote/", exchange -> backend.serve(exchange, backend::quoteAnswer));
        server.createContext("/usquote/", exchange -> backend.serve(exchange, backend::quoteAnswer));
        server.createContext("/strategy/", exchange -> backend.serve(exchange, backend::strategyAnswer));
        server.createContext("/quote/", exchange -> backend.serve(exchange, (path, form) -> backend.quote(path.substring(7), form)));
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

    /** The SMS login code last sent to the mobile and not yet used, or null. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** Answers a request by its path and parameters (form fields and query) as JSON; no answer is 404. */
    private void serve(HttpExchange exchange, BiFunction<String, Map<String, String>, JsonElement> answerer)
            throws IOException {
        Map<String, String> params = readForm(exchange);
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JsonElement answer = answerer.apply(exchange.getRequestURI().getPath(), params);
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
                if ("signinfo".equals(form.get("action"))) { // the quant DK check-in (PageAnswers)
                    return PageAnswers.answer(id, form, data);
                }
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
                return subscribeGenius(form.getOrDefault("usertoken", ""), form.getOrDefault("geniusid", ""));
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
                    JsonObject stock = StockTable.find(data, code, null);
                    if (stock != null) {
                        JsonObject row = StockTable.put(new JsonObject(), stock, "stockName", "stockCode", "innerCode", null);
                        row.addProperty("nowPrice", StockTable.price(stock));
                        row.addProperty("updownRate", StockTable.rate(stock));
                        quotes.add(row);
                    }
                }
                return wrap("list", quotes);
            case "405": // the me tab → MyTabData: the menu, tip and share, with the user's card (blank for a guest)
                JsonObject myTab = data.getAsJsonObject("myTab").deepCopy();
                String user = form.getOrDefault("usertoken", "");
                JsonObject card = data.getAsJsonObject("userCards").getAsJsonObject(user);
                if (card == null) { // a user registered by mobile is named after the mobile, masked as the app masks an account
                    String mobile = "";
                    for (JsonElement registered : data.getAsJsonArray("users")) {
                        if (registered.getAsJsonObject().get("userToken").getAsString().equals(user)) {
                            mobile = registered.getAsJsonObject().get("mobile").getAsString();
                        }
                    }
                    card = new JsonObject();
                    card.addProperty("userLogoUrl", "");
                    card.addProperty("userName", mobile.isEmpty() ? "" : mobile.substring(0, 2)
                            + mobile.substring(2, mobile.length() - 2).replaceAll(".", "*") + mobile.substring(mobile.length() - 2));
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
            case "471": // the find pages, the A/H list and the financial calendar (PageAnswers)
            case "408":
            case "8601":
            case "8602":
                return PageAnswers.answer(id, form, data);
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

    /**
     * Subscribes the user to the genius: a guest is refused, a genius with a page (a paid one) offers
     * that page, and a second subscription says so.
     */
    private JsonObject subscribeGenius(String token, String geniusId) {
        JsonElement page = data.getAsJsonObject("geniuses").get(geniusId);
        String[] answer; // code, title, content, url, result
        if (token.isEmpty() || page == null) {
            answer = new String[]{"0", "订阅失败", token.isEmpty() ? "请先登录" : "该牛人不存在", "", "0"};
        } else if (!page.getAsString().isEmpty()) {
            answer = new String[]{"2", "订阅需开通", "开通会员后可订阅", page.getAsString(), "0"};
        } else if (!geniusSubscriptions.computeIfAbsent(token, t -> new LinkedHashSet<>()).add(geniusId)) {
            answer = new String[]{"1", "已订阅", "您已订阅过该牛人", "", "1"};
        } else {
            answer = new String[]{"1", "订阅成功", "您已订阅该牛人的动态", "", "1"};
        }
        JsonObject subscribed = new JsonObject();
        String[] keys = {"code", "title", "content", "url", "result"};
        for (int i = 0; i < keys.length; i++) {
            subscribed.addProperty(keys[i], answer[i]);
        }
        return subscribed;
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
            if (home == null) {
                return wrap("rooms", new JsonArray());
            }
            home = home.deepCopy();
            JsonArray stocks = new JsonArray();
            for (JsonElement element : home.has("stocks") ? home.getAsJsonArray("stocks") : stocks) { // the live's stocks, by inner code
                JsonObject stock = StockTable.find(data, element.getAsJsonObject().get("innerCode").getAsString(), null);
                stocks.add(StockTable.put(new JsonObject(), stock, "name", "code", "innerCode", "market"));
            }
            home.add("stocks", stocks);
            return home;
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

    /** Lists go by rate, falling first unless dir (sorttype) is 1, and pages count from 0. */
    private synchronized JsonElement quoteAnswer(String path, Map<String, String> q) {
        JsonObject quotes = data.getAsJsonObject("quotes");
        int page = Integer.parseInt(q.getOrDefault("page", "0"));
        int size = Integer.parseInt(q.getOrDefault("pagesize", "0"));
        boolean rising = "1".equals(q.get("dir")) || "1".equals(q.get("sorttype"));
        JsonObject answer = new JsonObject();
        switch (path) {
            case "/hkquote/quotedata/quotepage1121.ashx": // HK stocks with the plates, or a plate's stocks
                if (q.containsKey("plateid")) {
                    return plate(q.get("plateid"), "hkIndustry", rising, page, size);
                }
                if (page == 0) {
                    answer.add("industries", plates("hkIndustry"));
                    answer.add("concepts", plates("hkConcept"));
                }
                answer.add("list", page(sorted(rows(quotes.getAsJsonArray("hk")), "updatedownrate", rising), page, size));
                return answer;
            case "/hkquote/quotedata/quotepageconcept.ashx":
                return plate(q.get("plateid"), "hkConcept", rising, page, size);
            case "/hkquote/quotedata/etflist.ashx": // the list types and the ETFs of one (type 0: all)
                JsonArray etfs = new JsonArray();
                for (JsonElement element : quotes.getAsJsonArray("hkEtfs")) {
                    JsonObject etf = element.getAsJsonObject();
                    if ("0".equals(q.get("type")) || etf.get("listtype").getAsString().equals(q.get("type"))) {
                        JsonObject stock = StockTable.find(data, etf.get("innercode").getAsString(), null);
                        JsonObject row = StockTable.quoteRow(stock);
                        row.add("listtype", etf.get("listtype"));
                        row.add("leverrate", etf.get("leverrate"));
                        row.add("reservedvalue", row.get("updatedownrate"));
                        row.add("nowp", row.get("nowv"));
                        etfs.add(row);
                    }
                }
                answer.add("titlelist", quotes.get("hkEtfTypes"));
                answer.add("lists", page(sorted(etfs, "reservedvalue", rising), page, size));
                return answer;
            case "/usquote/quotedata/exrankinglist.ashx": // pre/after-market movers
                answer.add("extype", quotes.get("extype"));
                answer.add("list", page(sorted(rows(quotes.getAsJsonArray("us")), "exupdownrate", rising), page, size));
                return answer;
            case "/usquote/quotedata/quotepage1121.ashx":
                if ("7".equals(q.get("type"))) { // hot ETFs: the type grid, the brief, gainers and losers
                    JsonArray usEtfs = rows(quotes.getAsJsonArray("usEtfs"));
                    JsonArray lists = new JsonArray();
                    lists.add(wrap("lists", page(sorted(usEtfs, "updatedownrate", false), page, size)));
                    lists.add(wrap("lists", page(sorted(usEtfs, "updatedownrate", true), page, size)));
                    JsonObject hot = wrap("lists", lists);
                    hot.add("briefinfo", quotes.get("usEtfBrief"));
                    answer.add("typelists", array(wrap("list", quotes.get("usEtfTypes"))));
                    answer.add("hotlists", array(hot));
                    return answer;
                }
                if (q.containsKey("plateid")) {
                    return plate(q.get("plateid"), "usIndustry", rising, page, size);
                }
                answer.add("industries", plates("usIndustry"));
                answer.add("list", page(sorted(rows(quotes.getAsJsonArray("us")), "updatedownrate", rising), page, size));
                return answer;
            default:
                return null;
        }
    }

    /**
     * The strategy service (strategy/*.ashx, GET by query or POST by form): the strategies kept
     * under "strategies" and the users' subscriptions, answered as {code, data}.
     */
    private synchronized JsonElement strategyAnswer(String path, Map<String, String> p) {
        Set<String> subscribed = subscriptions.computeIfAbsent(p.getOrDefault("usertoken", ""), token -> new LinkedHashSet<>());
        JsonObject strategy = strategyById(p.get("sid"));
        switch (path) {
            case "/strategy/strategystock.ashx": // a page (from 0) of the strategies of a type, -1 for all
                JsonArray ofType = new JsonArray();
                for (JsonElement element : data.getAsJsonArray("strategies")) {
                    if ("-1".equals(p.get("type")) || element.getAsJsonObject().get("strategyType").getAsString().equals(p.get("type"))) {
                        ofType.add(strategyById(element.getAsJsonObject().get("strategyId").getAsString()));
                    }
                }
                return wrap("data", page(ofType, Integer.parseInt(p.get("page")), Integer.parseInt(p.get("size"))));
            case "/strategy/strategydetail.ashx":
                return strategy == null ? noData() : wrap("data", strategy);
            case "/strategy/strategysubscribe.ashx": // type 1 subscribes the user, 0 ends the subscription
                if (strategy == null) {
                    return noData();
                }
                if ("1".equals(p.get("type"))) {
                    subscribed.add(p.get("sid"));
                } else {
                    subscribed.remove(p.get("sid"));
                }
                return wrap("data", strategy);
            case "/strategy/userstrategy.ashx": // the user's strategies
                JsonArray mine = new JsonArray();
                for (String sid : subscribed) {
                    mine.add(strategyById(sid));
                }
                return wrap("data", mine);
            default:
                return null;
        }
    }

    /** The strategy with its stocks' pick price, price, total return and today's change; null if none. */
    private JsonObject strategyById(String sid) {
        for (JsonElement element : data.getAsJsonArray("strategies")) {
            if (element.getAsJsonObject().get("strategyId").getAsString().equals(sid)) {
                JsonObject strategy = element.getAsJsonObject().deepCopy();
                JsonArray stats = new JsonArray();
                for (JsonElement picked : strategy.getAsJsonArray("statsList")) {
                    JsonObject stock = StockTable.find(data, picked.getAsJsonObject().get("innerCode").getAsString(), null);
                    String pickPrice = picked.getAsJsonObject().get("pickPrice").getAsString();
                    double total = (Double.parseDouble(StockTable.price(stock)) / Double.parseDouble(pickPrice) - 1) * 100;
                    JsonObject row = StockTable.put(new JsonObject(), stock, "stockName", "stockCode", "innerCode", "market");
                    row.add("tradingCode", stock.get("code"));
                    row.addProperty("pickPrice", pickPrice);
                    row.addProperty("nowPrice", StockTable.price(stock));
                    row.addProperty("totalReturnRate", String.format(java.util.Locale.US, "%.2f", total));
                    row.addProperty("totalUpDownRate", StockTable.signedRate(total));
                    row.addProperty("upDownRate", StockTable.rate(stock));
                    row.addProperty("todayReturnRate", StockTable.rate(stock));
                    stats.add(row);
                }
                strategy.add("statsList", stats);
                return strategy;
            }
        }
        return null;
    }

    private static JsonObject noData() {
        JsonObject noData = new JsonObject();
        noData.addProperty("code", 1009);
        noData.addProperty("msg", "暂无数据");
        return noData;
    }

    /** A plate with its counts and one page of its stocks; an unknown plate is code 1009 (no data). */
    private JsonElement plate(String plateId, String kind, boolean rising, int page, int size) {
        for (JsonElement element : data.getAsJsonObject("quotes").getAsJsonArray("plates")) {
            JsonObject plate = element.getAsJsonObject();
            if (plate.get("plateid").getAsString().equals(plateId) && plate.get("kind").getAsString().equals(kind)) {
                JsonArray members = members(plate);
                int up = 0;
                int down = 0;
                for (JsonElement member : members) {
                    double rate = rate(member.getAsJsonObject(), "updatedownrate");
                    up += rate > 0 ? 1 : 0;
                    down += rate < 0 ? 1 : 0;
                }
                JsonArray rows = new JsonArray();
                for (JsonElement member : page(sorted(members, "updatedownrate", rising), page, size)) {
                    JsonObject stock = member.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("hotcode", stock.get("stockcode"));
                    row.add("hotcodename", stock.get("stockname"));
                    row.add("hotcodeprice", stock.get("nowv"));
                    row.add("hotcodeupdownrate", stock.get("updatedownrate"));
                    row.add("hotdetailedmarket", stock.get("market"));
                    row.add("hotinnercode", stock.get("innercode"));
                    row.add("seltype", stock.get("seltype"));
                    row.add("selid", stock.get("selid"));
                    rows.add(row);
                }
                JsonObject hot = wrap("lists", rows);
                for (String key : new String[]{"bgurl", "platename", "describe"}) {
                    hot.add(key, plate.get(key));
                }
                hot.addProperty("updatedownrate", averageRate(members));
                hot.addProperty("upnum", String.valueOf(up));
                hot.addProperty("downnum", String.valueOf(down));
                hot.addProperty("equalnum", String.valueOf(members.size() - up - down));
                return wrap("hotlists", array(hot));
            }
        }
        return noData();
    }

    /** The plates of a kind as rows: id, name, average rate and the leading stock. */
    private JsonArray plates(String kind) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonObject("quotes").getAsJsonArray("plates")) {
            JsonObject plate = element.getAsJsonObject();
            if (plate.get("kind").getAsString().equals(kind)) {
                JsonArray members = members(plate);
                JsonObject leader = sorted(members, "updatedownrate", false).get(0).getAsJsonObject();
                JsonObject row = new JsonObject();
                row.add("plateid", plate.get("plateid"));
                row.add("platename", plate.get("platename"));
                row.addProperty("updatedownrate", averageRate(members));
                row.add("hotcodename", leader.get("stockname"));
                row.add("hotcodeupdownrate", leader.get("updatedownrate"));
                rows.add(row);
            }
        }
        return rows;
    }

    private JsonArray members(JsonObject plate) {
        String market = plate.get("kind").getAsString().startsWith("us") ? "7" : "5";
        JsonArray members = new JsonArray();
        for (JsonElement code : plate.getAsJsonArray("codes")) {
            members.add(StockTable.quoteRow(StockTable.find(data, code.getAsString(), market)));
        }
        return members;
    }

    /** The quote-list rows of the stocks of the inner codes. */
    private JsonArray rows(JsonArray innerCodes) {
        JsonArray rows = new JsonArray();
        StockTable.of(data, innerCodes).forEach(stock -> rows.add(StockTable.quoteRow(stock.getAsJsonObject())));
        return rows;
    }

    private static String averageRate(JsonArray stocks) {
        double sum = 0;
        for (JsonElement stock : stocks) {
            sum += rate(stock.getAsJsonObject(), "updatedownrate");
        }
        double average = stocks.size() == 0 ? 0 : sum / stocks.size();
        return StockTable.signedRate(average);
    }

    private static double rate(JsonObject row, String key) {
        return Double.parseDouble(row.get(key).getAsString().replace("%", ""));
    }

    private static JsonArray sorted(JsonArray rows, String rateKey, boolean rising) {
        java.util.List<JsonElement> list = new java.util.ArrayList<>();
        rows.forEach(list::add);
        list.sort(java.util.Comparator.comparingDouble(row -> (rising ? 1 : -1) * rate(row.getAsJsonObject(), rateKey)));
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    private static JsonArray page(JsonArray rows, int page, int size) {
        JsonArray result = new JsonArray();
        for (int i = page * size; i < Math.min(rows.size(), (page + 1) * size); i++) {
            result.add(rows.get(i));
        }
        return result;
    }

    private static JsonArray array(JsonElement element) {
        JsonArray array = new JsonArray();
        array.add(element);
        return array;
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
