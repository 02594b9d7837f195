package cn.ixrira.page.trade;

import android.view.View;

/**
 * Reset button handler; all clearing is done by the page's reset.
 */
class ResetClickListener implements View.OnClickListener{
	final ChangePwdActivity page;
	ResetClickListener(ChangePwdActivity page){
		this.page=page;
	}
	@Override
	public void onClick(View arg0) {
		page.reset();
	}
}
