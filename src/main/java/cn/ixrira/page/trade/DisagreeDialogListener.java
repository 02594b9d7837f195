/*
 * Negative button of the risk dialog: rejecting the statement unticks the page's checkbox and
 * disables its OK button.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class DisagreeDialogListener implements DialogInterface.OnClickListener {
	final TimeoutSetPage page;

	DisagreeDialogListener(TimeoutSetPage page) {
		this.page = page;
	}

	public void onClick(DialogInterface dialog, int which) {
		page.checkBox.setSelected(false);
		page.okButton.setEnabled(false);
	}
}
