/*
 * Opens the timeout page's risk statement dialog when the agreement text is tapped.
 */
package cn.ixrira.page.trade;

import android.view.View;

class AgreementClickListener implements android.view.View.OnClickListener {
	
	final TimeoutSetPage page;

	AgreementClickListener(TimeoutSetPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		page.showRiskDialog();
	}
}
