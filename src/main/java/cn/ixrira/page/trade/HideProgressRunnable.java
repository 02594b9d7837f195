/*
 * Posted by hideLoading. It dismisses the page's progress dialog only if the dialog exists and is
 * showing, and prints a dismiss exception instead of throwing it.
 */
package cn.ixrira.page.trade;

class HideProgressRunnable implements Runnable
{
	HideProgressRunnable(TradeBaseFragment page) {
		this.page = page;
	}

	final TradeBaseFragment page;

	@Override
	public void run(){
		if( page.progressDialog != null && page.progressDialog.isShowing() ){
			try{
				page.progressDialog.dismiss();
			}
			catch( Exception e){
				e.printStackTrace();
			}
		}
	}
}
