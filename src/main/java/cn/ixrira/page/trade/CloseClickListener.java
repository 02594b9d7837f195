/*
 * Closes the bank balance page it was created for whenever the bound view is clicked.
 */
package cn.ixrira.page.trade;

import android.view.View;

class CloseClickListener implements View.OnClickListener
{
	CloseClickListener(BankBalancePage host) {
		this.host = host;
	}

	final BankBalancePage host;
	
	@Override
	public void onClick(View v) {
		host.closePage();
	}
}
