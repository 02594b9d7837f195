/*
 * Carries the bank password, fund password and amount validated at submit time, and starts the
 * transfer through TransferInPage.sendTransfer when the confirm dialog calls it.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class TransferInConfirmListener implements DialogInterface.OnClickListener
{
	final TransferInSubmitClickListener submitListener;
	private final String bankPwd;
	private final String fundPwd;
	private final String amount;

	TransferInConfirmListener(TransferInSubmitClickListener submitListener, String bankPwd, String fundPwd, String amount)
	{
		this.submitListener = submitListener;
		this.bankPwd = bankPwd;
		this.fundPwd = fundPwd;
		this.amount = amount;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The which argument is not checked, so any button this listener is registered on sends
		// the transfer.
		this.submitListener.page.sendTransfer(this.bankPwd, this.fundPwd, this.amount);
	}
}
