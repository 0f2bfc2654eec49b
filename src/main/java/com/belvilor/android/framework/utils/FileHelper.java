package com.belvilor.android.framework.utils;

import android.os.Environment;

import com.belvilor.android.framework.Config;

import java.io.File;

/**
 * The app's folders on the device's storage. The root is the external one when it is set, else
 * the internal one, which is chosen on first use as the hidden app folder of the device's storage.
 */
public class FileHelper {

	private static final String EXTERNAL_ROOT = "external_root_file_path";
	private static final String INTERNAL_ROOT = "internal_root_file_path";
	/** The two layouts of a root on a volume, as DownloadVideoReSave scans them. */
	private static final String HIDE_LAYOUT = "/.waqu/";
	private static final String ANDROID_LAYOUT = "/Android/data/";

	private static String getRootPath() {
		String root = PrefsUtil.getCommonStringPrefs(EXTERNAL_ROOT, "");
		if (StringUtil.isNull(root)) {
			root = PrefsUtil.getCommonStringPrefs(INTERNAL_ROOT, "");
			if (StringUtil.isNull(root)) {
				root = Environment.getExternalStorageDirectory().getAbsolutePath() + HIDE_LAYOUT + ".waqu_" + Config.PACKAGE_ID;
				PrefsUtil.saveCommonStringPrefs(INTERNAL_ROOT, root);
			}
		}
		return root;
	}

	/**
	 * The root + "/downloaded_json/", made if missing.
	 */
	public static String getDownloadedJsonDir() {
		String dir = getRootPath() + "/downloaded_json/";
		new File(dir).mkdirs();
		return dir;
	}

	/**
	 * The volume a root lies on: the root less its layout, e.g. "/sd/Android/data/pkg/files"
	 * gives "/sd".
	 */
	public static String getVolumePrefix(String root) {
		int end = root.indexOf(HIDE_LAYOUT);
		if (end < 0) {
			end = root.indexOf(ANDROID_LAYOUT);
		}
		return end < 0 ? root : root.substring(0, end);
	}

	/**
	 * Removes a file, or a folder with all it holds.
	 */
	public static boolean deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		return file.delete();
	}
}
