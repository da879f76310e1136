/*
 * Maps PlayBackData objects to the three columns of PLAY_BACK_DATA: _id, CHANNELID and PLAY_URL.
 * It reads and writes the object's fields directly rather than through getters. The key is a
 * nullable Long, so an object can be inserted without an id and receive one afterwards through
 * updateKeyAfterInsert. Every column is nullable, and every read and bind checks for null.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.live.exact.datas.PlayBackData;

/**
 * DAO for table "PLAY_BACK_DATA" (entity com.live.exact.datas.PlayBackData).
 */
public class PlayBackDataDao extends AbstractDao<PlayBackData, Long> {

    public static final String TABLENAME = "PLAY_BACK_DATA";

    /**
     * Properties of entity PlayBackData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key property is a boxed Long mapped to the column _id, so it can be null before an
         * insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Channelid = new Property(1, String.class, "channelid", false, "CHANNELID");
        public final static Property PlayUrl = new Property(2, String.class, "playUrl", false, "PLAY_URL");
    }


    public PlayBackDataDao(DaoConfig config) {
        super(config);
    }

    public PlayBackDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so inserting a NULL there lets SQLite
        // choose the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"   + // 0: id
                "\"CHANNELID\" TEXT,"   + // 1: channelid
                "\"PLAY_URL\" TEXT);"); // 2: playUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PlayBackData entity) {
        // Clearing matters for the key too: a null id is left unbound, so the insert sends NULL
        // and SQLite assigns the id.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelid = entity.channelid;
        if (channelid != null) {
            stmt.bindString(2, channelid);
        }

        String playUrl = entity.playUrl;
        if (playUrl != null) {
            stmt.bindString(3, playUrl);
        }
    }

    /**
     * Does the same binding as above for a plain SQLiteStatement, so keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PlayBackData entity) {
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String channelid = entity.channelid;
        if (channelid != null) {
            stmt.bindString(2, channelid);
        }

        String playUrl = entity.playUrl;
        if (playUrl != null) {
            stmt.bindString(3, playUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the _id column is NULL, matching the nullable Long key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new PlayBackData from the three columns starting at offset, mapping each SQL NULL
     * to null.
     */
    @Override
    public PlayBackData readEntity(Cursor cursor, int offset) {
        PlayBackData entity = new PlayBackData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // channelid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // playUrl
        );
        return entity;
    }

    /**
     * Writes the row's values straight into the fields of an existing object.
     */
    @Override
    public void readEntity(Cursor cursor, PlayBackData entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.channelid = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.playUrl = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    protected final Long updateKeyAfterInsert(PlayBackData entity, long rowId) {
        // For example, an entity inserted with a null id gets the assigned rowId, say 7, stored
        // back in id, and 7 is returned as its key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(PlayBackData entity) {
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PlayBackData entity) {
        // Returns true once the object has an id, whether the caller set it or it was written back
        // after an insert.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so the base class may change PlayBackData objects in place.
        return true;
    }

}
