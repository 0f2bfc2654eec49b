/*
 * Tests the zip and stream helpers of FileUtils against a temporary folder. The entries helper
 * reads a produced archive back into a map of entry name to UTF-8 content. The zip test compares
 * that map after each way of building an archive: a whole folder, a lone file, a filtered addToZip
 * under a prefix, and a folder whose listing fails. The stream test checks that the read, flush
 * and close helpers swallow IOExceptions while still closing their streams.
 */
package com.xiaomi.channel.commonutils.file;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Map<String, String> entries(File zip) throws IOException {
		Map<String, String> entries = new HashMap<String, String>();
		try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
			// readAllBytes reads only the current entry's data, because getNextEntry positions the
			// stream at each entry in turn.
			for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
				entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return entries;
	}

	@Test
	public void foldersAndFilesAreZipped() throws IOException {
		File dir = tmp.newFolder("d");
		Files.write(new File(dir, "a.txt").toPath(), "A".getBytes());
		File sub = new File(dir, "s");
		sub.mkdir();
		Files.write(new File(sub, "b.txt").toPath(), "B".getBytes());
		Files.write(new File(sub, "a2.txt").toPath(), "A2".getBytes());
		File zip = new File(tmp.getRoot(), "d.zip");

		FileUtils.zipFile(zip, dir);
		Map<String, String> entries = entries(zip);
		// A zipped folder yields a root entry "/", paths relative to the folder without the
		// folder's own name, and a trailing slash on each subfolder entry.
		assertEquals(set("/", "a.txt", "s/", "s/a2.txt", "s/b.txt"), entries.keySet());
		assertEquals("A", entries.get("a.txt"));
		assertEquals("B", entries.get("s/b.txt"));

		// the target is truncated; a lone file is stored under the time
		FileUtils.zipFile(zip, new File(dir, "a.txt"));
		entries = entries(zip);
		assertEquals(1, entries.size());
		String name = entries.keySet().iterator().next();
		assertTrue(name.matches("\\d+\\.txt"));
		assertEquals("A", entries.get(name));

		try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zip.toPath()))) {
			// The filter drops names starting with a, so a.txt and s/a2.txt are left out while s
			// and b.txt are kept, all under top/.
			FileUtils.addToZip(out, dir, "top", file -> !file.getName().startsWith("a"));
		}
		entries = entries(zip);
		assertEquals(set("top/", "top/s/", "top/s/b.txt"), entries.keySet());
		assertEquals("B", entries.get("top/s/b.txt"));

		// a folder that can't be listed gives just its own entry
		File unlisted = new File(dir.getPath()) {
			@Override
			public File[] listFiles() {
				return null;
			}

			@Override
			public File[] listFiles(FileFilter filter) {
				return null;
			}
		};
		FileUtils.zipFile(zip, unlisted);
		assertEquals(set("/"), entries(zip).keySet());
	}

	private static Set<String> set(String... names) {
		return new HashSet<String>(Arrays.asList(names));
	}

	@Test
	public void streamsAreReadAndAlwaysClosed() {
		// One flag per stream, set by that stream's close method.
		boolean[] closed = new boolean[3];
		InputStream in = new ByteArrayInputStream("data".getBytes()) {
			@Override
			public void close() {
				closed[0] = true;
			}
		};
		// The whole stream comes back as bytes and is closed.
		assertArrayEquals("data".getBytes(), FileUtils.readStreamToBytes(in));
		InputStream failing = new InputStream() {
			@Override
			public int read() throws IOException {
				throw new IOException("read");
			}

			@Override
			public void close() throws IOException {
				closed[1] = true;
				throw new IOException("close");
			}
		};
		// A read failure gives null instead of an exception, and close is still called even though
		// it throws too.
		assertNull(FileUtils.readStreamToBytes(failing));
		OutputStream out = new OutputStream() {
			@Override
			public void write(int b) {
			}

			@Override
			public void flush() throws IOException {
				throw new IOException("flush");
			}

			@Override
			public void close() {
				closed[2] = true;
			}
		};
		// The failing flush is swallowed and close still runs.
		FileUtils.flushAndClose(out);
		assertArrayEquals(new boolean[] {true, true, true}, closed);

		// Readers, writers and a null stream are all accepted without an exception.
		FileUtils.closeQuietly(new StringReader(""));
		FileUtils.closeQuietly(new StringWriter());
		FileUtils.closeQuietly((InputStream) null);
	}
}
