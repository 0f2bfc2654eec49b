package com.belvilor.example;

import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.SnapDao;
import com.belvilor.android.framework.store.model.Snap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Runs on Robolectric, which starts the framework's Application from the manifest: saves two
 * short videos with tags, lists them back newest first and prints them with one's play URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideosExample {

	@Test
	public void run() {
		SnapDao snapDao = DaoManager.getDao(SnapDao.class);
		snapDao.save(snap("q1", "Sunrise", 100, "sky", "morning"));
		snapDao.save(snap("q2", "Harbour", 200, "sea", "boats"));

		List<Snap> snaps = snapDao.getAllSnap();
		for (Snap snap : snaps) {
			System.out.println(snap.qudianId + " " + snap.title + " " + snap.getTags());
		}
		System.out.println("play " + snaps.get(0).qudianId + ": " + snaps.get(0).getPlayUrl());
	}

	private static Snap snap(String qudianId, String title, long created, String... tags) {
		Snap snap = new Snap(qudianId);
		snap.title = title;
		snap.created = created;
		snap.tags = tags;
		return snap;
	}
}
