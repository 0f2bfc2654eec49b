/*
 * Emptiness checks that treat a null collection or array the same as one with no elements.
 */
package com.belvilor.android.framework.utils;

import java.util.Collection;

public class CommonUtil {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isEmpty(Object[] array) {
		return array == null || array.length == 0;
	}
}
