/*
 * Lists the room's stocks as tappable rows, each opening that stock's quote page.
 */
package com.talrevel.stock.chatroom.ui.text_live;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.data.manager.AccountManager;
import com.talrevel.stock.data.manager.MarketTypeResolver;

import java.util.List;

/** The stocks the room talks about (argument "stocks"), one row each; a tap opens the stock's quote. */
public class StocksFragment extends RoomTabFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must hold the "stocks" list; TextLiveActivity puts an ArrayList of Stock
        // there, which is what makes this unchecked cast hold.
        @SuppressWarnings("unchecked")
        List<LiveRoomEntity2.Stock> stocks = (List<LiveRoomEntity2.Stock>) getArguments().getSerializable("stocks");
        for (LiveRoomEntity2.Stock stock : stocks) {
            // A row reads the name, two spaces, then the code. A tap passes the market both as-is
            // and resolved to a stock type, along with the inner code, name and code.
            addRow(stock.getName() + "  " + stock.getCode(), v -> AccountManager.moveToStock(
                    MarketTypeResolver.getStockType(stock.getMarket()), stock.getInnerCode(), stock.getName(),
                    stock.getCode(), stock.getMarket()));
        }
    }
}
