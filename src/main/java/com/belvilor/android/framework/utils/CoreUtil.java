package com.belvilor.android.framework.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CoreUtil {

	/**
	 * The request signature: the MD5 hex digest of all five values, so that a change in any of
	 * them changes the sign.
	 */
	public static String ps(long ts, String platform, String versionName, String appName, String parseId) {
		String source = ts + "&" + platform + "&" + versionName + "&" + appName + "&" + parseId;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(source.getBytes(StandardCharsets.UTF_8));
			StringBuilder sign = new StringBuilder();
			for (byte b : digest) {
				sign.append(String.format("%02x", b & 0xff));
			}
			return sign.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
