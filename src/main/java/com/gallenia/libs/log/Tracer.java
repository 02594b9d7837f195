/*
 * Debug logging wrapper over android.util.Log: each level method does nothing unless the shared
 * static flag is on, and enable() or disable() switches it.
 */
package com.gallenia.libs.log;

import android.util.Log;

public class Tracer {
	/**
	 * Starts false, so nothing is logged until enable() is called; the flag is static and shared
	 * by every caller.
	 */
	public static boolean LOG_DEBUG;

	public static void D(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.d(tag, msg);
	}

	public static void E(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.e(tag, msg);
	}

	public static void I(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.i(tag, msg);
	}

	public static void V(String tag, String msg) {
		if (!LOG_DEBUG) {
			return;
		}
		Log.v(tag, msg);
	}

	public static void disable() {
		LOG_DEBUG = false;
	}

	public static void enable() {
		LOG_DEBUG = true;
	}
}
