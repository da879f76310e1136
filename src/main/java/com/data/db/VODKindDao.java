/*
 * Maps VODKind objects to the VODKIND table and back. The key is a nullable Long stored in the
 * "_id" column. An entity whose id is null is inserted without a key; SQLite assigns one, and
 * updateKeyAfterInsert writes it back so later updates and hasKey see it. Every other column is a
 * NOT NULL integer except NAME. The Properties ordinals, createTable order, bind indexes 1 to 12
 * and cursor offsets 0 to 11 must stay aligned.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.datas.VODKind;

/**
 * DAO for table "VODKIND" (entity com.datas.VODKind).
 */
public class VODKindDao extends AbstractDao<VODKind, Long> {

    /**
     * Shared by createTable and dropTable, which quote it; no code here renames an existing table.
     */
    public static final String TABLENAME = "VODKIND";

    /**
     * Properties of entity VODKind.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary-key property. Its type is the boxed Long so that null can mark an
         * entity with no row yet, and its column is named _id rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * The ten int properties from ordinal 1 to 10 each map to an INTEGER NOT NULL column and
         * are bound and read without null checks.
         */
        public final static Property Pid = new Property(1, int.class, "pid", false, "PID");
        public final static Property Kid = new Property(2, int.class, "kid", false, "KID");
        public final static Property Sort = new Property(3, int.class, "sort", false, "SORT");
        public final static Property UiPageIndex = new Property(4, int.class, "uiPageIndex", false, "UI_PAGE_INDEX");
        public final static Property UiPageTotalNum = new Property(5, int.class, "uiPageTotalNum", false, "UI_PAGE_TOTAL_NUM");
        public final static Property CachePageIndex = new Property(6, int.class, "cachePageIndex", false, "CACHE_PAGE_INDEX");
        public final static Property CachePageMod = new Property(7, int.class, "cachePageMod", false, "CACHE_PAGE_MOD");
        public final static Property CachePageTotalNum = new Property(8, int.class, "cachePageTotalNum", false, "CACHE_PAGE_TOTAL_NUM");
        public final static Property TotalMovieNum = new Property(9, int.class, "totalMovieNum", false, "TOTAL_MOVIE_NUM");
        public final static Property HotNum = new Property(10, int.class, "hotNum", false, "HOT_NUM");
        /**
         * Name, ordinal 11, is the only nullable non-key column.
         */
        public final static Property Name = new Property(11, String.class, "name", false, "NAME");
    }


    /**
     * Passes only the configuration to AbstractDao.
     */
    public VODKindDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the configuration and the session to AbstractDao.
     */
    public VODKindDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS makes a repeated call on an existing table a no-op instead of an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY without NOT NULL. In SQLite a NULL inserted into such a
        // column is replaced by a new rowid, which is what allows entities without an id to be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"   + // 0: id
                "\"PID\" INTEGER NOT NULL,"   + // 1: pid
                "\"KID\" INTEGER NOT NULL,"   + // 2: kid
                "\"SORT\" INTEGER NOT NULL,"   + // 3: sort
                "\"UI_PAGE_INDEX\" INTEGER NOT NULL,"   + // 4: uiPageIndex
                "\"UI_PAGE_TOTAL_NUM\" INTEGER NOT NULL,"   + // 5: uiPageTotalNum
                "\"CACHE_PAGE_INDEX\" INTEGER NOT NULL,"   + // 6: cachePageIndex
                "\"CACHE_PAGE_MOD\" INTEGER NOT NULL,"   + // 7: cachePageMod
                "\"CACHE_PAGE_TOTAL_NUM\" INTEGER NOT NULL,"   + // 8: cachePageTotalNum
                "\"TOTAL_MOVIE_NUM\" INTEGER NOT NULL,"   + // 9: totalMovieNum
                "\"HOT_NUM\" INTEGER NOT NULL,"   + // 10: hotNum
                "\"NAME\" TEXT);"); // 11: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity at 1-based indexes that match the createTable order; this overload must
     * match the SQLiteStatement one below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VODKind entity) {
        // Clears earlier bindings so that a null id or name on this entity leaves NULL in its
        // parameter rather than the previous row's value.
        stmt.clearBindings();

        // A null id is left unbound, so the insert supplies NULL for _id and SQLite chooses the
        // key. A non-null id is written as given, so two entities inserted with the same id
        // collide on the primary key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // pid through hotNum fill indexes 2 to 11 without null checks, since their getters return
        // primitives.
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getKid());
        stmt.bindLong(4, entity.getSort());
        stmt.bindLong(5, entity.getUiPageIndex());
        stmt.bindLong(6, entity.getUiPageTotalNum());
        stmt.bindLong(7, entity.getCachePageIndex());
        stmt.bindLong(8, entity.getCachePageMod());
        stmt.bindLong(9, entity.getCachePageTotalNum());
        stmt.bindLong(10, entity.getTotalMovieNum());
        stmt.bindLong(11, entity.getHotNum());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement; both must bind the same values
     * at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VODKind entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPid());
        stmt.bindLong(3, entity.getKid());
        stmt.bindLong(4, entity.getSort());
        stmt.bindLong(5, entity.getUiPageIndex());
        stmt.bindLong(6, entity.getUiPageTotalNum());
        stmt.bindLong(7, entity.getCachePageIndex());
        stmt.bindLong(8, entity.getCachePageMod());
        stmt.bindLong(9, entity.getCachePageTotalNum());
        stmt.bindLong(10, entity.getTotalMovieNum());
        stmt.bindLong(11, entity.getHotNum());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(12, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, matching the nullable key type.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Creates a new entity from the row whose columns begin at offset. The key and name go through
     * isNull, while the ten integer columns are read directly.
     */
    @Override
    public VODKind readEntity(Cursor cursor, int offset) {
        VODKind entity = new VODKind( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // pid
            cursor.getInt(offset + 2), // kid
            cursor.getInt(offset + 3), // sort
            cursor.getInt(offset + 4), // uiPageIndex
            cursor.getInt(offset + 5), // uiPageTotalNum
            cursor.getInt(offset + 6), // cachePageIndex
            cursor.getInt(offset + 7), // cachePageMod
            cursor.getInt(offset + 8), // cachePageTotalNum
            cursor.getInt(offset + 9), // totalMovieNum
            cursor.getInt(offset + 10), // hotNum
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // name
        );
        return entity;
    }

    /**
     * Refills an existing entity from the same offsets as the constructor path above; keep the two
     * in step.
     */
    @Override
    public void readEntity(Cursor cursor, VODKind entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.getInt(offset + 1));
        entity.setKid(cursor.getInt(offset + 2));
        entity.setSort(cursor.getInt(offset + 3));
        entity.setUiPageIndex(cursor.getInt(offset + 4));
        entity.setUiPageTotalNum(cursor.getInt(offset + 5));
        entity.setCachePageIndex(cursor.getInt(offset + 6));
        entity.setCachePageMod(cursor.getInt(offset + 7));
        entity.setCachePageTotalNum(cursor.getInt(offset + 8));
        entity.setTotalMovieNum(cursor.getInt(offset + 9));
        entity.setHotNum(cursor.getInt(offset + 10));
        entity.setName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    /**
     * Stores SQLite's row id as the entity's id after an insert. For example, an entity inserted
     * with id null that SQLite stores as row 7 leaves this method with id 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(VODKind entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity and also for one not yet inserted, whose id is still null.
     */
    @Override
    public Long getKey(VODKind entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once the entity carries an id, whether set by the caller or copied in by
     * updateKeyAfterInsert. A null entity causes a NullPointerException, because getId is called
     * on it directly.
     */
    @Override
    public boolean hasKey(VODKind entity) {
        return entity.getId() != null;
    }

    /**
     * Reports entities as updatable in place, the mode the setter-based readEntity serves.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
