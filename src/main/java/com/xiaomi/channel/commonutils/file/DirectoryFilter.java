/*
 * A FileFilter for File.listFiles that keeps folders and drops plain files.
 */
package com.xiaomi.channel.commonutils.file;

import java.io.File;
import java.io.FileFilter;

/**
 * Accepts folders only.
 */
public class DirectoryFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}
}
