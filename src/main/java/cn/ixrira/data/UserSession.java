/*
 * Single shared object holding device-level session data: phone number, session id, online-time
 * setting, registration flag and the last seen SIM subscriber id. It also coordinates the three
 * account stores. saveAll and loadAll persist its own fields to "db_userinfo", then call the
 * trade, format and user-info stores in that order. On load, a changed subscriber id clears the
 * saved phone number and registration flag before the stores are loaded. The login-state helpers
 * read each store's relogin flag.
 */
package cn.ixrira.data;

import android.content.Context;
import android.telephony.TelephonyManager;

import cn.ixrira.data.pkg.trade.TradeInterface;

import com.gallenia.libs.preferences.PrefsHelper;

import java.text.SimpleDateFormat;

public class UserSession implements TradeInterface {

	private final String keyOnlineTime = "key_onlinetime";
	private final String keyNeedOnlineTask = "key_needonlinetask";
	private final String keyLastLoginDay = "key_lastloginedday";

	private String clientMobile = "";
	private String sessionId = "";

	/**
	 * Thirty minutes in milliseconds (1,800,000), used until loadAll or setOnlineTimeMinutes
	 * replaces it.
	 */
	private final int defaultOnlineTime = 30 * 60 * 1000;
	private int onlineTime = defaultOnlineTime;
	private boolean needOnlineTask = true;

	private String lastLoginDay = "";
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private static UserSession instance;
	
	private final String keyIsNewRegistered = "key_is_new_registed";
	private boolean isNewRegistered = false;

	private final String keyLastImsi = "key_last_imsi";
	private String lastImsi = null;
	
	/**
	 * True when any of the three stores has its relogin flag set; it reads only that flag.
	 */
	public boolean isAnyLoggedIn() {
		return TradeAccountStore.getInstance().isNeedsRelogin()
				|| FormatAccountStore.getInstance().isNeedsRelogin()
				|| UserInfoStore.getInstance().isNeedsRelogin();
	}

	public void resetLoginState() {
		TradeAccountStore.getInstance().resetNeedsRelogin();
		FormatAccountStore.getInstance().resetNeedsRelogin();
		UserInfoStore.getInstance().resetNeedsRelogin();
	}

	public static UserSession getInstance() {
		if (instance == null) {
			instance = new UserSession();
		}
		return instance;
	}

	/**
	 * Static lookup keyed by one set of codes (9, 12, 1), while getStore uses another set (2, 4,
	 * 1). Any other value returns null.
	 */
	public static AccountStore getStoreByType(short type) {
		if (type == 9) {
			return FormatAccountStore.getInstance();
		}
		if (type == 12) {
			return UserInfoStore.getInstance();
		}
		if (type == 1) {
			return TradeAccountStore.getInstance();
		}
		return null;
	}

	public AccountStore getStore(int storeType) {
		if (storeType == 2) {
			return FormatAccountStore.getInstance();
		}
		if (storeType == 4) {
			return UserInfoStore.getInstance();
		}
		if (storeType == 1) {
			return TradeAccountStore.getInstance();
		}
		return null;
	}

	public void saveAll(Context context) {

		PrefsHelper prefsHelper = new PrefsHelper(context,
				"db_userinfo");

		prefsHelper.writeString("client_mobile", clientMobile);
		prefsHelper.writeInt(keyOnlineTime, onlineTime);
		prefsHelper.writeBoolean(keyNeedOnlineTask, needOnlineTask);
		prefsHelper.writeString(keyLastLoginDay, lastLoginDay);
		prefsHelper.writeBoolean(keyIsNewRegistered, isNewRegistered);
		// lastImsi is still null here if no subscriber id has ever been recorded.
		prefsHelper.writeString(keyLastImsi, lastImsi);

		TradeAccountStore.getInstance().save(context);
		FormatAccountStore.getInstance().save(context);
		UserInfoStore.getInstance().save(context);
	}

	public void loadAll(Context context) {
		PrefsHelper prefsHelper = new PrefsHelper(context,
				"db_userinfo");

		clientMobile = prefsHelper.readString("client_mobile",
				clientMobile);
		onlineTime = prefsHelper.readInt(keyOnlineTime, onlineTime);
		needOnlineTask = prefsHelper.readBoolean(keyNeedOnlineTask,
				needOnlineTask);
		lastLoginDay = prefsHelper.readString(keyLastLoginDay, lastLoginDay);
		
		isNewRegistered = prefsHelper.readBoolean(keyIsNewRegistered, isNewRegistered);
		lastImsi =  prefsHelper.readString(keyLastImsi, lastImsi);
		
		TelephonyManager tm=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		if(tm!=null)
		{
			String imsi = tm.getSubscriberId();
			// SIM 卡变化时清除手机号和注册状态
			if ((lastImsi == null) ? ( imsi != null):
				(imsi == null || !lastImsi.equals(imsi))) {
				// The new id and the cleared values are written at once, so the reset persists
				// even if saveAll is never called.
				lastImsi = imsi;
				isNewRegistered = false;
				clientMobile = "";
				
				prefsHelper.writeString(keyLastImsi, lastImsi);
				prefsHelper.writeString("client_mobile", clientMobile);
				prefsHelper.writeBoolean(keyIsNewRegistered, isNewRegistered);
			}
		}

		// The stores load after the SIM check, each from its own preference file.
		TradeAccountStore.getInstance().load(context);
		FormatAccountStore.getInstance().load(context);
		UserInfoStore.getInstance().load(context);
	}

	public void setSessionId(String value) {
		sessionId = value;
	}

	public void setClientMobile(String value) {
		clientMobile = value;
	}

	/**
	 * Converts minutes to milliseconds; for example, 30 becomes 1,800,000.
	 */
	public void setOnlineTimeMinutes(int minutes) {
		onlineTime = minutes * 60 * 1000;
	}

	/**
	 * Checks only for exactly 11 characters; the characters themselves are not checked.
	 */
	public boolean isMobileValid() {
		if (clientMobile == null || clientMobile.length() != 11) {
			return false;
		}
		return true;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getClientMobile() {
		return clientMobile;
	}

	public int getOnlineTime() {
		return this.onlineTime;
	}

	public boolean isNeedOnlineTask() {
		return this.needOnlineTask;
	}

	/**
	 * Uses the same codes as getStore and returns that store's relogin flag; unknown codes return
	 * false.
	 */
	public boolean isLoggedIn(int storeType) {
		if (storeType == 1) {
			return TradeAccountStore.getInstance().isNeedsRelogin();
		} else if (storeType == 2) {
			return FormatAccountStore.getInstance().isNeedsRelogin();
		}  else if (storeType == 4) {
			return UserInfoStore.getInstance().isNeedsRelogin();
		}
		return false;
	}

}
