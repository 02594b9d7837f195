/*
 * Login screen for trading accounts in two modes, common (loginType2 1) and margin (2). initViews
 * wires the widgets to helper listeners. initKeyboard creates the keyboard and calls
 * refreshLoginView, which fills the account-type spinner, restores the first saved account and
 * obtains the TradeManager. A login goes through connectThen, which connects first when no session
 * is logged in, and then sendLoginRequest builds the LoginPacket. The site-test dialog fills
 * siteList and starts one ping thread per server, and LatencyHandler updates the rows from
 * latencyMap; fields are package-visible so these listener classes can read and change page state.
 */
package cn.ixrira.page.trade;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.ixrira.data.AccountStore;
import cn.ixrira.data.LoginAccount;
import cn.ixrira.data.ServerListManager;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.LoginPacket;
import cn.ixrira.data.pkg.trade.TaskCallback;
import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.data.pkg.trade.TradePacket;
import com.gallenia.libs.keyboard.KeyboardController;
import com.gallenia.libs.keyboard.ServerEntry;
import com.gallenia.libs.page.PageNavigator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TradeLoginPage extends TradeBaseFragment implements
		TradeInterface {

	private Button loginButton = null;
	private Button openAccountButton = null;
	Spinner accountTypeSpinner = null;
	
	private ArrayAdapter<String> accountTypeAdapter = null;
	List<Map<String, String>> accountTypeItems = new ArrayList<Map<String,String>>();
	private List<String> accountTypeNames = new ArrayList<String>();
	
	private TradeManager tradeManager = null;
	/**
	 * Display names and ids are parallel arrays: normalAccountNames[i] pairs with
	 * normalAccountIds[i], and refreshLoginView and the spinner rely on that order.
	 */
	private String[] normalAccountNames = { "资金账号", "上海A股", "深圳A股", "上海B股",
			"深圳B股" };
	String[] normalAccountIds = { "4", "0", "1", "2", "3" };

	/**
	 * Margin mode offers only the first three entries of the common list, with the same ids.
	 */
	private String[] marginAccountNames = { "资金账号", "上海A股", "深圳A股" };
	String[] marginAccountIds = { "4", "0", "1" };

	private final String itemNameKey = "item_name";
	private final String itemIdKey = "item_id";

	EditText accountEdit = null;
	EditText tradePwdEdit = null;
	EditText commPwdEdit = null;
	private TextView onlineTimeView = null;
	TextView siteView = null;
	private TextView titleView = null;
	String funcId = null;
	private ImageView backButton = null;
	SimpleAdapter siteAdapter;
	/**
	 * Rows of the site-test list, keyed by "name", addressKey, timeKey, timeValKey and siteKey;
	 * LatencyHandler reads and rewrites them.
	 */
	List<Map<String, Object>> siteList = new ArrayList<Map<String, Object>>();
	PopupWindow accountPopup = null;
	SimpleAdapter accountAdapter;
	/**
	 * Snapshot of the saved accounts for the account popup, built only when the popup is first
	 * created.
	 */
	List<Map<String, String>> accountList = new ArrayList<Map<String, String>>();
	ImageView accountListButton;

	private CheckBox saveAccountBox;
	/**
	 * Keyboard layout ids from getNumberKeyboardRes and getLetterKeyboardRes; keyboardType is the
	 * one attached to the inputs on this page.
	 */
	int keyboardType = 0;
	int keyboardMode = 0;
	KeyboardController keyboardHelper = null;
	/**
	 * The message what value LatencyHandler reacts to; it ignores other messages.
	 */
	int latencyWhat = 0;
	/**
	 * Ping results keyed by server address. The map is cleared at the start of each test and read
	 * by LatencyHandler.
	 */
	ConcurrentHashMap<String, Long> latencyMap = new ConcurrentHashMap<String, Long>();
	String addressKey = "address";
	String timeKey = "time";
	String timeValKey = "time_val";
	String siteKey = "site";
	Handler latencyHandler = new LatencyHandler(this);

	/**
	 * Indicates which login type is going to be used: 1=common login, 2=margin
	 * trade login
	 */
	int loginType2 = 1;
	/**
	 * Raw login-type argument; 0 means none was given, and refreshLoginView also uses it to decide
	 * whether the mode switch stays visible.
	 */
	private int loginTypeArg = 0;
	private TextView commonTab = null;
	private TextView marginTab = null;
	private ImageView commonSwitchIcon = null;
	private ImageView marginSwitchIcon = null;
	private LinearLayout switchArea = null;
	String goodsCode = "";

	/**
	 * Optional widgets are null-checked. The back button, account and password fields, online-time
	 * view, spinner and login button are used directly, so they must exist in the layout.
	 */
	@Override
	protected void initViews() {
		setContentLayout(getResourceId("layout",
				"layout_tradelogin"));

		titleView = (TextView)findView(getResourceId("id",
				"tradelogin_tv_title"));

		keyboardType = getNumberKeyboardRes();
		keyboardMode = getLetterKeyboardRes();

		saveAccountBox = (CheckBox)findView(getResourceId("id",
				"tradelogin_cb_saveaccount"));
		if (saveAccountBox != null) {
			saveAccountBox.setOnCheckedChangeListener(new CheckChangeListener(
					this));
		}

		accountListButton = (ImageView)findView(getResourceId("id",
				"tradelogin_iv_accountlist"));
		if (accountListButton != null) {
			accountListButton.setOnClickListener(new ClearFieldClickListener(
					this));
		}

		siteView = (TextView)findView(getResourceId("id",
				"tradelogin_tv_site"));
		if (siteView != null) {
			siteView.setText(String.valueOf(ServerListManager.tradeServer.getName()) + "("
					+ ServerListManager.tradeServer.getToken() + ")");
			siteView.setOnClickListener(new ActionClickListener(this));
		}

		UserSession.getInstance();

		backButton = (ImageView)findView(getResourceId("id",
				"tradelogin_iv_back"));
		backButton.setOnClickListener(new BackClickListener(this));

		accountEdit = (EditText)findView(getResourceId("id",
				"tradelogin_edt_account"));
		accountEdit.setOnTouchListener(new UsernameTouchListener(this));

		commPwdEdit = (EditText)findView(getResourceId("id",
				"tradelogin_edt_commpwd"));
		commPwdEdit.setOnTouchListener(new PasswordTouchListener(this));

		tradePwdEdit = (EditText)findView(getResourceId("id",
				"tradelogin_edt_tradepwd"));
		tradePwdEdit
				.setOnTouchListener(new ConfirmPasswordTouchListener(this));

		onlineTimeView = (TextView)findView(getResourceId("id",
				"tradelogin_tv_onlinetime"));
		onlineTimeView
				.setOnClickListener(new SubmitClickListener(this));

		accountTypeSpinner = (Spinner)findView(getResourceId(
				"id", "tradelogin_sp_accounttype"));
		// The adapter wraps accountTypeNames itself, so refreshLoginView only has to refill that
		// list and call notifyDataSetChanged.
		accountTypeAdapter = new ArrayAdapter<String>(getPageContext(),
				android.R.layout.simple_spinner_item, accountTypeNames);
		accountTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		accountTypeSpinner.setAdapter(accountTypeAdapter);
		accountTypeSpinner
				.setOnItemSelectedListener(new AccountTypeSelectListener(this));

		loginButton = (Button)findView(getResourceId("id",
				"tradelogin_btn_login"));
		loginButton.setOnClickListener(new LoginClickListener(this));

		openAccountButton = (Button)findView(getResourceId("id",
				"tradelogin_btn_open"));
		if (openAccountButton != null) {
			openAccountButton
					.setOnClickListener(new OpenAccountClickListener(this));
		}
		
		openAccountView = (TextView)findView(getResourceId("id",
				"trade_tv_open"));
		if(openAccountView != null) {
			openAccountView.setOnClickListener(new OpenAccountClickListener2(this));
		}
		
		// A single progress dialog serves the page; cancelling it goes to CancelRequestListener.
		progressDialog = new ProgressDialog(getPageContext());
		progressDialog.setMessage("数据请求中...");
		progressDialog.setOnCancelListener(new CancelRequestListener(this));

		commonTab = (TextView)findView(getResourceId("id",
				"tradelogin_tv_common"));
		if (commonTab != null) {
			commonTab.setOnClickListener(new LoginTypeOneClickListener(this));
		}
		marginTab = (TextView)findView(getResourceId("id",
				"tradelogin_tv_margin"));
		if (marginTab != null) {
			marginTab.setOnClickListener(new LoginTypeTwoClickListener(this));
		}
		commonSwitchIcon = (ImageView)findView(getResourceId(
				"id", "tradelogin_iv_common"));
		marginSwitchIcon = (ImageView)findView(getResourceId(
				"id", "tradelogin_iv_margin"));
		switchArea = (LinearLayout)findView(getResourceId("id",
				"tradelogin_ll_switcharea"));

		TextView helpTv = (TextView)findView(getResourceId("id",
				"tradelogin_tv_help"));
		if (helpTv != null) {
			helpTv.setOnClickListener(new EmptyClickListener2(this));
		}
	}

	public TradeLoginPage() {
	}

	/**
	 * A null bundle keeps the defaults, which is common mode. loginType2 takes the argument unless
	 * it is 0: e.g. key_logintype 2 → margin mode, and a missing key or 0 → 1.
	 */
	@Override
	protected void readArguments(Bundle args) {
		if (args == null) {
			return;
		}
		if (args.containsKey("key_funcid")) {
			funcId = args.getString("key_funcid");
		}
		if (args.containsKey("key_logintype")) {
			loginTypeArg = args.getInt("key_logintype");
		}
		if (args.containsKey("key_goodscode")) {
			goodsCode = args.getString("key_goodscode");
		}
		loginType2 = (loginTypeArg == 0) ? 1 : loginTypeArg;
	}

	/**
	 * Only the two password fields are cleared; the caller sets the account text.
	 */
	final void clearInputs() {
		tradePwdEdit.setText("");
		commPwdEdit.setText("");
	}

	/**
	 * Back and outside touches cannot close this dialog, so it closes only through its buttons or
	 * a row click. siteList is rebuilt from the "trade" servers with a placeholder label. The
	 * adapter must exist before startLatencyTests runs, because that method notifies it.
	 */
	final void showSiteTestDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getPageContext());
		builder.setTitle("交易站点测速");
		View contentView = View.inflate(getPageContext(), getResourceId(
				"layout", "layout_tradelogin_dlgview"), null);
		builder.setView(contentView);
		builder.setPositiveButton("关闭", new ShowDialogOnClickListener(this));
		builder.setNeutralButton("测速", new DismissDialogOnClickListener(this));
		final AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		List<ServerEntry> servers = ServerListManager.getInstance()
				.getServersByType("trade");
		siteList.clear();
		for (int i = 0; i < servers.size(); i++) {
			ServerEntry server = servers.get(i);
			Map<String, Object> siteItem = new HashMap<String, Object>();
			siteItem.put("name", server.getName() + "(" + server.getToken()
					+ ")");
			siteItem.put(addressKey, server.getAddress());
			siteItem.put(timeKey, "连接中...");
			siteItem.put(timeValKey, "0");
			siteItem.put(siteKey, server);
			siteList.add(siteItem);
		}

		final ListView listView = (ListView) contentView
				.findViewById(getResourceId("id", "dlg_listview"));
		listView.setOnItemClickListener(new AccountSelectListener(this, dialog));
		siteAdapter = new SimpleAdapter(getPageContext(), siteList, getResourceId(
				"layout", "layout_tradelogin_dlglistitem"), new String[] {
				"name", "time" }, new int[] {
				getResourceId("id", "item_tv_name"),
				getResourceId("id", "item_tv_time") });
		listView.setAdapter(siteAdapter);

		startLatencyTests();
	}

	final void openTradeSettings() {
		PageNavigator navigator = new PageNavigator(this, TimeoutSetPage.class);
		navigator.setSingleInstance(true);
		startPage(navigator);
	}

	/**
	 * Clearing latencyMap first keeps results from an earlier test from being shown. Each row is
	 * reset to the connecting label with Integer.MAX_VALUE as its value until LatencyHandler fills
	 * it. One ServerPingThread is started per row address.
	 */
	final void startLatencyTests() {
		latencyMap.clear();
		for (int i = 0; i < siteList.size(); i++) {
			Map<String, Object> item = siteList.get(i);
			item.put(timeKey, "连接中...");
			item.put(timeValKey, String.valueOf(Integer.MAX_VALUE));
			new ServerPingThread(this, (String)item.get(addressKey)).start();
		}
		siteAdapter.notifyDataSetChanged();
	}

	final void openApnSettings() {
		Intent intent = new Intent(Settings.ACTION_APN_SETTINGS);
		startActivity(intent);
	}

	/**
	 * The popup and its list are built on the first call only, so accounts saved later do not
	 * appear. Later calls just show the existing popup under the anchor if it is hidden.
	 */
	void showAccountPopup(View anchor) {
		if (accountPopup == null) {
			accountPopup = new PopupWindow(getPageContext());
			fixPopupAnchor(accountPopup);

			// The width follows the anchor's measured width, so the anchor must already be laid
			// out.
			accountPopup.setWidth(anchor.getMeasuredWidth());
			accountPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
			accountPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

			accountPopup.setOutsideTouchable(true);
			accountPopup.setTouchable(true);
			accountPopup.setFocusable(true);

			ListView listView = new ListView(getPageContext());
			listView.setCacheColorHint(0);
			listView.setOnItemClickListener(new AccountItemClickListener2(this));
			accountList.clear();
			List<LoginAccount> accounts = UserSession.getInstance()
					.getStore(loginType2).getLoginAccounts();
			for (int i = 0; i < accounts.size(); i++) {
				LoginAccount account = accounts.get(i);
				Map<String, String> item = new HashMap<String, String>();
				item.put("name", account.getLoginAccount());
				item.put("authPwd", account.getAuthPwd());
				item.put("authType", account.getAuthType());
				item.put("type", account.getAccountType());
				accountList.add(item);
			}
			accountAdapter = new AccountListAdapter2(this, getPageContext(),
					accountList, getResourceId("layout",
							"layout_tradelogin_accountlistitem"),
					new String[] { "name" },
					new int[] { getResourceId("id", "item_tv_name") },
					accounts);
			listView.setAdapter(accountAdapter);
			accountPopup.setContentView(listView);
		}

		if (!accountPopup.isShowing()) {
			accountPopup.showAsDropDown(anchor);
		}
	}

	/**
	 * With no logged-in session, it connects for the given account (account index 9 in margin
	 * mode, 1 otherwise) and hands callback to RequestResultListener; with a session, it runs
	 * callback at once. tradeManager is set in refreshLoginView, so that must have run first.
	 * Exceptions are printed and swallowed.
	 */
	void connectThen(final String account, TaskCallback callback) {
		try {
			if (!UserSession.getInstance().isAnyLoggedIn()) {
				int accountIndex = (loginType2 == 2) ? 9 : 1;
				tradeManager
						.connect(
								account,
								new RequestResultListener(this, callback),
								(byte) accountIndex);
			} else {
				if (callback != null) {
					callback.execute();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the loading indicator first. With no one logged in it uses request code 3001 and sets
	 * a session-free time in seconds from onlineTime in ms, e.g. 1,800,000 → 1800; otherwise it
	 * uses 3061. The account index follows the same 9/1 rule as connectThen, and the reply goes to
	 * LoginRedirectListener.
	 */
	final void sendLoginRequest(String userType, String loginAccount,
			String authType, String authPwd, String tradePwd) {
		LoginPacket tradePacket;
		showLoading();
		UserSession session = UserSession.getInstance();
		if (!session.isAnyLoggedIn()) {
			tradePacket = new LoginPacket(new TradePacket(
					(short) 3001));
			tradePacket.setSessionFreeTime(session.getOnlineTime() / 1000);
		} else {
			tradePacket = new LoginPacket(new TradePacket(
					(short) 3061));
		}
		tradePacket
				.setAccountIndex((loginType2 == 2) ? (byte) 9 : (byte) 1);
		tradePacket.setAccountType(userType);
		tradePacket.setLoginAccount(loginAccount);
		tradePacket.setAuthPwd(authPwd);
		tradePacket.setAuthType(authType);
		tradePacket.setTradePwd(tradePwd);
		tradeManager.sendPackage(tradePacket, new LoginRedirectListener(this));
	}

	protected void fixPopupAnchor(PopupWindow popupWindow2) {
		if (popupWindow2 == null) {
			return;
		}

		// Wraps the popup's scroll listener on API levels below 14
		if (Build.VERSION.SDK_INT < 14) {
			// This reflects on the private fields mAnchor and mOnScrollChangedListener. If either
			// lookup fails, the exception is printed and the popup keeps its own listener.
			try {
				final Field mAnchorField = PopupWindow.class
						.getDeclaredField("mAnchor");
				mAnchorField.setAccessible(true);
				final Field mOnScrollChangedListenerField = PopupWindow.class
						.getDeclaredField("mOnScrollChangedListener");
				mOnScrollChangedListenerField.setAccessible(true);
				ViewTreeObserver.OnScrollChangedListener originalListener = (ViewTreeObserver.OnScrollChangedListener) mOnScrollChangedListenerField
						.get(popupWindow2);
				mOnScrollChangedListenerField.set(popupWindow2,
						new PopupScrollListener2(this,
								mAnchorField, popupWindow2, originalListener));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Setting apnWarningShown before showing means onResume warns at most once per page instance;
	 * the dialog cannot be cancelled, only answered.
	 */
	private void showApnWarning(String warnMsg) {
		apnWarningShown = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(getPageContext());
		builder.setTitle("温馨提示");
		builder.setMessage(warnMsg);
		builder.setPositiveButton("马上设置",
				new ConfirmClickListener2(this));
		builder.setNegativeButton("暂不设置",
				new EmptyDialogClickListener(this));
		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * The controller must exist before refreshLoginView runs, because that call attaches the
	 * keyboard to an input.
	 */
	@Override
	protected void initKeyboard() {
		keyboardHelper = new KeyboardController(getPageContext(),
				(KeyboardView)findView(getResourceId("id",
						"tradelogin_keyboardview")));
		keyboardHelper.getKeyboardView().setPreviewEnabled(false);
		keyboardHelper.setInterceptor(new KeyboardDeleteHandler(this));
		keyboardHelper.setListener(new KeyboardSwitchCallback(this));
		refreshLoginView();
	}

	/**
	 * Rebuilds the spinner data for the current mode and sets the title and switch icons. It hides
	 * the mode switch when a session is logged in, or when a non-zero login type came with a
	 * funcId other than "0"; a null funcId also counts as other than "0".
	 */
	final void refreshLoginView() {
		accountTypeNames.clear();
		accountTypeItems.clear();
		if (loginType2 == 2) {
			titleView.setText("融资融券登录");
			for (int i = 0; i < marginAccountNames.length; i++) {
				Map<String, String> item = new HashMap<String, String>();
				item.put(itemNameKey, marginAccountNames[i]);
				item.put(itemIdKey, marginAccountIds[i]);
				accountTypeItems.add(item);
				accountTypeNames.add(marginAccountNames[i]);
			}
			if (commonSwitchIcon != null) {
				commonSwitchIcon.setVisibility(View.INVISIBLE);
				marginSwitchIcon.setVisibility(View.VISIBLE);
			}
		} else {
			titleView.setText("普通交易登录");
			for (int i = 0; i < normalAccountNames.length; i++) {
				Map<String, String> item = new HashMap<String, String>();
				item.put(itemNameKey, normalAccountNames[i]);
				item.put(itemIdKey, normalAccountIds[i]);
				accountTypeItems.add(item);
				accountTypeNames.add(normalAccountNames[i]);
			}
			if (commonSwitchIcon != null) {
				commonSwitchIcon.setVisibility(View.VISIBLE);
				marginSwitchIcon.setVisibility(View.INVISIBLE);
			}
		}
		if (switchArea != null) {
			if (UserSession.getInstance().isAnyLoggedIn() ||
					(loginTypeArg != 0 && !"0".equals(funcId))) {
				switchArea.setVisibility(View.GONE);
			} else {
				switchArea.setVisibility(View.VISIBLE);
			}
		}

		// Restores the first saved account. The spinner moves to the position of its type id, or
		// to 0 when the id is not in the mode's list, e.g. margin type "1" → index 2, and the
		// keyboard goes to the trade password. With no saved account, the field is emptied and the
		// keyboard goes to the account field.
		AccountStore store = UserSession.getInstance().getStore(
				loginType2);
		if (saveAccountBox != null) {
			saveAccountBox.setChecked(store.isSaveAccount());
		}
		LoginAccount loginAccount = store.getFirstAccount();
		if (loginAccount != null) {
			int index = 0;
			String accountType = loginAccount.getAccountType();
			if (loginType2 == 2) {
				for (int i = 0; i < marginAccountIds.length; i++) {
					if (marginAccountIds[i].equals(accountType)) {
						index = i;
						break;
					}
				}
			} else {
				for (int i = 0; i < normalAccountIds.length; i++) {
					if (normalAccountIds[i].equals(accountType)) {
						index = i;
						break;
					}
				}
			}

			accountEdit.setText(loginAccount.getLoginAccount());
			commPwdEdit.setText(loginAccount.getAuthPwd());
			accountTypeSpinner.setSelection(index);
			keyboardHelper.attachTo(tradePwdEdit, keyboardType);
		} else {
			accountEdit.setText("");
			accountTypeSpinner.setSelection(0);
			keyboardHelper.attachTo(accountEdit, keyboardType);
		}
		accountTypeAdapter.notifyDataSetChanged();

		// The account list button appears only when two or more accounts are saved.
		if (accountListButton != null) {
			int accountCount = store.getLoginAccounts().size();
			accountListButton
					.setVisibility(accountCount > 1 ? View.VISIBLE : View.GONE);
		}

		// tradeManager is assigned only here, and connectThen and sendLoginRequest depend on it.
		// The client is initialised only if hasInit reports it has not been.
		tradeManager = TradeManager.getInstance(getPageContext()
				.getApplicationContext());
		if (!tradeManager.hasInit()) {
			tradeManager.initClient(false);
		}
		// When already logged in, the parent row of siteView is hidden.
		if (tradeManager.isLogined()) {
			((View)siteView.getParent()).setVisibility(View.GONE);
		}
	}

	/**
	 * Warns once for the two WAP access points that getApnType reports. It then shows the online
	 * time in whole minutes, e.g. 1,800,000 ms → "30分钟".
	 */
	@Override
	protected void onResume() {
		super.onResume();
		String apnType = getApnType(getPageContext());
		if (ctwapName.equals(apnType)) {
			if (!apnWarningShown) {
				String warn = "您当前的联网方式CTWAP登录不了交易站点，请到手机的'设置->移动网络->接入点名称'中切换为CTNET!";
				showApnWarning(warn);
			}
		} else if (cmwapName.equals(apnType)) {
			if (!apnWarningShown) {
				String warn = "您当前的联网方式CMWAP登录不了交易站点，请到手机的'设置->移动网络->接入点名称'中切换为CMNET!";
				showApnWarning(warn);
			}
		}

		if (onlineTimeView != null) {
			int onlineTime = UserSession.getInstance().getOnlineTime();
			onlineTimeView.setText(String.valueOf(onlineTime / 1000 / 60) + "分钟");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Any exception from the base class teardown is printed and swallowed.
	 */
	@Override
	public void onDestroy() {
		try {
			super.onDestroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean apnWarningShown = false;

	private TextView openAccountView = null;

	private String ctwapName = "ctwap";
	private String cmwapName = "cmwap";

	/**
	 * Reads the preferred APN through the telephony content provider and reduces it to ctwapName,
	 * cmwapName or "nomatch". A failed query, an empty cursor or a missing column also ends in
	 * "nomatch", because the exception is caught.
	 */
	public String getApnType(Context context) {
		Uri uri = Uri.parse("content://telephony/carriers/preferapn");
		Cursor mCursor = null;
		try {
			mCursor = context.getContentResolver().query(uri, null,
					null, null, null);
			mCursor.moveToFirst();
			String apn = mCursor.getString(mCursor.getColumnIndex("apn"));
			if (apn.startsWith(ctwapName)) {
				return ctwapName;
			}
			else if (apn.startsWith(cmwapName)) {
				return cmwapName;
			}
		} catch (Exception e) {
			// preferred APN not readable; treated as no match
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return "nomatch";
	}

}
