/*
 * Maps Topic objects to the one-column "topic" table through greenDAO's AbstractDao hooks. The
 * static methods create and drop the schema, bindValues writes an entity into an insert, and the
 * read methods rebuild an entity or key from a cursor at a column offset. The key is cid itself,
 * as given by the caller, not a row id.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Topic;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for the "topic" table, keyed by the text column cid.
 */
public class TopicDao extends SimpleDao<Topic, String> {

	public static final String TABLENAME = "topic";

	public static class Properties {
		/**
		 * Ordinal 0 ties this to column 0: bindValues binds it at index 1, since SQLite bindings
		 * count from 1, and the readers use offset + 0.
		 */
		public final static Property cid = new Property(0, String.class, "cid", true, "cid");
	};

	public TopicDao(DaoConfig config) {
		super(config);
	}

	public TopicDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'topic' (" + //
				"'cid' TEXT PRIMARY KEY NOT NULL);"); // 0: cid
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'topic'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, Topic entity) {
		// greenDAO reuses the compiled statement for each row, so the previous row's values are
		// cleared first.
		stmt.clearBindings();
		stmt.bindString(1, entity.cid);
	}

	@Override
	protected String updateKeyAfterInsert(Topic entity, long rowId) {
		// The key stays the caller's cid, and the rowId SQLite assigned is not used.
		return entity.cid;
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.getString(offset + 0);
	}

	@Override
	public Topic readEntity(Cursor cursor, int offset) {
		return new Topic(cursor.getString(offset + 0));
	}

	@Override
	public void readEntity(Cursor cursor, Topic entity, int offset) {
		entity.cid = cursor.getString(offset + 0);
	}

	@Override
	public String getKey(Topic entity) {
		return entity != null ? entity.cid : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
