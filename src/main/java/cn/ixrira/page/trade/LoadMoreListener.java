/*
 * Click handler that requests the next page of records, using the number of records already loaded
 * as the offset.
 */
package cn.ixrira.page.trade;

import android.view.View;

class LoadMoreListener implements View.OnClickListener {
	final TransferFlowPage owner;

	LoadMoreListener(TransferFlowPage transferFlowPage) {
		this.owner = transferFlowPage;
	}

	@Override
	public void onClick(View view) {
		owner.requestRecords(owner.records.size());
	}
}
