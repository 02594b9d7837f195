/*
 * Part of the stand-in backend (BackendServer): the one table of stocks and indexes ("stocks" of
 * backend-data.json) that every answer naming a stock reads, so that a stock has one name and price
 * on every screen. Each has a unique inner code, its code, name, market (indexes 3 and 4), its price
 * and the day's change in percent; a US stock also its pre/after-market price and change. The
 * lists of the data name their stocks by inner code; the rows each answer sends are made here.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

final class StockTable {

    private StockTable() {
    }

    static JsonArray all(JsonObject data) {
        return data.getAsJsonArray("stocks");
    }

    /** By inner code, else by code in the market (any market when none is given); null if none. */
    static JsonObject find(JsonObject data, String key, String market) {
        for (String field : new String[]{"innercode", "code"}) {
            for (JsonElement element : all(data)) {
                JsonObject stock = element.getAsJsonObject();
                if (stock.get(field).getAsString().equals(key)
                        && (field.equals("innercode") || market == null || market.equals(stock.get("market").getAsString()))) {
                    return stock;
                }
            }
        }
        return null;
    }

    /** The stocks of the inner codes, in their order. */
    static JsonArray of(JsonObject data, JsonArray innerCodes) {
        JsonArray stocks = new JsonArray();
        for (JsonElement code : innerCodes) {
            JsonObject stock = find(data, code.getAsString(), null);
            if (stock != null) {
                stocks.add(stock);
            }
        }
        return stocks;
    }

    static String price(JsonObject stock) {
        return stock.get("price").getAsString();
    }

    /** The day's change: "2.35", "-0.39". */
    static String rate(JsonObject stock) {
        return String.format(Locale.US, "%.2f", stock.get("rate").getAsDouble());
    }

    /** The day's change with its sign and unit: "+2.35%", "-0.39%", "0.00%". */
    static String signedRate(double rate) {
        return String.format(Locale.US, rate > 0 ? "+%.2f%%" : "%.2f%%", rate);
    }

    /** The previous close, from the price and the day's change, at the price's scale. */
    static BigDecimal preclose(JsonObject stock) {
        BigDecimal price = new BigDecimal(price(stock));
        return price.multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(100 + stock.get("rate").getAsDouble()), price.scale(), RoundingMode.HALF_UP);
    }

    /** Puts the stock's name, code, inner code and market into the row under the row's keys (null: left out). */
    static JsonObject put(JsonObject row, JsonObject stock, String... keys) {
        String[] fields = {"name", "code", "innercode", "market"};
        for (int i = 0; i < fields.length; i++) {
            if (keys[i] != null) {
                row.add(keys[i], stock.get(fields[i]));
            }
        }
        return row;
    }

    /** A row of the quote lists of com.hz.hkus. */
    static JsonObject quoteRow(JsonObject stock) {
        JsonObject row = put(new JsonObject(), stock, "stockname", "stockcode", "innercode", "market");
        row.addProperty("nowv", price(stock));
        row.addProperty("updatedownrate", signedRate(stock.get("rate").getAsDouble()));
        row.addProperty("seltype", "1");
        row.add("selid", stock.get("innercode"));
        if (stock.has("lastpx")) { // a US stock before or after its session: the close and the extended price
            row.add("lastpx", stock.get("lastpx"));
            row.addProperty("preclose", price(stock));
            row.addProperty("exupdownrate", signedRate(stock.get("exrate").getAsDouble()));
            row.addProperty("preupdownrate", signedRate(stock.get("rate").getAsDouble()));
        }
        return row;
    }

    /** A row of the market tab's lists, an index with its change in points. */
    static JsonObject marketRow(JsonObject stock) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"name", "code", "innercode", "market", "price", "rate"}) {
            row.add(key, stock.get(key));
        }
        row.addProperty("change", new BigDecimal(price(stock)).subtract(preclose(stock)));
        return row;
    }
}
