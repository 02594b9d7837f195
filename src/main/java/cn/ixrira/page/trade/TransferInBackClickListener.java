package cn.ixrira.page.trade;

import android.view.View;

/**
 * Back button on the transfer-in page. It leaves the page through closePage.
 */
class TransferInBackClickListener implements View.OnClickListener
{
	final TransferInPage page;
	TransferInBackClickListener(TransferInPage page)
	{
		this.page = page;
	}
	@Override
	public void onClick(View v) {
		this.page.closePage();
	}
}
