package com.belvilor.android.framework.utils;

import android.util.Log;

import com.belvilor.android.framework.Config;

/**
 * Logs under the client's tag; says nothing when Config.LOG_CLOSED.
 */
public class LogUtil {

	private static final String TAG = Config.CLIENT_TAG;

	public static void d(String msg) {
		if (!Config.LOG_CLOSED) {
			Log.d(TAG, msg);
		}
	}

	public static void e(Throwable e) {
		if (!Config.LOG_CLOSED) {
			Log.e(TAG, e.toString(), e);
		}
	}
}
