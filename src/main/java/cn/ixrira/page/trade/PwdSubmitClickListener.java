/*
 * Checks the three password fields when submit is clicked and, if all pass, opens a confirmation
 * dialog whose listener carries the passwords on to the request.
 */
package cn.ixrira.page.trade;

import android.view.View;

class PwdSubmitClickListener implements View.OnClickListener{
	final ChangePwdActivity page;
	PwdSubmitClickListener(ChangePwdActivity page){
		this.page=page;
	}
	@Override
	public void onClick(View v) {
		String oldPwd=page.oldPwdEdit.getText().toString();
		if(oldPwd.length()==0){
			page.showError("请输入旧的密码!");
			return;
		}
		
		String newPwd=page.newPwdEdit.getText().toString();
		if(newPwd.length()==0){
			page.showError("请输入新的密码!");
			return;
		}
		
		// Checks stop at the first failure, so the confirm field is not read until old and new are
		// both present and differ.
		if(oldPwd.equals(newPwd)){
			page.showError("新的密码与旧的密码相同，请重新输入!");
			return;
		}
		
		String confirmPwd=page.confirmPwdEdit.getText().toString();
		if(confirmPwd.length()==0){
			page.showError("请输入确认密码!");
			return;
		}
		if(!confirmPwd.equals(newPwd)){
			page.showError("确认密码与新的密码不相同，请重新输入!");
			return;
		}
		
		page.showConfirmDialog("委托提示", "是否确定"+page.pageTitle+"?",new PwdConfirmDialogListener(this,oldPwd,newPwd));
	}
}
