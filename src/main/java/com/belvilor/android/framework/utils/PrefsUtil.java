/*
 * Keeps strings in one private SharedPreferences file reached through the running Application, so
 * Application.onCreate must have run before any call.
 */
package com.belvilor.android.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvilor.android.framework.Application;

/**
 * The app's common string settings.
 */
public class PrefsUtil {

	private static final String COMMON_PREFS = "common_prefs";

	private static SharedPreferences getCommonPrefs() {
		return Application.getInstance().getSharedPreferences(COMMON_PREFS, Context.MODE_PRIVATE);
	}

	public static String getCommonStringPrefs(String key, String defValue) {
		return getCommonPrefs().getString(key, defValue);
	}

	public static void saveCommonStringPrefs(String key, String value) {
		// apply saves to disk in the background, but a read right after already sees the new
		// value.
		getCommonPrefs().edit().putString(key, value).apply();
	}
}
