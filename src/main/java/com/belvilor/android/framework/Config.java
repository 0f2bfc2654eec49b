package com.belvilor.android.framework;

/**
 * The client's fixed identity and service addresses.
 */
public class Config {

	public static final String CLIENT_TAG = "belvilor";

	public static final String PLATFORM = "android";

	public static final String PARTNER_ID = "default";

	/** Names the app's folder on the device's storage. */
	public static final String PACKAGE_ID = "framework";

	/** true silences LogUtil and HttpDns logging. */
	public static final boolean LOG_CLOSED = false;

	private static final String AUTH_URL = "http://vod.service.example/";

	/**
	 * The base of every signed play URL; it ends in "/".
	 */
	public static String getAuthUrl() {
		return AUTH_URL;
	}

	public static String getVn() {
		return Application.getInstance().getVersionName();
	}
}
