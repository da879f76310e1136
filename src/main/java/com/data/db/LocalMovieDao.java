/*
 * Maps LocalMovie objects to rows of the LOCAL_MOVIE table, keyed by the long vod_id, which is
 * declared INTEGER PRIMARY KEY and is therefore the SQLite row id. Fields go out through the
 * bindValues pair as parameters 1 to 9 and come back through readEntity from cursor offset + 0 to
 * offset + 8, in the order the Properties ordinals fix. Strings may be NULL, while the two ints
 * and two booleans are primitives that are always stored, the booleans as 1 or 0. After an insert,
 * the row id is written back into the entity as its key.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.datas.LocalMovie;

/**
 * DAO for table "LOCAL_MOVIE" (entity com.datas.LocalMovie).
 */
public class LocalMovieDao extends AbstractDao<LocalMovie, Long> {

    public static final String TABLENAME = "LOCAL_MOVIE";

    /**
     * Properties of entity LocalMovie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * vod_id is a primitive long primary key, so every entity has a key value, 0 when never
         * set.
         */
        public final static Property Vod_id = new Property(0, long.class, "vod_id", true, "VOD_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Vod_pic = new Property(2, String.class, "vod_pic", false, "VOD_PIC");
        public final static Property Vod_thumb = new Property(3, String.class, "vod_thumb", false, "VOD_THUMB");
        public final static Property PlayUrl = new Property(4, String.class, "playUrl", false, "PLAY_URL");
        /**
         * urlIndex and playProgress are ints written with bindLong and read back with getInt.
         * Their NOT NULL columns match the primitive types.
         */
        public final static Property UrlIndex = new Property(5, int.class, "urlIndex", false, "URL_INDEX");
        public final static Property PlayProgress = new Property(6, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property IsFav = new Property(7, boolean.class, "isFav", false, "IS_FAV");
        public final static Property IsHis = new Property(8, boolean.class, "isHis", false, "IS_HIS");
    }


    public LocalMovieDao(DaoConfig config) {
        super(config);
    }

    public LocalMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VOD_ID as INTEGER PRIMARY KEY is an alias for the SQLite row id, which is why
        // updateKeyAfterInsert can take the key from the row id returned by the insert.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"VOD_ID\" INTEGER PRIMARY KEY NOT NULL,"   + // 0: vod_id
                "\"NAME\" TEXT,"   + // 1: name
                "\"VOD_PIC\" TEXT,"   + // 2: vod_pic
                "\"VOD_THUMB\" TEXT,"   + // 3: vod_thumb
                "\"PLAY_URL\" TEXT,"   + // 4: playUrl
                "\"URL_INDEX\" INTEGER NOT NULL,"   + // 5: urlIndex
                "\"PLAY_PROGRESS\" INTEGER NOT NULL,"   + // 6: playProgress
                "\"IS_FAV\" INTEGER NOT NULL,"   + // 7: isFav
                "\"IS_HIS\" INTEGER NOT NULL);"); // 8: isHis
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all its rows; ifExists decides whether an absent table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMovie entity) {
        // Resetting bindings makes each skipped null string below land as NULL, even when the same
        // statement was last bound for another movie.
        stmt.clearBindings();
        // Because the key is always bound, SQLite never assigns one itself. The row id equals
        // whatever getVod_id returns, 0 included.
        stmt.bindLong(1, entity.getVod_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(3, vod_pic);
        }

        String vod_thumb = entity.getVod_thumb();
        if (vod_thumb != null) {
            stmt.bindString(4, vod_thumb);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(5, playUrl);
        }
        stmt.bindLong(6, entity.getUrlIndex());
        stmt.bindLong(7, entity.getPlayProgress());
        // isFav and isHis go in as 1 or 0 at parameters 8 and 9, which match ordinals 7 and 8.
        stmt.bindLong(8, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(9, entity.isHis() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMovie entity) {
        // Mirror of the DatabaseStatement binding for the platform statement type. Positions and
        // null handling must match it exactly.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVod_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(3, vod_pic);
        }

        String vod_thumb = entity.getVod_thumb();
        if (vod_thumb != null) {
            stmt.bindString(4, vod_thumb);
        }

        String playUrl = entity.getPlayUrl();
        if (playUrl != null) {
            stmt.bindString(5, playUrl);
        }
        stmt.bindLong(6, entity.getUrlIndex());
        stmt.bindLong(7, entity.getPlayProgress());
        stmt.bindLong(8, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(9, entity.isHis() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read straight as a long with no null check, unlike
        // a text key.
        return cursor.getLong(offset + 0);
    }

    @Override
    public LocalMovie readEntity(Cursor cursor, int offset) {
        // With offset 0, the nine fields come from columns 0 to 8. A NULL in any string column
        // becomes a null field, and getShort(...) != 0 maps 1 to true and 0 to false.
        LocalMovie entity = new LocalMovie( //
            cursor.getLong(offset + 0), // vod_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vod_pic
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vod_thumb
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // playUrl
            cursor.getInt(offset + 5), // urlIndex
            cursor.getInt(offset + 6), // playProgress
            cursor.getShort(offset + 7) != 0, // isFav
            cursor.getShort(offset + 8) != 0 // isHis
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LocalMovie entity, int offset) {
        // Overwrites every field of an existing entity, key included, with the row at the given
        // offset.
        entity.setVod_id(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVod_pic(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVod_thumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPlayUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrlIndex(cursor.getInt(offset + 5));
        entity.setPlayProgress(cursor.getInt(offset + 6));
        entity.setIsFav(cursor.getShort(offset + 7) != 0);
        entity.setIsHis(cursor.getShort(offset + 8) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(LocalMovie entity, long rowId) {
        // Since VOD_ID aliases the row id, rowId equals the key just stored; an insert with vod_id
        // 42 returns row id 42, and the entity keeps 42.
        entity.setVod_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LocalMovie entity) {
        if (entity != null) {
            // The primitive is boxed into a Long; only a null entity produces null.
            return entity.getVod_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LocalMovie entity) {
        // A primitive long key is always present, so asking whether one exists is refused with an
        // exception rather than answered.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates and in-place refreshes are allowed for this entity type.
        return true;
    }

}
