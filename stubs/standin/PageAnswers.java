/*
 * Part of the stand-in backend (BackendServer): the answers of the find pages, the A/H list, the
 * financial calendar and the quant DK page, computed from the request's form fields over the data of
 * backend-data.json. 471 the attention feed; 408 the A/H premium list; 797 with action signinfo the
 * quant DK check-in; and the ids the tree does not name, numbered here: 8601 the genius page, 8602
 * the financial calendar.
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

final class PageAnswers {

    private PageAnswers() {
    }

    static JsonElement answer(String id, Map<String, String> form, JsonObject data) {
        switch (id) {
            case "471": // topics of the users the user follows, after boundaryId (0 = first page) → FindDynamicResponse
                return attention(data, form.getOrDefault("userToken", ""),
                        Long.parseLong(form.getOrDefault("boundaryId", "0")), Integer.parseInt(form.getOrDefault("size", "20")));
            case "408": // A/H stocks by premium, falling (dir 0) or rising (dir 1), paged → HSHKStockAHData
                return ahList(data, data.getAsJsonObject("ahList"), "1".equals(form.get("dir")),
                        Integer.parseInt(form.getOrDefault("page", "0")), Integer.parseInt(form.getOrDefault("pagesize", "20")));
            case "797": // quant DK check-in of the user → QuantDkActiveResponse
                return dkSign(data, form.getOrDefault("usertoken", ""));
            case "8601": { // genius page with the user's unread messages → GeniusData
                JsonObject genius = data.getAsJsonObject("genius").deepCopy();
                JsonElement unread = data.getAsJsonObject("unreadMessages").get(form.getOrDefault("usertoken", ""));
                genius.addProperty("unread", unread == null ? 0 : unread.getAsInt());
                return genius;
            }
            case "8602": // financial events from the asked day, each dayOffset days after it → CalendarList
                return calendar(data.getAsJsonArray("calendar"), LocalDate.parse(form.get("date")));
            default:
                return null;
        }
    }

    /**
     * The page's minimum boundary is its last id; the maximum is its first, or the minimum on the
     * last page (and the asked boundary on an empty one).
     */
    private static JsonObject attention(JsonObject data, String token, long after, int size) {
        JsonArray follows = data.getAsJsonObject("follows").getAsJsonArray(token);
        List<JsonObject> feed = new ArrayList<>();
        for (JsonElement topic : data.getAsJsonArray("attentionTopics")) {
            JsonObject item = topic.getAsJsonObject();
            long topicId = item.get("id").getAsLong();
            if (follows != null && follows.contains(item.get("userId")) && (after == 0 || topicId < after)) {
                JsonObject stock = item.has("innerCode") ? StockTable.find(data, item.get("innerCode").getAsString(), null) : null;
                if (stock != null) { // a stock card: the stock as the table has it
                    item = StockTable.put(item.deepCopy(), stock, "stockName", "stockCode", null, "market");
                    item.addProperty("price", StockTable.price(stock));
                    item.addProperty("rate", StockTable.rate(stock));
                }
                feed.add(item);
            }
        }
        feed.sort(Comparator.comparingLong((JsonObject t) -> t.get("id").getAsLong()).reversed());
        JsonArray page = new JsonArray();
        feed.stream().limit(size).forEach(page::add);
        String min = page.size() == 0 ? String.valueOf(after) : last(page).get("id").getAsString();
        JsonObject answer = new JsonObject();
        answer.add("data", page);
        answer.addProperty("minBoundaryId", min);
        answer.addProperty("maxBoundaryId", feed.size() > size ? page.get(0).getAsJsonObject().get("id").getAsString() : min);
        return answer;
    }

    private static JsonObject ahList(JsonObject data, JsonObject list, boolean rising, int page, int pageSize) {
        List<JsonObject> stocks = new ArrayList<>();
        for (JsonElement element : list.getAsJsonArray("stocks")) { // the A share by inner code, with its H share
            JsonObject row = element.getAsJsonObject().deepCopy();
            JsonObject stock = StockTable.find(data, row.get("innercode").getAsString(), null);
            StockTable.put(row, stock, "stockname", "stockcode", null, "market");
            row.addProperty("anowv", StockTable.price(stock));
            row.addProperty("aupdownrate", StockTable.signedRate(stock.get("rate").getAsDouble()));
            row.addProperty("seltype", "1");
            row.add("selid", stock.get("innercode"));
            stocks.add(row);
        }
        Comparator<JsonObject> byPremium = Comparator.comparingDouble(
                s -> Double.parseDouble(s.get("premiumpx").getAsString().replace("%", "")));
        stocks.sort(rising ? byPremium : byPremium.reversed());
        JsonArray rows = new JsonArray();
        stocks.stream().skip((long) page * pageSize).limit(pageSize).forEach(rows::add);
        JsonObject group = new JsonObject();
        group.add("title", list.get("title"));
        group.add("desclist", list.get("desclist"));
        group.add("lists", rows);
        JsonArray groups = new JsonArray();
        groups.add(group);
        JsonObject answer = new JsonObject();
        answer.add("lists", groups);
        return answer;
    }

    /** A DK buyer's check-in (buyflag "1") with the days done; for anyone else the offer (buyflag "-1"). */
    private static JsonObject dkSign(JsonObject data, String token) {
        JsonObject answer = data.getAsJsonObject("dkSign").deepCopy();
        JsonElement days = data.getAsJsonObject("dkSignDays").get(token);
        answer.addProperty("code", 0);
        answer.addProperty("buyflag", data.getAsJsonArray("dkBuyers").contains(new JsonPrimitive(token)) ? "1" : "-1");
        answer.addProperty("signcount", days == null ? "0" : days.getAsString());
        return answer;
    }

    private static JsonObject calendar(JsonArray events, LocalDate from) {
        List<JsonObject> sorted = new ArrayList<>();
        events.forEach(e -> sorted.add(e.getAsJsonObject()));
        sorted.sort(Comparator.comparingInt(e -> e.get("dayOffset").getAsInt()));
        JsonArray list = new JsonArray();
        for (JsonObject event : sorted) {
            LocalDate day = from.plusDays(event.get("dayOffset").getAsInt());
            JsonObject item = new JsonObject();
            item.addProperty("year", String.valueOf(day.getYear()));
            item.addProperty("month", String.format("%02d", day.getMonthValue()));
            item.addProperty("day", String.format("%02d", day.getDayOfMonth()));
            item.add("type", event.get("type"));
            item.add("info", event.get("info"));
            list.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        return answer;
    }

    private static JsonObject last(JsonArray items) {
        return items.get(items.size() - 1).getAsJsonObject();
    }
}
