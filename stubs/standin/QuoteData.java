/*
 * Stand-in for the quote server of the quote screens (com.teldavan.library), which cannot be had.
 * Part of BackendServer: request N is a form POST to /quote/N, the push a streamed GET of
 * /push?market=&code=. The stocks (code, name, market, price, the day's change and any fixed display
 * fields) come from the stock table (StockTable); every price series is computed from the stock
 * and the request: one day's minute line (240, 330 or 390 minutes by market) ending at the stock's
 * price, the five-day line, 60 K-line bars of the asked period and price adjustment, 100 trades of
 * the day paged by start/end, and one tick of the stock every "pushMillis", each a price step higher.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class QuoteData {
    private static final LocalDate TODAY = LocalDate.of(2024, 6, 7);
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;
    private static final Set<String> HK = new HashSet<>(java.util.Arrays.asList("5", "6", "17", "18", "21"));

    private final JsonObject data;
    private final Set<String> confirmed = new HashSet<>();

    QuoteData(JsonObject data) {
        this.data = data;
    }

    /** One stock of the data, with its market's price unit and session. */
    private static final class Stock {
        final JsonObject json;
        final String market;
        final int decimals;
        final long unit;
        final long preclose;
        /** The price of the last minute of today's session. */
        final long last;
        final int session;
        final int seed;

        Stock(JsonObject json) {
            this.json = json;
            market = json.get("market").getAsString();
            decimals = HK.contains(market) ? 3 : 2;
            unit = decimals == 3 ? 1000 : 100;
            preclose = StockTable.preclose(json).movePointRight(decimals).setScale(0, RoundingMode.HALF_UP).longValueExact();
            last = new BigDecimal(StockTable.price(json)).movePointRight(decimals).setScale(0, RoundingMode.HALF_UP).longValueExact();
            session = HK.contains(market) ? 330 : "7".equals(market) || "8".equals(market) ? 390 : 240;
            seed = Math.abs(json.get("innercode").getAsString().hashCode()) % 100;
        }

        /** Minute g of the five days (today is the last session): a price wave around the close. */
        private long wave(int g) {
            double wave = 0.6 * Math.sin(g / 37.0 + seed / 10.0) + 0.4 * Math.sin(g / 11.0 + seed / 5.0);
            return Math.round(preclose * (1 + 0.02 * wave));
        }

        /** The wave, today drifting to the stock's price at the last minute. */
        long price(int g) {
            int today = g - 4 * session;
            return wave(g) + (today < 0 ? 0 : Math.round((last - wave(5 * session - 1)) * (double) today / (session - 1)));
        }

        long volume(int g) {
            return 100L * (20 + (seed * 31 + g * 17) % 80);
        }

        /** The market clock of minute i of a session, HHmm: A shares break 11:30-13:00, Hong Kong 12:00-13:00. */
        String clock(int i) {
            int minutes = 9 * 60 + 30 + i;
            if (session == 240 && i >= 120) {
                minutes += 90;
            } else if (session == 330 && i >= 150) {
                minutes += 60;
            }
            return String.format("%02d%02d", minutes / 60, minutes % 60);
        }

        String text(long value) {
            return BigDecimal.valueOf(value, decimals).toPlainString();
        }

        /** Signed by its difference to the previous close: "+10.25", "-9.80", "10.00". */
        String signed(long value) {
            return (value > preclose ? "+" : "") + (value < preclose ? "-" : "") + text(value);
        }

        String change(long value) {
            return (value > preclose ? "+" : "") + text(value - preclose);
        }

        String rate(long value) {
            BigDecimal rate = BigDecimal.valueOf((value - preclose) * 100.0 / preclose).setScale(2, RoundingMode.HALF_UP);
            return (value > preclose ? "+" : "") + rate.toPlainString() + "%";
        }
    }

    private static String big(long value) {
        if (value >= 100000000L) {
            return BigDecimal.valueOf(value, 8).setScale(2, RoundingMode.HALF_UP).toPlainString() + "亿";
        }
        return value >= 10000L ? BigDecimal.valueOf(value, 4).setScale(2, RoundingMode.HALF_UP).toPlainString() + "万"
                : String.valueOf(value);
    }

    /** The trading day n sessions before today (weekends skipped). */
    private static LocalDate tradingDay(int n) {
        LocalDate day = TODAY;
        for (int i = 0; i < n; ) {
            day = day.minusDays(1);
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) {
                i++;
            }
        }
        return day;
    }

    /** By inner code, or by code (the app opens some stocks with their code only). */
    private Stock find(String key, String market) {
        JsonObject stock = StockTable.find(data, key, market);
        return stock == null ? null : new Stock(stock);
    }

    JsonElement answer(String id, Map<String, String> form) {
        String token = form.getOrDefault("usertoken", "");
        switch (id) {
            case "32": // the foreign-trade account → OpenAccountData
                return data.get("quoteAccount");
            case "22": { // must a trade of the stock be confirmed → ForeignBuyPageData
                JsonObject page = new JsonObject();
                page.addProperty("confirmmsg", data.get("quoteConfirm").getAsString());
                page.addProperty("needconfirm", !confirmed.contains(token));
                return page;
            }
            case "27": { // the confirmation: trades of this user need none any more
                confirmed.add(token);
                JsonObject done = new JsonObject();
                done.addProperty("resultcode", 0);
                return done;
            }
            default:
                break;
        }
        Stock stock = find(form.get("innercode"), null);
        if (stock == null) {
            return null;
        }
        int timeType = Integer.parseInt(form.getOrDefault("timetype", "0"));
        switch (id) {
            case "1":
            case "17":
            case "21": // snapshot and minute line → ATStockImageEntity + QuoteParser
                return snapshot(stock);
            case "5":
            case "6": // five levels and a page of trades → DetailFiveData
                return details(stock, Integer.parseInt(form.getOrDefault("start", "0")),
                        Integer.parseInt(form.getOrDefault("end", "19")));
            case "2":
            case "7":
            case "8":
            case "9": // a chart tab: the five-day line or K-lines → QuoteParser
                return timeType == 23 ? fiveDays(stock)
                        : kLine(stock, timeType, Integer.parseInt(form.getOrDefault("type", "1")));
            default:
                return null;
        }
    }

    private JsonObject head(Stock stock) {
        JsonObject answer = new JsonObject();
        answer.add("innercode", stock.json.get("innercode"));
        answer.add("stockcode", stock.json.get("code"));
        answer.add("stockname", stock.json.get("name"));
        answer.add("market", stock.json.get("market"));
        answer.addProperty("preclose", stock.text(stock.preclose));
        return answer;
    }

    private static JsonObject point(String time, long close, long volume, long value) {
        JsonObject point = new JsonObject();
        point.addProperty("times", time);
        point.addProperty("curp", String.valueOf(close));
        point.addProperty("curvol", String.valueOf(volume));
        point.addProperty("curvalue", String.valueOf(value));
        return point;
    }

    /** The array is read newest first. */
    private static JsonArray newestFirst(JsonArray points) {
        JsonArray reversed = new JsonArray();
        for (int i = points.size() - 1; i >= 0; i--) {
            reversed.add(points.get(i));
        }
        return reversed;
    }

    private JsonObject snapshot(Stock stock) {
        JsonObject answer = head(stock);
        JsonObject fields = stock.json.has("fields") ? stock.json.getAsJsonObject("fields") : new JsonObject();
        for (Map.Entry<String, JsonElement> field : fields.entrySet()) {
            answer.add(field.getKey(), field.getValue());
        }
        JsonArray points = new JsonArray();
        long high = 0;
        long low = Long.MAX_VALUE;
        long volume = 0;
        long turnover = 0;
        long last = stock.preclose;
        for (int i = 0; i < stock.session; i++) {
            int g = 4 * stock.session + i;
            last = stock.price(g);
            long value = last * stock.volume(g) / stock.unit;
            high = Math.max(high, last);
            low = Math.min(low, last);
            volume += stock.volume(g);
            turnover += value;
            points.add(point(TODAY.format(DAY) + stock.clock(i), last, stock.volume(g), value));
        }
        answer.add("timedata", newestFirst(points));
        long open = stock.price(4 * stock.session);
        answer.addProperty("newprice", stock.signed(last));
        answer.addProperty("rise", stock.change(last));
        answer.addProperty("markup", StockTable.signedRate(stock.json.get("rate").getAsDouble()));
        answer.addProperty("openprice", stock.signed(open));
        answer.addProperty("highprice", stock.signed(high));
        answer.addProperty("lowprice", stock.signed(low));
        answer.addProperty("totalvol", big(volume));
        answer.addProperty("totalturnover", big(turnover));
        answer.addProperty("amplitude", BigDecimal.valueOf((high - low) * 100.0 / stock.preclose)
                .setScale(2, RoundingMode.HALF_UP).toPlainString() + "%");
        if (HK.contains(stock.market)) { // the 52-week high and low
            answer.addProperty("innervol", stock.signed(stock.preclose * 13 / 10));
            answer.addProperty("outervol", stock.signed(stock.preclose * 7 / 10));
        } else {
            answer.addProperty("outervol", big(volume * 55 / 100));
            answer.addProperty("innervol", big(volume - volume * 55 / 100));
        }
        return answer;
    }

    private JsonObject fiveDays(Stock stock) {
        JsonObject answer = head(stock);
        answer.addProperty("preclose5", stock.text(stock.preclose));
        JsonArray points = new JsonArray();
        for (int day = 0; day < 5; day++) {
            String date = tradingDay(4 - day).format(DAY);
            for (int i = 0; i < stock.session; i++) {
                int g = day * stock.session + i;
                long close = stock.price(g);
                points.add(point(date + stock.clock(i), close, stock.volume(g), close * stock.volume(g) / stock.unit));
            }
        }
        answer.add("timedata", newestFirst(points));
        return answer;
    }

    /** Minutes of a K-line bar by time type; 1 day, 2 week, 3 month have none. */
    private static int period(int timeType) {
        switch (timeType) {
            case 4: return 5;
            case 5: return 15;
            case 6: return 30;
            case 9: return 60;
            case 11: return 1;
            default: return 0;
        }
    }

    private String barTime(Stock stock, int timeType, int back) {
        if (timeType == 2) {
            return TODAY.minusWeeks(back).format(DAY);
        }
        if (timeType == 3) {
            return TODAY.minusMonths(back).format(DAY);
        }
        int minutes = period(timeType);
        if (minutes == 0) {
            return tradingDay(back).format(DAY);
        }
        int fromEnd = back * minutes;
        int minute = stock.session - 1 - fromEnd % stock.session;
        return tradingDay(fromEnd / stock.session).format(DAY) + stock.clock(minute);
    }

    /**
     * 60 bars, oldest first; bar 20 is an ex-dividend day. Adjustment 1 (before) gives the
     * continuous prices, 0 (none) the older bars 10% higher, 2 (after) the bars from bar 20 on 10%
     * higher.
     */
    private JsonObject kLine(Stock stock, int timeType, int adjustment) {
        JsonObject answer = head(stock);
        JsonArray bars = new JsonArray();
        long previous = 0;
        for (int j = 0; j < 60; j++) {
            double factor = adjustment == 0 && j < 20 || adjustment == 2 && j >= 20 ? 1.1 : 1;
            long close = Math.round(stock.preclose * (1 + 0.1 * Math.sin((j + stock.seed) / 6.0)) * factor);
            long open = j == 0 ? close * 99 / 100 : previous;
            JsonObject bar = new JsonObject();
            bar.addProperty("date", barTime(stock, timeType, 59 - j));
            bar.addProperty("openp", String.valueOf(open));
            bar.addProperty("curp", String.valueOf(close));
            bar.addProperty("highp", String.valueOf(Math.max(open, close) * 101 / 100));
            bar.addProperty("lowp", String.valueOf(Math.min(open, close) * 99 / 100));
            bar.addProperty("curvol", String.valueOf(1000000 + (stock.seed + j * 7919) % 500000));
            bar.addProperty("preclose", String.valueOf(j == 0 ? open : previous));
            bars.add(bar);
            previous = close;
        }
        answer.add("timedata", newestFirst(bars));
        return answer;
    }

    private static JsonObject level(String bid, String ask) {
        JsonObject level = new JsonObject();
        level.addProperty("bidp", bid);
        level.addProperty("askp", ask);
        return level;
    }

    private static JsonObject trade(String time, String price, long volume, String side, long dayVolume) {
        JsonObject trade = new JsonObject();
        trade.addProperty("time", time);
        trade.addProperty("price", price);
        trade.addProperty("vol", String.valueOf(volume));
        trade.addProperty("bs", side);
        trade.addProperty("dayvolume", String.valueOf(dayVolume));
        return trade;
    }

    /** The buy share of the five levels: 40% to 60% by stock. */
    private static String buyRatio(Stock stock) {
        return (40 + stock.seed / 5) + ".20%";
    }

    private static String sellRatio(Stock stock) {
        return (59 - stock.seed / 5) + ".80%";
    }

    /** The last 100 trades of the day, newest first, rows start..end. */
    private JsonObject details(Stock stock, int start, int end) {
        long last = stock.price(5 * stock.session - 1);
        JsonObject answer = new JsonObject();
        answer.addProperty("usviplevel", true);
        answer.addProperty("hkviplevel", true);
        // a "level2warning" in the data: the user lacks level-2 rights and is told so with it
        answer.addProperty("canviewlevel2", !data.has("level2warning"));
        answer.addProperty("level2warning", data.has("level2warning") ? data.get("level2warning").getAsString() : "");
        answer.addProperty("buyratio", buyRatio(stock));
        answer.addProperty("sellratio", sellRatio(stock));
        JsonArray five = new JsonArray();
        for (int i = 0; i < 5; i++) {
            five.add(level(stock.signed(last - i), stock.signed(last + i + 1)));
        }
        answer.add("fivelist", five);
        JsonArray rows = new JsonArray();
        long dayVolume = 10000000L;
        for (int k = 0; k < 100 && k <= end; k++) {
            long volume = 100L * (1 + (stock.seed + k * 13) % 50);
            int second = 15 * 3600 - 3 * (k + 1);
            if (k >= start) {
                rows.add(trade(String.format("%02d:%02d:%02d", second / 3600, second / 60 % 60, second % 60),
                        stock.signed(last + k % 3 - 1), volume, k % 3 == 0 ? "S" : "B", dayVolume));
            }
            dayVolume -= volume;
        }
        answer.add("detailslist", rows);
        return answer;
    }

    /** Streams a tick of the stock every pushMillis until the app or the server closes the stream. */
    void push(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getQuery().split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], nameValue.length > 1 ? nameValue[1] : "");
        }
        Stock stock = find(query.get("code"), query.get("market"));
        exchange.sendResponseHeaders(stock == null ? 404 : 200, stock == null ? -1 : 0);
        if (stock == null) {
            exchange.close();
            return;
        }
        long last = stock.price(5 * stock.session - 1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int n = 1; ; n++) {
                Thread.sleep(data.get("pushMillis").getAsLong());
                long price = last + n;
                JsonObject tick = new JsonObject();
                tick.addProperty("newprice", stock.signed(price));
                tick.addProperty("rise", stock.change(price));
                tick.addProperty("markup", stock.rate(price));
                tick.addProperty("highprice", stock.signed(Math.max(price, stock.preclose * 102 / 100)));
                tick.addProperty("lowprice", stock.signed(stock.preclose * 98 / 100));
                tick.addProperty("volume", String.valueOf(10000000L + 100L * n));
                tick.addProperty("buyratio", buyRatio(stock));
                tick.addProperty("sellratio", sellRatio(stock));
                JsonArray five = new JsonArray();
                five.add(level(stock.signed(price - 1), stock.signed(price)));
                tick.add("fivelist", five);
                JsonArray trades = new JsonArray();
                trades.add(trade(String.format("15:00:%02d", n % 60), stock.signed(price), 100, "B", 10000000L + 100L * n));
                tick.add("tradedetails", trades);
                out.write((tick + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
