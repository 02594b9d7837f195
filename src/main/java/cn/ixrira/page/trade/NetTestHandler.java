/*
 * Handler that copies measured response times from the owner's mMapTimes into the site rows and
 * re-sorts them. On MSG_NETTEST it walks mLstSiteData, and for each site whose address has a time
 * it stores the raw number under ITEM_TIME_VAL and display text under ITEM_TIME. It then sorts the
 * rows with TimeValComparator and refreshes mSiteTestAdapter.
 */
package cn.ixrira.page.trade;

import android.os.Handler;
import android.os.Message;

import cn.ixrira.data.TimeValComparator;

import java.util.Collections;
import java.util.Map;

class NetTestHandler extends Handler
{

NetTestHandler(RegisterLoginSwitcher registerLoginSwitcher) {
		super();
		this.owner = registerLoginSwitcher;
	}
@SuppressWarnings("unchecked")
  @Override
  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    if (msg.what == this.owner.MSG_NETTEST)
    {
      int i = 0;
      // Any exception, such as a non-Long value in mMapTimes, ends the pass early and is printed.
      try
      {
        // Sites whose address is missing from mMapTimes keep their old text; the adapter is
        // refreshed after each row and again after sorting.
        for (; i < this.owner.mLstSiteData.size(); i++)
        {
          Map site = (Map)this.owner.mLstSiteData.get(i);
          String address = (String)site.get(this.owner.ITEM_ADDRESS);
          if ((this.owner.mMapTimes != null) && (this.owner.mMapTimes.containsKey(address)))
          {
            long millis = ((Long)this.owner.mMapTimes.get(address)).longValue();
            site.put(this.owner.ITEM_TIME_VAL, String.valueOf(millis));
            // Integer.MAX_VALUE is shown as the over-5s text and Long.MAX_VALUE as the no-response
            // text; any other value, e.g. 120, is shown as "120ms".
            if (millis == Integer.MAX_VALUE)
            {
              site.put(this.owner.ITEM_TIME, "大于5s");
            }
            else if (millis != Long.MAX_VALUE)
            {
              site.put(this.owner.ITEM_TIME, millis + "ms");
            }
            else
            {
              site.put(this.owner.ITEM_TIME, "主站未响应");
            }
          }
          this.owner.mSiteTestAdapter.notifyDataSetChanged();
        }
        // Rows are reordered in place, so positions read from mLstSiteData after this follow the
        // sorted order.
        Collections.sort(this.owner.mLstSiteData, new TimeValComparator());
        this.owner.mSiteTestAdapter.notifyDataSetChanged();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
  }

final RegisterLoginSwitcher owner;
}
