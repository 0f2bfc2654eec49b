/*
 * Maps DynamicPic entities to the dynamic_pic SQLite table through greenDAO and adds queries
 * scoped to the current session user. The column order in createTable, the Properties ordinals,
 * the bind indexes and the cursor offsets all follow one sequence, so adding or moving a column
 * means changing all four together. Reads turn NULL text into "" and NULL numbers into 0. The
 * per-user queries yield null when no user qualifies. publishStatus and tryCount decide which
 * entries count as published, retryable or due for a reset.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.exception.IllegalUserException;
import com.belvilor.android.framework.session.Session;
import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.DynamicPic;
import com.belvilor.android.framework.store.model.UserInfo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class DynamicPicDao extends AbstractDao<DynamicPic, String> {

	public static final String TABLENAME = "dynamic_pic";

	/**
	 * Each ordinal is the cursor offset of its column, and ordinal+1 is its bind index in
	 * bindValues.
	 */
	public static class Properties {
		public final static Property did = new Property(0, String.class, "did", true, "did");
		public final static Property tid = new Property(1, String.class, "tid", false, "tid");
		public final static Property desc = new Property(2, String.class, "desc", false, "desc");
		public final static Property nativePic = new Property(3, String.class, "nativePic", false, "nativePic");
		public final static Property ratio = new Property(4, float.class, "ratio", false, "ratio");
		public final static Property width = new Property(5, int.class, "width", false, "width");
		public final static Property height = new Property(6, int.class, "height", false, "height");
		public final static Property aliStatus = new Property(7, int.class, "aliStatus", false, "aliStatus");
		public final static Property publishStatus = new Property(8, int.class, "publishStatus", false, "publishStatus");
		public final static Property createTime = new Property(9, long.class, "createTime", false, "createTime");
		public final static Property tryCount = new Property(10, int.class, "tryCount", false, "tryCount");
		public final static Property uid = new Property(11, String.class, "uid", false, "uid");
	};

	public DynamicPicDao(DaoConfig config) {
		super(config);
	}

	public DynamicPicDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true, creation on an existing table is a no-op instead of an SQL error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "'dynamic_pic' ("
				+ "'did' TEXT PRIMARY KEY NOT NULL ,"
				+ "'tid' TEXT,"
				+ "'desc' TEXT,"
				+ "'nativePic' TEXT,"
				+ "'ratio' REAL,"
				+ "'width' INTEGER,"
				+ "'height' INTEGER,"
				+ "'aliStatus' INTEGER,"
				+ "'publishStatus' INTEGER,"
				+ "'createTime' INTEGER,"
				+ "'tryCount' INTEGER,"
				+ "'uid' TEXT);");
	}

	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'" + TABLENAME + "'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, DynamicPic entity) {
		// Clearing first matters because null strings are skipped, and skipped slots must bind as
		// NULL rather than keep values from the statement's previous use.
		stmt.clearBindings();

		String did = entity.did;
		if (did != null) {
			// did is the NOT NULL primary key, so an entity with a null did is left unbound and
			// its insert fails the constraint.
			stmt.bindString(1, entity.did);
		}

		String tid = entity.tid;
		if (tid != null) {
			stmt.bindString(2, entity.tid);
		}

		String desc = entity.desc;
		if (desc != null) {
			stmt.bindString(3, entity.desc);
		}

		String nativePic = entity.nativePic;
		if (nativePic != null) {
			stmt.bindString(4, entity.nativePic);
		}

		// Primitive fields are always bound, so they are stored as 0 rather than NULL when unset.
		stmt.bindDouble(5, entity.ratio);
		stmt.bindLong(6, entity.width);
		stmt.bindLong(7, entity.height);
		stmt.bindLong(8, entity.aliStatus);
		stmt.bindLong(9, entity.publishStatus);
		stmt.bindLong(10, entity.createTime);
		stmt.bindLong(11, entity.tryCount);
		String uid = entity.uid;
		if (uid != null) {
			stmt.bindString(12, entity.uid);
		}
	}

	@Override
	public String readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset) ? null : cursor.getString(offset);
	}

	@Override
	public DynamicPic readEntity(Cursor cursor, int offset) {
		// Arguments must follow the constructor's parameter order, which matches the column order;
		// NULL columns come back as "" or 0, never null.
		DynamicPic entity = new DynamicPic(
				cursor.isNull(offset) ? "" : cursor.getString(offset),
				cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1),
				cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2),
				cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3),
				cursor.isNull(offset + 4) ? 0 : cursor.getFloat(offset + 4),
				cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5),
				cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6),
				cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7),
				cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8),
				cursor.isNull(offset + 9) ? 0 : cursor.getLong(offset + 9),
				cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10),
				cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11)
		);
		return entity;
	}

	@Override
	public void readEntity(Cursor cursor, DynamicPic entity, int offset) {
		// Refreshes an existing entity in place with the same NULL-to-default mapping as the
		// constructor path.
		entity.did = cursor.isNull(offset) ? "" : cursor.getString(offset);
		entity.tid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
		entity.desc = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
		entity.nativePic = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
		entity.ratio = cursor.isNull(offset + 4) ? 0 : cursor.getFloat(offset + 4);
		entity.width = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
		entity.height = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
		entity.aliStatus = cursor.isNull(offset + 7) ? 0 : cursor.getInt(offset + 7);
		entity.publishStatus = cursor.isNull(offset + 8) ? 0 : cursor.getInt(offset + 8);
		entity.createTime = cursor.isNull(offset + 9) ? 0 : cursor.getLong(offset + 9);
		entity.tryCount = cursor.isNull(offset + 10) ? 0 : cursor.getInt(offset + 10);
		entity.uid = cursor.isNull(offset + 11) ? "" : cursor.getString(offset + 11);
	}

	@Override
	protected String updateKeyAfterInsert(DynamicPic entity, long rowId) {
		// The key is the text did, so SQLite's rowId is ignored.
		return entity.did;
	}

	@Override
	public String getKey(DynamicPic entity) {
		return entity != null ? entity.did : null;
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
	
	/**
	 * publishStatus PUBLISH_SUCCESS marks a published entry. Returns null, not an empty list, when
	 * there is no session user, the session lookup throws, or the user is a sid user.
	 */
	public List<DynamicPic> getPublishSucDynamicList() {
		List<DynamicPic> publishSucList = null;
		UserInfo userInfo = null;
		try {
			userInfo = Session.getInstance().getUserInfo();
		} catch (IllegalUserException e) {
		}
		if (userInfo != null && !userInfo.isSidUser()) {
			QueryBuilder<DynamicPic> qb = queryBuilder();
			// Both conditions are ANDed, so only this user's entries with the success status are
			// returned.
			qb.where(Properties.publishStatus.eq(DynamicPic.PUBLISH_SUCCESS), Properties.uid.eq(userInfo.uid));
			publishSucList = qb.list();
		}
		return publishSucList;
	}

	/**
	 * Picks the newest entry by createTime that is not published and has tryCount below 3; with
	 * tryCounts 2 and 3 only the first qualifies. Returns null when none match or no eligible user
	 * exists.
	 */
	public DynamicPic getFailDynamic() {
		DynamicPic dynamicPic = null;
		UserInfo userInfo = null;
		try {
			userInfo = Session.getInstance().getUserInfo();
		} catch (IllegalUserException e) {
		}
		if (userInfo != null && !userInfo.isSidUser()) {
			QueryBuilder<DynamicPic> qb = queryBuilder();
			qb.where(Properties.publishStatus.notEq(DynamicPic.PUBLISH_SUCCESS), Properties.tryCount.lt(3), Properties.uid.eq(userInfo.uid));
			qb.orderDesc(Properties.createTime);
			// limit(1) makes unique() safe against multiple matches; unique() yields null on no
			// rows.
			dynamicPic = qb.limit(1).unique();
		}
		return dynamicPic;
	}

	/**
	 * All of the user's unpublished entries, newest first, whatever their tryCount, or null
	 * without an eligible user.
	 */
	public List<DynamicPic> getNativeDynamicList() {
		List<DynamicPic> nativeList = null;
		UserInfo userInfo = null;
		try {
			userInfo = Session.getInstance().getUserInfo();
		} catch (IllegalUserException e) {
		}
		if (userInfo != null && !userInfo.isSidUser()) {
			QueryBuilder<DynamicPic> qb = queryBuilder();
			qb.where(Properties.publishStatus.notEq(DynamicPic.PUBLISH_SUCCESS), Properties.uid.eq(userInfo.uid));
			qb.orderDesc(Properties.createTime);
			nativeList = qb.list();
		}
		return nativeList;
	}

	/**
	 * tryCount 0 with publishStatus PUBLISH_PROCESS puts the entry back among those getFailDynamic
	 * can return.
	 */
	public void resetTryCountForDynamic(DynamicPic dynamicPic){
		// A null argument is ignored; update writes the row matched by did.
		if (dynamicPic != null) {
			dynamicPic.tryCount = 0;
			dynamicPic.publishStatus = DynamicPic.PUBLISH_PROCESS;
			update(dynamicPic);
		}
	}

	/**
	 * Makes every unpublished entry of the current user retryable again, including those that
	 * reached the tryCount limit of 3.
	 */
	public void resetTryCount(){
		List<DynamicPic> dynamicPicList = getNativeDynamicList();
		// no list when there is no logged-in user
		if (dynamicPicList == null) {
			return;
		}
		for (DynamicPic dynamicPic : dynamicPicList) {
			dynamicPic.tryCount = 0;
			dynamicPic.publishStatus = DynamicPic.PUBLISH_PROCESS;
		}
		// All changed rows are written in one transaction.
		updateInTx(dynamicPicList);
	}
}
