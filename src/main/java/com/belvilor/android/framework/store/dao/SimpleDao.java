package com.belvilor.android.framework.store.dao;

import com.belvilor.android.framework.store.db.DaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * A DAO whose save writes a new row or replaces the one with the same key.
 */
public abstract class SimpleDao<T, K> extends AbstractDao<T, K> {

	public SimpleDao(DaoConfig config) {
		super(config);
	}

	public SimpleDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public void save(T entity) {
		insertOrReplace(entity);
	}
}
