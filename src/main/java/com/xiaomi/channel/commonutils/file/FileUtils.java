/*
 * Small file helpers: quiet closing of descriptors, streams, readers and writers; zipping a file
 * or folder tree; and reading a whole stream into a byte array. zipFile opens the archive and
 * hands it to addToZip, which walks folders recursively and copies each file into its own entry.
 * Errors are logged or ignored rather than thrown, so the only failure signal callers get is a
 * null from readStreamToBytes.
 */
package com.xiaomi.channel.commonutils.file;

import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.xiaomi.channel.commonutils.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileUtils {
    public static final String[] imageExtensions = new String[]{
			"jpg", "png", "bmp", "gif", "webp"
	};

	
	/**
	 * Close a ParcelFileDescriptor quietly.
	 *
	 * @param parcel a ParcelFileDescriptor or null
	 */
	public static void closeQuietly(ParcelFileDescriptor parcel) {
		try {
			if (parcel != null) {
				parcel.close();
			}
		} catch (IOException ignored) {
		}
	}

	public static void zipFile(File targetFileName, File sourceFile){
		ZipOutputStream out = null;
		try {
			// append is false, so an existing archive at the target is overwritten. Passing a null
			// dir makes the source the archive's top level.
			out = new ZipOutputStream(new FileOutputStream(targetFileName,false));
			addToZip(out, sourceFile, null, null);
		} catch (FileNotFoundException e) {
		} catch(IOException e){
			Logger.log("zip file failure + " + e.getMessage());
		} finally{
			// Runs even when opening failed and out is still null; flushAndClose skips a null
			// stream.
			flushAndClose(out);
		}
	}
	
	public static void closeQuietly(InputStream input) {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException ignored) { // NOPMD
		}
	}
	
	/**
	 * Flush and close sit in separate try blocks, so close still runs when flush fails.
	 */
	public static void flushAndClose(OutputStream out){
		if (out != null) {
			try {
				out.flush();
			} catch (IOException e1) {
			}
			try {
				out.close();

			} catch (IOException e) {
			}
		}

	}
	
	public static void closeQuietly(Reader input) {
		try {
			if (input != null) {
				input.close();
			}
		} catch (IOException ignored) { // NOPMD
		}
	}

	
	public static void closeQuietly(Writer output) {
		try {
			if (output != null) {
				output.close();
			}
		} catch (IOException ignored) { // NOPMD
		}
	}
	
	
	public static void addToZip(ZipOutputStream out, File file, String dir, FileFilter filter){
		String entryName = null;
		FileInputStream in = null;
		// A null dir marks the top level. There, a folder's children get bare names and a lone
		// file gets a generated name.
		if (dir == null) {
			dir = "";
		}
		try {
			if(file.isDirectory()){
				File[] files;
				if(filter!=null){
					files = file.listFiles(filter);
				} else{
					files = file.listFiles();
				}
				out.putNextEntry(new ZipEntry(dir + File.separator));
				// Prefix for children: dir logs with child a.txt gives logs/a.txt where the
				// separator is a slash. At the top level the child name stands alone.
				entryName = TextUtils.isEmpty(dir)?"" : dir+File.separator;
				// Files here; folders are added by the loop below, with the filter.
				for (int i = 0; files != null && i < files.length; i++) {
					if (!files[i].isDirectory()) {
						// The path built so far becomes this file's entry name in the else branch
						// below.
						addToZip(out, files[i], entryName+files[i].getName(), null);
					}
				}

				files = file.listFiles(new DirectoryFilter());
				int length;
				if(files!=null &&  (length = files.length)>0){
					for (int i = 0; i < length; i++) {
						// Subfolders come from this separate listing, so the caller's filter does
						// not choose which ones are visited. It is passed on to pick files inside
						// them.
						addToZip(out, files[i], entryName+files[i].getName(), filter);
					}
				}
			}
			else{
				if(!TextUtils.isEmpty(dir)){
					// putNextEntry also closes the previous entry, so no closeEntry is needed
					// between files.
					out.putNextEntry(new ZipEntry(dir));
				}
				else{
					Date date = new Date();
					// A single file zipped with no dir gets an entry named by the current epoch
					// milliseconds plus .txt.
					out.putNextEntry(new ZipEntry(String.valueOf(date.getTime()) + ".txt"));
				}
				in = new FileInputStream(file);
				int count;
				byte[] data = new byte[1024];
				while ((count = in.read(data)) != -1) {
					out.write(data, 0, count);
				}
			}
		} catch (IOException e) {
			// A failure ends only this call; a parent's loop goes on with the next sibling.
			Logger.logError("zipFiction failed with exception:"+e.toString());
		} finally{
			// Closes the file input even when the copy failed.
			closeQuietly(in);
		}
	}
	
	public static byte[] readStreamToBytes(InputStream in){
		byte[] buf = new byte[8192];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			int count = 0;
			// Stops at end of stream or at a read of 0 bytes; an empty stream yields an empty
			// array.
			while ((count = in.read(buf, 0, 8192)) > 0) {
				bos.write(buf, 0, count);
			}
			// The array is built before the finally block runs. The input is closed in every case,
			// and any exception yields null.
			return bos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
			flushAndClose(bos);
		}
		return null;
	}
}
