/*
 * Positive button of the risk dialog: accepting the statement ticks the page's checkbox and
 * enables its OK button.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class AgreeDialogListener implements DialogInterface.OnClickListener {
	final TimeoutSetPage page;

	AgreeDialogListener(TimeoutSetPage page) {
		this.page = page;
	}

	public void onClick(DialogInterface dialog, int which) {
		page.checkBox.setSelected(true);
		page.okButton.setEnabled(true);
	}
}
