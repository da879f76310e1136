/*
 * Maps VODMovie objects to the VODMOVIE table and back. The key is a nullable Long "_id" that
 * SQLite fills on insert when it is null, and updateKeyAfterInsert copies it back. The two boolean
 * flags are stored as INTEGER 1 or 0 and turned back into booleans on read. The Properties
 * ordinals, createTable column order, bind indexes 1 to 9 and cursor offsets 0 to 8 describe the
 * same columns and must change together.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.datas.VODMovie;

/**
 * DAO for table "VODMOVIE" (entity com.datas.VODMovie).
 */
public class VODMovieDao extends AbstractDao<VODMovie, Long> {

    public static final String TABLENAME = "VODMOVIE";

    /**
     * Properties of entity VODMovie.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Boxed Long key, so null marks an entity that has no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Kid comes before Pid here, the reverse of VODKind's order. Code that works with column
         * positions must follow this table's own ordinals.
         */
        public final static Property Kid = new Property(1, int.class, "kid", false, "KID");
        public final static Property Pid = new Property(2, int.class, "pid", false, "PID");
        public final static Property Mid = new Property(3, int.class, "mid", false, "MID");
        public final static Property PlayPos = new Property(4, int.class, "playPos", false, "PLAY_POS");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(6, String.class, "img", false, "IMG");
        /**
         * Boolean properties map to INTEGER NOT NULL columns holding 1 for true and 0 for false.
         */
        public final static Property IsFav = new Property(7, boolean.class, "isFav", false, "IS_FAV");
        public final static Property IsHistory = new Property(8, boolean.class, "isHistory", false, "IS_HISTORY");
    }


    public VODMovieDao(DaoConfig config) {
        super(config);
    }

    public VODMovieDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id may be NULL on insert, in which case SQLite assigns the next rowid. The two flag
        // columns are NOT NULL because their fields are primitive booleans.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"   + // 0: id
                "\"KID\" INTEGER NOT NULL,"   + // 1: kid
                "\"PID\" INTEGER NOT NULL,"   + // 2: pid
                "\"MID\" INTEGER NOT NULL,"   + // 3: mid
                "\"PLAY_POS\" INTEGER NOT NULL,"   + // 4: playPos
                "\"TITLE\" TEXT,"   + // 5: title
                "\"IMG\" TEXT,"   + // 6: img
                "\"IS_FAV\" INTEGER NOT NULL,"   + // 7: isFav
                "\"IS_HISTORY\" INTEGER NOT NULL);"); // 8: isHistory
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VODMovie entity) {
        // Clearing first means that a null id, title or img leaves its parameter NULL rather than
        // carrying over the previous entity's value.
        stmt.clearBindings();

        // Bound only when non-null, so a new entity gets its key from SQLite.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKid());
        stmt.bindLong(3, entity.getPid());
        stmt.bindLong(4, entity.getMid());
        stmt.bindLong(5, entity.getPlayPos());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
        // true is written as 1 and false as 0; readEntity treats any non-zero value as true.
        stmt.bindLong(8, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsHistory() ? 1L : 0L);
    }

    /**
     * Same binding for Android's SQLiteStatement; keep it identical to the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VODMovie entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getKid());
        stmt.bindLong(3, entity.getPid());
        stmt.bindLong(4, entity.getMid());
        stmt.bindLong(5, entity.getPlayPos());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(7, img);
        }
        stmt.bindLong(8, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(9, entity.getIsHistory() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from a row starting at offset. For example, with offset 0, column 7
     * holding 1 gives isFav true and column 8 holding 0 gives isHistory false.
     */
    @Override
    public VODMovie readEntity(Cursor cursor, int offset) {
        VODMovie entity = new VODMovie( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // kid
            cursor.getInt(offset + 2), // pid
            cursor.getInt(offset + 3), // mid
            cursor.getInt(offset + 4), // playPos
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // img
            cursor.getShort(offset + 7) != 0, // isFav
            cursor.getShort(offset + 8) != 0 // isHistory
        );
        return entity;
    }

    /**
     * Refills an existing entity from the same offsets as the constructor path.
     */
    @Override
    public void readEntity(Cursor cursor, VODMovie entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKid(cursor.getInt(offset + 1));
        entity.setPid(cursor.getInt(offset + 2));
        entity.setMid(cursor.getInt(offset + 3));
        entity.setPlayPos(cursor.getInt(offset + 4));
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImg(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // getShort followed by != 0 means a stored value such as 2 also reads as true, although
        // bindValues only ever writes 0 or 1.
        entity.setIsFav(cursor.getShort(offset + 7) != 0);
        entity.setIsHistory(cursor.getShort(offset + 8) != 0);
    }

    /**
     * Copies the new row id into the entity after an insert, so a movie inserted without an id
     * gains the key SQLite chose.
     */
    @Override
    protected final Long updateKeyAfterInsert(VODMovie entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VODMovie entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null entity causes a NullPointerException because getId is called directly. Otherwise the
     * result is true only when id is set.
     */
    @Override
    public boolean hasKey(VODMovie entity) {
        return entity.getId() != null;
    }

    /**
     * Allows loaded entities to be refreshed in place through the setter-based readEntity.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
