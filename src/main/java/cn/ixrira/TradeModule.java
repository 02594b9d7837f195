/*
 * Reads launch extras into this module's fields and into the shared ConfigInfo and UserSession
 * state, then builds the first trade page in initModule. initModule reads mPageType, mConnectType
 * and mLoginType, so extras only change its choice if receiveData ran earlier. Before any page is
 * chosen it sets up the trade client for HTTP or socket and starts the server list load. The first
 * page is picked from the requested page type and from whether the session has a bound mobile and
 * a login. When nothing needs showing, the module ends with CODE_RESULT.
 */
package cn.ixrira;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Window;

import cn.ixrira.data.ConfigInfo;
import cn.ixrira.data.ServerManager;
import cn.ixrira.data.UserSession;
import cn.ixrira.data.pkg.trade.TradeInterface;
import cn.ixrira.data.pkg.trade.TradeManager;
import cn.ixrira.page.trade.TradeLoginPage;
import cn.ixrira.page.trade.TradeRegisterPage;
import cn.ixrira.page.trade.TradeMenuPage;
import cn.ixrira.page.trade.PwdMenuActivity;

import com.gallenia.libs.module.Module;
import com.gallenia.libs.page.PageNavigator;

public class TradeModule extends Module implements TradeInterface {

	/**
	 * Each key is optional. A key missing from the extras leaves the matching field or global
	 * setting as it was.
	 */
	public static final String EXTRA_KEY_USERID = "key_userid";
	public static final String EXTRA_KEY_PAGETYPE = "key_pagetype";
	/**
	 * initModule builds a socket client only when this value equals CONNECTTYPE_SOCKET. Any other
	 * int, including an unknown one, gets the HTTP client.
	 */
	public static final String EXTRA_KEY_CONNECTTYPE = "key_connecttype";// http or socket
	public static final String EXTRA_KEY_DEBUG = "key_debug";
	public static final String EXTRA_KEY_INNERTEST = "key_innertest";
	public static final String EXTRA_KEY_LOGINTYPE = "key_logintype";

	/**
	 * Page types are compared as strings. The default, PAGETYPE_LOGIN, matches none of the
	 * specific branches in initModule, so it only decides the page through the session checks.
	 */
	public static final String PAGETYPE_LOGIN = "0";
	public static final String PAGETYPE_TRANSFER = "20006";
	public static final String PAGETYPE_CHANGEPWD = "20009";
	public static final String PAGETYPE_REGIST = "1000";

	/**
	 * Result code reported when a bound, logged-in session asks for a page type other than
	 * transfer or change password.
	 */
	public static final int CODE_RESULT = 999;

	public static final int CONNECTTYPE_HTTP = 0;
	public static final int CONNECTTYPE_SOCKET = 1;

	/**
	 * Defaults that stay in force when receiveData gets no intent or no extras.
	 */
	private String mPageType = PAGETYPE_LOGIN;
	private int mConnectType = CONNECTTYPE_HTTP;
	private int mLoginType = 0;

	// 是否以调试模式运行
	public static void debug() {
		// Sets a process-wide static flag, so every later reader of ConfigInfo.DEBUG sees it, not
		// just this module.
		ConfigInfo.DEBUG = true;
	}

	@Override
	public void receiveData(Intent data) {

		// A null intent or a missing extras bundle keeps every default.
		if (data == null) {
			return;
		}
		Bundle extras = data.getExtras();
		if (extras == null) {
			return;
		}
		// 连接类型
		if (extras.containsKey(EXTRA_KEY_CONNECTTYPE)) {
			mConnectType = extras.getInt(EXTRA_KEY_CONNECTTYPE);
		}

		// 用户信息
		if (extras.containsKey(EXTRA_KEY_USERID)) {
			String clientId = extras.getString(EXTRA_KEY_USERID);
			// The id goes into the UserSession singleton, which other code in the app shares.
			UserSession.getInstance().setSessionId(clientId);
		}

		// 界面类型
		if (extras.containsKey(EXTRA_KEY_PAGETYPE)) {
			// If the extra is not stored as a String this can be null. A null matches no page type
			// constant in initModule, so it falls through like the login default.
			mPageType = extras.getString(EXTRA_KEY_PAGETYPE);
		}

		// 是否以调试模式运行
		if (extras.containsKey(EXTRA_KEY_DEBUG)) {
			// When DEBUG and INNERTEST are both true, ServerManager.startDownloadServerList
			// reloads the local list instead of asking the gateway.
			ConfigInfo.DEBUG = extras.getBoolean(EXTRA_KEY_DEBUG);
		}
		// 是否以内部测试
		if (extras.containsKey(EXTRA_KEY_INNERTEST)) {
			ConfigInfo.INNERTEST = extras.getBoolean(EXTRA_KEY_INNERTEST);
		}
		
		if (extras.containsKey(EXTRA_KEY_LOGINTYPE)) {
            mLoginType = extras.getInt(EXTRA_KEY_LOGINTYPE);
        }
	}

	@Override
	public void initData() {

	}

	@Override
	public void initModule() {

		// Android requires window features to be requested before setContentView, so these two
		// calls must stay in this order.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The layout is looked up by name at runtime through getResourceId, which gives 0 if no
		// such resource exists.
		setContentView(getResourceId("layout", "module_trade"));

		// Both setup calls run before the page decision, so they also happen when the module then
		// finishes at once with CODE_RESULT.
		TradeManager.getInstance(getApplicationContext()).initClient(mConnectType == CONNECTTYPE_SOCKET);
		ServerManager.getInstance(getApplicationContext()).loadServerList();

		PageNavigator navigator = null;
		// The register page is forced here whatever the session state is; only this branch adds
		// key_is_single.
		if (PAGETYPE_REGIST.equals(mPageType)) {
			// 注册页面
			navigator = new PageNavigator(null, TradeRegisterPage.class);
			navigator.setLaunchMode(1);
			navigator.setAddToBackStack(false);
			Bundle args = new Bundle();
			args.putBoolean("key_is_single", true);
			args.putInt("key_logintype", mLoginType);
			navigator.setArguments(args);

		} else {
			UserSession session = UserSession.getInstance();
			// Decision table: no bound mobile opens register; bound but not logged in opens login;
			// logged in opens the menu for "20006", the password page for "20009", and finishes
			// otherwise.
			if (session.isMobileValid()) {
				// 手机号已绑定
				if (session.isAnyLoggedIn()) {
					if (PAGETYPE_TRANSFER.equals(mPageType)) {
						navigator = new PageNavigator(null, TradeMenuPage.class);
						navigator.setLaunchMode(1);
						navigator.setAddToBackStack(false);
						Bundle args = new Bundle();
						args.putInt("key_logintype", mLoginType);
						navigator.setArguments(args);
					} else if (PAGETYPE_CHANGEPWD.equals(mPageType)) {
						navigator = new PageNavigator(null, PwdMenuActivity.class);
						navigator.setLaunchMode(1);
						navigator.setAddToBackStack(false);
						Bundle args = new Bundle();
						args.putInt("key_logintype", mLoginType);
						navigator.setArguments(args);
					} else {
						// Example: mobile bound, logged in, page type "0" sets result 999 and
						// returns before startPage, so no page is shown.
						setResult(CODE_RESULT);
						finish();
						return;
					}

				} else {
					navigator = new PageNavigator(null, TradeLoginPage.class);
					Bundle args = new Bundle();
					args.putInt("key_logintype", mLoginType);
					// key_funcid passes the requested page type, "20006" or "20009", on to the
					// login page. It is left out for any other type.
					if (PAGETYPE_TRANSFER.equals(mPageType) || PAGETYPE_CHANGEPWD.equals(mPageType)) {
					    args.putString("key_funcid", mPageType);
					}
					navigator.setArguments(args);
					navigator.setLaunchMode(1);
					navigator.setAddToBackStack(false);

				}

			} else {
				// 未绑定手机号
				navigator = new PageNavigator(null, TradeRegisterPage.class);
				Bundle args = new Bundle();
				args.putInt("key_logintype", mLoginType);
				// Same key_funcid rule as the login branch, applied when the mobile is not bound.
				if (PAGETYPE_TRANSFER.equals(mPageType) || PAGETYPE_CHANGEPWD.equals(mPageType)) {
                    args.putString("key_funcid", mPageType);
				}
				navigator.setArguments(args);
				navigator.setLaunchMode(1);
				navigator.setAddToBackStack(false);

			}
		}

		// The chosen page is placed in the view whose id is found by the name ixrira_trade in the
		// layout set above.
		startPage(getResourceId("id", "ixrira_trade"), navigator);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Resolves a resource by name and type inside this app's package. Resources.getIdentifier
	 * returns 0 when nothing matches.
	 */
	private int getResourceId(String type, String id) {
		Resources res = getResources();
		return res.getIdentifier(id, type, getPackageName());
	}

}
