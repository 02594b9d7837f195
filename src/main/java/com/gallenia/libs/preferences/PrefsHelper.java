/*
 * Reads and writes single values in one named SharedPreferences file opened in private mode; the
 * file is looked up again on every call.
 */
package com.gallenia.libs.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
	private Context context = null;
	private String prefsName = null;
	public PrefsHelper(Context context, String prefsName) {
		this.prefsName = prefsName;
		this.context = context;
	}
	
	private SharedPreferences getPrefs() {
		return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns defaultValue when the key is absent; a key stored with another type throws
	 * ClassCastException.
	 */
	public int readInt(String key, int defaultValue) {
		return getPrefs().getInt(key, defaultValue);
	}

	public String readString(String key, String defaultValue) {
		return getPrefs().getString(key, defaultValue);
	}	
	
	public boolean readBoolean(String key, boolean defaultValue) {
		return getPrefs().getBoolean(key, defaultValue);
	}		
	
	public boolean writeInt(String key, int value) {
		SharedPreferences.Editor ed = getPrefs().edit().putInt(key, value);
		// commit writes synchronously and returns whether the write succeeded.
		return ed.commit();
	}

	public boolean writeString(String key, String value) {
		SharedPreferences.Editor ed = getPrefs().edit().putString(key, value);
		return ed.commit();
	}
	
	public boolean writeBoolean(String key, boolean value) {
		SharedPreferences.Editor ed = getPrefs().edit().putBoolean(key, value);
		return ed.commit();
	}
	
}
