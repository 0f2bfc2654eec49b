/*
 * Opens the app's SQLite database on the first getDao call, creates each table that is not there
 * yet, and keeps one DaoSession over it. Later calls reuse that session unless
 * Application.getInstance has changed since. In that case the session is rebuilt on the new
 * Application's database rather than staying bound to the old one's.
 */
package com.belvilor.android.framework.store.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.Application;
import com.belvilor.android.framework.store.db.DaoSession;

import de.greenrobot.dao.AbstractDao;

/**
 * Opens the app's database on first use, with every table, and hands out its DAOs.
 */
public class DaoManager {

	private static final String DB_NAME = "framework.db";

	private static DaoSession daoSession;
	/** The Application whose database daoSession is on. */
	private static Application owner;

	public static synchronized <D extends AbstractDao<?, ?>> D getDao(Class<D> daoClass) {
		Application app = Application.getInstance();
		if (daoSession == null || owner != app) {
			SQLiteDatabase db = app.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
			// IF NOT EXISTS is passed for each table, so reopening a file that already has tables
			// keeps their rows.
			SnapDao.createTable(db, true);
			DynamicPicDao.createTable(db, true);
			LddEventDao.createTable(db, true);
			LarticleEventDao.createTable(db, true);
			LquDianEventDao.createTable(db, true);
			PushSimpleMessageDao.createTable(db, true);
			TopicDao.createTable(db, true);
			daoSession = new DaoSession(db);
			owner = app;
		}
		// Gives null when daoClass is not one of the DAOs that DaoSession registers.
		return daoSession.getDaoByClass(daoClass);
	}
}
