/*
 * Main-thread handler that copies measured times from owner.mMapTimes into the site rows of the
 * test dialog, then re-sorts and refreshes the list. NetTestThread posts MSG_NETTEST after each
 * measurement, so each finished site triggers a pass over all rows.
 */
package cn.ixrira.data.pkg.trade;

import android.os.Handler;
import android.os.Message;

import cn.ixrira.data.TimeValComparator;

import java.util.Collections;
import java.util.Map;

class NetTestHandler extends Handler {
    NetTestHandler(TradeManager owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        try {
            if (msg.what == owner.MSG_NETTEST) {
                Map<String, Object> data = null;

                // Rows whose address has no measurement yet keep their current text.
                for (int i = 0; i < owner.mLstSiteData.size(); i++) {
                    data = owner.mLstSiteData.get(i);
                    String site = (String) data.get(owner.ITEM_ADDRESS);
                    if (owner.mMapTimes.containsKey(site)) {
                        long t = owner.mMapTimes.get(site);
                        data.put(owner.ITEM_TIME_VAL, String.valueOf(t));
                        // Integer.MAX_VALUE and Long.MAX_VALUE each get their own label; any other
                        // value is shown in milliseconds.
                        if (t == 2147483647L) {
                            data.put(owner.ITEM_TIME, "大于5s");
                        } else if (t != Long.MAX_VALUE) {
                            data.put(owner.ITEM_TIME, t + "ms");
                        } else {
                            data.put(owner.ITEM_TIME, "主站未响应");
                        }
                    }
                    owner.mSiteTestAdapter.notifyDataSetChanged();
                }

                // Sorting runs after all rows are updated, so the order reflects the newest times;
                // any exception in the pass is only printed.
                Collections.sort(owner.mLstSiteData, new TimeValComparator());
                owner.mSiteTestAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final TradeManager owner;
}
