package com.synerel.VIPNotice.setting;

import android.util.Log;

public class Logs {
	public static final String TAG = "VIPNotice";
	public static final boolean test = true;

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
	public static void i(String msg) {
		Log.i(TAG, msg);
	}
	public static void e(String msg) {
		Log.e(TAG, msg);
	}
	public static void v(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(Throwable t) {
		String s = getStackTraceString(t);
		e(s);
		return;
	}

	public static String getStackTraceString(Throwable t) {
		Throwable tr = null;
		for (Throwable node = t; node != null; node = node.getCause()) {
			tr = node;
		}
		return Log.getStackTraceString(tr);
	}

}
