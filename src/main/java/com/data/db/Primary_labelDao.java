/*
 * Maps Primary_label objects to PRIMARY_LABEL, a table with a primitive long key TYPE_ID, a
 * nullable TYPE_NAME and a TYPE_EXTEND column that holds a Type_extend value as text. A single
 * TypeExtendConverter instance turns a Type_extend into a String when binding and turns it back
 * when reading. On both paths the converter is called only for non-null values. hasKey is not
 * supported because the key is primitive.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.data.db.converter.TypeExtendConverter;
import com.datas.Primary_label;
import com.datas.Type_extend;

/**
 * DAO for table "PRIMARY_LABEL" (entity com.datas.Primary_label).
 */
public class Primary_labelDao extends AbstractDao<Primary_label, Long> {

    public static final String TABLENAME = "PRIMARY_LABEL";

    /**
     * Properties of entity Primary_label.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Type_id = new Property(0, long.class, "type_id", true, "TYPE_ID");
        public final static Property TypeName = new Property(1, String.class, "typeName", false, "TYPE_NAME");
        /**
         * Declared as String because the property describes the stored column form; the entity
         * field is a Type_extend converted by type_extendConverter.
         */
        public final static Property Type_extend = new Property(2, String.class, "type_extend", false, "TYPE_EXTEND");
    }

    /**
     * A single converter per DAO, shared by both bindValues overloads and both readEntity methods.
     */
    private final TypeExtendConverter type_extendConverter = new TypeExtendConverter();

    public Primary_labelDao(DaoConfig config) {
        super(config);
    }

    public Primary_labelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TYPE_ID is INTEGER PRIMARY KEY NOT NULL, so it is the SQLite rowid and every row must
        // supply it.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"TYPE_ID\" INTEGER PRIMARY KEY NOT NULL,"   + // 0: type_id
                "\"TYPE_NAME\" TEXT,"   + // 1: typeName
                "\"TYPE_EXTEND\" TEXT);"); // 2: type_extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Primary_label entity) {
        // Clearing first leaves unbound null fields as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType_id());

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }

        // A null Type_extend is never passed to the converter, so the column stays NULL.
        Type_extend type_extend = entity.getType_extend();
        if (type_extend != null) {
            stmt.bindString(3, type_extendConverter.convertToDatabaseValue(type_extend));
        }
    }

    /**
     * Does the same binding for a plain SQLiteStatement, so keep both overloads in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Primary_label entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getType_id());

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(2, typeName);
        }

        Type_extend type_extend = entity.getType_extend();
        if (type_extend != null) {
            stmt.bindString(3, type_extendConverter.convertToDatabaseValue(type_extend));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * A NULL TYPE_EXTEND becomes a null field without calling the converter; otherwise the stored
     * text is converted back to a Type_extend.
     */
    @Override
    public Primary_label readEntity(Cursor cursor, int offset) {
        Primary_label entity = new Primary_label( //
            cursor.getLong(offset + 0), // type_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // typeName
            cursor.isNull(offset + 2) ? null : type_extendConverter.convertToEntityProperty(cursor.getString(offset + 2)) // type_extend
        );
        return entity;
    }

    /**
     * Refreshes an existing object field by field, using the same column positions and null
     * handling.
     */
    @Override
    public void readEntity(Cursor cursor, Primary_label entity, int offset) {
        entity.setType_id(cursor.getLong(offset + 0));
        entity.setTypeName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType_extend(cursor.isNull(offset + 2) ? null : type_extendConverter.convertToEntityProperty(cursor.getString(offset + 2)));
    }

    @Override
    protected final Long updateKeyAfterInsert(Primary_label entity, long rowId) {
        // rowId equals the bound type_id because TYPE_ID is the rowid.
        entity.setType_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Primary_label entity) {
        if (entity != null) {
            // The cast to long, followed by autoboxing, yields a Long that is never null for a
            // non-null entity.
            return (long) entity.getType_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Primary_label entity) {
        // Always throws, because a primitive key is never absent.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, so Primary_label objects may be changed in place.
        return true;
    }

}
