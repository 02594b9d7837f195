/*
 * Sends a password change for the main fund account and hands the reply back to the
 * change-password page. onRequestStart and onRequestFinish show and hide the page's loading state
 * around the exchange, and onSend fills the request fields. onReceive checks the transport
 * response code before the business result code: it shows an error for either nonzero code and a
 * message dialog on success.
 */
package cn.ixrira.page.trade;

import cn.ixrira.data.AccountStore;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.IPackageProxy;
import cn.ixrira.data.pkg.trade.TradeDataHelper;

class ChangePwdRequest extends IPackageProxy{
	final ChangePwdActivity page;
	private final String oldPwd;
	private final String newPwd;
	
	ChangePwdRequest(ChangePwdActivity page,String oldPwd,String newPwd){
		this.page=page;
		this.oldPwd=oldPwd;
		this.newPwd=newPwd;
	}

	@Override
	public void onReceive(TradeDataHelper dataHelper) {
		int stationCode = dataHelper.getResponseCode();
		String stationMsg = dataHelper.getResponseMsg();
		// A nonzero response code means the result code and message are never consulted.
		if (stationCode != 0) {
			page.showError(stationMsg);
		}else{
			int errno=dataHelper.getResultCode();
			String errnMsg=dataHelper.getResultMsg();
			if(errno==0){
				page.showMessageDialog(errnMsg,new SwitcherDismissListener(this));
			}else{
				page.showError(errnMsg);
			}
		}
	}

	@Override
	public void onRequestFail(String errMsg) {
		page.showError(errMsg);
	}

	@Override
	public void onRequestFinish() {
		page.hideLoading();
	}

	@Override
	public void onRequestStart() {
		page.showLoading();
	}

	@Override
	public void onSend(TradeDataHelper dataHelper) {
		AccountStore store=UserSession.getInstance().getStore(1);
		dataHelper.set("pwd_type", page.pwdType);		
		dataHelper.set("org_pwd", oldPwd);
		dataHelper.set("new_pwd", newPwd);
		dataHelper.set("fund_account", store.getMainFundAccount());
	}
}
