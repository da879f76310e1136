/*
 * Maps EpgEntry objects to the EPG_OBJ table for greenDAO: it creates and drops the table, binds
 * an entry's six fields into insert and update statements, and rebuilds entries from cursor rows.
 * The start timestamp doubles as the row key in the _id column and may be null, so an entry
 * without one gets a row id from SQLite that updateKeyAfterInsert writes back into the entry.
 * Column positions, the Properties ordinals and the bind and read indexes all follow the same
 * order.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

import epg.EpgEntry;

/** 
 * 数据库操作对象, EPG数据表
 **/
public class EpgObjDao extends AbstractDao<EpgEntry, Long> {

    public static final String TABLENAME = "EPG_OBJ";

    /**
     * Properties of entity EpgEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {

        /**
         * Ordinal 0 is the primary key: the playTimestamp field is stored in _id, so queries on
         * the start time run against the row key column.
         */
        public final static Property PlayTimestamp = new Property(0, Long.class, "playTimestamp", true, "_id");
        public final static Property EndTimestamp = new Property(1, Long.class, "endTimestamp", false, "END_TIMESTAMP");
        public final static Property ForeId = new Property(2, String.class, "foreId", false, "FORE_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");

        public final static Property ShowPlayTime = new Property(4, String.class, "showPlayTime", false, "SHOW_PLAY_TIME");
        public final static Property ShowEndTime = new Property(5, String.class, "showEndTime", false, "SHOW_END_TIME");

    }


    public EpgObjDao(DaoConfig config) {
        super(config);
    }

    public EpgObjDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    @SuppressWarnings("UnusedParameters")
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement succeeds even when the table is already present.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: playTimestamp
                "\"END_TIMESTAMP\" INTEGER," + // 1: endTimestamp
                "\"FORE_ID\" TEXT," + // 2: foreId
                "\"TITLE\" TEXT," + // 3: title
                "\"SHOW_PLAY_TIME\" TEXT," + // 4: showPlayTime
                "\"SHOW_END_TIME\" TEXT);"); // 5: showEndTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, EpgEntry entity) {
        // Clearing first stops a reused statement from keeping the previous entity's values; any
        // field left unbound below is written as NULL. For example, an entry with only its title
        // set binds index 4 alone, leaving _id NULL so SQLite assigns the row id.
        stmt.clearBindings();

        Long playTimestamp = entity.playTimestamp;
        if (playTimestamp != null) {
            stmt.bindLong(1, playTimestamp);
        }

        Long endTimestamp = entity.endTimestamp;
        if (endTimestamp != null) {
            stmt.bindLong(2, endTimestamp);
        }

        String foreId = entity.foreId;
        if (foreId != null) {
            stmt.bindString(3, foreId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(4, title);
        }

        String showPlayTime = entity.showPlayTime;
        if (showPlayTime != null) {
            stmt.bindString(5, showPlayTime);
        }

        String showEndTime = entity.showEndTime;
        if (showEndTime != null) {
            stmt.bindString(6, showEndTime);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, EpgEntry entity) {
        // Same bindings as the DatabaseStatement overload, for an Android statement; both must
        // follow the column order of createTable.
        stmt.clearBindings();

        Long playTimestamp = entity.playTimestamp;
        if (playTimestamp != null) {
            stmt.bindLong(1, playTimestamp);
        }

        Long endTimestamp = entity.endTimestamp;
        if (endTimestamp != null) {
            stmt.bindLong(2, endTimestamp);
        }

        String foreId = entity.foreId;
        if (foreId != null) {
            stmt.bindString(3, foreId);
        }

        String title = entity.title;
        if (title != null) {
            stmt.bindString(4, title);
        }

        String showPlayTime = entity.showPlayTime;
        if (showPlayTime != null) {
            stmt.bindString(5, showPlayTime);
        }

        String showEndTime = entity.showEndTime;
        if (showEndTime != null) {
            stmt.bindString(6, showEndTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0, matching the nullable Long key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public EpgEntry readEntity(Cursor cursor, int offset) {
        // Arguments are read at offset plus column position, where offset is where this table's
        // columns start in the cursor row; each NULL column becomes a null field.
        EpgEntry entity = new EpgEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // playTimestamp
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // endTimestamp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // foreId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // showPlayTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // showEndTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EpgEntry entity, int offset) {
        // Overwrites every field of the given entity from the row, setting null for NULL columns,
        // so none of its earlier values remain.
        entity.playTimestamp = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.endTimestamp = cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
        entity.foreId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.title = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.showPlayTime = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.showEndTime = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(EpgEntry entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the row id is the key: an entry inserted with a null
        // playTimestamp that lands at row 7 comes back with playTimestamp 7.
        entity.playTimestamp = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(EpgEntry entity) {
        if(entity != null) {
            return entity.playTimestamp;
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EpgEntry entity) {
        // Unlike getKey, this dereferences entity directly, so a null entity is not accepted.
        return entity.playTimestamp != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
