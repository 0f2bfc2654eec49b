/*
 * Writes to Android's log under one fixed tag: messages at info, throwables at warn with their
 * stack trace, errors at error.
 */
package com.xiaomi.channel.commonutils.logger;

import android.util.Log;

public class Logger {

	private static final String TAG = "commonutils";

	public static void log(String msg) {
		Log.i(TAG, msg);
	}

	public static void log(Throwable e) {
		Log.w(TAG, e.toString(), e);
	}

	public static void logError(String msg) {
		Log.e(TAG, msg);
	}
}
