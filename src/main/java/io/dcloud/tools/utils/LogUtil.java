/*
 * Thin wrappers over android.util.Log that write only while the static isDebug flag is true; the
 * one-argument forms use the fixed tag LogInfo, and the two-argument forms take the caller's tag.
 */
package io.dcloud.tools.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "LogInfo";
	/**
	 * Public and mutable, so setting it to false anywhere silences every method here at once.
	 */
	public static boolean isDebug = true;


	public static void i(String msg){
		if (isDebug) {
			Log.i(TAG, msg);
		}
	}
	public static void d(String msg) {
		if (isDebug) {
			Log.d(TAG, msg);
		}
	}

	public static void e(String msg) {
		if (isDebug) {
			Log.e(TAG, msg);
		}
	}

	public static void v(String msg) {
		if (isDebug) {
			Log.v(TAG, msg);
		}
	}
	public static void w(String msg) {
		if (isDebug) {
			Log.w(TAG, msg);
		}
	}

	public static void i(String tag,String msg){
		if (isDebug) {
			Log.i(tag, msg);
		}
	}
	public static void d(String tag,String msg) {
		if (isDebug) {
		Log.d(tag, msg);
		}
	}

	public static void e(String tag,String msg) {
		if (isDebug) {
			Log.e(tag, msg);
		}
	}

	public static void v(String tag,String msg) {
		if (isDebug) {
		Log.v(tag, msg);
		}
	}

	public static void w(String tag,String msg) {
		if (isDebug) {
			Log.w(tag, msg);
		}
	}

}
