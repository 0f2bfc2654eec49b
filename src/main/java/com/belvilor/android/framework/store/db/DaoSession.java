/*
 * Builds one DAO for each table over a single database and registers each twice. greenDAO's own
 * registry is keyed by entity class and backs the session's generic calls, while a local map is
 * keyed by DAO class for getDaoByClass. DaoManager creates the session once per database. Each
 * DaoConfig is built from a DAO class, whose TABLENAME and Properties greenDAO reads.
 */
package com.belvilor.android.framework.store.db;

import android.database.sqlite.SQLiteDatabase;

import com.belvilor.android.framework.store.dao.DynamicPicDao;
import com.belvilor.android.framework.store.dao.LarticleEventDao;
import com.belvilor.android.framework.store.dao.LddEventDao;
import com.belvilor.android.framework.store.dao.LquDianEventDao;
import com.belvilor.android.framework.store.dao.PushSimpleMessageDao;
import com.belvilor.android.framework.store.dao.SnapDao;
import com.belvilor.android.framework.store.dao.TopicDao;
import com.belvilor.android.framework.store.model.DynamicPic;
import com.belvilor.android.framework.store.model.LarticleEvent;
import com.belvilor.android.framework.store.model.LddEvent;
import com.belvilor.android.framework.store.model.LquDianEvent;
import com.belvilor.android.framework.store.model.PushSimpleMessage;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.store.model.Topic;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one DAO of each table on one database.
 */
public class DaoSession extends AbstractDaoSession {

	/**
	 * Keyed by each DAO's runtime class, so callers pass the DAO class, such as SnapDao.class, not
	 * the entity class.
	 */
	private final Map<Class<?>, AbstractDao<?, ?>> daos = new HashMap<Class<?>, AbstractDao<?, ?>>();

	public DaoSession(SQLiteDatabase db) {
		super(db);
		// A DAO registered here needs its createTable call in DaoManager as well, or its queries
		// find no table.
		register(Snap.class, new SnapDao(new DaoConfig(db, SnapDao.class), this));
		register(DynamicPic.class, new DynamicPicDao(new DaoConfig(db, DynamicPicDao.class), this));
		register(LddEvent.class, new LddEventDao(new DaoConfig(db, LddEventDao.class), this));
		register(LarticleEvent.class, new LarticleEventDao(new DaoConfig(db, LarticleEventDao.class), this));
		register(LquDianEvent.class, new LquDianEventDao(new DaoConfig(db, LquDianEventDao.class), this));
		register(PushSimpleMessage.class, new PushSimpleMessageDao(new DaoConfig(db, PushSimpleMessageDao.class), this));
		register(Topic.class, new TopicDao(new DaoConfig(db, TopicDao.class), this));
	}

	private <T> void register(Class<T> entityClass, AbstractDao<T, ?> dao) {
		registerDao(entityClass, dao);
		// dao.getClass() is the key and dao the value, so the cast in getDaoByClass matches
		// whenever the lookup finds something.
		daos.put(dao.getClass(), dao);
	}

	/**
	 * The DAO of the given DAO class.
	 */
	public <D extends AbstractDao<?, ?>> D getDaoByClass(Class<D> daoClass) {
		// A class that was never registered finds null, and cast passes null through.
		return daoClass.cast(daos.get(daoClass));
	}
}
