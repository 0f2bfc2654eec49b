/*
 * Exercises DownloadVideoReSave's per-profile download records through the session it reads: the
 * save helper sets the logged-in user, then stores a KeepVideo keyed by its wid. One test writes
 * records for an adult, a child and no user, plants unreadable and stray files, then points the
 * external root preference at a temporary volume so a later record lands there. It then checks
 * what getDownloadVideoFromJson lists across both roots, which files remain, and how
 * canDeleteVideo and canDeleteVideoJson answer before and after records are removed.
 */
package com.belvilor.android.framework.utils;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.model.KeepVideo;
import com.belvilor.android.framework.store.model.UserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DownloadVideoReSaveTest {

	@Rule
	public TemporaryFolder volume = new TemporaryFolder();

	/** A null child saves with nobody logged in. */
	private static void save(String wid, Boolean child) {
		// The user is set on the Session before saving, so the record is filed under that user's
		// profile; a null child leaves no user set at all.
		UserInfo user = null;
		if (child != null) {
			user = new UserInfo();
			user.uid = "u";
			user.childMode = child;
		}
		Session.getInstance().setUserInfo(user);
		KeepVideo video = new KeepVideo();
		video.wid = wid;
		DownloadVideoReSave.saveDownloadObject(video);
	}

	/**
	 * Collects the wids of every record the loader returns, sorted so the assertions don't depend
	 * on directory listing order.
	 */
	private static List<String> savedWids() {
		List<String> wids = new ArrayList<String>();
		for (KeepVideo video : DownloadVideoReSave.getDownloadVideoFromJson()) {
			wids.add(video.wid);
		}
		Collections.sort(wids);
		return wids;
	}

	@Test
	public void recordsAreKeptPerProfileOnBothRoots() throws Exception {
		// Named like an adult record but holding bytes that are not a record; the test expects it
		// to stay on disk.
		File junk = new File(FileHelper.getDownloadedJsonDir(), "a_general_adult");
		Files.write(junk.toPath(), "junk".getBytes());
		save("w1", false);
		// An adult save is expected to produce this file name in the download JSON directory.
		File adult = new File(FileHelper.getDownloadedJsonDir(), "w1_general_adult");
		// Backdating the file and then saving the same record again shows that an unchanged save
		// leaves the file alone, since its timestamp stays 1000.
		assertTrue(adult.setLastModified(1000));
		save("w1", false);
		assertEquals(1000, adult.lastModified());
		save("w1", true);
		// A file named by the bare wid, created after the earlier saves; the checks below expect
		// it gone, so a later save or listing removes it.
		File stray = new File(FileHelper.getDownloadedJsonDir(), "w1");
		assertTrue(stray.createNewFile());
		save("w3", null);
		// an unreadable record is skipped, and those listed after it are still read
		Files.write(new File(FileHelper.getDownloadedJsonDir(), "z_general_adult").toPath(), "junk".getBytes());

		// an external root on another volume, in the Android layout
		PrefsUtil.saveCommonStringPrefs("external_root_file_path", volume.getRoot() + "/Android/data/"
				+ RuntimeEnvironment.getApplication().getPackageName() + "/files");
		// Saved with a child user after the preference change, so this record goes under the
		// temporary volume, whose Android directories are created as needed.
		save("w2", true);
		assertTrue(new File(volume.getRoot(), "Android").isDirectory());

		// w1 appears twice, once for the adult record and once for the child record; w3 is the
		// logged-out record and w2 the one on the external root, while both junk files are
		// skipped.
		assertEquals(Arrays.asList("w1", "w1", "w2", "w3"), savedWids());
		assertFalse(stray.exists());
		assertTrue(junk.exists());
		// Before its record is removed, canDeleteVideo answers false for w2; once
		// canDeleteVideoJson removes that record it answers true.
		assertFalse(DownloadVideoReSave.canDeleteVideo("w2"));
		assertTrue(DownloadVideoReSave.canDeleteVideo("w1"));

		// One call removes the w1 records of both profiles, leaving w2 and w3.
		assertTrue(DownloadVideoReSave.canDeleteVideoJson("w1"));
		assertEquals(Arrays.asList("w2", "w3"), savedWids());
		assertTrue(DownloadVideoReSave.canDeleteVideoJson("w2"));
		assertTrue(DownloadVideoReSave.canDeleteVideo("w2"));
		assertEquals(Arrays.asList("w3"), savedWids());
	}
}
