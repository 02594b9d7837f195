/*
 * Click handler that opens the transfer page's date picker for the start date, using the start
 * calendar and the yyyy-MM-dd format.
 */
package cn.ixrira.page.trade;

import android.view.View;

class StartDateClickListener implements View.OnClickListener {
	final TransferFlowPage owner;

	StartDateClickListener(TransferFlowPage transferFlowPage) {
		this.owner = transferFlowPage;
	}

	@Override
	public void onClick(View view) {
		owner.showDatePicker("yyyy-MM-dd", owner.startCalendar, owner.startDateView);
	}
}
