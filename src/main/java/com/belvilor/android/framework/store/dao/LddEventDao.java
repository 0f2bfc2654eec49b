/*
 * Maps LddEvent objects to rows of the SQLite table ldd for the greenDAO base class. createTable
 * and dropTable manage the schema, bindValues writes an entity into an insert or update statement,
 * and readKey and the readEntity methods turn cursor rows back into objects. The Properties
 * ordinals, the CREATE TABLE column order and the cursor offsets name the same column, and each
 * bind index is that column's ordinal plus one, so moving a column means changing all four. The
 * query helpers find unsent rows (isSend 0) and delete sent ones (isSend 1), logging any
 * exception.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.LddEvent;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class LddEventDao extends SimpleDao<LddEvent, String> {
	
	public static final String TABLENAME = "ldd";

	public LddEventDao(DaoConfig config) {
        super(config);
    }
    
    public LddEventDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Query descriptors; the first argument is the column ordinal used by createTable and
     * readEntity, and only id is flagged as the primary key.
     */
    public static class Properties {
        public final static Property id = new Property(0, String.class, "id", true, "id");
        public final static Property lid = new Property(1, String.class, "lid", false, "lid");
        public final static Property uid = new Property(2, String.class, "uid", false, "uid");
        public final static Property refer = new Property(3, String.class, "refer", false, "refer");
        public final static Property ctag = new Property(4, String.class, "ctag", false, "ctag");
        public final static Property rseq = new Property(5, Long.class, "rseq", false, "rseq");
        public final static Property position = new Property(6, Integer.class, "position", false, "position");
        public final static Property isSend = new Property(7, Integer.class, "isSend", false, "isSend");
        public final static Property otherinfo = new Property(8, String.class, "otherinfo", false, "otherinfo");
    };


    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has ldd does nothing
        // instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ldd' (" + //
                "'id' TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "'lid' TEXT," + // 1: lid
                "'uid' TEXT," + // 2: uid
                "'refer' TEXT," + // 3: refer
                "'ctag' TEXT," + // 4: ctag
                "'rseq' INTEGER," + // 5: rseq
                "'position' INTEGER," + // 6: position
                "'isSend' INTEGER," + // 7: isSend
                "'otherinfo' TEXT);"); // 8: otherinfo
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ldd'";
        db.execSQL(sql);
    }
    
    @Override
	protected void bindValues(SQLiteStatement stmt, LddEvent entity) {
		// clearBindings sets every parameter to NULL, so a null string skipped below is stored as
		// NULL and not as a value left from an earlier entity on the same statement.
		stmt.clearBindings();
 
		// Bind indexes are 1-based, the ordinal plus one: ctag (ordinal 4) goes to 5 and otherinfo
		// (ordinal 8) to 9. id has no null check, and Android's bindString rejects null, so id
		// must be set before writing.
		stmt.bindString(1, entity.id);
 
		String lid = entity.lid;
		if (lid != null) {
			stmt.bindString(2, lid);
		}
 
		String uid = entity.uid;
		if (uid != null) {
			stmt.bindString(3, uid);
		}
 
		String refer = entity.refer;
		if (refer != null) {
			stmt.bindString(4, refer);
		}
 
		String ctag = entity.ctag;
		if (ctag != null) {
			stmt.bindString(5, ctag);
		}
		
		stmt.bindLong(6, entity.rseq);

		stmt.bindLong(7, entity.position);

		stmt.bindLong(8, entity.isSend);

		String otherinfo = entity.otherinfo;
		if (otherinfo != null) {
			stmt.bindString(9, otherinfo);
		}

	}
    
	@Override
	protected String updateKeyAfterInsert(LddEvent entity, long rowId) {
		// The key is the caller's text id, so the SQLite rowId is ignored.
		return entity.id;
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.getString(offset + 0);
	}

	@Override
	public LddEvent readEntity(Cursor cursor, int offset) {
		// NULL columns other than id come back as "" or 0, so an entity saved with refer null
		// reads back with refer "".
		LddEvent entity = new LddEvent( //
				cursor.getString(offset + 0), // id
				cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // lid
				cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // uid
				cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // refer
				cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4), // ctag
				cursor.isNull(offset + 5) ? 0l : cursor.getLong(offset + 5), // rseq
				cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // position
				cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7), // isSend
				cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8) // otherinfo
		);
		return entity;
	}
    
	@Override
	public void readEntity(Cursor cursor, LddEvent entity, int offset) {
		entity.id = cursor.getString(offset + 0);
		entity.lid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
		entity.uid = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
		entity.refer = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
		entity.rseq = cursor.isNull(offset + 5) ? 0l : cursor.getLong(offset + 5);
		entity.ctag = cursor.isNull(offset + 4) ? "" : cursor.getString(offset + 4);
		entity.position = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
		entity.isSend = cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7);
		entity.otherinfo = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
	}
    
    /** @inheritdoc */
    @Override
    public String getKey(LddEvent entity) {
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
    public List<LddEvent> getBySend(String refer) {
    	List<LddEvent> list = null;
    	try {
    		QueryBuilder<LddEvent> queryBuilder = queryBuilder();
    		// The conditions are ANDed, so a row must have isSend 0 and exactly this refer.
    		queryBuilder.where(Properties.isSend.eq(0),Properties.refer.eq(refer));
    		list = queryBuilder.list();
		} catch (Exception e) {
			LogUtil.e(e);
			list = new ArrayList<LddEvent>();
		}
		return list;
    }
    
    /**
     * 获取未发送的记录（按 refer 分组）
     */
	public List<LddEvent> getBySendGroupByRefer() {
		List<LddEvent> list = null;
		try {
			// SQLite returns one row per distinct refer, with all NULL refers in one group, and
			// the row's other columns come from one of the group's rows, not a chosen one.
			String sql = "SELECT * FROM ldd WHERE isSend = ? GROUP BY refer";
			// The "0" argument is text, but isSend has INTEGER affinity, so SQLite compares it as
			// the number 0.
			Cursor cursor = db.rawQuery(sql, new String[] { "0" });
			// SELECT * yields columns in table order, which matches readEntity at offset 0; the
			// cursor is closed after loading.
			list = loadAllAndCloseCursor(cursor);
		} catch (Exception e) {
			LogUtil.e(e);
			list = new ArrayList<LddEvent>();
		}
		return list;
	}

	/**
	 * 清除已发送的数据
	 */
	public void cleanBySend() {
		try {
			QueryBuilder<LddEvent> queryBuilder = queryBuilder();
			// Matching rows are loaded and then deleted in one transaction; rows with isSend 0 or
			// NULL stay.
			queryBuilder.where(Properties.isSend.eq(1));
			List<LddEvent> lddEventList = queryBuilder.list();
			if (!CommonUtil.isEmpty(lddEventList)) {
				deleteInTx(lddEventList);
			}
		} catch (Exception e) {
			LogUtil.e(e);
		}
	}
}
