/*
 * Maps PushSimpleMessage objects to the three-column SQLite table pushmsgs for the greenDAO base
 * class, with pushId as the text key. bindValues writes pushId, pushSource and time to bind
 * indexes 1 to 3, and readKey and the readEntity methods read the same columns from the cursor
 * offset. Unlike the other tables, the key column may be NULL, and a NULL key reads back as null.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.PushSimpleMessage;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class PushSimpleMessageDao extends SimpleDao<PushSimpleMessage, String> {
	
	public static final String TABLENAME = "pushmsgs";

	public PushSimpleMessageDao(DaoConfig config) {
        super(config);
    }
    
    public PushSimpleMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }


    public static class Properties {
        public final static Property pushId = new Property(0, String.class, "pushId", true, "pushId");
        public final static Property pushSource = new Property(1,Integer.class,"pushSource",false,"pushSource");
        public final static Property time = new Property(2,Long.class,"time",false,"time");
    };


    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // pushId has no NOT NULL, and SQLite accepts NULL in a TEXT primary key declared this way.
        db.execSQL("CREATE TABLE " + constraint + "'pushmsgs' (" + //
                "'pushId' TEXT PRIMARY KEY ," + // 0: pushId
                "'pushSource' INTEGER," + // 1: pushSource
                "'time' INTEGER);"); // 2: time
    }
    
    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'pushmsgs'";
        db.execSQL(sql);
    }
    
    @Override
	protected void bindValues(SQLiteStatement stmt, PushSimpleMessage entity) {
		// After clearing, a null pushId is simply not bound and is stored as NULL.
		stmt.clearBindings();
 
		String id = entity.pushId;
		if (id != null) {
			stmt.bindString(1, id);
		}
 
		// pushSource and time are bound on every write, so they always get a number.
		stmt.bindLong(2,entity.pushSource);

		stmt.bindLong(3, entity.time);
	}
    
	@Override
	protected String updateKeyAfterInsert(PushSimpleMessage entity, long rowId) {
		// The key is pushId itself, so the rowId SQLite returns is not used.
		return entity.pushId;
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		// A NULL key column gives a null key, not "".
		return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
	}

	@Override
	public PushSimpleMessage readEntity(Cursor cursor, int offset) {
		// pushId stays null when its column is NULL, while a NULL pushSource or time reads as 0.
		PushSimpleMessage entity = new PushSimpleMessage( //
				cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // pushId
				cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1), //pushSource
				cursor.isNull(offset + 2) ? 0l : cursor.getLong(offset + 2) // time
		);
		return entity;
	}
    
	@Override
	public void readEntity(Cursor cursor, PushSimpleMessage entity, int offset) {
		entity.pushId = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
		entity.pushSource = cursor.isNull(offset + 1) ? 0 : cursor.getInt(offset + 1);
		entity.time = cursor.isNull(offset + 2) ? 0l : cursor.getLong(offset + 2);
	}
    
    /** @inheritdoc */
    @Override
    public String getKey(PushSimpleMessage entity) {
        return entity != null ? entity.pushId : null;
    }

    /** @inheritdoc */    
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
