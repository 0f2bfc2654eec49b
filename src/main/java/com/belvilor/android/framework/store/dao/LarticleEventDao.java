/*
 * Maps LarticleEvent records to the larticle table through greenDAO and adds three queries on the
 * isSend column. getBySend returns rows with isSend 0 for one refer, getBySendGroupByRefer returns
 * one isSend-0 row for each distinct refer, and cleanBySend deletes every row with isSend 1. Each
 * query catches any exception, logs it and carries on, so the two list queries return an empty
 * list instead of failing. Column order, Properties ordinals, bind indexes and cursor offsets
 * follow one sequence and must change together.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LarticleEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LarticleEventDao extends SimpleDao<LarticleEvent, String> {

	public static final String TABLENAME = "larticle";


	/**
	 * Each ordinal is the cursor offset of its column, and ordinal+1 is its bind index in
	 * bindValues.
	 */
	public static class Properties {
		public final static Property id = new Property(0, String.class, "id", true, "id");
		public final static Property articleId = new Property(1, String.class, "articleId", false, "articleId");
		public final static Property refer = new Property(2, String.class, "refer", false, "refer");


		/**
		 * These numeric columns use boxed property types, while bindValues binds them
		 * unconditionally as longs.
		 */
		public final static Property position = new Property(3, Integer.class, "position", false, "position");
		public final static Property isSend = new Property(4, Integer.class, "isSend", false, "isSend");
		public final static Property rseq = new Property(5, Long.class, "rseq", false, "rseq");

		public final static Property ctag = new Property(6, String.class, "ctag", false, "ctag");
		public final static Property otherinfo = new Property(7, String.class, "otherinfo", false, "otherinfo");

	};

	public LarticleEventDao(DaoConfig config) {
		super(config);
	}

	public LarticleEventDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "'larticle' ("
				+"'id' TEXT PRIMARY KEY NOT NULL ,"
				+"'articleId' TEXT,"
				+"'refer' TEXT,"
				+"'position' INTEGER,"
				+"'isSend' INTEGER,"
				+"'rseq' INTEGER,"
				+"'ctag' TEXT,"
				+"'otherinfo' TEXT);"
				);
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, LarticleEvent entity) {
		stmt.clearBindings();
		// id is bound without a null check; Android's bindString throws IllegalArgumentException
		// on null, so every entity needs an id before it is saved.
		stmt.bindString(1, entity.id);

		String articleId = entity.articleId;
		if (articleId != null) {
			stmt.bindString(2, articleId);
		}
		String refer = entity.refer;
		if (refer != null) {
			stmt.bindString(3, refer);
		}

		// Numeric fields are always bound, so they are never stored as NULL by this method.
		stmt.bindLong(4, entity.position);
		stmt.bindLong(5, entity.isSend);
		stmt.bindLong(6, entity.rseq);

		String ctag = entity.ctag;
		if (ctag != null) {
			stmt.bindString(7, entity.ctag);
		}
		
		String otherinfo = entity.otherinfo;
		if (otherinfo != null) {
			stmt.bindString(8, entity.otherinfo);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// No NULL check is needed because id is declared NOT NULL as the primary key.
		return cursor.getString(offset);
	}
	@Override
	public LarticleEvent readEntity(Cursor cursor, int offset) {
		// Arguments follow the column order; NULL optional columns become "" or 0, while id is
		// read as is.
		LarticleEvent entity = new LarticleEvent(
				cursor.getString(offset),
				cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1),
				cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2),
				cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3),
				cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4),
				cursor.isNull(offset + 5) ? 0 : cursor.getLong(offset + 5),
				cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6),
				cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7)
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, LarticleEvent entity, int offset) {
		entity.id = cursor.getString(offset);
		entity.articleId = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
		entity.refer = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
		entity.position = cursor.isNull(offset + 3) ? 0 : cursor.getInt(offset + 3);
		entity.isSend = cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4);
		entity.rseq = cursor.isNull(offset + 5) ? 0 : cursor.getLong(offset + 5);

		entity.ctag = cursor.isNull(offset + 6) ? "" : cursor.getString(offset + 6);
		entity.otherinfo = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
	}

	@Override
	protected String updateKeyAfterInsert(LarticleEvent entity, long rowId) {
		// The key is the text id, so SQLite's rowId is ignored.
		return entity.id;
	}

	@Override
	public String getKey(LarticleEvent entity) {
		return entity != null ? entity.id : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}

	/**
	 * Returns the rows with isSend 0 whose refer equals the argument, or an empty list if the
	 * query throws.
	 */
	public List<LarticleEvent> getBySend(String refer) {
		List<LarticleEvent> larticleEvent = new ArrayList<LarticleEvent>();
		try {
			QueryBuilder<LarticleEvent> qb = queryBuilder();
			qb.where(Properties.isSend.eq(0), Properties.refer.eq(refer) );
			larticleEvent = qb.list();
		} catch (Exception e) {
			LogUtil.e(e);
		}

		return larticleEvent;
	}
	
	public List<LarticleEvent> getBySendGroupByRefer() {
		List<LarticleEvent> larticleEvent = new ArrayList<LarticleEvent>();
		try {
			// SELECT * with GROUP BY refer yields one row per distinct refer, taken from an
			// arbitrary member of the group; for example, two rows with refer a and one with refer
			// b give two entities.
			String sql = "SELECT * FROM larticle WHERE isSend = ? GROUP BY refer";
			Cursor cursor = db.rawQuery(sql, new String[] {"0"});
			// loadAllAndCloseCursor builds the entities and closes the cursor, so the cursor needs
			// no separate close here.
			larticleEvent = loadAllAndCloseCursor(cursor);
		} catch (Exception e) {
			LogUtil.e(e);
		}

		return larticleEvent;
	}

	/**
	 * Deletes every row with isSend 1; failures are logged and nothing is rethrown.
	 */
	public void cleanBySend() {
		try {
			QueryBuilder<LarticleEvent> qb = queryBuilder();
			qb.where(Properties.isSend.eq(1) );
			List<LarticleEvent> larticleEventList = qb.list();
			// Skips the delete when nothing matches, so no empty transaction is opened.
			if(!CommonUtil.isEmpty(larticleEventList)) {
				// All matching rows are removed in a single transaction.
				deleteInTx(larticleEventList);
			}
		}catch (Exception e) {
			LogUtil.e(e);
		}
	}

}
