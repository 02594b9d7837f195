package cn.ixrira.page.trade;

import android.view.View;

/**
 * The change-password page's back icon: closes the page.
 */
class ResetClickListener implements View.OnClickListener{
	final ChangePwdActivity page;
	ResetClickListener(ChangePwdActivity page){
		this.page=page;
	}
	@Override
	public void onClick(View view) {
		page.closePage();
	}
}
