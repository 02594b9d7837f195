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
  public void handleMessage(Message paramMessage)
  {
    super.handleMessage(paramMessage);
    // Sites with no measured time keep their previous labels.
    if (paramMessage.what == this.owner.MSG_NETTEST)
    {
      int i = 0;
      try
      {
        for (; i < this.owner.mLstSiteData.size(); i++)
        {
          Map localObject = (Map)this.owner.mLstSiteData.get(i);
          String str = (String)localObject.get(this.owner.ITEM_ADDRESS);
          if ((this.owner.mMapTimes != null) && (this.owner.mMapTimes.containsKey(str)))
          {
            long l = ((Long)this.owner.mMapTimes.get(str)).longValue();
            // The raw number is stored next to the label as text.
            localObject.put(this.owner.ITEM_TIME_VAL, String.valueOf(l));
            // Integer.MAX_VALUE is shown as over 5s and Long.MAX_VALUE as no response. Any other
            // value is shown in milliseconds.
            if (l == 2147483647L)
            {
              localObject.put(this.owner.ITEM_TIME, "大于5s");
            }
            else if (l != 9223372036854775807L)
            {
              localObject.put(this.owner.ITEM_TIME, l + "ms");
            }
            else
            {
              localObject.put(this.owner.ITEM_TIME, "主站未响应");
            }
          }
          this.owner.mSiteTestAdapter.notifyDataSetChanged();
        }
        // The list is sorted after all rows are updated. An exception stops the pass before the
        // sort.
        Collections.sort(this.owner.mLstSiteData, new TimeValComparator());
        this.owner.mSiteTestAdapter.notifyDataSetChanged();
      }
      catch (Exception localException)
      {
        localException.printStackTrace();
      }
    }
  }

final RegisterLoginSwitcher owner;
}
