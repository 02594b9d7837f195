/*
 * Clears the transfer-in inputs and moves the keyboard through resetInput whenever the dialog for
 * a successful transfer is dismissed.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class TransferInResultDismissListener implements DialogInterface.OnDismissListener
{
	final TransferInRequest request;
	TransferInResultDismissListener(TransferInRequest request)
	{
		this.request = request;
	}
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		this.request.page.resetInput();
	}
}
