/*
 * Maps market code strings to display labels and to the numeric kinds used when building requests.
 * showMarketLabels fills one or two TextViews with a short market tag, checking the two connect
 * flags before the plain market codes. getMarketKind, getBoardKind and getFundKind turn a market
 * code into numbers, and createRequestContext packs such values into a RequestContext.
 */
package com.teldavan.library.ui.stock;

import android.view.View;
import android.widget.TextView;

import com.teldavan.library.data.MarketCodes;
import com.teldavan.library.data.model.ATStockImageEntity;
import com.teldavan.library.network.RequestContext;
import com.teldavan.library.utils.CollectionUtils;

public class StockLabels {
        /**
         * Only the final else branch hides the labels; the others only show and set them, so
         * reused views keep earlier visibility and text unless the caller resets them. It returns
         * without touching either view when the entity or its market is missing.
         */
        public static void showMarketLabels(ATStockImageEntity entity, TextView label,
                                        TextView secondaryLabel) {
        if (entity == null || CollectionUtils.isEmpty(entity.getStockMarkt())) {
            return;
        }
        String market = entity.stockMarkt();
        // The hugangtong flag is checked first. When it is "1", only markets "5" and "1" get a
        // label, and any other market leaves both views unchanged, skipping the plain-code
        // branches below.
        if (!CollectionUtils.isEmpty(entity.getHugangtong()) && entity.getHugangtong().equals("1")) {
            if ("5".equals(market)) {
                label.setVisibility(View.VISIBLE);
                label.setText("港股通");
            } else if ("1".equals(market)) {
                label.setVisibility(View.VISIBLE);
                label.setText("沪股通");
            }
        } else if (!CollectionUtils.isEmpty(entity.shengangtong()) && entity.shengangtong().equals("1")) {
            if ("5".equals(market)) {
                label.setVisibility(View.VISIBLE);
                label.setText("港股通");
            } else if ("2".equals(market)) {
                label.setVisibility(View.VISIBLE);
                label.setText("深股通");
            }
        } else if ("1".equals(market)) {
            label.setVisibility(View.VISIBLE);
            label.setText("沪");
        } else if ("2".equals(market)) {
            label.setVisibility(View.VISIBLE);
            label.setText("深");
        } else if (market.equals("14")
                || market.equals("15")) {
            label.setVisibility(View.VISIBLE);
            label.setText("三板");
        } else if (market.equals("5")
                || market.equals("6")
                || market.equals("17")
                || market.equals("18")) {
            label.setVisibility(View.VISIBLE);
            label.setText("港");
            // Codes "17" and "18" show "港" on the secondary label and replace the main one with
            // "衍"; codes "5" and "6" show only "港".
            if (market.equals("17") || market.equals("18")) {
                secondaryLabel.setVisibility(View.VISIBLE);
                secondaryLabel.setText("港");
                label.setText("衍");
            }
        } else if (market.equals("10") || market.equals("11")) {
            label.setVisibility(View.VISIBLE);
            label.setText("场内基金");
        }  else if (market.equals("21")){
            label.setVisibility(View.VISIBLE);
            secondaryLabel.setVisibility(View.VISIBLE);
            secondaryLabel.setText("港");
            label.setText("基");
        }else if(market.equals("7") || market.equals("8")){
            label.setVisibility(View.VISIBLE);
            label.setText("美");
            // For markets "7" and "8", an ETF flag of 1 moves "美" to the secondary label and shows
            // "基" on the main one.
            if(entity != null && 1 == entity.isEtf()){
                secondaryLabel.setVisibility(View.VISIBLE);
                secondaryLabel.setText("美");
                label.setText("基");
            }

        }else if(market.equals("22")){
            label.setVisibility(View.VISIBLE);
            label.setText("逆回购");
        }  else if (market.equals("12") || market.equals("13")) {
            label.setVisibility(View.VISIBLE);
            label.setText("债券");
        } else {
            // An unmatched code, for example "99", hides both labels.
            secondaryLabel.setVisibility(View.GONE);
            label.setVisibility(View.GONE);
        }
    }


    /**
     * "3", "4", "6", "8" and "15" map to 17; "5", "17", "18" and "21" map to 21; anything else,
     * including null, maps to 1.
     */
    public static int getMarketKind(String stockmarket) {
        if ("3".equals(stockmarket) || "4".equals(stockmarket) || "6".equals(stockmarket) || "8".equals(stockmarket) || "15".equals(stockmarket)) {
            return 17;
        } else if ("5".equals(stockmarket) || "17".equals(stockmarket) || "18".equals(stockmarket) || "21".equals(stockmarket)) {
            return 21;
        } else {
            return 1;
        }

    }

    public static int getBoardKind(String mark) {
        // Unlike getMarketKind, a null mark throws here because equals is called on it. For
        // example, "21" gives 7, "17" gives 8, "7" gives 9 and "1" gives 2.
        if (mark.equals("5") || mark.equals("21")) {
            return 7;
        } else if (mark.equals("18") || mark.equals("17")) {
            return 8;
        } else if (mark.equals("7")) {
            return 9;
        } else {
            return 2;

        }
    }


    /**
     * 根据 stockmark 得到 fundKind
     */
    static int getFundKind(String stockMark) {
        // isHkMarket is tried before isHkBoard, so a code passing both gets 5, and one passing
        // neither gets -1.
        if (MarketCodes.isHkMarket(stockMark)) {
            return 5;
        }
        if (MarketCodes.isHkBoard(stockMark)) {
            return 6;
        }
        return -1;
    }

    /**
     * message becomes the stock code. Board kinds 7 and 9 also get capability 240.
     */
    public static RequestContext createRequestContext(int boardKind, String innerCode, String message, String stockName, String stockMark, String timeWeekAction, int tradeIndex,  int timeType) {
        // boardKind goes to the constructor and also decides the capability below. With a kind
        // from getBoardKind, marks "5", "21" and "7" end up with capability 240.
        RequestContext mRequestContext = new RequestContext(boardKind);
        mRequestContext.setInnerCode(innerCode);
        mRequestContext.setStockCode(message);
        mRequestContext.setStockName(stockName);
        mRequestContext.setStockMark(stockMark);
        // timeWeekAction is stored as the start date and tradeIndex as the type; none of the
        // values is validated here.
        mRequestContext.setStartDate(timeWeekAction);
        mRequestContext.setType(tradeIndex);
        mRequestContext.setTimeType(timeType);
        if (boardKind == 7 || boardKind == 9) {
            mRequestContext.setCapability(240);
        }
        return mRequestContext;
    }
}
