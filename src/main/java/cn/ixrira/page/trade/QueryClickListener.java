/*
 * Click handler for the query button: it clears the loaded records and requests them again from
 * offset zero.
 */
package cn.ixrira.page.trade;

import android.view.View;

class QueryClickListener implements View.OnClickListener {
	final TransferFlowPage owner;

	QueryClickListener(TransferFlowPage transferFlowPage) {
		this.owner = transferFlowPage;
	}

	@Override
	public void onClick(View view) {
		owner.reloadRecords();
	}
}
