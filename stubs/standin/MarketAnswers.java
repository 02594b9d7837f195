/*
 * Part of the stand-in backend (BackendServer): the answers of the market tab's requests, computed
 * from the request's form fields over the data of backend-data.json. 818 the DK promo tip; 701 the
 * 沪深 quotes page; 702 a stock list; 703 the blocks; 704 the stock search; 650 the depth column;
 * 534 the 7x24 news; 705 the hot topics.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class MarketAnswers {

    private static final int DEPTH_PAGE = 5;
    private static final int NEWS_PAGE = 6;
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private MarketAnswers() {
    }

    static JsonElement answer(String id, Map<String, String> form, JsonObject data) {
        switch (id) {
            case "818": // DK promo tip → DKDialogData: closed ("1") for a DK buyer, else the tip
                if (data.getAsJsonArray("dkBuyers").contains(new JsonPrimitive(form.getOrDefault("usertoken", "")))) {
                    JsonObject closed = new JsonObject();
                    closed.addProperty("closetip", "1");
                    return closed;
                }
                return data.get("dkTip");
            case "701": // 沪深 page → HSHomeData
                return home(data);
            case "702": // stock list → MarketListData
                return list(rows(stocks(data, form)));
            case "703": // blocks of type 1 industry / 2 concept, by change → MarketListData
                return list(sorted(filter(data.getAsJsonArray("blocks"),
                        b -> b.get("type").getAsString().equals(form.getOrDefault("type", "1"))), "rate", -1));
            case "704": { // search by code prefix or name → MarketListData
                String key = form.getOrDefault("key", "");
                return list(rows(filter(StockTable.all(data), s -> !key.isEmpty()
                        && (s.get("code").getAsString().startsWith(key) || s.get("name").getAsString().contains(key)))));
            }
            case "650": // depth column after tid (0 = first page) → DynamicDepthData
                return wrap("data", wrap("items", page(data.getAsJsonArray("depth"), "tid",
                        Long.parseLong(form.getOrDefault("tid", "0")), DEPTH_PAGE)));
            case "534": // 7x24 news after id (0 = first page), grouped by day → [NewsHoursDataResponse]
                return days(page(data.getAsJsonArray("news24h"), "id",
                        Long.parseLong(form.getOrDefault("id", "0")), NEWS_PAGE));
            case "705": // hot topics after boundaryId (0 = first page) → FindDynamicResponse
                return topics(data.getAsJsonArray("hotTopics"), Long.parseLong(form.getOrDefault("boundaryId", "0")),
                        Integer.parseInt(form.getOrDefault("size", "20")));
            default:
                return null;
        }
    }

    private static JsonObject home(JsonObject data) {
        JsonObject hs = data.getAsJsonObject("hs");
        JsonArray stocks = aShares(data);
        JsonObject home = new JsonObject();
        home.add("indexes", rows(StockTable.of(data, hs.getAsJsonArray("indexes"))));
        home.add("banner", hs.get("banner"));
        home.add("ai", hs.get("ai"));
        int[] bars = new int[9];
        for (JsonElement stock : stocks) {
            bars[band(stock.getAsJsonObject())]++;
        }
        JsonObject upDown = new JsonObject();
        JsonArray barArray = new JsonArray();
        int up = 0;
        int down = 0;
        for (int i = 0; i < bars.length; i++) {
            barArray.add(bars[i]);
            up += i < 4 ? bars[i] : 0;
            down += i > 4 ? bars[i] : 0;
        }
        upDown.add("bars", barArray);
        upDown.addProperty("up", up);
        upDown.addProperty("flat", bars[4]);
        upDown.addProperty("down", down);
        home.add("updown", upDown);
        home.add("limitUp", rows(first(sorted(filter(stocks, s -> band(s) == 0), "rate", -1), 5)));
        JsonArray blocks = data.getAsJsonArray("blocks");
        home.add("industry", first(sorted(filter(blocks, b -> b.get("type").getAsInt() == 1), "rate", -1), 4));
        home.add("concept", first(sorted(filter(blocks, b -> b.get("type").getAsInt() == 2), "rate", -1), 4));
        return home;
    }

    /** 702: listtype 1 the ranking of a board by sort (1 price, 2 change) and dir, 2 limit-up, 3 AI picks. */
    private static JsonArray stocks(JsonObject data, Map<String, String> form) {
        JsonArray stocks = aShares(data);
        JsonArray result;
        switch (form.getOrDefault("listtype", "1")) {
            case "2":
                result = sorted(filter(stocks, s -> band(s) == 0), "rate", -1);
                break;
            case "3":
                JsonArray picks = data.getAsJsonObject("hs").getAsJsonArray("aiPicks");
                result = filter(stocks, s -> picks.contains(s.get("innercode")));
                break;
            default:
                String board = form.getOrDefault("board", "0");
                result = sorted(filter(stocks, s -> board.equals("0") || board.equals(board(s))),
                        "1".equals(form.get("sort")) ? "price" : "rate", Integer.parseInt(form.getOrDefault("dir", "-1")));
        }
        return form.containsKey("pagesize") ? first(result, Integer.parseInt(form.get("pagesize"))) : result;
    }

    /** The A shares of the stock table (markets 1 and 2). */
    private static JsonArray aShares(JsonObject data) {
        return filter(StockTable.all(data), s -> s.get("market").getAsString().matches("[12]"));
    }

    private static JsonArray rows(JsonArray stocks) {
        JsonArray rows = new JsonArray();
        stocks.forEach(stock -> rows.add(StockTable.marketRow(stock.getAsJsonObject())));
        return rows;
    }

    /** "1" 创业板 (300, 301), "2" 科创板 (688), else "0". */
    private static String board(JsonObject stock) {
        String code = stock.get("code").getAsString();
        return code.startsWith("30") ? "1" : code.startsWith("688") ? "2" : "0";
    }

    /** The band of UpDownChartView: 0 limit-up, >5, 2~5, 0~2, 4 flat, 0~-2, -2~-5, <-5, 8 limit-down. */
    private static int band(JsonObject stock) {
        double rate = stock.get("rate").getAsDouble();
        double limit = board(stock).equals("0") ? 9.9 : 19.9;
        if (rate >= limit) {
            return 0;
        }
        if (rate == 0) {
            return 4;
        }
        return rate > 5 ? 1 : rate > 2 ? 2 : rate > 0 ? 3 : rate > -2 ? 5 : rate > -5 ? 6 : rate > -limit ? 7 : 8;
    }

    /** Items whose key is below after (all when after is 0), highest first, at most size of them. */
    private static JsonArray page(JsonArray items, String key, long after, int size) {
        return first(sorted(filter(items, i -> after == 0 || i.get(key).getAsLong() < after), key, -1), size);
    }

    private static JsonArray days(JsonArray news) {
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonElement element : news) {
            String d1 = element.getAsJsonObject().get("d1").getAsString();
            if (day == null || !day.get("d1").getAsString().equals(d1)) {
                LocalDate date = LocalDate.parse(d1);
                day = new JsonObject();
                day.addProperty("d1", d1);
                day.addProperty("date", String.format("%02d月%02d日 %s", date.getMonthValue(), date.getDayOfMonth(),
                        WEEKDAYS[date.getDayOfWeek().getValue() - 1]));
                day.add("dataList", new JsonArray());
                days.add(day);
            }
            day.getAsJsonArray("dataList").add(element);
        }
        return days;
    }

    /** The page's minimum boundary is its last id; the maximum is its first, or the minimum on the last page. */
    private static JsonObject topics(JsonArray topics, long after, int size) {
        JsonArray page = page(topics, "id", after, size);
        boolean more = page(topics, "id", after, size + 1).size() > size;
        String min = page.size() == 0 ? String.valueOf(after) : page.get(page.size() - 1).getAsJsonObject().get("id").getAsString();
        JsonObject answer = wrap("data", page);
        answer.addProperty("minBoundaryId", min);
        answer.addProperty("maxBoundaryId", more ? page.get(0).getAsJsonObject().get("id").getAsString() : min);
        return answer;
    }

    private static JsonArray filter(JsonArray items, Predicate<JsonObject> keep) {
        JsonArray result = new JsonArray();
        for (JsonElement item : items) {
            if (keep.test(item.getAsJsonObject())) {
                result.add(item);
            }
        }
        return result;
    }

    /** Sorted by the number under key, rising (dir 1) or falling (dir -1). */
    private static JsonArray sorted(JsonArray items, String key, int dir) {
        List<JsonElement> list = new ArrayList<>();
        items.forEach(list::add);
        list.sort(Comparator.comparingDouble(e -> dir * e.getAsJsonObject().get(key).getAsDouble()));
        JsonArray result = new JsonArray();
        list.forEach(result::add);
        return result;
    }

    private static JsonArray first(JsonArray items, int count) {
        JsonArray result = new JsonArray();
        for (int i = 0; i < Math.min(count, items.size()); i++) {
            result.add(items.get(i));
        }
        return result;
    }

    private static JsonObject list(JsonArray items) {
        return wrap("list", items);
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }
}
