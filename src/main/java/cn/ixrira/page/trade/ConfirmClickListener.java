/*
 * Handles OK on the timeout page: it saves the slider's minutes to the user session, then either
 * runs the callback or closes the page.
 */
package cn.ixrira.page.trade;

import android.view.View;

import cn.ixrira.data.UserSession;

class ConfirmClickListener implements android.view.View.OnClickListener {
	
	final TimeoutSetPage page;

	ConfirmClickListener(TimeoutSetPage page) {
		this.page = page;
	}

	public void onClick(View v) {
		
		// Above the threshold the value is saved only if the risk checkbox is ticked; otherwise
		// the tap does nothing.
		if (page.slider.getValue() > page.threshold) {
			if (!page.checkBox.isSelected()) {
				return;
			}
			UserSession session = UserSession.getInstance();
			session.setOnlineTimeMinutes(page.slider.getValue());
			session.saveAll(page.getPageContext());
			if (page.callback != null) {
				page.callback.onComplete();
				return;
			}
		} else {
			UserSession session = UserSession.getInstance();
			session.setOnlineTimeMinutes(page.slider.getValue());
			session.saveAll(page.getPageContext());
			if (page.callback != null) {
				page.callback.onComplete();
				return;
			}
		}
		
		page.closePage();
	}
}
