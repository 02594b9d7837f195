/*
 * Click handler that closes the owning transfer record page.
 */
package cn.ixrira.page.trade;

import android.view.View;

class TransferBackListener implements View.OnClickListener {
	final TransferFlowPage owner;

	TransferBackListener(TransferFlowPage transferFlowPage) {
		this.owner = transferFlowPage;
	}

	@Override
	public void onClick(View view) {
		owner.closePage();
	}
}
