/*
 * Stores the checkbox state as the save-account setting of the account store for the current login
 * type, and persists it at once so the choice holds even if no login follows.
 */
package cn.ixrira.page.trade;

import android.widget.CompoundButton;

import cn.ixrira.data.AccountStore;
import cn.ixrira.data.UserSession;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	CheckChangeListener(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
	{
		AccountStore accountStore = UserSession.getInstance().getStore(page.loginType2);
		accountStore.setSaveAccount(isChecked);
		accountStore.save(page.getPageContext());  // 存下来
	}
}
