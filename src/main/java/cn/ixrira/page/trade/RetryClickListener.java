/*
 * Click handler for the retry button. It re-requests records, using the number already loaded as
 * the offset.
 */
package cn.ixrira.page.trade;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	final TransferFlowPage owner;

	RetryClickListener(TransferFlowPage transferFlowPage) {
		this.owner = transferFlowPage;
	}

	@Override
	public void onClick(View view) {
		owner.requestRecords(owner.records.size());
	}
}
