/*
 * Click handler that opens the transfer page's date picker for the end date, using the end
 * calendar and the yyyy-MM-dd format.
 */
package cn.ixrira.page.trade;

import android.view.View;

class EndDateClickListener implements View.OnClickListener {
	final TransferFlowPage owner;

	EndDateClickListener(TransferFlowPage transferFlowPage) {
		this.owner = transferFlowPage;
	}

	@Override
	public void onClick(View view) {
		owner.showDatePicker("yyyy-MM-dd", owner.endCalendar, owner.endDateView);
	}
}
