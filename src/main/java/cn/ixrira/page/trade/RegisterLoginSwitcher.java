/*
 * A two-page ViewSwitcher for a trading client: child 0 registers a mobile number with an SMS
 * code, and child 1 logs in to a trade account. onAttachedToWindow binds both pages, then shows
 * the login page once the session has a valid mobile, or reports success at once if an account is
 * already logged in. Registration goes over HTTP to the SMS server, while login goes through the
 * shared TradeManager, first checking the APN and then validating the account and both passwords.
 * Server replies reach this view through callback objects that receive it as a constructor
 * argument. A Handler carries the SMS countdown, progress-dialog updates and speed-test messages,
 * and onDetachedFromWindow cancels all of them.
 */
package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.ixrira.data.AccountStore;
import cn.ixrira.data.LoginAccount;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.ServerPicker;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.protocol.PacketHeader;
import cn.ixrira.data.pkg.protocol.SmsCodeRequest;
import cn.ixrira.data.pkg.protocol.VerifyCodeRequest;
import cn.ixrira.data.pkg.trade.LoginPacket;
import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.data.pkg.trade.TradePacket;

import com.gallenia.libs.keyboard.ServerEntry;
import com.gallenia.libs.network.ClientManager;
import com.gallenia.libs.network.NetworkClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Extends ViewSwitcher, so the layout must supply exactly the two children that PAGE_REGISTER and
 * PAGE_LOGIN index. The class is its own click listener and the TradeInterface for the trade
 * connection.
 */
public class RegisterLoginSwitcher extends ViewSwitcher implements View.OnClickListener, TradeInterface {
	public static final int PAGE_REGISTER = 0;
	public static final int PAGE_LOGIN = 1;
	TradeManager mTradeManager;
	public static final String EXTRA_KEY_LOGINTYPE = "key_logintype";
	/**
	 * Selects which UserSession account store is used. It also picks the account index sent to the
	 * server: 2 gives index 9, and any other value gives index 1.
	 */
	int mLoginType = 1;
	OnRegisterResultListener mOnRegiterResultListener;
	OnLoginResultListener mOnLoginResultListener;
	EditText mEdtAccount;
	private EditText mEdtTradePwd;
	EditText mEdtCommPwd;
	ImageView mIvAccountList;
	private TextView mBtnCheck;
	private TextView mBtnLogin;
	EditText mEdtCode;
	private EditText mEdtMobile;
	TextView mBtnGetCode;
	private TextView mTvOnlineTime;
	private NetworkClient mHttpClient = null;
	protected ProgressDialog mProgressDlg = null;
	private View mLoginPage;
	private View mRegisterPage;
	/**
	 * Seconds left in the SMS-code countdown. startGetCodeTask and cancelGetCodeTask reset it to
	 * S_SMSTIME, and mSmsTask counts it down.
	 */
	int mCount = 0;
	private final int S_SMSTIME = 30;
	/**
	 * Holds the get-code button's original label while the countdown suffix is shown, so it can be
	 * restored afterwards.
	 */
	String mGetCodeText = "";
	Runnable mSmsTask = new SmsCountdownTask(this);
	ServerPicker mSiteSwitchHelper = null;
	PopupWindow mPopSetTimeout;
	TimeoutSetPage timeoutSetPage;
	SimpleAdapter mLoginAccountsAdapter;
	PopupWindow mLoginAccountsWin;
	/**
	 * Set once the APN warning has been shown. After that, a second tap on login skips the warning
	 * and connects even on a WAP APN.
	 */
	private boolean mHasShowDlg = false;

	private String CTWAP = "ctwap";
	private String CMWAP = "cmwap";
	private Uri PREFERRED_APN_URI = Uri
			.parse("content://telephony/carriers/preferapn");

	SimpleAdapter mSiteTestAdapter = null;
	/**
	 * One map per trade server in the speed-test dialog. Each map holds the display name, the
	 * address, the time text, the sortable time value and the ServerEntry itself, under the ITEM_*
	 * keys.
	 */
	List<Map<String, Object>> mLstSiteData = new ArrayList<Map<String, Object>>();
	int MSG_NETTEST = 0;
	/**
	 * Shared with the NetTestThread workers, hence a concurrent map. It is cleared at the start of
	 * each test run.
	 */
	ConcurrentHashMap<String, Long> mMapTimes = new ConcurrentHashMap<String, Long>();
	String ITEM_ADDRESS = "address";
	String ITEM_TIME = "time";
	String ITEM_TIME_VAL = "time_val";
	String ITEM_SITE = "site";

	Handler mHandler = new NetTestHandler(this);

	List<Map<String, String>> mLstAccountData = new ArrayList<Map<String, String>>();

	public RegisterLoginSwitcher(Context context) {
		super(context);
		timeoutSetPage = new TimeoutSetPage();
		init();
	}

	public RegisterLoginSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		timeoutSetPage = new TimeoutSetPage();
		init();
	}

	/**
	 * Stops the countdown and gives the button back its saved label and enabled state. It can run
	 * before the register page is bound, which is why the button is null-checked.
	 */
	final void cancelGetCodeTask() {
		mHandler.removeCallbacks(mSmsTask);
		mCount = S_SMSTIME;
		if (mBtnGetCode != null) {
			mBtnGetCode.setText(mGetCodeText);
			mBtnGetCode.setEnabled(true);
		}
	}

	/**
	 * Any query failure makes getApnType return "nomatch", so an unreadable APN always falls
	 * through to connecting. A WAP APN returns early only the first time, because showChooseApn
	 * sets mHasShowDlg.
	 */
	private void checkNetworkType() {
		String type = getApnType(getContext());
		String strTip = null;

		if (CTWAP.equals(type)) {
			if (!mHasShowDlg) {
				strTip = "您当前的联网方式CTWAP登录不了交易站点，请到手机的'设置->移动网络->接入点名称'中切换为CTNET!";
				showChooseApn(strTip);
				return;
			}
		} else if (CMWAP.equals(type))
			if (!mHasShowDlg) {
				strTip = "您当前的联网方式CMWAP登录不了交易站点，请到手机的'设置->移动网络->接入点名称'中切换为CMNET!";
				showChooseApn(strTip);
				return;
			}

		connect2Server();
	}

	final void clearTradePwds() {
		mEdtTradePwd.setText("");
		mEdtCommPwd.setText("");
	}

	/**
	 * Validation checks run in order, and the first failure produces the single tip shown: the
	 * account must be exactly 10 characters, and then the trade and communication passwords must
	 * be non-empty. The connect call is made only when no account is logged in yet. On success,
	 * the listener is handed the account and both passwords so the login can follow the
	 * connection. Exceptions from connect are only printed, and no tip is shown for them.
	 */
	private void connect2Server() {
		String strAccount = mEdtAccount.getText().toString();
		int length = strAccount.length();

		String strTip = null;
		if (length == 0)
			strTip = "请输入交易账号!";
		else if (length < 10)
			strTip = "您所输入的账号不满10位，请重新输入!";
		else if (length > 10)
			strTip = "您所输入的账号超过10位，请重新输入!";
		else {
			String strPwd = mEdtTradePwd.getText().toString();
			if (strPwd.length() == 0)
				strTip = "请输入交易密码!";
			else {
				String strCommPwd = mEdtCommPwd.getText().toString();
				if (strCommPwd.length() == 0)
					strTip = "请输入通讯密码!";
				else {
					try {
						if (!UserSession.getInstance().isAnyLoggedIn()) {
							// Same index mapping that requestUserLogin uses, so the connection and
							// the login packet agree.
							byte accountIndex = mLoginType == 2 ? (byte) 9
									: (byte) 1;
							mTradeManager.connect(strAccount,
									new LoginAfterRegisterListener(this,
											strAccount, strCommPwd, strPwd),
									accountIndex);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}
		}
		showTip(strTip);
	}

	// On API levels below 14 the popup's scroll listener is replaced by a wrapper around the original one.
	public static void fixPopupWindow(final PopupWindow mPopupWindow) {
		// Runs through reflection on PopupWindow's private fields, so any lookup failure is caught
		// and the popup is left unchanged.
		if (mPopupWindow == null)
			return;

		if (Build.VERSION.SDK_INT < 14)
			try {
				final Field mAnchor = PopupWindow.class
						.getDeclaredField("mAnchor");
				mAnchor.setAccessible(true);

				final Field mOnScrollChangedListener = PopupWindow.class
						.getDeclaredField("mOnScrollChangedListener");
				mOnScrollChangedListener.setAccessible(true);
				ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) mOnScrollChangedListener
						.get(mPopupWindow);
				ViewTreeObserver.OnScrollChangedListener mPopupScrollListener = new PopupScrollListener(
						mAnchor, mPopupWindow, originalListener);

				mOnScrollChangedListener.set(mPopupWindow,
						mPopupScrollListener);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Created lazily and reused. The 5000 ms timeout is applied only once, when the client is
	 * first obtained.
	 */
	private NetworkClient getHttpClient() {
		if (mHttpClient == null) {
			mHttpClient = ClientManager.getInstance().getClient(getContext());
			mHttpClient.getClient().setTimeout(5000);
		}
		return mHttpClient;
	}

	final void gotoApnSettings() {

		Intent apnSettings = new Intent("android.settings.APN_SETTINGS");
		getContext().startActivity(apnSettings);
	}

	/**
	 * Uses the application context so the singleton does not hold this view's activity, and
	 * initializes the client only if no earlier caller has done so.
	 */
	private void init() {

		mTradeManager = TradeManager.getInstance(getContext()
				.getApplicationContext());
		if (!mTradeManager.hasInit())
			mTradeManager.initClient(false);
	}

	/**
	 * Views are found by resource name at runtime, so a missing id yields null. mIvAccountList is
	 * looked up from the whole switcher rather than the login page.
	 */
	private void initLoginPage() {

		mLoginPage = getChildAt(PAGE_LOGIN);

		mEdtAccount = (EditText) mLoginPage.findViewById(getResourceId("id",
				"tradelogin_edt_account"));
		mEdtCommPwd = (EditText) mLoginPage.findViewById(getResourceId("id",
				"tradelogin_edt_commpwd"));
		mEdtTradePwd = (EditText) mLoginPage.findViewById(getResourceId("id",
				"tradelogin_edt_tradepwd"));
		mBtnLogin = (TextView) mLoginPage.findViewById(getResourceId("id",
				"tradelogin_btn_login"));
		mBtnLogin.setOnClickListener(this);

		mTvOnlineTime = (TextView) mLoginPage.findViewById(getResourceId("id",
				"tradelogin_tv_onlinetime"));
		if (mTvOnlineTime != null) {
			mTvOnlineTime.setOnClickListener(new TimeoutClickListener(this));
		}

		updateTimeoutText();

		mIvAccountList = (ImageView) findViewById(getResourceId("id",
				"tradelogin_iv_accountlist"));
		if (mIvAccountList != null)
			mIvAccountList.setOnClickListener(new AccountDropdownClickListener(
					this));

		// Turns on saving for this store before reading it. The first stored account fills the
		// fields only when its type is "4"; otherwise the account box is cleared.
		AccountStore store = UserSession.getInstance().getStore(mLoginType);
		store.setSaveAccount(true);
		store.save(getContext());
		LoginAccount account = store.getFirstAccount();
		if ((account == null) || (!"4".equals(account.getAccountType())))
			mEdtAccount.setText("");
		else {
			mEdtAccount.setText(account.getLoginAccount());
			mEdtCommPwd.setText(account.getAuthPwd());
			mEdtAccount.setSelection(account.getLoginAccount().length());
		}

		if (mIvAccountList != null) {
			// Counts every stored account, of any type, so the dropdown icon can appear even when
			// fewer than two type-"4" accounts would be listed.
			int count = store.getLoginAccounts().size();
			if (count > 1)
				mIvAccountList.setVisibility(View.VISIBLE);
			else
				mIvAccountList.setVisibility(View.GONE);
		}
	}

	private void initRegisterPage() {

		mRegisterPage = getChildAt(PAGE_REGISTER);

		mBtnCheck = (TextView) mRegisterPage.findViewById(getResourceId("id",
				"regist_btn_check"));
		mBtnCheck.setOnClickListener(this);

		mBtnGetCode = (TextView) mRegisterPage.findViewById(getResourceId("id",
				"regist_btn_getcode"));
		mBtnGetCode.setOnClickListener(this);

		mEdtMobile = (EditText) mRegisterPage.findViewById(getResourceId("id",
				"regist_edt_mobile"));
		mEdtCode = (EditText) mRegisterPage.findViewById(getResourceId("id",
				"regist_edt_code"));

		// The picker is built from the "sms" server list. The requests below, however, address
		// ServerListManager.smsServer directly.
		List<ServerEntry> lstSites = ServerListManager.getInstance()
				.getServersByType("sms");
		mSiteSwitchHelper = new ServerPicker(lstSites);
	}

	/**
	 * Sends the mobile number and the entered code as packet type 9501. RegisterRequestCallback
	 * receives both so it can act on the registration result.
	 */
	final void requestCheckCode(String strCode, String strMobile) {

		SmsCodeRequest request = new SmsCodeRequest(new PacketHeader(
				(short) 9501));

		request.setVerifyCode(strCode);
		request.setPhone(strMobile);

		String url = "http://" + ServerListManager.smsServer.getAddress();
		getHttpClient().upload(url, request,
				new RegisterRequestCallback(this, strMobile, strCode));
	}

	/**
	 * Asks the SMS server to send a code, as packet type 9500. The countdown is not started here,
	 * so GetCodeRequestCallback decides when to start it.
	 */
	final void requestGetCode(final String strMobile) {

		VerifyCodeRequest request = new VerifyCodeRequest(
				new PacketHeader((short) 9500));

		request.setPhone(strMobile);

		String url = "http://" + ServerListManager.smsServer.getAddress();
		getHttpClient().upload(url, request,
				new GetCodeRequestCallback(this, strMobile));
	}

	final void requestUserLogin(String accountType, String loginAccount,
			String authType, String sAuthPwd, String sTradePwd)
	{

		// Posted through the Handler, so the progress dialog appears on the UI thread even if this
		// is called from a network callback.
		showProgress();

		LoginPacket request = null;

		// With no account logged in, the request is a fresh login (3001) and carries the idle
		// timeout in seconds: for example, 1800000 ms is sent as 1800. Otherwise it is sent as
		// 3061, without the timeout.
		if (!UserSession.getInstance().isAnyLoggedIn()) {
			request = new LoginPacket(new TradePacket((short) 3001));
			request.setSessionFreeTime(UserSession.getInstance()
					.getOnlineTime() / 1000);
		} else {
			request = new LoginPacket(new TradePacket((short) 3061));
		}

		request.setAccountIndex(mLoginType == 2 ? (byte) 9 : (byte) 1);
		request.setAccountType(accountType);
		request.setLoginAccount(loginAccount);
		request.setAuthPwd(sAuthPwd);
		request.setAuthType(authType);
		request.setTradePwd(sTradePwd);

		mTradeManager.sendPackage(request, new LoginRequestListener(this));
	}

	private void showAlert(String strMsg) {

		showAlert(strMsg, null);
	}

	private void showAlert(String strMsg,
			DialogInterface.OnDismissListener dismissListener) {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("系统提示");
		builder.setMessage(strMsg);
		builder.setPositiveButton("确定", null);

		AlertDialog dlg = builder.create();
		dlg.setOnDismissListener(dismissListener);
		dlg.show();
	}

	/**
	 * Not cancelable, so the user must pick either the settings shortcut or the skip button.
	 */
	private void showChooseApn(String strTip) {

		mHasShowDlg = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("温馨提示");
		builder.setMessage(strTip);
		builder.setPositiveButton("马上设置", new ApnSettingsListener(this));
		builder.setNegativeButton("暂不设置", new EmptyClickListener(this));
		AlertDialog dlg = builder.create();
		dlg.setCancelable(false);
		dlg.show();
	}

	/**
	 * The popup is built on first use and kept until detach. Width -1 and height -2 are
	 * MATCH_PARENT and WRAP_CONTENT. Each showing refreshes the page and hides the soft keyboard
	 * first, so the keyboard cannot cover the centred popup.
	 */
	final void showChooseTimeoutDlg() {

		if (mPopSetTimeout == null) {
			timeoutSetPage.setCallback(new TimeoutSelectedListener(this));
			View contentView = timeoutSetPage.createView(null, LayoutInflater.from(getContext()), null, null);

			mPopSetTimeout = new PopupWindow(getContext());
			fixPopupWindow(mPopSetTimeout);

			mPopSetTimeout.setWidth(-1);
			mPopSetTimeout.setHeight(-2);

			mPopSetTimeout.setOutsideTouchable(false);
			mPopSetTimeout.setFocusable(true);
			mPopSetTimeout.setTouchable(true);
			mPopSetTimeout.setContentView(contentView);
		}

		if (!mPopSetTimeout.isShowing()) {
			timeoutSetPage.refresh();

			hideSystemKeyboard();
			mPopSetTimeout.showAtLocation(this, Gravity.CENTER, 0, 0);
		}
	}

	/**
	 * The list is built only when the window is first created, so it reflects the store as it was
	 * then until onDetachedFromWindow discards the window. Only type-"4" accounts are listed. The
	 * full account list is also handed to the adapter alongside the filtered maps.
	 */
	final void showLoginAccountsList(View anchorView) {

		if (mLoginAccountsWin == null) {
			mLoginAccountsWin = new PopupWindow(getContext());
			fixPopupWindow(mLoginAccountsWin);
			// Uses the anchor's measured width, so the anchor must already have been laid out when
			// this is first called.
			mLoginAccountsWin.setWidth(anchorView.getMeasuredWidth());
			mLoginAccountsWin.setHeight(-2);
			// A background drawable is set so the outside-touch setting can dismiss the popup.
			mLoginAccountsWin.setBackgroundDrawable(new ColorDrawable(-1));
			mLoginAccountsWin.setOutsideTouchable(true);
			mLoginAccountsWin.setTouchable(true);
			mLoginAccountsWin.setFocusable(true);
			ListView contentView = new ListView(getContext());
			contentView.setCacheColorHint(0);
			contentView
					.setOnItemClickListener(new AccountItemClickListener(this));

			mLstAccountData.clear();
			List<LoginAccount> lstAccounts = UserSession.getInstance()
					.getStore(mLoginType).getLoginAccounts();
			for (int i = 0; i < lstAccounts.size(); ++i) {
				LoginAccount info = lstAccounts.get(i);
				if ("4".equals(info.getAccountType())) {
					Map<String, String> item = new HashMap<String, String>();
					item.put("name", info.getLoginAccount());
					item.put("authPwd", info.getAuthPwd());
					item.put("authType", info.getAuthType());
					item.put("type", info.getAccountType());
					mLstAccountData.add(item);
				}
			}

			mLoginAccountsAdapter = new AccountListAdapter(this, getContext(),
					mLstAccountData,
					getResourceId("layout", "layout_tradelogin_accountlistitem"), 
					new String[] { "name" },
					new int[] { getResourceId("id", "item_tv_name") }, lstAccounts);
			contentView.setAdapter(mLoginAccountsAdapter);

			mLoginAccountsWin.setContentView(contentView);
		}

		if (!mLoginAccountsWin.isShowing())
			mLoginAccountsWin.showAsDropDown(anchorView);
	}

	/**
	 * Each run rebuilds the site rows from the "trade" server list, shows "连接中..." for every site,
	 * and starts one test thread per site right after the dialog is shown.
	 */
	private void showNetTestDlg() {

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle("交易站点测速");
		View contentView = View.inflate(getContext(),
				getResourceId("layout", "layout_tradelogin_dlgview"), null);
		builder.setView(contentView);
		builder.setPositiveButton("关闭", new ShowDialogListener(this));
		builder.setNeutralButton("测速", new NetTestDialogListener(this));

		AlertDialog dlg = builder.create();
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);
		dlg.show();

		List<ServerEntry> lstSite = ServerListManager.getInstance()
				.getServersByType("trade");
		mLstSiteData.clear();
		for (int i = 0; i < lstSite.size(); ++i) {
			ServerEntry site = lstSite.get(i);
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("name", site.getName() + "(" + site.getToken() + ")");
			item.put(ITEM_ADDRESS, site.getAddress());
			item.put(ITEM_TIME, "连接中...");
			item.put(ITEM_TIME_VAL, "0");
			item.put(ITEM_SITE, site);
			mLstSiteData.add(item);
		}

		ListView lvSites = (ListView) contentView
				.findViewById(getResourceId("id", "dlg_listview"));
		// The listener receives the dialog itself so a site choice can close it.
		lvSites.setOnItemClickListener(new SiteItemClickListener(this, dlg));
		mSiteTestAdapter = new SimpleAdapter(getContext(), mLstSiteData,
				getResourceId("layout", "layout_tradelogin_dlglistitem"),
				new String[] { "name", "time" }, new int[] {
						getResourceId("id", "item_tv_name"),
						getResourceId("id", "item_tv_time") });
		lvSites.setAdapter(mSiteTestAdapter);

		startNetTestThread();
	}

	/**
	 * Example: if the label is L, the button first reads "L(30'')" and stays disabled. mSmsTask
	 * then runs on the Handler one second later to continue the countdown.
	 */
	final void startGetCodeTask() {
		Toast.makeText(getContext(), "正在获取短信验证码，请稍后...", 1).show();
		mBtnGetCode.setEnabled(false);
		mGetCodeText = mBtnGetCode.getText().toString();
		mCount = S_SMSTIME;
		mBtnGetCode.setText(mGetCodeText + "(" + mCount + "'')");
		mHandler.postDelayed(mSmsTask, 1000L);
	}

	/**
	 * Resets every row's result before starting, using Integer.MAX_VALUE as the time value of a
	 * site that has not answered yet. Each address gets its own thread, so results arrive in any
	 * order.
	 */
	final void startNetTestThread() {
		mMapTimes.clear();
		for (int i = 0; i < mLstSiteData.size(); ++i) {
			Map<String, Object> m = mLstSiteData.get(i);
			m.put(ITEM_TIME, "连接中...");
			m.put(ITEM_TIME_VAL, String.valueOf(Integer.MAX_VALUE));

			String address = (String) m.get(ITEM_ADDRESS);
			NetTestThread t = new NetTestThread(this, address);
			t.start();
		}

		mSiteTestAdapter.notifyDataSetChanged();
	}

	/**
	 * The online time is stored in milliseconds, and integer division truncates to whole minutes:
	 * 1800000 shows "30分钟", and 90000 shows "1分钟".
	 */
	final void updateTimeoutText() {

		if (mTvOnlineTime != null) {
			int interval = UserSession.getInstance().getOnlineTime();
			mTvOnlineTime.setText(String.valueOf(interval / 1000 / 60) + "分钟");
		}
	}

	/**
	 * Posted to the Handler for the same reason as showProgress, so callbacks on other threads may
	 * call it.
	 */
	protected void dismissProgress() {

		mHandler.post(new DismissProgressTask(this));
	}

	/**
	 * Matches by prefix on the preferred APN's "apn" column, so variants that start with ctwap or
	 * cmwap also count. A null cursor or missing column throws inside the try and ends as
	 * "nomatch".
	 */
	public String getApnType(Context context) {
		Cursor c = null;
		try {
			c = context.getContentResolver().query(PREFERRED_APN_URI,
					null, null, null, null);
			c.moveToFirst();
			String strProxy = c.getString(c.getColumnIndex("apn"));
			if (strProxy.startsWith(CTWAP))
				return CTWAP;
			if (strProxy.startsWith(CMWAP)) {
				return CMWAP;
			}
		} catch (Exception ex) {
		} finally {
			if (c != null)
				c.close();
		}
		return "nomatch";
	}

	/**
	 * getIdentifier returns 0 when the name is not found in this package, so callers get no error,
	 * only an invalid id.
	 */
	protected int getResourceId(String type, String name) {
		return getContext().getResources().getIdentifier(name, type,
				getContext().getPackageName());
	}

	public String getUserId() {

		return UserSession.getInstance().getSessionId();
	}

	/**
	 * Does nothing when the view is not attached, since there is no window token then.
	 */
	public void hideSystemKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getContext()
				.getSystemService("input_method");
		IBinder windowToken = getWindowToken();
		if (windowToken != null)
			inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		initRegisterPage();

		initLoginPage();

		UserSession session = UserSession.getInstance();
		int index = PAGE_REGISTER;
		if (session.isMobileValid()) {
			if (session.isAnyLoggedIn()) {
				if (mOnLoginResultListener != null) {
					mOnLoginResultListener.onLoginSuccess();
				}
				return;
			}
			index = PAGE_LOGIN;
		}

		setDisplayedChild(index);
	}

	@Override
	public void onClick(View view) {
		String strTip = null;
		if (mBtnGetCode.equals(view)) {
			String strMobile = mEdtMobile.getText().toString();
			if (strMobile.length() == 0)
				strTip = "手机号码不能为空!";
			else {
				if (strMobile.length() == 11) {
					requestGetCode(strMobile);
					return;
				}
				strTip = "请正确输入11位手机号码!";
			}
		} else if (mBtnCheck.equals(view)) {
			String strMobile = mEdtMobile.getText().toString();
			if (strMobile.length() == 0) {
				strTip = "请输入手机号码!";
			} else if (strMobile.length() == 11) {
				String strCode = mEdtCode.getText().toString();
				if (strCode.length() == 0) {
					strTip = "请输入验证码!";
				} else {
					requestCheckCode(strCode, strMobile);
					return;
				}
			} else {
				strTip = "请正确输入11位手机号码!";
			}
		}
		else {
			if (mBtnLogin.equals(view)) {
				checkNetworkType();
			}
			return;
		}
				
		showTip(strTip);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		mHandler.removeMessages(MSG_NETTEST);
		
		mHandler.removeCallbacks(mSmsTask);
		mTradeManager.cancelRequests();
		getHttpClient().getClient().cancelRequests(getContext(), true);

		if (mPopSetTimeout != null) {
			if (mPopSetTimeout.isShowing()) {
				mPopSetTimeout.dismiss();
			}
			mPopSetTimeout = null;
		}

		if (mLoginAccountsWin != null) {
			if (mLoginAccountsWin.isShowing())
				mLoginAccountsWin.dismiss();
			mLoginAccountsWin = null;
		}
	}

	public void setOnLoginResultListener(
			OnLoginResultListener onLoginResultListener) {
		mOnLoginResultListener = onLoginResultListener;
	}

	public void setOnRegisterResultListener(
			OnRegisterResultListener onRegisterResultListener) {
		mOnRegiterResultListener = onRegisterResultListener;
	}

	public void setUserId(String userId) {

		UserSession.getInstance().setSessionId(userId);
	}

	protected void showProgress() {

		showProgress("数据请求中...");
	}

	/**
	 * The msg argument is not used; the task is posted to the Handler so the dialog is handled on
	 * the UI thread.
	 */
	protected void showProgress(String msg) {

		mHandler.post(new ShowProgressTask(this));
	}

	protected void showTip(String strMsg) {

		showAlert(strMsg);
	}
}
