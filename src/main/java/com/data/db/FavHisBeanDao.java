/*
 * Stores FavHisBean objects in the FAV_HIS_BEAN table through greenDAO, converting between one
 * table row and an entity's id, history timestamp, favourite flag, two progress counters and URL.
 * Every field but the URL is a primitive whose column is NOT NULL, so binding writes those five
 * unconditionally and reading never checks them for NULL. The id is the _id row key and always
 * comes from the entity, so SQLite never picks it.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import com.cr.datas.FavHisBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * 数据库操作对象
 **/
public class FavHisBeanDao extends AbstractDao<FavHisBean, Long> {

    public static final String TABLENAME = "FAV_HIS_BEAN";

    /**
     * Properties of entity FavHisBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A primitive long key means every entity has a key value; an entity whose id was never
         * set is written with key 0.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property HisTimestamp = new Property(1, int.class, "hisTimestamp", false, "HIS_TIMESTAMP");

        /**
         * A boolean stored as INTEGER: true is written as 1, and any non-zero value reads back as
         * true.
         */
        public final static Property IsFav = new Property(2, boolean.class, "isFav", false, "IS_FAV");
        public final static Property PlayProgress = new Property(3, int.class, "playProgress", false, "PLAY_PROGRESS");
        public final static Property PlayTotalProgress = new Property(4, int.class, "playTotalProgress", false, "PLAY_TOTAL_PROGRESS");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    }


    public FavHisBeanDao(DaoConfig config) {
        super(config);
    }

    public FavHisBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    @SuppressWarnings("UnusedParameters")
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // NOT NULL on the five primitive columns matches bindValues, which always binds them; only
        // URL may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"HIS_TIMESTAMP\" INTEGER NOT NULL ," + // 1: hisTimestamp
                "\"IS_FAV\" INTEGER NOT NULL ," + // 2: isFav
                "\"PLAY_PROGRESS\" INTEGER NOT NULL ," + // 3: playProgress
                "\"PLAY_TOTAL_PROGRESS\" INTEGER NOT NULL ," + // 4: playTotalProgress
                "\"URL\" TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, FavHisBean entity) {
        // After the reset, the primitives are always bound: isFav false with progress 30 of 120
        // binds 0, 30 and 120 at indexes 3 to 5, while a null url leaves index 6 as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getHisTimestamp());
        stmt.bindLong(3, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(4, entity.getPlayProgress());
        stmt.bindLong(5, entity.getPlayTotalProgress());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, FavHisBean entity) {
        // Must stay identical to the DatabaseStatement overload, so both statement kinds write the
        // same row.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getHisTimestamp());
        stmt.bindLong(3, entity.getIsFav() ? 1L : 0L);
        stmt.bindLong(4, entity.getPlayProgress());
        stmt.bindLong(5, entity.getPlayTotalProgress());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id without a NULL check, which the NOT NULL primary key makes unnecessary.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FavHisBean readEntity(Cursor cursor, int offset) {
        FavHisBean entity = new FavHisBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // hisTimestamp
            cursor.getShort(offset + 2) != 0, // isFav
            cursor.getInt(offset + 3), // playProgress
            cursor.getInt(offset + 4), // playTotalProgress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FavHisBean entity, int offset) {
        // Refills an existing entity through its setters in column order; the url is set to null
        // when its column is NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setHisTimestamp(cursor.getInt(offset + 1));
        entity.setIsFav(cursor.getShort(offset + 2) != 0);
        entity.setPlayProgress(cursor.getInt(offset + 3));
        entity.setPlayTotalProgress(cursor.getInt(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(FavHisBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id equals the bound id, so this writes back the value
        // the entity already had.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FavHisBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FavHisBean entity) {
        // Any call throws, so this cannot be used to tell new FavHisBean entities from stored
        // ones.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
