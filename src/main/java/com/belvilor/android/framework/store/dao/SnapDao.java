/*
 * Maps Snap objects to and from a SQLite table named snap through the greenDAO base class
 * SimpleDao, and adds list saving, tag filling and two queries sorted by created. The Properties
 * ordinals, the column order in createTable, the bind indices in bindValues (ordinal plus one) and
 * the cursor positions in both readEntity methods (offset plus ordinal) all describe the same 32
 * columns, so they must change together. Writes reach the table through bindValues, and reads come
 * back through readKey and readEntity. save, save(List) and the two getters catch any Exception
 * and log it, returning nothing or an empty list instead.
 */
package com.belvilor.android.framework.store.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.belvilor.android.framework.store.db.DaoSession;
import com.belvilor.android.framework.store.model.Snap;
import com.belvilor.android.framework.utils.CommonUtil;
import com.belvilor.android.framework.utils.LogUtil;
import com.belvilor.android.framework.utils.StringUtil;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 短视频的数据库操作
 * */
@SuppressWarnings("unused")
public class SnapDao extends SimpleDao<Snap, String> {

    /**
     * Table name for this DAO; createTable and dropTable write the same 'snap' text directly
     * rather than reading this constant, so a rename has to touch all three places.
     */
    public static final String TABLENAME = "snap";

    /**
     * Column descriptors used by queryBuilder conditions and ordering. Each ordinal is the
     * column's position in the table, and the true flag on qudianId alone marks it as the primary
     * key, matching TEXT PRIMARY KEY in createTable.
     */
    public static class Properties {
        public final static Property qudianId = new Property(0, String.class, "qudianId", true, "qudianId");
        public final static Property uid = new Property(1, String.class, "uid", false, "uid");
        public final static Property title = new Property(2, String.class, "title", false, "title");
        public final static Property sourceVideo = new Property(3, String.class, "sourceVideo", false, "sourceVideo");
        public final static Property upvoteNum = new Property(4, int.class, "upvoteNum", false, "upvoteNum");
        public final static Property favNum = new Property(5, int.class, "favNum", false, "favNum");
        public final static Property watchNum = new Property(6, int.class, "watchNum", false, "watchNum");
        public final static Property imgUrl = new Property(7, String.class, "imgUrl", false, "imgUrl");
        public final static Property videoSize = new Property(8, String.class, "videoSize", false, "videoSize");
        public final static Property duration = new Property(9, long.class, "duration", false, "duration");
        public final static Property startTime = new Property(10, long.class, "startTime", false, "startTime");
        public final static Property endTime = new Property(11, long.class, "endTime", false, "endTime");
        public final static Property created = new Property(12, long.class, "created", false, "created");
        public final static Property width = new Property(13, int.class, "width", false, "width");
        public final static Property height = new Property(14, int.class, "height", false, "height");
        public final static Property cid = new Property(15, String.class, "cid", false, "cid");
        /**
         * fav, isUpvoted, isAllowReCr and isOpen are declared boolean here but live in INTEGER
         * columns holding 0 or 1.
         */
        public final static Property fav = new Property(16, boolean.class, "fav", false, "fav");
        public final static Property sequenceId = new Property(17, long.class, "sequenceId", false, "sequenceId");
        public final static Property commentCount = new Property(18, int.class, "commentCount", false, "commentCount");
        public final static Property tag = new Property(19, String.class, "tag", false, "tag");
        public final static Property isUpvoted = new Property(20, boolean.class, "isUpvoted", false, "isUpvoted");
        public final static Property localPath = new Property(21, String.class, "localPath", false, "localPath");
        public final static Property isAllowReCr = new Property(22, boolean.class, "isAllowReCr", false, "isAllowReCr");
        public final static Property isOpen = new Property(23, boolean.class, "isOpen", false, "isOpen");
        public final static Property sourceType = new Property(24, String.class, "sourceType", false, "sourceType");
        public final static Property musicId = new Property(25, String.class, "musicId", false, "musicId");
        public final static Property ctag = new Property(26, String.class, "ctag", false, "ctag");
        public final static Property jointContent = new Property(27, String.class, "jointContent", false, "jointContent");
        public final static Property characters = new Property(28, String.class, "characters", false, "characters");
        public final static Property expressIds = new Property(29, String.class, "expressIds", false, "expressIds");
        public final static Property arIds = new Property(30, String.class, "arIds", false, "arIds");
        public final static Property stationUrl = new Property(31, String.class, "stationUrl", false, "stationUrl");
    }

    public SnapDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form lets the DAO reach the DaoSession that created it; both constructors only
     * forward to SimpleDao.
     */
    public SnapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS 'snap' (...), so
        // running it on an existing table does nothing; with false an existing table makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here follows the Properties ordinals. Only qudianId is NOT NULL, so every
        // other column may hold NULL, which readEntity later turns into a default value.
        db.execSQL("CREATE TABLE " + constraint + "'snap' (" +
                "'qudianId' TEXT PRIMARY KEY NOT NULL ," + // 0: qudianId
                "'uid' TEXT," + // 1: uid
                "'title' TEXT," + // 2: title
                "'sourceVideo' TEXT," + // 3: sourceVideo
                "'upvoteNum' INTEGER," + // 4: upvoteNum
                "'favNum' INTEGER," + // 5: favNum
                "'watchNum' INTEGER," + // 6: watchNum
                "'imgUrl' TEXT," + // 7: imgUrl
                "'videoSize' TEXT," + // 8: videoSize
                "'duration' INTEGER," + // 9: duration
                "'startTime' INTEGER," + // 10: startTime
                "'endTime' INTEGER," + // 11: endTime
                "'created' INTEGER," + // 12: created
                "'width' INTEGER," + // 13: width
                "'height' INTEGER," + // 14: height
                "'cid' TEXT," + // 15: cid
                "'fav' INTEGER," + // 16: fav
                "'sequenceId' INTEGER," + // 17: sequenceId
                "'commentCount' INTEGER," + // 18: commentCount
                "'tag' TEXT," + // 19: tag
                "'isUpvoted' INTEGER," + // 20: isUpvoted
                "'localPath' TEXT," + // 21: localPath
                "'isAllowReCr' INTEGER," + // 22: isAllowReCr
                "'isOpen' INTEGER," + // 23: isOpen
                "'sourceType' TEXT," + // 24: sourceType
                "'musicId' TEXT," + // 25: musicId
                "'ctag' TEXT," + // 26: ctag
                "'jointContent' TEXT," + // 27: jointContent
                "'characters' TEXT," + // 28: characters
                "'expressIds' TEXT," + // 29: expressIds
                "'arIds' TEXT," + // 30: arIds
                "'stationUrl' TEXT);"); // 31: stationUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; with true that
        // case becomes a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'snap'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Snap entity) {
        // Clears the values left from the previously bound entity. A null string field below is
        // simply not bound, so without this step it would reuse the prior row's value at that
        // index.
        stmt.clearBindings();

        String qudianId = entity.qudianId;
        // Each index is the Property ordinal plus one because statement parameters start at 1. A
        // null string is skipped, leaving the parameter unbound, which SQLite stores as NULL.
        if (qudianId != null) {
            stmt.bindString(1, entity.qudianId);
        } 

        String uid = entity.uid;
        if (uid != null) {
            stmt.bindString(2, entity.uid);
        } 

        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, entity.title);
        } 

        String sourceVideo = entity.sourceVideo;
        if (sourceVideo != null) {
            stmt.bindString(4, entity.sourceVideo);
        } 
        // Primitive numbers are always bound, so an unset count is written as 0 and never as NULL.
        stmt.bindLong(5, entity.upvoteNum);
        stmt.bindLong(6, entity.favNum);
        stmt.bindLong(7, entity.watchNum);

        String imgUrl = entity.imgUrl;
        if (imgUrl != null) {
            stmt.bindString(8, entity.imgUrl);
        } 

        String videoSize = entity.videoSize;
        if (videoSize != null) {
            stmt.bindString(9, entity.videoSize);
        } 
        // duration, startTime, endTime and created are long fields stored in INTEGER columns at
        // ordinals 9 to 12, hence indices 10 to 13.
        stmt.bindLong(10, entity.duration);
        stmt.bindLong(11, entity.startTime);
        stmt.bindLong(12, entity.endTime);
        stmt.bindLong(13, entity.created);
        stmt.bindLong(14, entity.width);
        stmt.bindLong(15, entity.height);

        String cid = entity.cid;
        if (cid != null) {
            stmt.bindString(16, entity.cid);
        } 
        // Booleans are written as 1 or 0. For example, fav true binds 1 at index 17, and
        // readEntity reads column offset + 16 back as getShort 1 != 0, which is true.
        stmt.bindLong(17, entity.fav ? 1L: 0L);
        stmt.bindLong(18, entity.sequenceId);
        stmt.bindLong(19, entity.commentCount);

        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(20, entity.tag);
        } 
        stmt.bindLong(21, entity.isUpvoted ? 1L: 0L);

        String localPath = entity.localPath;
        if (localPath != null) {
            stmt.bindString(22, entity.localPath);
        } 
        stmt.bindLong(23, entity.isAllowReCr ? 1L: 0L);
        stmt.bindLong(24, entity.isOpen ? 1L: 0L);

        String sourceType = entity.sourceType;
        if (sourceType != null) {
            stmt.bindString(25, entity.sourceType);
        } 

        String musicId = entity.musicId;
        if (musicId != null) {
            stmt.bindString(26, entity.musicId);
        } 

        String ctag = entity.ctag;
        if (ctag != null) {
            stmt.bindString(27, entity.ctag);
        }

        String jointContent = entity.jointContent;
        if (jointContent != null) {
            stmt.bindString(28, entity.jointContent);
        }

        String characters = entity.characters;
        if (characters != null) {
            stmt.bindString(29, entity.characters);
        }

        String expressIds = entity.expressIds;
        if (expressIds != null) {
            stmt.bindString(30, entity.expressIds);
        }

        String arIds = entity.arIds;
        if (arIds != null) {
            stmt.bindString(31, entity.arIds);
        }

        String stationUrl = entity.stationUrl;
        if (stationUrl != null) {
            stmt.bindString(32, entity.stationUrl);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column, unlike readEntity, which maps the same NULL qudianId
        // to an empty string.
        return cursor.isNull(offset + 0) ? null: cursor.getString(offset + 0);
    }    

    @Override
    public Snap readEntity(Cursor cursor, int offset) {
        // Builds a Snap from the row starting at offset, reading column n at offset + n. NULL text
        // comes back as "", and NULL numbers or booleans come back as 0 or false, so a string
        // saved as null reads back as "" and none of these string fields is null afterwards.
        Snap entity = new Snap(
                cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0), // qudianId
                cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1), // uid
                cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3), // sourceVideo
                cursor.isNull(offset + 4) ? 0 : cursor.getInt(offset + 4), // upvoteNum
                cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5), // favNum
                cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6), // watchNum
                cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7), // imgUrl
                cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8), // videoSize
                cursor.isNull(offset + 9) ? 0 : cursor.getLong(offset + 9), // duration
                cursor.isNull(offset + 10) ? 0 : cursor.getLong(offset + 10), // startTime
                cursor.isNull(offset + 11) ? 0 : cursor.getLong(offset + 11), // endTime
                cursor.isNull(offset + 12) ? 0 : cursor.getLong(offset + 12), // created
                cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13), // width
                cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14), // height
                cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15), // cid
                cursor.isNull(offset + 16) ? false : cursor.getShort(offset + 16) != 0, // fav
                cursor.isNull(offset + 17) ? 0 : cursor.getLong(offset + 17), // sequenceId
                cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18), // commentCount
                cursor.isNull(offset + 19) ? "" : cursor.getString(offset + 19), // tag
                cursor.isNull(offset + 20) ? false : cursor.getShort(offset + 20) != 0, // isUpvoted
                cursor.isNull(offset + 21) ? "" : cursor.getString(offset + 21), // localPath
                cursor.isNull(offset + 22) ? false : cursor.getShort(offset + 22) != 0, // isAllowReCr
                cursor.isNull(offset + 23) ? false : cursor.getShort(offset + 23) != 0, // isOpen
                cursor.isNull(offset + 24) ? "" : cursor.getString(offset + 24), // sourceType
                cursor.isNull(offset + 25) ? "" : cursor.getString(offset + 25), // musicId
                cursor.isNull(offset + 26) ? "" : cursor.getString(offset + 26), //ctag
                cursor.isNull(offset + 27) ? "" : cursor.getString(offset + 27), // jointContent
                cursor.isNull(offset + 28) ? "" : cursor.getString(offset + 28), // characters
                cursor.isNull(offset + 29) ? "" : cursor.getString(offset + 29), // expressIds
                cursor.isNull(offset + 30) ? "" : cursor.getString(offset + 30), // arIds
                cursor.isNull(offset + 31) ? "" : cursor.getString(offset + 31) // stationUrl
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Snap entity, int offset) {
        // Refills an existing Snap in place with the same NULL-to-default mapping as the
        // constructor form. Fields of Snap that have no column, such as tags, are not assigned
        // here and keep their current values.
        entity.qudianId = cursor.isNull(offset + 0) ? "" : cursor.getString(offset + 0);
        entity.uid = cursor.isNull(offset + 1) ? "" : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2);
        entity.sourceVideo = cursor.isNull(offset + 3) ? "" : cursor.getString(offset + 3);
        entity.upvoteNum = cursor.isNull( offset + 4) ? 0 : cursor.getInt(offset + 4);
        entity.favNum = cursor.isNull(offset + 5) ? 0 : cursor.getInt(offset + 5);
        entity.watchNum = cursor.isNull(offset + 6) ? 0 : cursor.getInt(offset + 6);
        entity.imgUrl = cursor.isNull(offset + 7) ? "" : cursor.getString(offset + 7);
        entity.videoSize = cursor.isNull(offset + 8) ? "" : cursor.getString(offset + 8);
        entity.duration = cursor.isNull(offset + 9) ? 0 : cursor.getLong(offset + 9);
        entity.startTime = cursor.isNull(offset + 10) ? 0 : cursor.getLong(offset + 10);
        entity.endTime = cursor.isNull(offset + 11) ? 0 : cursor.getLong(offset + 11);
        entity.created = cursor.isNull(offset + 12) ? 0 : cursor.getLong(offset + 12);
        entity.width = cursor.isNull(offset + 13) ? 0 : cursor.getInt(offset + 13);
        entity.height = cursor.isNull(offset + 14) ? 0 : cursor.getInt(offset + 14);
        entity.cid = cursor.isNull(offset + 15) ? "" : cursor.getString(offset + 15);
        entity.fav = cursor.isNull(offset + 16) ? false : cursor.getShort(offset + 16) != 0;
        entity.sequenceId = cursor.isNull(offset + 17) ? 0 : cursor.getLong(offset + 17);
        entity.commentCount = cursor.isNull(offset + 18) ? 0 : cursor.getInt(offset + 18);
        entity.tag = cursor.isNull(offset + 19) ? "" : cursor.getString(offset + 19);
        entity.isUpvoted = cursor.isNull(offset + 20) ? false : cursor.getShort(offset + 20) != 0;
        entity.localPath = cursor.isNull(offset + 21) ? "" : cursor.getString(offset + 21);
        entity.isAllowReCr = cursor.isNull(offset + 22) ? false : cursor.getShort(offset + 22) != 0;
        entity.isOpen = cursor.isNull(offset + 23) ? false : cursor.getShort(offset + 23) != 0;
        entity.sourceType = cursor.isNull(offset + 24) ? "" : cursor.getString(offset + 24);
        entity.musicId = cursor.isNull(offset + 25) ? "" : cursor.getString(offset + 25);
        entity.ctag = cursor.isNull(offset + 26) ? "" : cursor.getString(offset + 26);
        entity.jointContent = cursor.isNull(offset + 27) ? "" : cursor.getString(offset + 27);
        entity.characters = cursor.isNull(offset + 28) ? "" : cursor.getString(offset + 28);
        entity.expressIds = cursor.isNull(offset + 29) ? "" : cursor.getString(offset + 29);
        entity.arIds = cursor.isNull(offset + 30) ? "" : cursor.getString(offset + 30);
        entity.stationUrl = cursor.isNull(offset + 31) ? "" : cursor.getString(offset + 31);
    }

    @Override
    protected String updateKeyAfterInsert(Snap entity, long rowId) {
        // The key is the caller-supplied qudianId text, not the SQLite rowId, so the rowId from
        // the insert is ignored and the entity's own id is returned unchanged.
        return entity.qudianId;
    }

    @Override
    public String getKey(Snap entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.qudianId : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true marks Snap rows as updatable through the base class update methods.
        return true;
    }

    /**保存短视频*/
    @Override
    public void save(Snap entity) {
        // Any exception, including the NullPointerException a null entity raises on the first
        // line, is caught and only logged, so a failed save gives the caller no signal.
        try {
            // An empty tag is filled from the tags list joined with ","; a tag already set is
            // left as it is.
            if (StringUtil.isNull(entity.tag) && !CommonUtil.isEmpty(entity.tags)) {
                // tags has no column of its own, so this joined string is the only form of the
                // list that reaches the database.
                entity.tag = StringUtil.join(entity.tags, ",");
            }
            super.save(entity);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /**保存短视频列表*/
    public void save(List<Snap> entities) {
        try {
            // Fills tag for every element before the batch write, using the same rule as the
            // single save. A null list or a null element throws inside the try before
            // insertOrReplaceInTx runs, so nothing is written and the error is only logged.
            for (Snap snap : entities) {
                if (StringUtil.isNull(snap.tag) && !CommonUtil.isEmpty(snap.tags)) {
                    snap.tag = StringUtil.join(snap.tags, ",");
                }
            }
            // Inserts or replaces in one transaction, as save does, so a qudianId already in the
            // table is updated. A failure is logged here and callers get no signal of it.
            insertOrReplaceInTx(entities);
        } catch (Exception e) {
            LogUtil.e(e);
        }
    }

    /** 获取所有短视频 */
    public List<Snap> getAllSnap() {
        List<Snap> snaps = null;
        try {
            QueryBuilder<Snap> queryBuilder = queryBuilder();
            // Sorts by the created column, largest value first; rows with equal created values
            // come back in no fixed order.
            queryBuilder.orderDesc(Properties.created);
            // list() runs the query and loads every matching row into memory at once, each one
            // built through readEntity.
            snaps = queryBuilder.list();
        } catch (Exception e) {
            LogUtil.e(e);
            // On failure an empty list is returned instead of null, so callers can iterate the
            // result without a null check.
            snaps = new ArrayList<Snap>();
        }
        return snaps;
    }

    /**获取用户发布的短视频*/
    public List<Snap> getAllSnapByUser(String uid) {
        List<Snap> snaps = null;
        try {
            QueryBuilder<Snap> queryBuilder = queryBuilder();
            // Keeps only rows whose uid column equals the argument exactly, then sorts them
            // largest created first, the same way getAllSnap does.
            queryBuilder.where(Properties.uid.eq(uid));
            queryBuilder.orderDesc(Properties.created);
            snaps = queryBuilder.list();
        } catch (Exception e) {
            LogUtil.e(e);
            // Same fallback as getAllSnap: the error is logged and an empty list is returned, so a
            // failed query looks the same to callers as a user with no rows.
            snaps = new ArrayList<Snap>();
        }
        return snaps;
    }
}
