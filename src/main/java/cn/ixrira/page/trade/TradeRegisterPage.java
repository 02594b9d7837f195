/*
 * Phone registration screen. The user enters an 11-character mobile number, asks for an SMS code,
 * then submits the number and the code. Both requests go through one lazily created NetworkClient
 * to the shared ServerListManager.smsServer, and their callbacks use smsRecordStore to rotate
 * servers on connection errors. After a successful code request, a 30-second countdown runs on the
 * code button through handler2 and CountdownTask, and onPause cancels it. initData attaches the
 * keyboard to mobileEdit with the type set in initViews, so initViews must run first.
 */
package cn.ixrira.page.trade;

import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.List;

import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.ServerPicker;
import cn.ixrira.data.pkg.protocol.PacketHeader;
import cn.ixrira.data.pkg.protocol.SmsCodeRequest;
import cn.ixrira.data.pkg.protocol.VerifyCodeRequest;
import com.gallenia.libs.keyboard.KeyboardController;
import com.gallenia.libs.keyboard.ServerEntry;
import com.gallenia.libs.network.ClientManager;
import com.gallenia.libs.network.NetworkClient;

public class TradeRegisterPage extends TradeBaseFragment implements View.OnClickListener {

	/**
	 * CountdownTask writes the remaining seconds here, and onClick uses it to tell which button
	 * was pressed.
	 */
	Button getCodeButton = null;
	private Button checkButton = null;
	EditText mobileEdit = null;
	EditText codeEdit = null;
	private NetworkClient requestClient = null;
	String funcId = null;
	private ImageView backButton = null;
	// 倒计时
	Handler handler2 = new Handler();
	/**
	 * Seconds left. Each tick decrements before showing, so after startCountdown shows 30 the
	 * first tick shows 29, and the tick that reaches -1 resets the button.
	 */
	int countdown = 0;
	private final int initialCountdown = 30;
	/**
	 * The button label without the countdown suffix; resetButton restores it.
	 */
	String buttonText = "";

	/**
	 * A single shared instance, so removeCallbacks in resetButton can cancel the pending post.
	 */
	Runnable countdownTask = new CountdownTask(this);

	/**
	 * Set in initViews. RegisterKeyboardListener toggles between these two ids.
	 */
	int mobileKeyboardType = 0;
	int codeKeyboardType = 0;

	KeyboardController keyboardHelper = null;

	/**
	 * Read by RegisterCallback: when true, it sets a result on the module instead of opening the
	 * login page.
	 */
	boolean isSingle = false;
	
	
	/**
	 * Built in initData from the sms server list. Both callbacks advance it on errors and reset it
	 * on replies.
	 */
	ServerPicker smsRecordStore = null;

	/**
	 * Cancels any pending tick, sets the counter back to 30, restores the plain label and
	 * re-enables the button. It does nothing to the button if the button is null.
	 */
	final void resetButton() {
		handler2.removeCallbacks(countdownTask);
		countdown = initialCountdown;
		if(getCodeButton!=null){
			getCodeButton.setText(buttonText);
			getCodeButton.setEnabled(true);
		}		
	}

	/**
	 * Creates the client on first use and sets a timeout of 5000 on its inner client; later calls
	 * reuse the same instance.
	 */
	private NetworkClient getRequest() {
		if (requestClient == null) {
			requestClient = ClientManager.getInstance().getClient(getPageContext());
			requestClient.getClient().setTimeout(5000);
		}
		return requestClient;
	}

	/**
	 * Sends the code and phone to the current smsServer over plain http. Note the code-then-phone
	 * parameter order. The callback keeps both values so it can resubmit on failure.
	 */
	void submitRegister(String codeStr, String mobileStr) {
		SmsCodeRequest smscodePacket = new SmsCodeRequest(new PacketHeader((short) 9501));
		smscodePacket.setVerifyCode(codeStr);
		smscodePacket.setPhone(mobileStr);

		String serverURL = "http://" + ServerListManager.smsServer.getAddress();
		getRequest().upload(serverURL, smscodePacket, new RegisterCallback(this, mobileStr, codeStr));

	}

	/**
	 * Asks the current smsServer to send a code to the phone. SendCodeCallback keeps the phone so
	 * it can resend after a server switch.
	 */
	void requestSmsCode(String mobile) {
		VerifyCodeRequest verifyCodePacket = new VerifyCodeRequest(new PacketHeader((short) 9500));
		verifyCodePacket.setPhone(mobile);

		String serverURL = "http://" + ServerListManager.smsServer.getAddress();
		getRequest().upload(serverURL, verifyCodePacket, new SendCodeCallback(this, mobile));
	}

	/**
	 * Runs after a successful code request. It disables the button, saves its label, shows for
	 * example X(30'') for label X, and schedules the first tick one second later.
	 */
	final void startCountdown() {
		Toast.makeText(getPageContext(), "正在获取短信验证码，请稍后...", Toast.LENGTH_LONG).show();
		getCodeButton.setEnabled(false);
		buttonText = getCodeButton.getText().toString();
		countdown = initialCountdown;
		getCodeButton.setText(buttonText + "(" + countdown + "\'\')");
		handler2.postDelayed(countdownTask, 1000);
	}

	@Override
	protected void initViews() {
		// The content layout must be set before any findView call below.
		setContentLayout(this.getResourceId("layout", "layout_traderegist"));

		// Mobile uses the base class's number keyboard resource, and the code field uses its
		// letter keyboard resource.
		mobileKeyboardType = getNumberKeyboardRes();
		codeKeyboardType = getLetterKeyboardRes();

		backButton = (ImageView) this.findView(this.getResourceId("id", "traderegist_iv_back"));
		backButton.setOnClickListener(new BackClickListener2(this));

		getCodeButton = (Button) this.findView(this.getResourceId("id", "regist_btn_getcode"));
		// The label is captured here so resetButton can restore it even if no countdown ever
		// started.
		buttonText = getCodeButton.getText().toString();
		getCodeButton.setOnClickListener(this);
		checkButton = (Button) this.findView(this.getResourceId("id", "regist_btn_check"));
		checkButton.setOnClickListener(this);
		mobileEdit = (EditText) this.findView(this.getResourceId("id", "regist_edt_mobile"));
		mobileEdit.setOnTouchListener(new MobileTouchListener(this));
		
		codeEdit = (EditText) this.findView(this.getResourceId("id", "regist_edt_code"));
		codeEdit.setOnTouchListener(new CodeTouchListener(this));
	}

	/**
	 * RegisterCallback forwards this as key_logintype to TradeLoginPage.
	 */
	int loginType3 = 0;
	@Override
	protected void readArguments(Bundle argDatas) {
		// Without arguments, funcId stays null, isSingle stays false and loginType3 stays 0.
		if (argDatas == null) {
			return;
		}

		if (argDatas.containsKey("key_funcid")) {
			funcId = argDatas.getString("key_funcid");
		}
		if(argDatas.containsKey("key_is_single")){
			isSingle = argDatas.getBoolean("key_is_single");
		}
		if(argDatas.containsKey("key_logintype")){
			loginType3 = argDatas.getInt("key_logintype");
		}
	}

	@Override
	protected void initData() {
		// Entries of type sms from the shared server list seed the picker used for retries.
		List<ServerEntry> servers = ServerListManager.getInstance().getServersByType("sms");
		smsRecordStore = new ServerPicker(servers);
		
		keyboardHelper = new KeyboardController(getPageContext(), (KeyboardView) this.findView(this.getResourceId("id",
				"traderegist_keyboardview")));
		
		keyboardHelper.setPreviewEnabled(false);
		
		keyboardHelper.setListener(new RegisterKeyboardListener(this));

		// The first target is the mobile field with the mobile keyboard type.
		keyboardHelper.attachTo(mobileEdit, mobileKeyboardType);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels the pending tick when the page pauses and re-enables the button, so the
		// countdown does not resume on return.
		resetButton();
	}

	@Override
	public void onClick(View view) {
		String mobileStr = null;
		// Validation counts characters only, not digits. An empty field gets its own message, and
		// any other length but 11 is rejected: a 10-character entry shows the 11-digit message.
		if (getCodeButton.equals(view)) {
			mobileStr = mobileEdit.getText().toString();
			if (mobileStr.length() == 0) {
				showError("手机号码不能为空!");
				return;
			}
			if (mobileStr.length() != 11) {
				showError("请正确输入11位手机号码!");
				return;
			}
			requestSmsCode(mobileStr);
		} else if (checkButton.equals(view)) {
			mobileStr = mobileEdit.getText().toString();
			if (mobileStr.length() == 0) {
				showError("请输入手机号码!");
				return;
			}
			if (mobileStr.length() != 11) {
				showError("请正确输入11位手机号码!");
				return;
			}
			// The code is checked only for being non-empty, after the phone checks pass.
			String codeStr = codeEdit.getText().toString();
			if (codeStr.length() == 0) {
				showError("请输入验证码!");
				return;
			}
			// Arguments go code first, then phone.
			submitRegister(codeStr, mobileStr);
		}
	}
}
