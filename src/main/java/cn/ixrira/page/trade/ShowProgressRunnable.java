/*
 * Posted by showProgress. It creates the page's single progress dialog on first use and shows it
 * if it is not already visible.
 */
package cn.ixrira.page.trade;

import android.app.ProgressDialog;

class ShowProgressRunnable implements Runnable
{
	ShowProgressRunnable(TradeBaseFragment page, String message) {
		this.page = page;
		this.message = message;
	}

	final TradeBaseFragment page;
	private final String message;

	@Override
	public void run(){
		// The message is set only when the dialog is first created, so later calls with other text
		// still show the first message.
		if( page.progressDialog == null ){
			page.progressDialog = new ProgressDialog(page.getPageContext());
	    	page.progressDialog.setMessage(message);
		}
		if( !page.progressDialog.isShowing() ){
			try{
				page.progressDialog.show();
			}
			catch( Exception e){
				e.printStackTrace();
			}
		}
	}
}
