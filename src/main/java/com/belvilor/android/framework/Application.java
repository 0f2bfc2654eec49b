package com.belvilor.android.framework;

import android.content.pm.PackageManager;

/**
 * The framework's application, created by Android from the manifest; getInstance gives the
 * running one.
 */
public class Application extends android.app.Application {

	private static Application instance;

	/**
	 * Shown while an image loads when the caller gives no placeholder of its own.
	 */
	private static final String IMAGE_COLOR = "#E0E0E0";

	public static Application getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * The versionName of this package, or "" when the package manager does not know it.
	 */
	public String getVersionName() {
		try {
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getImageColor() {
		return IMAGE_COLOR;
	}
}
