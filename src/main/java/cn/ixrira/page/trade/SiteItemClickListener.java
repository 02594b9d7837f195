/*
 * Handles a tap in the site list dialog: it stores the chosen row's ServerEntry as
 * ServerListManager.tradeServer, sets the dialog's mShowing back to true by reflection, and then
 * dismisses the dialog.
 */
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

  SiteItemClickListener(RegisterLoginSwitcher registerLoginSwitcher, AlertDialog dialog)
  {
    this.owner = registerLoginSwitcher;
    this.dialog = dialog;
  }

  @SuppressWarnings("unchecked")
  @Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    ServerListManager.tradeServer = ((ServerEntry)((Map)this.owner.mLstSiteData.get(position)).get(this.owner.ITEM_SITE));
    try
    {
      // mShowing is restored first because dismiss does nothing while it is false, which
      // NetTestDialogListener sets; a reflection error is printed and dismiss is still called.
      Field showingField = this.dialog.getClass().getSuperclass().getDeclaredField("mShowing");
      showingField.setAccessible(true);
      showingField.set(this.dialog, Boolean.valueOf(true));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.dialog.dismiss();
  }

private final AlertDialog dialog;
}
