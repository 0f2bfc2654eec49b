/*
 * Stores LquDianEvent objects in the SQLite table ldi through the greenDAO base class, and its
 * layout is not the same as the ldd table's. Eleven columns are tied together by position: the
 * Properties ordinal, the CREATE TABLE order, the cursor offset, and the bind index, which is one
 * higher. Writes go through bindValues and reads through readKey and the two readEntity methods,
 * both of which turn NULL into "" or 0. Unlike ldd, isSend sits before position here, and
 * otherInfo is never written as NULL. getBySend, getBySendGroupByRefer and cleanBySend select
 * unsent rows (isSend 0) or remove sent ones (isSend 1), and they log errors without passing them
 * on.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LquDianEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LquDianEventDao extends SimpleDao<LquDianEvent, String> {
	
	/**
	 * createTable, dropTable and the raw query in getBySendGroupByRefer spell out "ldi"
	 * themselves, so renaming the table needs those strings changed too.
	 */
	public static final String TABLENAME = "ldi";


	public LquDianEventDao(DaoConfig config) {
        super(config);
    }
    
    public LquDianEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Ordinals run from 0 to 10 in the same order as the CREATE TABLE columns; isSend is 8 and
     * position is 9, the reverse of their order in ldd.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property qudianId = new Property(1, String.class, "qudianId", false, "qudianId");
        public final static Property ctag = new Property(2, String.class, "ctag", false, "ctag");
        public final static Property refer = new Property(3, String.class, "refer", false, "refer");
        public final static Property cid = new Property(4, String.class, "cid", false, "cid");
        public final static Property referCid = new Property(5, String.class, "referCid", false, "referCid");
        public final static Property rseq = new Property(6, Long.class, "rseq", false, "rseq");
        public final static Property query = new Property(7, String.class, "query", false, "query");
        public final static Property isSend = new Property(8, Integer.class, "isSend", false, "isSend");
        public final static Property position = new Property(9, Integer.class, "position", false, "position");
        public final static Property otherInfo = new Property(10, String.class, "otherInfo", false, "otherInfo");
    };


    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IF NOT EXISTS is added only when ifNotExists is true; without it a second call on an
        // existing table throws.
        db.execSQL("CREATE TABLE " + constraint + "'ldi' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'qudianId' TEXT," + // 1: qudianId
                "'ctag' TEXT," + // 2: ctag
                "'refer' TEXT," + // 3: refer
                "'cid' TEXT," + // 4: cid
                "'referCid' TEXT," + // 5: referCid
                "'rseq' INTEGER," + // 6: rseq
                "'query' TEXT," + // 7: query
                "'isSend' INTEGER," + // 8: isSend
                "'position' INTEGER," + // 9: position
                "'otherInfo' TEXT);"); // 10: otherInfo
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ldi'";
        db.execSQL(sql);
    }
    
    @Override
	protected void bindValues(SQLiteStatement stmt, LquDianEvent entity) {
		// Parameters start as NULL after clearing, so each string field skipped when null is
		// stored as NULL instead of a value left bound on the reused statement.
		stmt.clearBindings();
 
		// id is bound unchecked and bindString rejects null, so every entity needs an id; each
		// bind index is the column ordinal plus one.
		stmt.bindString(1, entity.id);
 
		String qudianId = entity.qudianId;
		if (qudianId != null) {
			stmt.bindString(2, qudianId);
		}
 
		String ctag = entity.ctag;
		if (ctag != null) {
			stmt.bindString(3, ctag);
		}
 
		String refer = entity.refer;
		if (refer != null) {
			stmt.bindString(4, refer);
		}
		
		String cid = entity.cid;
		if (cid != null) {
			stmt.bindString(5, cid);
		}
		
		String referCid = entity.referCid;
		if (referCid != null) {
			stmt.bindString(6, referCid);
		}

		// rseq, isSend and position are always bound, so the writes here never leave those columns
		// NULL.
		stmt.bindLong(7, entity.rseq);

		String query = entity.query;
		if (query != null) {
			stmt.bindString(8, query);
		}

		stmt.bindLong(9, entity.isSend);
		
		stmt.bindLong(10, entity.position);

		// otherInfo is written as "" when null, so rows saved here never hold NULL in that column.
		stmt.bindString(11, entity.otherInfo == null ? "" : entity.otherInfo);
	}
    
	@Override
	protected String updateKeyAfterInsert(LquDianEvent entity, long rowId) {
		// The primary key is the caller's text id, so the rowId SQLite returns is not used.
		return entity.id;
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.getString(offset + 0);
	}

	@Override
	public LquDianEvent readEntity(Cursor cursor, int offset) {
		// Except for id, a NULL column reads as "" for text and 0 for numbers; a row with cid NULL
		// gives cid "".
		LquDianEvent entity = new LquDianEvent( //
				cursor.getString(offset + 0), // id
				cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // qudianId
				cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // ctag
				cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // refer
				cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // cid
				cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5), // referCid
				cursor.isNull(offset + 6) ? 0l : cursor.getLong(offset + 6), // rseq
				cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // query
				cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8), // isSend
				cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9), // position
				cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10) // otherInfo
		);
		return entity;
	}
    
	/**
	 * Overwrites every field of an existing object from the row, in the same column layout as the
	 * constructor call above.
	 */
	@Override
	public void readEntity(Cursor cursor, LquDianEvent entity, int offset) {
		entity.id = cursor.getString(offset + 0);
		entity.qudianId = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
		entity.ctag = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
		entity.refer = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
	    entity.cid = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
	    entity.referCid = cursor.isNull(offset + 5) ? "" : cursor.getString(offset + 5);
		entity.rseq = cursor.isNull(offset + 6) ? 0l : cursor.getLong(offset + 6);
		entity.query = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
		entity.isSend = cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8);
		entity.position = cursor.isNull(offset + 9) ? 0 : cursor.getInt(offset + 9);
		entity.otherInfo = cursor.isNull(offset + 10) ? "" : cursor.getString(offset + 10);
	}
    
    /** @inheritdoc */
    @Override
    public String getKey(LquDianEvent entity) {
        // Returns null for a null entity rather than throwing.
        return entity != null ? entity.id : null;
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * 获取未发送的记录
     */
    public List<LquDianEvent> getBySend(String refer) {
    	List<LquDianEvent> list = null;
    	try {
    		QueryBuilder<LquDianEvent> queryBuilder = queryBuilder();
    		// Both conditions must hold: isSend equal to 0 and refer equal to the argument.
    		queryBuilder.where(Properties.isSend.eq(0),Properties.refer.eq(refer));
    		list = queryBuilder.list();
		} catch (Exception e) {
			LogUtil.e(e);
			list = new ArrayList<LquDianEvent>();
		}
		return list;
    }
    
    /**
     * 获取未发送的记录（按 refer 分组）
     */
	public List<LquDianEvent> getBySendGroupByRefer() {
		List<LquDianEvent> list = null;
		try {
			// GROUP BY refer gives one row per distinct refer, with all NULL refers forming one
			// group; the non-grouped columns come from one of the group's rows.
			String sql = "SELECT * FROM ldi WHERE isSend = ? GROUP BY refer";
			// isSend has INTEGER affinity, so the text argument "0" is compared as the number 0.
			Cursor cursor = db.rawQuery(sql, new String[] { "0" });
			// SELECT * keeps table column order, which is what readEntity expects at offset 0; the
			// helper closes the cursor after reading.
			list = loadAllAndCloseCursor(cursor);
		} catch (Exception e) {
			LogUtil.e(e);
			list = new ArrayList<LquDianEvent>();
		}
		return list;
	}

	/**
	 * 清除已发送的数据
	 */
	public void cleanBySend() {
		try {
			QueryBuilder<LquDianEvent> queryBuilder = queryBuilder();
			// Only rows with isSend exactly 1 are loaded; all of them are then deleted together in
			// one transaction.
			queryBuilder.where(Properties.isSend.eq(1));
			List<LquDianEvent> lquDianEventList = queryBuilder.list();
			if (!CommonUtil.isEmpty(lquDianEventList)) {
				deleteInTx(lquDianEventList);
			}
		} catch (Exception e) {
			// Errors are only logged, so the caller cannot tell whether anything was removed.
			LogUtil.e(e);
		}
	}
}
