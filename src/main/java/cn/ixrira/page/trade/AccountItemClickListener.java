package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

class AccountItemClickListener
  implements AdapterView.OnItemClickListener
{
  final RegisterLoginSwitcher owner;

  AccountItemClickListener(RegisterLoginSwitcher registerLoginSwitcher)
  {
    this.owner = registerLoginSwitcher;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Picking a saved account clears the trade passwords and fills in the account name with its
    // saved auth password.
    this.owner.mLoginAccountsWin.dismiss();
    this.owner.clearTradePwds();
    Map localMap = (Map)this.owner.mLstAccountData.get(paramInt);
    String str1 = (String)localMap.get("name");
    String str2 = (String)localMap.get("authPwd");
    this.owner.mEdtAccount.setText(str1);
    this.owner.mEdtCommPwd.setText(str2);
    // The cursor moves to the end only while the account field has focus.
    if (this.owner.mEdtAccount.isFocused())
      this.owner.mEdtAccount.setSelection(str1.length());
  }
}
