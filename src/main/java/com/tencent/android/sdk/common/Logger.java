package com.tencent.android.sdk.common;

import android.util.Log;

/**
 * The SDK's log, written to the device log under one tag unless another is given.
 */
public class Logger {
	private static final String TAG = "OpenApiSdk";

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void error(String msg) {
		Log.e(TAG, msg);
	}

	public static void error(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
