package com.belvilor.android.framework.utils;

public class StringUtil {

	/**
	 * true for null, "" and a string of blanks.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	public static boolean isNotNull(String str) {
		return !isNull(str);
	}

	/**
	 * Writes each item followed by the separator, e.g. [a, b] joined by "," gives "a,b,"; the
	 * readers cut the last character before they split.
	 */
	public static String join(String[] items, String separator) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			sb.append(item).append(separator);
		}
		return sb.toString();
	}
}
