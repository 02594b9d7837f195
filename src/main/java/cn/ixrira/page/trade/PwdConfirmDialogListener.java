/*
 * Carries the validated old and new passwords from the submit handler into the confirmation
 * dialog, then has the page send the change.
 */
package cn.ixrira.page.trade;

import android.content.DialogInterface;

class PwdConfirmDialogListener implements DialogInterface.OnClickListener{
	final PwdSubmitClickListener parent;
	private final String oldPwd;
	private final String newPwd;
	PwdConfirmDialogListener(PwdSubmitClickListener parent,String oldPwd,String newPwd){
		this.parent=parent;
		this.oldPwd=oldPwd;
		this.newPwd=newPwd;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is ignored, so every button given this listener sends the request.
		parent.page.sendChangePwd(oldPwd,newPwd);
	}
}
