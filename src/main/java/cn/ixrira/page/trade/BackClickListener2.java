/*
 * Click handler that closes the owning registration page when the back view is tapped.
 */
package cn.ixrira.page.trade;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
	final TradeRegisterPage owner;

	BackClickListener2(TradeRegisterPage tradeRegisterPage) {
		this.owner = tradeRegisterPage;
	}

	@Override
	public void onClick(View view) {
		owner.closePage();
	}
}
