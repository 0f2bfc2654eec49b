/*
 * Saves and finds downloaded-video records (KeepVideo), one file per wid and profile, named
 * "<wid>_general_adult" or "<wid>_general_child" and holding the record's JSON string in Java
 * serialization. saveDownloadObject writes into the current downloaded_json directory.
 * getDownloadVideoFromJson collects records from the hidden .waqu and Android/data directories on
 * both the internal and external roots stored in prefs. canDeleteVideoJson deletes a wid's records
 * from the current directory and from the other root's directory, while canDeleteVideo only checks
 * whether the current directory still holds one. Reading accepts nothing but a serialized String,
 * so the write and read formats must stay matched.
 */
package com.belvilor.android.framework.utils;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.Config;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.UserInfo;
import com.xiaomi.channel.commonutils.file.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DownloadVideoReSave {

	/**
	 * Adds the profile suffix, e.g. "abc" becomes "abc_general_adult". With no current user the
	 * adult suffix is used.
	 */
	private static String getJsonFileName(String wid) {
		return wid + "_" + getCurProfile();
	}

	/**
	 * 保存下载对象
	 */
	public static void saveDownloadObject(KeepVideo kv) {

		// A null record writes nothing and raises nothing.
		if (kv == null) {
			return;
		}

		String path = FileHelper.getDownloadedJsonDir() + getJsonFileName(kv.wid);
		File json = new File(path);
		FileOutputStream fos = null;
		ObjectOutputStream oos = null;

		try {
			// A file is written only when none exists yet, so an existing record for the same wid
			// and profile is kept as it is rather than overwritten.
			if (!json.exists() && !json.isDirectory()) {
				if (!json.createNewFile()) {
					json.createNewFile();
				}
				fos = new FileOutputStream(json);
				oos = new ObjectOutputStream(fos);
				// The record is stored as its JSON string inside Java serialization; the reader's
				// resolveClass accepts only String, so writing any other type would make every
				// later read of this file fail.
				oos.writeObject(JsonUtil.toJson(kv));
				oos.flush();
				fos.close();
				oos.close();
			}
		} catch (Exception e) {
			LogUtil.e(e);
		} finally {
			// Closes both streams also when an exception stopped the write partway.
			FileUtils.flushAndClose(oos);
			FileUtils.flushAndClose(fos);
		}
	}

	private static String getCurProfile() {
		UserInfo userInfo = Session.getInstance().getCurUserInfo();
		// The child suffix is chosen only when a user is known and is not an adult.
		if (userInfo != null && !userInfo.isAdult()) {
			return "general_child";
		}
		return "general_adult";
	}

	/**
	 * 确认本地时候还有此wid的json文件
	 */
	public static boolean canDeleteVideoJson(String wid) {
		String curJsonDir = FileHelper.getDownloadedJsonDir();
		// The by-path call deletes this wid's files in the current directory; after that, if the
		// current directory equals one of the two roots from prefs, the same wid is also cleared
		// under the other root and that result is returned, otherwise true is returned.
		boolean canDelete = canDeleteVideoJsonByPath(wid, curJsonDir);
		if (canDelete) {
			// The equals checks below match only if the current directory string is built exactly
			// as root + "/downloaded_json/", including the trailing slash; otherwise neither
			// branch runs.
			String external = PrefsUtil.getCommonStringPrefs("external_root_file_path", "") + "/downloaded_json/";
			String internal = PrefsUtil.getCommonStringPrefs("internal_root_file_path", "") + "/downloaded_json/";

			// 同时清理另一个目录
			if (curJsonDir.equals(external)) {
				return canDeleteVideoJsonByPath(wid, internal);
			} else if (curJsonDir.equals(internal)) {
				return canDeleteVideoJsonByPath(wid, external);
			}
			return true;
		}
		return false;
	}

	/**
	 * 通过路径检测是不是还有此wid的文件夹。
	 */
	private static boolean canDeleteVideoJsonByPath(final String wid, final String path) {
		boolean canDelete = true;
		try {
			File json = new File(path);
			// A missing path, or one that is a plain file, deletes nothing and still gives true.
			if (json != null && json.exists() && json.isDirectory()) {
				File[] jsons = json.listFiles(new FilenameFilter() {
					@Override
					public boolean accept(File dir, String name) {
						// Only this wid's records match, so "12" leaves "123_general_adult" alone.
						return name != null && name.startsWith(wid + "_general_");
					}
				});
				if (jsons != null && jsons.length > 0) {
					for (File f : jsons) {
						if (f.getName().contains(wid)) {
							// 找到具体的则删除
							if (!f.delete()) {
								// Falls back to FileHelper.deleteFile when the plain delete fails.
								FileHelper.deleteFile(f);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return canDelete;
	}

	/**
	 * 确认本地时候还有此wid的文件夹 ?
	 */
	public static boolean canDeleteVideo(String wid) {
		boolean canDelete = true;
		try {
			File json = new File(FileHelper.getDownloadedJsonDir());
			// Returns false as soon as a record of the wid is in the current directory.
			if (json.exists() || json.isDirectory()) {
				// A listing that fails (null) or is empty leaves the result true.
				File[] jsons = json.listFiles();
				if (jsons != null && jsons.length > 0) {
					for (File f : jsons) {
						if (f.getName().startsWith(wid + "_general_")) {
							canDelete = false;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
		return canDelete;
	}

	/**
	 * 从json文件中解析出下载的文件对象列表
	 */
	public static List<KeepVideo> getDownloadVideoFromJson() {

		// An unset root reads as the empty default, and that volume is skipped entirely.
		String internalRP = PrefsUtil.getCommonStringPrefs("internal_root_file_path", "");
		String externalRP = PrefsUtil.getCommonStringPrefs("external_root_file_path", "");
		// Each volume is searched in two layouts: a hidden tree keyed by Config.PACKAGE_ID and the
		// app's own Android/data files directory.
		String hideSuffix = "/.waqu/.waqu_" + Config.PACKAGE_ID + "/downloaded_json/";
		String androidSuffix = "/Android/data/" + Application.getInstance().getPackageName() + "/files/downloaded_json/";

		// Results are appended in the order internal hidden, internal Android/data, external
		// hidden, external Android/data, with no de-duplication, so a record present in two
		// directories appears twice; the list is empty, never null.
		List<KeepVideo> keepVideos = new ArrayList<>();
		List<KeepVideo> videoList;

		if (StringUtil.isNotNull(internalRP)) {
			String storagePrefix = FileHelper.getVolumePrefix(internalRP);

			// 隐藏的.waqu目录
			videoList = getDownloadVideoFromJson(storagePrefix + hideSuffix);
			if (!CommonUtil.isEmpty(videoList)) {
				keepVideos.addAll(videoList);
			}

			// /Android/data/目录
			videoList = getDownloadVideoFromJson(storagePrefix + androidSuffix);
			if (!CommonUtil.isEmpty(videoList)) {
				keepVideos.addAll(videoList);
			}
		}

		if (StringUtil.isNotNull(externalRP)) {
			String storagePrefix = FileHelper.getVolumePrefix(externalRP);

			// 隐藏的.waqu目录
			videoList = getDownloadVideoFromJson(storagePrefix + hideSuffix);
			if (!CommonUtil.isEmpty(videoList)) {
				keepVideos.addAll(videoList);
			}

			// /Android/data/目录
			videoList = getDownloadVideoFromJson(storagePrefix + androidSuffix);
			if (!CommonUtil.isEmpty(videoList)) {
				keepVideos.addAll(videoList);
			}
		}

		return keepVideos;
	}

	/**
	 * 通过路径进行读取json文件
	 */
	private static List<KeepVideo> getDownloadVideoFromJson(String downloadJsonPath) {
		// Returns null for a null path; the caller filters null and empty results with
		// CommonUtil.isEmpty.
		if (StringUtil.isNull(downloadJsonPath)) {
			return null;
		}

		List<KeepVideo> keepVideos = null;

		File downloadJsonDir = new File(downloadJsonPath);
		if (downloadJsonDir.exists() && downloadJsonDir.isDirectory()) {

			File[] jsonFileArray = downloadJsonDir.listFiles();
			// An empty directory returns null, and a missing directory also returns null because
			// keepVideos is never created.
			if (jsonFileArray == null || jsonFileArray.length == 0) {
				return null;
			}

			keepVideos = new ArrayList<KeepVideo>(jsonFileArray.length);
			for (File jsonFile : jsonFileArray) {
				FileInputStream fis = null;
				ObjectInputStream ois = null;
				try {
					String jsonFileName = jsonFile.getName();
					// A file whose name lacks "general_" is deleted here.
					if (!StringUtil.isNull(jsonFileName) && jsonFileName.contains("general_")) {
						fis = new FileInputStream(jsonFile);
						// The stream may hold only a String; any other class descriptor or proxy
						// raises InvalidClassException, which the catch below logs, so that file
						// is skipped but not deleted.
						ois = new ObjectInputStream(fis) {
							@Override
							protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
								if (String.class.getName().equals(desc.getName())) {
									return super.resolveClass(desc);
								}
								throw new InvalidClassException(desc.getName(), "Unexpected serialized class");
							}

							@Override
							protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
								throw new InvalidClassException("Unexpected serialized proxy class");
							}
						};
						String videoStr = (String) ois.readObject();
						KeepVideo kv = JsonUtil.fromJson(videoStr, KeepVideo.class);
						if (kv != null) {
							// A record with no wid is skipped; continue still runs the finally
							// block, which closes its streams.
							if (kv.wid != null) {
								keepVideos.add(kv);
								ois.close();
								fis.close();
							} else {
								continue;
							}
						}
					} else {
						if (!jsonFile.delete()) {
							FileHelper.deleteFile(jsonFile);
						}
					}
				} catch (Exception e) {
					// A record that can't be read is skipped and the rest are still read.
					LogUtil.e(e);
				} finally {
					// Closes the streams on every path, including skipped, deleted and failed
					// files.
					FileUtils.closeQuietly(ois);
					FileUtils.closeQuietly(fis);
				}
			}
		}
		return keepVideos;
	}

}
