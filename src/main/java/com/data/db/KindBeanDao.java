/*
 * Stores KindBean objects, an id and a name, in the KIND_BEAN table through greenDAO. The id is a
 * primitive long bound on every write as the _id key, and the name is the only column that may be
 * NULL, so binding and reading check only the name.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;

import com.cr.datas.KindBean;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * 数据库操作对象
 **/
public class KindBeanDao extends AbstractDao<KindBean, Long> {

    public static final String TABLENAME = "KIND_BEAN";

    /**
     * Properties of entity KindBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive key: a KindBean always carries an id, and one left at its default is stored as
         * 0.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public KindBeanDao(DaoConfig config) {
        super(config);
    }

    public KindBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    @SuppressWarnings("UnusedParameters")
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, KindBean entity) {
        stmt.clearBindings();
        // The id is always bound, so the caller decides the key; two kinds with the same id clash
        // on the primary key unless the insert replaces the existing row.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, KindBean entity) {
        stmt.clearBindings();
        // Kept identical to the overload above; index 1 is the id and index 2 the name, in
        // createTable's column order.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public KindBean readEntity(Cursor cursor, int offset) {
        // Column 0 is read straight as the id and column 1 becomes null when NULL; a row (3, NULL)
        // yields a kind with id 3 and no name.
        KindBean entity = new KindBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, KindBean entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(KindBean entity, long rowId) {
        // The row id equals the bound id here, since _id is INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(KindBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(KindBean entity) {
        // Throws on every call, because a primitive id gives no way to tell an unset key from 0.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
