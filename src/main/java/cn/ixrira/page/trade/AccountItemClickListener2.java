/*
 * Fills the login form from a saved entry picked in the account popup. It closes the popup, clears
 * the inputs, copies the entry's name and authPwd into the two fields, then selects the matching
 * account type in the spinner.
 */
package cn.ixrira.page.trade;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

// 账号列表选择
class AccountItemClickListener2 implements AdapterView.OnItemClickListener
{
	AccountItemClickListener2(TradeLoginPage page) {
		this.page = page;
	}

	final TradeLoginPage page;
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
	{
		// 选择个串号时，填充账号、密码、账号类型控件
		page.accountPopup.dismiss();
		page.clearInputs();
		
		Map map = (Map) page.accountList.get(position);
		String accountId = (String) map.get("name");
		String authPwd = (String) map.get("authPwd");
		page.accountEdit.setText(accountId);
		page.commPwdEdit.setText(authPwd);
		
		// The cursor is moved after the filled text only when the account field has focus.
		if( page.accountEdit.isFocused() )
			page.accountEdit.setSelection(accountId.length());
		
		// 设置账号类型
		String accountType = (String) map.get("type");
		// Login type 2 searches marginAccountIds and any other type searches normalAccountIds. The
		// matching index is the spinner position, and no match falls through to position 0.
		if( page.loginType2 == 2 )
		{
			for( int i = 0; i < page.marginAccountIds.length; i++ )
			{
				if( page.marginAccountIds[i].equals(accountType) )
				{
					page.accountTypeSpinner.setSelection(i);
					return;
				}
			}
		}
		else
		{
			for( int i = 0; i < page.normalAccountIds.length; i++ )
			{
				if( page.normalAccountIds[i].equals(accountType) )
				{
					page.accountTypeSpinner.setSelection(i);
					return;
				}
			}
		}
		// 未找到时选第一项
		page.accountTypeSpinner.setSelection(0);
	}
}
