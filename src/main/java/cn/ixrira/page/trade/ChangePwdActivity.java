/*
 * Password change page: readArguments picks up the password type. initViews inflates the layout
 * and wires touch listeners that route one shared soft keyboard to the old, new and confirm
 * fields. initKeyboard then sets the title from the type, builds the keyboard with delete and
 * listener handlers, masks the login account for display and focuses the old password field.
 * initKeyboard uses views found in initViews, so it must run after it. sendChangePwd issues the
 * request, and resetInput clears all three fields.
 */
package cn.ixrira.page.trade;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.TradeManager;

import com.gallenia.libs.keyboard.KeyboardController;

/**
 * 密码修改页面
 */

public class ChangePwdActivity extends TradeBaseFragment {
	
	/** 原密码 */
	EditText oldPwdEdit = null;
	
	/** 新密码 */
	EditText newPwdEdit = null;
	
	/** 确认密码 */
	EditText confirmPwdEdit = null;
	
	/** 提交按钮 */
	private Button submitButton = null;
	
	/** 密码类型 */
	String pwdType = "";
	
	/** 页面标题 */
	String pageTitle = "修改密码";
	
	/** 页面标题 */
	private TextView titleView = null;
	
	/** 账户显示 */
	private TextView accountView = null;

	/** 软键盘控件 */
	KeyboardController keyboard = null;
	
	/** 键盘类型1 */
	int keyboardModeA = 0;
	
	/** 键盘类型2 */
	int keyboardModeB = 0;

	@Override
	protected void readArguments(Bundle args) {
		// A null bundle returns before the base class reads its arguments, so pwdType stays empty.
		if (args == null)
			return;
		super.readArguments(args);
		// Without key_pwdtype, pwdType stays empty and the title keeps its default.
		if (args.containsKey("key_pwdtype"))
		{
			pwdType = args.getString("key_pwdtype");
		}
	}

	@Override
	protected void initViews() 
	{
		setContentLayout(getResourceId("layout", "layout_changepwd"));
		keyboardModeA = getNumberKeyboardRes();
		keyboardModeB = getLetterKeyboardRes();
		
		oldPwdEdit = (EditText) findView(getResourceId("id", "changepwd_edt_oldpwd"));
		oldPwdEdit.setOnTouchListener(new OldPwdTouchListener(this));
		
		newPwdEdit = (EditText) findView(getResourceId("id", "changepwd_edt_newpwd"));
		newPwdEdit.setOnTouchListener(new NewPwdTouchListener(this));
		
		confirmPwdEdit = (EditText) findView(getResourceId("id", "changepwd_edt_confirmpwd"));
		confirmPwdEdit.setOnTouchListener(new ConfirmPwdTouchListener(this));
		
		submitButton = (Button) findView(getResourceId("id", "changepwd_btn_submit"));
		submitButton.setOnClickListener(new PwdSubmitClickListener(this));
		
		accountView = (TextView) findView(getResourceId("id", "changepwd_tv_account"));
		
		titleView = (TextView) findView(getResourceId("id", "changepwd_tv_title"));
		
		ImageView backView = (ImageView) findView(getResourceId("id", "changepwd_iv_back"));
		backView.setOnClickListener(new ResetClickListener(this));
	}
	
	/** 初始化键盘 */
	@Override
	protected void initKeyboard() 
	{
		// Types other than "T", "C" and "A", including the empty string, keep the default title.
		if ("T".equals(pwdType)) {
			pageTitle = "修改交易密码";
		}
		else if ("C".equals(pwdType))
		{
			pageTitle = "修改资金密码";
		}
		else if ("A".equals(pwdType))
		{
			pageTitle = "修改通讯密码";
		}
		
		// The null check lets the title be skipped if the view was not found.
		if(titleView != null)
			titleView.setText(pageTitle);
		
		keyboard = new KeyboardController(getPageContext(), (KeyboardView) findView(getResourceId(
				"id", "changepwd_keyboardview")));
		keyboard.getKeyboardView().setPreviewEnabled(false);
		keyboard.setInterceptor(new DeleteKeyListener(this));
		keyboard.setListener(new PwdKeyboardListener(this));
		
		// The account is read from the session store chosen by loginType.
		String account = UserSession.getInstance().getStore(loginType).getCurrentAccount().getLoginAccount();
		
		// 账号只显示前后两位，中间用*号遮盖
		StringBuffer accountBuf = new StringBuffer();
		int length = account.length();
		// Masking example: "12345678" (length 8) becomes "12****78", keeping two characters at
		// each end and adding one star per hidden character; an account of four characters or
		// fewer produces an empty string.
		if(length > 4)
		{
			accountBuf.append(account.substring(0, 2));
			for(int i = 0; i < (length - 4); i++)
				accountBuf.append("*");
			accountBuf.append(account.substring(length - 2));
		}
		if (accountView != null) {
			accountView.setText(accountBuf);
		}
		
		// Input starts on the old password field in mode A, the same state resetInput restores.
		keyboard.attachTo(oldPwdEdit, keyboardModeA);
	}

	/**
	 * 向后台发送密码修改的请求
	 */
	void sendChangePwd(String oldPwd,String newPwd) 
	{
		TradeManager manager = TradeManager.getInstance(getPageContext());
		// The request uses the type from getRequestType() and the fixed code 3003;
		// ChangePwdRequest is built with this page and the two passwords, and the confirm field is
		// not sent.
		manager.sendData(getRequestType(), (short) 3003, new ChangePwdRequest(this,oldPwd,newPwd));
	}

	/** 重置 */
	@Override
	protected void resetInput() 
	{
		// Requires initViews and initKeyboard to have run, since both the fields and the keyboard
		// are dereferenced here.
		oldPwdEdit.setText("");
		newPwdEdit.setText("");
		confirmPwdEdit.setText("");
		// 默认焦点落在第一个文本框上
		keyboard.attachTo(oldPwdEdit, keyboardModeA);
	}
}
