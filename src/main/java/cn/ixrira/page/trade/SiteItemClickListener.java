package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import cn.ixrira.data.ServerListManager;
import com.gallenia.libs.keyboard.ServerEntry;

import java.lang.reflect.Field;
import java.util.Map;

class SiteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RegisterLoginSwitcher owner;

  SiteItemClickListener(RegisterLoginSwitcher registerLoginSwitcher, AlertDialog paramAlertDialog)
  {
    this.owner = registerLoginSwitcher;
    this.dialog = paramAlertDialog;
  }

  @SuppressWarnings("unchecked")
  @Override
public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The ITEM_SITE entry of the picked row becomes the trade server.
    ServerListManager.tradeServer = ((ServerEntry)((Map)this.owner.mLstSiteData.get(paramInt)).get(this.owner.ITEM_SITE));
    try
    {
      // mShowing is set back to true first, because dismiss() does nothing while it is false.
      Field localField = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      localField.setAccessible(true);
      localField.set(this.dialog, Boolean.valueOf(true));
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    this.dialog.dismiss();
  }

private final AlertDialog dialog;
}
