/*
 * Exercises the greenDAO store on Robolectric through DaoManager. It covers snaps with tags and
 * newest-first listing, a snap's topic lookup, the logged-in user's dynamic pictures and their
 * retries, the unsent rows of the three event logs, and push records replaced by id. Queries that
 * depend on the current user read it from Session, so the tests that use them set it first through
 * login or setUserInfo. Helpers build rows and turn result lists into key lists to compare.
 */
package com.belvilor.android.framework.store;

import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.dao.DaoManager;
import com.belvilor.android.framework.store.dao.DynamicPicDao;
import com.belvilor.android.framework.store.dao.LarticleEventDao;
import com.belvilor.android.framework.store.dao.LddEventDao;
import com.belvilor.android.framework.store.dao.LquDianEventDao;
import com.belvilor.android.framework.store.dao.PushSimpleMessageDao;
import com.belvilor.android.framework.store.dao.SnapDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.Anchor;
import com.belvilor.android.framework.store.model.DynamicPic;
import com.belvilor.android.framework.store.model.LarticleEvent;
import com.belvilor.android.framework.store.model.LddEvent;
import com.belvilor.android.framework.store.model.LquDianEvent;
import com.belvilor.android.framework.store.model.PushSimpleMessage;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Topic;
import com.belvilor.android.framework.store.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/**
	 * Sets only the fields that ordering, the per-user query and tags depend on.
	 */
	private static Snap snap(String qudianId, String uid, long created, String... tags) {
		Snap snap = new Snap(qudianId);
		snap.uid = uid;
		snap.created = created;
		snap.tags = tags;
		return snap;
	}

	/**
	 * Keeps the DAO's order, so order assertions compare these lists directly.
	 */
	private static <T> List<String> keys(List<T> rows, Function<T, String> key) {
		List<String> keys = new ArrayList<String>();
		for (T row : rows) {
			keys.add(key.apply(row));
		}
		return keys;
	}

	/**
	 * Sorts in place, for queries whose row order the test does not fix.
	 */
	private static List<String> sorted(List<String> keys) {
		java.util.Collections.sort(keys);
		return keys;
	}

	/**
	 * A non-blank sid makes the user a visitor by UserInfo.isSidUser; null makes an account user.
	 */
	private static void login(String uid, String sid) {
		UserInfo user = new UserInfo();
		user.uid = uid;
		user.sid = sid;
		Session.getInstance().setUserInfo(user);
	}

	@Test
	public void snapsAreSavedWithTheirTagsAndListedNewestFirst() {
		SnapDao dao = DaoManager.getDao(SnapDao.class);
		Snap a = snap("a", "u1", 1, "x", "y");
		a.title = "first";
		a.fav = true;
		a.stationUrl = "station";
		dao.save(a);
		Snap b = snap("b", "u2", 3, "z");
		// A tag string already set is what ends up stored, as the reload of b shows: it gives
		// [kept] without its array's z.
		b.tag = "kept,";
		dao.save(Arrays.asList(b, snap("c", "u1", 2, "w")));

		// created 3, 2 and 1 give b, c, a.
		assertEquals(Arrays.asList("b", "c", "a"), keys(dao.getAllSnap(), s -> s.qudianId));
		assertEquals(Arrays.asList("c", "a"), keys(dao.getAllSnapByUser("u1"), s -> s.qudianId));
		Snap loaded = dao.load("a");
		assertEquals(Arrays.asList("x", "y"), loaded.getTags());
		assertEquals(Arrays.asList("kept"), dao.load("b").getTags());
		assertEquals("first", loaded.title);
		assertTrue(loaded.fav);
		assertEquals("station", loaded.stationUrl);

		// Saving a loaded snap again replaces its row without doubling its tags.
		loaded.title = "again";
		dao.save(loaded);
		assertEquals("again", dao.load("a").title);
		assertEquals(Arrays.asList("x", "y"), dao.load("a").getTags());

		// a list that holds a key already stored is saved whole, the stored one replaced
		dao.save(Arrays.asList(snap("d", "u1", 4), snap("a", "u1", 5, "v")));
		// a, now created 5, comes ahead of d at 4, then b at 3 and c at 2.
		assertEquals(Arrays.asList("a", "d", "b", "c"), keys(dao.getAllSnap(), s -> s.qudianId));
		// The replacing row's tags, [v], take the place of the old x and y.
		assertEquals(Arrays.asList("v"), dao.load("a").getTags());
	}

	/**
	 * getTopic reads the topic table: the first topicids entry wins over cid, the first cid of
	 * "t1,t3" is found, and a cid with no stored topic gives null.
	 */
	@Test
	public void snapTopicComesFromTopicidsBeforeCid() {
		TopicDao topics = DaoManager.getDao(TopicDao.class);
		topics.save(new Topic("t1"));
		topics.save(new Topic("t2"));
		Snap snap = new Snap("s");
		snap.cid = "t1,t3";
		assertEquals("t1", snap.getTopic().cid);
		snap = new Snap("s");
		snap.cid = "t1";
		snap.topicids = new String[] {"t2"};
		assertEquals("t2", snap.getTopic().cid);
		snap = new Snap("s");
		snap.cid = "t9";
		assertNull(snap.getTopic());
		assertNull(new Snap("s").getTopic());
	}

	/**
	 * Sets the columns these queries filter and sort on; the other constructor values are fixed
	 * fillers.
	 */
	private static DynamicPic pic(String did, String uid, int publishStatus, int tryCount, long createTime) {
		return new DynamicPic(did, "", "", null, 1f, 1, 1, 0, publishStatus, createTime, tryCount, uid);
	}

	@Test
	public void dynamicPicsOfTheLoggedInUser() {
		DynamicPicDao dao = DaoManager.getDao(DynamicPicDao.class);
		dao.insertInTx(pic("p1", "u1", 0, 0, 1), pic("f1", "u1", 2, 1, 2), pic("f2", "u1", 2, 3, 3),
				pic("f3", "u1", 1, 0, 1), pic("o1", "u2", 2, 0, 5));

		// With nobody logged in, these lookups give null instead of throwing.
		Session.getInstance().setUserInfo(null);
		assertNull(dao.getPublishSucDynamicList());
		assertNull(dao.getFailDynamic());
		// For a visitor the native list is null and resetTryCount leaves f2's count at 3.
		login("u1", "device");
		assertNull(dao.getNativeDynamicList());
		dao.resetTryCount();
		assertEquals(3, dao.load("f2").tryCount);

		login("u1", null);
		assertEquals(Arrays.asList("p1"), keys(dao.getPublishSucDynamicList(), p -> p.did));
		// f1, in status 2 with one try, is the failed row given; f2, also in status 2 but with
		// three tries, is passed over.
		assertEquals("f1", dao.getFailDynamic().did);
		// Every u1 row not in status 0, newest first by createTime 3, 2, 1; o1 belongs to u2 and
		// is left out.
		assertEquals(Arrays.asList("f2", "f1", "f3"), keys(dao.getNativeDynamicList(), p -> p.did));

		// After the reset f2 becomes the failed row given, f1 moves to status 1, and the other
		// user's o1 stays at 2.
		dao.resetTryCount();
		assertEquals("f2", dao.getFailDynamic().did);
		assertEquals(1, dao.load("f1").publishStatus);
		assertEquals(2, dao.load("o1").publishStatus);
		// Puts f2 back at three tries, so the one-row reset has something to undo.
		dao.update(pic("f2", "u1", 2, 3, 3));
		dao.resetTryCountForDynamic(dao.load("f2"));
		assertEquals("f2", dao.getFailDynamic().did);
	}

	@Test
	public void dynamicPicShowsTheOwnLocalPictureElseTheFirstUrl() throws Exception {
		// A real file, so its path exists; d2 gets a path beside it that does not exist.
		File local = File.createTempFile("pic", ".jpg");
		DynamicPicDao dao = DaoManager.getDao(DynamicPicDao.class);
		DynamicPic row = pic("d1", "u1", 1, 0, 1);
		row.nativePic = local.getPath();
		dao.insert(row);
		row = pic("d2", "u1", 1, 0, 1);
		row.nativePic = local.getPath() + ".gone";
		dao.insert(row);
		login("u1", null);

		DynamicPic shown = new DynamicPic();
		shown.anchor = new Anchor();
		shown.anchor.uid = "u1";
		shown.picUrls = Arrays.asList("http://img/1", "http://img/2");
		assertEquals(local.getPath(), shown.getPic("d1"));
		// d2's own path is missing, yet d1's path comes back, because the first call left it in
		// shown.nativePic; the next step clears it.
		assertEquals(local.getPath(), shown.getPic("d2"));

		shown.nativePic = null;
		// With nothing cached and d2's file gone, the first URL is used.
		assertEquals("http://img/1", shown.getPic("d2"));
		shown.anchor.uid = "u2";
		// Once the post is by another user, the URL is used even though d1's file exists.
		assertEquals("http://img/1", shown.getPic("d1"));
		shown.picUrls = null;
		// No URLs give "", not null.
		assertEquals("", shown.getPic("d1"));
	}

	/**
	 * Each event log keeps its rows until they are sent: getBySend gives one refer's unsent rows,
	 * getBySendGroupByRefer gives one row per refer, and cleanBySend drops only the sent rows.
	 */
	@Test
	public void eventLogsGiveUnsentRowsAndCleanSentOnes() {
		LddEventDao ldd = DaoManager.getDao(LddEventDao.class);
		// The stored id joins the first argument, the refer and the second argument: "l1", "home",
		// 1 gives "l1home1".
		LddEvent sentLdd = new LddEvent("l3", 1, "home", 3);
		sentLdd.isSend = 1;
		ldd.insertInTx(new LddEvent("l1", 1, "home", 1), new LddEvent("l2", 1, "home", 2),
				new LddEvent("l4", 1, "feed", 4), sentLdd);
		// l3 is sent and l4 has another refer, so only l1 and l2 come back.
		assertEquals(Arrays.asList("l1home1", "l2home1"), sorted(keys(ldd.getBySend("home"), e -> e.id)));
		assertEquals(Arrays.asList("feed", "home"), sorted(keys(ldd.getBySendGroupByRefer(), e -> e.refer)));
		ldd.cleanBySend();
		assertEquals(Arrays.asList("l1home1", "l2home1", "l4feed1"), sorted(keys(ldd.loadAll(), e -> e.id)));

		LarticleEventDao article = DaoManager.getDao(LarticleEventDao.class);
		LarticleEvent sentArticle = new LarticleEvent("a3", 1, "home", 3);
		sentArticle.isSend = 1;
		article.insertInTx(new LarticleEvent("a1", 1, "home", 1), new LarticleEvent("a2", 1, "feed", 2), sentArticle);
		assertEquals(Arrays.asList("a1home1"), sorted(keys(article.getBySend("home"), e -> e.id)));
		assertEquals(Arrays.asList("feed", "home"), sorted(keys(article.getBySendGroupByRefer(), e -> e.refer)));
		article.cleanBySend();
		assertEquals(Arrays.asList("a1home1", "a2feed1"), sorted(keys(article.loadAll(), e -> e.id)));

		LquDianEventDao quDian = DaoManager.getDao(LquDianEventDao.class);
		// Here the id is the first argument, the refer and the fourth: "q3", "home", 1 gives
		// "q3home1".
		LquDianEvent sentQuDian = new LquDianEvent("q3", "c", "t", 1, "home");
		sentQuDian.isSend = 1;
		quDian.insertInTx(new LquDianEvent("q1", "c", "t", 1, "home"), new LquDianEvent("q2", "c", "t", 1, "home"),
				new LquDianEvent("q4", "c", "t", 1, "feed"), sentQuDian);
		assertEquals(Arrays.asList("q1home1", "q2home1"), sorted(keys(quDian.getBySend("home"), e -> e.id)));
		assertEquals(Arrays.asList("feed", "home"), sorted(keys(quDian.getBySendGroupByRefer(), e -> e.refer)));
		quDian.cleanBySend();
		assertEquals(Arrays.asList("q1home1", "q2home1", "q4feed1"), sorted(keys(quDian.loadAll(), e -> e.id)));
	}

	@Test
	public void pushRecordsAreStoredAndLoaded() {
		PushSimpleMessageDao dao = DaoManager.getDao(PushSimpleMessageDao.class);
		dao.save(new PushSimpleMessage("p1", 1, 100));
		// A second save with the same id replaces the first, so the later source and time are read
		// back and one row remains.
		dao.save(new PushSimpleMessage("p1", 2, 200));
		PushSimpleMessage loaded = dao.load("p1");
		assertEquals(2, loaded.pushSource);
		assertEquals(200, loaded.time);
		assertEquals(1, dao.count());
	}
}
