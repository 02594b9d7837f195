/*
 * Turns ping results into rows of the site-test list. When a message whose what equals
 * page.latencyWhat arrives, each row of page.siteList whose address has an entry in
 * page.latencyMap gets the raw value and a display label. The whole list is then sorted with
 * TimeValComparator and the adapter is refreshed.
 */
package cn.ixrira.page.trade;

import android.os.Handler;
import android.os.Message;

import cn.ixrira.data.TimeValComparator;

import java.util.Collections;
import java.util.Map;

class LatencyHandler extends Handler {
	final TradeLoginPage page;
	LatencyHandler(TradeLoginPage page) {
		this.page = page;
	}
    @SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == page.latencyWhat) {
			try {
				for (int i = 0; i < page.siteList.size(); i++) {
					Map<String, Object> item = page.siteList.get(i);
					String key = (String)item.get(page.addressKey);
	                // The key is the server address. A row with no result yet keeps its current
	                // label and value.
	                if (page.latencyMap != null && page.latencyMap.containsKey(key)) {
	                    long val = page.latencyMap.get(key);
	                    item.put(page.timeValKey, String.valueOf(val));
	                    // Integer.MAX_VALUE gets the "more than 5s" label and Long.MAX_VALUE gets
	                    // the "main site not responding" label. Any other value is shown in
	                    // milliseconds, e.g. 120 → "120ms".
	                    if (val == Integer.MAX_VALUE) {
	                    	item.put(page.timeKey, "大于5s");
	                    }
	                    else if (val != Long.MAX_VALUE) {
	                    	item.put(page.timeKey, val + "ms");
	                    }
	                    else {
	                    	item.put(page.timeKey, "主站未响应");
	                    }
	                }
					page.siteAdapter.notifyDataSetChanged();
				}
				// Sorting reorders siteList in place, so row positions in the dialog's list can
				// change after each update.
				Collections.sort(page.siteList, new TimeValComparator());
				page.siteAdapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
