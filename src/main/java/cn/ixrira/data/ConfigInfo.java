/*
 * Holds app-wide settings and device identity: static flags and ids, plus a lazily created
 * singleton that reads device and app details through a Context. load must run before the instance
 * methods, since they use mContext and would throw NullPointerException while it is null. load
 * reads the package version, restores the saved system and device ids from preferences, and
 * generates any that are missing. save writes the two ids back. getServerList turns the "sms"
 * entries held by ServerListManager into http URLs for ServerManager.
 */
package cn.ixrira.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.gallenia.libs.keyboard.ServerEntry;
import com.gallenia.libs.preferences.PrefsHelper;

import java.util.List;
import java.util.Random;

public class ConfigInfo {

	public static final String CONFIGINFO_DBNAME = "db_configinfo";

	/**
	 * G_TERM_TYPE has the same value as TER_APHONE.
	 */
	public static final int G_TERM_TYPE = 20;
	private static final int TER_APHONE = 20;
	private static final int TER_APAD = 21;
	/**
	 * G_CHANNEL is the prefix used for a generated system id. getRandomIdWithPrefix rejects it if
	 * it is empty.
	 */
	public static String G_CHANNEL = "ht5dea86d3f71d7595";
	public static String G_PLATFORM="android";

	private static final String KEY_SYSTEM_ID = "key_system_id";
	private static final String KEY_DEVICE_ID = "key_device_id";
	public static String G_SYSTEM_ID = "";
	public static String G_DEVICE_ID = "";

	public static boolean DEBUG = false;// 是否开启调试模式
	public static boolean INNERTEST = false;//是否内部测试
	/**
	 * LOG copies DEBUG once, when the class loads. Later writes to DEBUG, from debug() or
	 * receiveData, leave LOG unchanged.
	 */
	public static boolean LOG = DEBUG;

	/**
	 * The gateways that answer the version check (9601): the "sms" entries of the loaded server
	 * list, which DEBUG and INNERTEST choose. No fixed address is called.
	 */
	public static String[] getServerList() {
		List<ServerEntry> gateways = ServerListManager.getInstance().getServersByType("sms");
		String[] urls = new String[gateways.size()];
		for (int i = 0; i < urls.length; i++) {
			urls[i] = "http://" + gateways.get(i).getAddress();
		}
		return urls;
	}

	private static ConfigInfo mInstance = null;
	/**
	 * Version fields stay 0 and "" until load reads the package info. They also keep those values
	 * if the package lookup fails.
	 */
	private static int mVersionCode = 0;
	private static String mVersionName = "";

	private Context mContext = null;

	public static ConfigInfo getInstance() {
		if (mInstance == null) {
			mInstance = new ConfigInfo();
		}
		return mInstance;
	}

	public static int getVersionCode() {
		return mVersionCode;
	}

	public static String getVersionName() {
		return mVersionName;
	}

	/**
	 * Returns "" on any failure, for example when the manifest has no meta-data and metaData is
	 * null. If metaData exists but lacks the key, getInt yields 0, so the result is "0".
	 */
	public String getAppChannel() {
		String channel_id = "";
		try {
			ApplicationInfo appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			channel_id = appInfo.metaData.getInt("TD_CHANNEL_ID") + "";
		} catch (Exception e) {
			e.printStackTrace();
		}

		return channel_id;
	}

	public String getAppName() {
		ApplicationInfo info = mContext.getApplicationInfo();
		return mContext.getPackageManager().getApplicationLabel(info).toString();
	}

	public String getBand() {
		return android.os.Build.BRAND;
	}

	public String getChannel() {
		return G_CHANNEL;
	}

	
	/**
	 * Builds a 19-character id: the prefix followed by random decimal digits. Example: prefix
	 * "abc" gets 16 digits. A prefix of 19 or more characters gives a count of zero or less, so
	 * the loop never runs and the id is the prefix alone.
	 */
	private static String getRandomIdWithPrefix(String prefix){
		
		if(TextUtils.isEmpty(prefix)){
			throw new IllegalArgumentException("invalid channel id");
		}
		StringBuilder randomUUID = new StringBuilder();
		randomUUID.append(prefix);
		final int totalLength = 19;
		int prefixLength =prefix.length();
		int count = totalLength-prefixLength;
		Random random = new Random(); 
		for (int index = 0; index < count; index++) { 
			int res = random.nextInt(10); 
			randomUUID.append(res); 
		} 
		return randomUUID.toString();
	}
	public String getDeviceId() {
		// Lookup order is the cached static value, then the telephony device id, then the Wi-Fi
		// MAC, then G_SYSTEM_ID. The result stays in G_DEVICE_ID for later calls and for save. An
		// empty string from telephony is kept because only null triggers the fallbacks.
		if (G_DEVICE_ID == null || G_DEVICE_ID.length() == 0) {
			TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null)
				G_DEVICE_ID = tm.getDeviceId();
			if (G_DEVICE_ID == null) {
			    WifiManager wifiScan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                G_DEVICE_ID = wifiScan.getConnectionInfo().getMacAddress();
			}
			if (G_DEVICE_ID == null)
				G_DEVICE_ID = G_SYSTEM_ID;
		}
		return G_DEVICE_ID;
	}

	/**
	 * WifiInfo gives the IPv4 address packed into an int, which is 0 when no address is assigned.
	 */
	public int getIpAddress() {
	    
        WifiManager wifiScan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        return wifiScan.getConnectionInfo().getIpAddress();        
    }
	
	public String getMacAddress() {
	    
	    WifiManager wifiScan = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
	    return wifiScan.getConnectionInfo().getMacAddress();
	 }

	public String getModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Returns -1 when there is no active network, otherwise the ConnectivityManager type constant
	 * of that network.
	 */
	public int getNetworkType() {
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net == null) {
			return -1;
		}
		return net.getType();
	}

	public String getNetworkTypeName() {
		ConnectivityManager conn = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net == null) {
			return "";
		}
		return net.getTypeName();
	}

	public String getPackageName() {
		return mContext.getPackageName();
	}

	/**
	 * Builds one "name = value" line per telephony field. A field that returns null shows up as
	 * the text "null" through string concatenation.
	 */
	public String getPhoneInfo() {
		TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

		StringBuilder sb = new StringBuilder();
		String DeviceId = "DeviceId(IMEI) = " + tm.getDeviceId();
		sb.append(DeviceId);
		String DeviceSoftwareVersion = "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
		sb.append(DeviceSoftwareVersion);

		String Line1Number = "\nLine1Number = " + tm.getLine1Number();
		sb.append(Line1Number);

		String NetworkCountryIso = "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
		sb.append(NetworkCountryIso);

		String NetworkOperator = "\nNetworkOperator = " + tm.getNetworkOperator();
		sb.append(NetworkOperator);

		String NetworkOperatorName = "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
		sb.append(NetworkOperatorName);

		String NetworkType = "\nNetworkType = " + tm.getNetworkType();
		sb.append(NetworkType);

		String PhoneType = "\nPhoneType = " + tm.getPhoneType();
		sb.append(PhoneType);

		String SimCountryIso = "\nSimCountryIso = " + tm.getSimCountryIso();
		sb.append(SimCountryIso);

		String SimOperator = "\nSimOperator = " + tm.getSimOperator();
		sb.append(SimOperator);

		String SimOperatorName = "\nSimOperatorName = " + tm.getSimOperatorName();
		sb.append(SimOperatorName);

		String SimSerialNumber = "\nSimSerialNumber = " + tm.getSimSerialNumber();
		sb.append(SimSerialNumber);

		String SimState = "\nSimState = " + tm.getSimState();
		sb.append(SimState);

		String SubscriberId = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
		sb.append(SubscriberId);

		String VoiceMailNumber = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
		sb.append(VoiceMailNumber);

		return sb.toString();
	}

	public String getPlatform() {
		return G_PLATFORM;
	}

	public int getSDK() {
		return android.os.Build.VERSION.SDK_INT;
	}

	public String getSysVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Generated only when empty, then cached. If G_CHANNEL is empty the helper throws, and 19
	 * random digits with no prefix are used instead.
	 */
	public String getSystemId() {
		if (G_SYSTEM_ID == null || G_SYSTEM_ID.length() == 0) {
			try{
				G_SYSTEM_ID = getRandomIdWithPrefix(G_CHANNEL);
			}catch(IllegalArgumentException e){
				e.printStackTrace();
				if(TextUtils.isEmpty(G_SYSTEM_ID)){
					Random random = new Random(); 
					StringBuilder randomUUID = new StringBuilder(19);
					for (int index = 0; index < 19; index++) { 
						int res = random.nextInt(10); 
						randomUUID.append(res); 
					} 
					G_SYSTEM_ID = randomUUID.toString();
				}
			}
		}
		return G_SYSTEM_ID;
	}

	/**
	 * Order matters: the system id is restored or generated before the device id, because
	 * getDeviceId falls back on G_SYSTEM_ID. Stored values are read with the current statics as
	 * defaults, so new ids are generated only when nothing was saved.
	 */
	public void load(Context context) {
		mContext = context;
		PrefsHelper ph = new PrefsHelper(context, CONFIGINFO_DBNAME);

		PackageManager pm = context.getPackageManager();
		try {
			String packageName = context.getPackageName();
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			mVersionName = packageInfo.versionName;
			mVersionCode = packageInfo.versionCode;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		G_SYSTEM_ID = ph.readString(KEY_SYSTEM_ID, G_SYSTEM_ID);
		G_SYSTEM_ID = getSystemId();
		G_DEVICE_ID = ph.readString(KEY_DEVICE_ID, G_DEVICE_ID);
		G_DEVICE_ID = getDeviceId();

	}

	/**
	 * Persists both ids under the same preference file that load reads, so the next process reuses
	 * them. Without save, load generates a new random system id each time the app starts.
	 */
	public void save(Context context) {
		PrefsHelper ph = new PrefsHelper(context, CONFIGINFO_DBNAME);
		ph.writeString(KEY_SYSTEM_ID, G_SYSTEM_ID);
		ph.writeString(KEY_DEVICE_ID, G_DEVICE_ID);
	}
}
