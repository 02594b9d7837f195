/*
 * List click handler that opens the detail dialog for the tapped row, passing the adapter position
 * straight through as the index into the page's records.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
	final TransferFlowPage owner;

	RecordItemClickListener(TransferFlowPage transferFlowPage) {
		this.owner = transferFlowPage;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
		owner.showDetailDialog(position);
	}
}
