/*
 * Maps VODMovieUrl objects to the VODMOVIE_URL SQLite table through greenDAO, one row per entity
 * with a row id, six int columns and a nullable URL text. createTable and dropTable manage the
 * schema, bindValues writes an entity into a prepared statement, and readKey and readEntity turn a
 * cursor row back into one. All of them rely on one column order: property ordinal n is SQL column
 * n, bind index n+1 and cursor offset+n, so a new column must be added to every one of them
 * together. After an insert, updateKeyAfterInsert puts the new row id on the entity.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.datas.VODMovieUrl;

/**
 * DAO for table "VODMOVIE_URL" (entity com.datas.VODMovieUrl).
 */
public class VODMovieUrlDao extends AbstractDao<VODMovieUrl, Long> {

    /**
     * Every generated statement quotes this name, so createTable, dropTable and queries all agree
     * on it.
     */
    public static final String TABLENAME = "VODMOVIE_URL";

    /**
     * Properties of entity VODMovieUrl.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal gives the bind index (ordinal plus one) and the cursor offset. Only Id is
         * marked as primary key, and it maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Kid = new Property(1, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(2, int.class, "pid", false, "PID");
        public final static Property Mid = new Property(3, int.class, "mid", false, "MID");
        public final static Property UrlIndex = new Property(4, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property PlayProgress = new Property(5, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(6, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
        /**
         * Url is the only non-key property with an object type, and so the only one that can be
         * NULL in the table.
         */
        public final static Property Url = new Property(7, String.class, "url", false, "URL");
    }


    public VODMovieUrlDao(DaoConfig config) {
        super(config);
    }

    public VODMovieUrlDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of the statement
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"   + // 0: id
                "\"KID\" INTEGER NOT NULL,"   + // 1: kid
                "\"PID\" INTEGER NOT NULL,"   + // 2: pid
                "\"MID\" INTEGER NOT NULL,"   + // 3: mid
                "\"URL_INDEX\" INTEGER NOT NULL,"   + // 4: urlIndex
                "\"PLAY_PROGRESS\" INTEGER NOT NULL,"   + // 5: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL,"   + // 6: playTotalProgress
                "\"URL\" TEXT);"); // 7: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VODMovieUrl entity) {
        // Prepared statements get reused, so clearing comes first: when id or url is null nothing
        // is bound, and that slot must read as NULL rather than keep the previous entity's value.
        // A NULL _id on insert lets SQLite choose the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKid());
        stmt.bindLong(3, entity.getPid());
        stmt.bindLong(4, entity.getMid());
        stmt.bindLong(5, entity.getUrlIndex());
        stmt.bindLong(6, entity.getPlayProgress());
        stmt.bindLong(7, entity.getPlayTotalProgress());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    /**
     * Same binding for the plain Android SQLiteStatement; both overloads must change together when
     * columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VODMovieUrl entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKid());
        stmt.bindLong(3, entity.getPid());
        stmt.bindLong(4, entity.getMid());
        stmt.bindLong(5, entity.getUrlIndex());
        stmt.bindLong(6, entity.getPlayProgress());
        stmt.bindLong(7, entity.getPlayTotalProgress());

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(8, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Gives null for a row whose _id is NULL; offset is where this entity's columns start in
        // the cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VODMovieUrl readEntity(Cursor cursor, int offset) {
        // Argument order must match the VODMovieUrl constructor. The int columns use getInt with
        // no null check because the table declares them NOT NULL.
        VODMovieUrl entity = new VODMovieUrl( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // kid
            cursor.getInt(offset + 2), // pid
            cursor.getInt(offset + 3), // mid
            cursor.getInt(offset + 4), // urlIndex
            cursor.getInt(offset + 5), // playProgress
            cursor.getInt(offset + 6), // playTotalProgress
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VODMovieUrl entity, int offset) {
        // Overwrites every field of an existing object from the row, for reloading it in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKid(cursor.getInt(offset + 1));
        entity.setPid(cursor.getInt(offset + 2));
        entity.setMid(cursor.getInt(offset + 3));
        entity.setUrlIndex(cursor.getInt(offset + 4));
        entity.setPlayProgress(cursor.getInt(offset + 5));
        entity.setPlayTotalProgress(cursor.getInt(offset + 6));
        entity.setUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(VODMovieUrl entity, long rowId) {
        // Copies the SQLite row id onto the entity, so a later update or delete can find that row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovieUrl entity) {
        // A null entity gives a null key instead of an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(VODMovieUrl entity) {
        // Unlike getKey, this needs a non-null entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
