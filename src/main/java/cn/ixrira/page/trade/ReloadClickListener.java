package cn.ixrira.page.trade;

import android.view.View;

/**
 * The transfer-out page's back icon: closes the page.
 */
class ReloadClickListener implements View.OnClickListener {
	/** 页面对象 */
	final TransferOutPage page;
	
	ReloadClickListener(TransferOutPage page)
	{
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.closePage();
	}
}
