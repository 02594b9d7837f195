/*
 * Generic request callback for the login page: it shows loading during the request, shows an alert
 * on failure and runs the optional task on success. Unlike LoginRedirectListener, it accepts any
 * response packet type.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.pkg.trade.RequestCallback2;
import cn.ixrira.data.pkg.trade.TaskCallback;
import com.gallenia.libs.network.packet.RequestPacket;

class RequestResultListener implements RequestCallback2
{
	RequestResultListener(TradeLoginPage page, TaskCallback taskCallback) {
		this.page = page;
		this.taskCallback = taskCallback;
	}

	final TradeLoginPage page;
	private final TaskCallback taskCallback;
	
	@Override
	public void onRequestStart() {
		page.showLoading();
	}

	@Override
	public void onRequestSuccess(RequestPacket packet) 
	{
		if( taskCallback != null )
		{
			taskCallback.execute();
		}
	}

	@Override
	public void onRequestFail(String message) {
		page.showError(message);
	}

	@Override
	public void onRequestFinish() {
		page.hideLoading();
	}

}
