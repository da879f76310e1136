/*
 * Maps ActorBean objects to rows of the ACTOR_BEAN table and back, keyed by the name string. The
 * Properties ordinals fix each field's column position, and createTable lays the columns out in
 * that same order. The two bindValues methods write an entity's fields into statement parameters 1
 * to 5, and the readEntity methods pull them back from a cursor starting at a caller-given offset.
 * Null strings stay SQL NULL in both directions, and the boolean flag is stored as the integer 1
 * or 0.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.cr.datas.ActorBean;

/**
 * DAO for table "ACTOR_BEAN" (entity com.cr.datas.ActorBean).
 */
public class ActorBeanDao extends AbstractDao<ActorBean, String> {

    public static final String TABLENAME = "ACTOR_BEAN";

    /**
     * Properties of entity ActorBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property records an ordinal, the Java type, the field name, whether it is the
         * primary key, and the column name. The ordinal is the cursor offset and one less than the
         * bind index. Name is the only key column here.
         */
        public final static Property Name = new Property(0, String.class, "name", true, "NAME");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Year = new Property(2, String.class, "year", false, "YEAR");
        public final static Property Height = new Property(3, String.class, "height", false, "HEIGHT");
        /**
         * isWithCode is a primitive boolean, so its column is INTEGER NOT NULL and it is always
         * bound, never left as NULL.
         */
        public final static Property IsWithCode = new Property(4, boolean.class, "isWithCode", false, "IS_WITH_CODE");
    }


    public ActorBeanDao(DaoConfig config) {
        super(config);
    }

    public ActorBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, because readEntity reads purely by
        // position.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"NAME\" TEXT PRIMARY KEY,"   + // 0: name
                "\"IMG\" TEXT,"   + // 1: img
                "\"YEAR\" TEXT,"   + // 2: year
                "\"HEIGHT\" TEXT,"   + // 3: height
                "\"IS_WITH_CODE\" INTEGER NOT NULL);"); // 4: isWithCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this can run on a database without the table; with false, a missing
        // table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ActorBean entity) {
        // Clearing first resets every parameter to NULL. A null field skipped below then stores
        // NULL, rather than a value left bound from an earlier entity if the statement is reused.
        stmt.clearBindings();

        // Bind indexes are 1-based, so the field at ordinal 0 goes to parameter 1; a null name
        // leaves parameter 1 as NULL.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(4, height);
        }
        // true is written as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(5, entity.getIsWithCode() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ActorBean entity) {
        // Same binding as the DatabaseStatement version, for the platform SQLiteStatement. The two
        // must stay in step so both paths store identical rows.
        stmt.clearBindings();

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(3, year);
        }

        String height = entity.getHeight();
        if (height != null) {
            stmt.bindString(4, height);
        }
        stmt.bindLong(5, entity.getIsWithCode() ? 1L : 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0; a NULL name comes back as
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public ActorBean readEntity(Cursor cursor, int offset) {
        // Column i of the entity sits at offset + i. With offset 3, as when three other columns
        // come first in a joined query, name is read from column 3 and isWithCode from column 7.
        ActorBean entity = new ActorBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // name
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // year
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // height
            cursor.getShort(offset + 4) != 0 // isWithCode
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ActorBean entity, int offset) {
        // Refills an existing object in place with the same column reads as the constructor path
        // above, for when an already loaded entity is refreshed.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setYear(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHeight(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsWithCode(cursor.getShort(offset + 4) != 0);
    }

    @Override
    protected final String updateKeyAfterInsert(ActorBean entity, long rowId) {
        // The key is the name itself rather than the SQLite row id, so rowId is ignored and the
        // entity is left unchanged.
        return entity.getName();
    }

    @Override
    public String getKey(ActorBean entity) {
        // A null entity yields a null key instead of an exception.
        if (entity != null) {
            return entity.getName();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ActorBean entity) {
        // An entity counts as keyed only when its name is set.
        return entity.getName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class issue updates and refreshes for this entity type.
        return true;
    }

}
