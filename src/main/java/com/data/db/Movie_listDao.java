/*
 * Maps Movie_list objects to rows of the MOVIE_LIST table and back through the greenDAO
 * AbstractDao base class. Properties, the CREATE TABLE column list, the bind indexes and the
 * cursor offsets all follow one column order, with position 0 as the VOD_ID key. Writing goes
 * through bindValues, where each bind index is the position plus 1. Reading goes through readKey
 * and the two readEntity methods, which add the position to the cursor offset. Seven integer
 * columns are NOT NULL and fifteen text columns may hold NULL. The key is a primitive long, so it
 * is always present and hasKey is not supported.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.datas.Movie_list;

/**
 * DAO for table "MOVIE_LIST" (entity com.datas.Movie_list).
 */
public class Movie_listDao extends AbstractDao<Movie_list, Long> {

    /**
     * The table name is quoted when createTable and dropTable build their SQL.
     */
    public static final String TABLENAME = "MOVIE_LIST";

    /**
     * Properties of entity Movie_list.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal must equal the column's position in createTable and its cursor offset:
         * for example, Name is 7, so it is read at offset + 7 and bound at index 8. Only Vod_id is
         * flagged as the key.
         */
        public final static Property Vod_id = new Property(0, long.class, "vod_id", true, "VOD_ID");
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Type_id_1 = new Property(2, int.class, "type_id_1", false, "TYPE_ID_1");
        public final static Property Vod_total = new Property(3, int.class, "vod_total", false, "VOD_TOTAL");
        public final static Property Vod_serial = new Property(4, int.class, "vod_serial", false, "VOD_SERIAL");
        public final static Property Vod_state = new Property(5, int.class, "vod_state", false, "VOD_STATE");
        public final static Property Vod_status = new Property(6, int.class, "vod_status", false, "VOD_STATUS");
        /**
         * From here on the properties are String, matching the nullable TEXT columns at positions
         * 7 to 21.
         */
        public final static Property Name = new Property(7, String.class, "name", false, "NAME");
        public final static Property Vod_class = new Property(8, String.class, "vod_class", false, "VOD_CLASS");
        public final static Property Vod_lang = new Property(9, String.class, "vod_lang", false, "VOD_LANG");
        public final static Property Vod_area = new Property(10, String.class, "vod_area", false, "VOD_AREA");
        public final static Property Vod_pic = new Property(11, String.class, "vod_pic", false, "VOD_PIC");
        public final static Property Vod_pic_thumb = new Property(12, String.class, "vod_pic_thumb", false, "VOD_PIC_THUMB");
        public final static Property Vod_actor = new Property(13, String.class, "vod_actor", false, "VOD_ACTOR");
        public final static Property Vod_director = new Property(14, String.class, "vod_director", false, "VOD_DIRECTOR");
        public final static Property Vod_remarks = new Property(15, String.class, "vod_remarks", false, "VOD_REMARKS");
        public final static Property Vod_year = new Property(16, String.class, "vod_year", false, "VOD_YEAR");
        public final static Property Vod_version = new Property(17, String.class, "vod_version", false, "VOD_VERSION");
        public final static Property Vod_score = new Property(18, String.class, "vod_score", false, "VOD_SCORE");
        public final static Property Vod_time = new Property(19, String.class, "vod_time", false, "VOD_TIME");
        public final static Property Vod_time_add = new Property(20, String.class, "vod_time_add", false, "VOD_TIME_ADD");
        public final static Property Vod_rel_vod = new Property(21, String.class, "vod_rel_vod", false, "VOD_REL_VOD");
    }


    /**
     * Builds the DAO from a DaoConfig alone, with no DaoSession passed to the base class.
     */
    public Movie_listDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes a DaoSession to the base class along with the config.
     */
    public Movie_listDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement begins CREATE TABLE IF NOT EXISTS "MOVIE_LIST", so
        // running it on a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // VOD_ID is declared INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so the
        // inserted value becomes the row id. The seven int columns are NOT NULL to match primitive
        // Java fields, while the text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"VOD_ID\" INTEGER PRIMARY KEY NOT NULL,"   + // 0: vod_id
                "\"ID\" INTEGER NOT NULL,"   + // 1: id
                "\"TYPE_ID_1\" INTEGER NOT NULL,"   + // 2: type_id_1
                "\"VOD_TOTAL\" INTEGER NOT NULL,"   + // 3: vod_total
                "\"VOD_SERIAL\" INTEGER NOT NULL,"   + // 4: vod_serial
                "\"VOD_STATE\" INTEGER NOT NULL,"   + // 5: vod_state
                "\"VOD_STATUS\" INTEGER NOT NULL,"   + // 6: vod_status
                "\"NAME\" TEXT,"   + // 7: name
                "\"VOD_CLASS\" TEXT,"   + // 8: vod_class
                "\"VOD_LANG\" TEXT,"   + // 9: vod_lang
                "\"VOD_AREA\" TEXT,"   + // 10: vod_area
                "\"VOD_PIC\" TEXT,"   + // 11: vod_pic
                "\"VOD_PIC_THUMB\" TEXT,"   + // 12: vod_pic_thumb
                "\"VOD_ACTOR\" TEXT,"   + // 13: vod_actor
                "\"VOD_DIRECTOR\" TEXT,"   + // 14: vod_director
                "\"VOD_REMARKS\" TEXT,"   + // 15: vod_remarks
                "\"VOD_YEAR\" TEXT,"   + // 16: vod_year
                "\"VOD_VERSION\" TEXT,"   + // 17: vod_version
                "\"VOD_SCORE\" TEXT,"   + // 18: vod_score
                "\"VOD_TIME\" TEXT,"   + // 19: vod_time
                "\"VOD_TIME_ADD\" TEXT,"   + // 20: vod_time_add
                "\"VOD_REL_VOD\" TEXT);"); // 21: vod_rel_vod
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing; with false, SQLite reports an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement through greenDAO's DatabaseStatement wrapper. The
     * SQLiteStatement overload below does the same binding, so both must change together if a
     * column is added or moved.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Movie_list entity) {
        // Clearing first sets every parameter to NULL, so a null string field, which is skipped
        // below, is stored as NULL rather than as a value left from an earlier use of the same
        // statement.
        stmt.clearBindings();
        // Bind indexes are 1-based: column position 0 (VOD_ID) is index 1.
        stmt.bindLong(1, entity.getVod_id());
        // The int getters are widened to long for bindLong.
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType_id_1());
        stmt.bindLong(4, entity.getVod_total());
        stmt.bindLong(5, entity.getVod_serial());
        stmt.bindLong(6, entity.getVod_state());
        stmt.bindLong(7, entity.getVod_status());

        // Each text column is bound only when it is non-null; skipping it leaves the NULL set by
        // clearBindings.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String vod_class = entity.getVod_class();
        if (vod_class != null) {
            stmt.bindString(9, vod_class);
        }

        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(10, vod_lang);
        }

        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(11, vod_area);
        }

        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(12, vod_pic);
        }

        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(13, vod_pic_thumb);
        }

        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(14, vod_actor);
        }

        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(15, vod_director);
        }

        String vod_remarks = entity.getVod_remarks();
        if (vod_remarks != null) {
            stmt.bindString(16, vod_remarks);
        }

        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(17, vod_year);
        }

        String vod_version = entity.getVod_version();
        if (vod_version != null) {
            stmt.bindString(18, vod_version);
        }

        String vod_score = entity.getVod_score();
        if (vod_score != null) {
            stmt.bindString(19, vod_score);
        }

        String vod_time = entity.getVod_time();
        if (vod_time != null) {
            stmt.bindString(20, vod_time);
        }

        String vod_time_add = entity.getVod_time_add();
        if (vod_time_add != null) {
            stmt.bindString(21, vod_time_add);
        }

        // Position 21, the last column, takes index 22.
        String vod_rel_vod = entity.getVod_rel_vod();
        if (vod_rel_vod != null) {
            stmt.bindString(22, vod_rel_vod);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for a plain Android
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Movie_list entity) {
        // Needed for the same reason as above: unbound null strings must be stored as NULL.
        stmt.clearBindings();
        // Uses the same 1-based order as above, where position n binds at index n + 1.
        stmt.bindLong(1, entity.getVod_id());
        stmt.bindLong(2, entity.getId());
        stmt.bindLong(3, entity.getType_id_1());
        stmt.bindLong(4, entity.getVod_total());
        stmt.bindLong(5, entity.getVod_serial());
        stmt.bindLong(6, entity.getVod_state());
        stmt.bindLong(7, entity.getVod_status());

        // Null text fields are skipped here too.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(8, name);
        }

        String vod_class = entity.getVod_class();
        if (vod_class != null) {
            stmt.bindString(9, vod_class);
        }

        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(10, vod_lang);
        }

        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(11, vod_area);
        }

        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(12, vod_pic);
        }

        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(13, vod_pic_thumb);
        }

        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(14, vod_actor);
        }

        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(15, vod_director);
        }

        String vod_remarks = entity.getVod_remarks();
        if (vod_remarks != null) {
            stmt.bindString(16, vod_remarks);
        }

        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(17, vod_year);
        }

        String vod_version = entity.getVod_version();
        if (vod_version != null) {
            stmt.bindString(18, vod_version);
        }

        String vod_score = entity.getVod_score();
        if (vod_score != null) {
            stmt.bindString(19, vod_score);
        }

        String vod_time = entity.getVod_time();
        if (vod_time != null) {
            stmt.bindString(20, vod_time);
        }

        String vod_time_add = entity.getVod_time_add();
        if (vod_time_add != null) {
            stmt.bindString(21, vod_time_add);
        }

        String vod_rel_vod = entity.getVod_rel_vod();
        if (vod_rel_vod != null) {
            stmt.bindString(22, vod_rel_vod);
        }
    }

    /**
     * Reads only the key column, at the row's first position, offset + 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check is made because VOD_ID is NOT NULL.
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Movie_list from the row starting at offset. The arguments follow the column
     * order, so the parameter order of the Movie_list constructor must match it.
     */
    @Override
    public Movie_list readEntity(Cursor cursor, int offset) {
        // Text columns test isNull first, so an SQL NULL becomes a null Java field.
        Movie_list entity = new Movie_list( //
            cursor.getLong(offset + 0), // vod_id
            cursor.getInt(offset + 1), // id
            cursor.getInt(offset + 2), // type_id_1
            cursor.getInt(offset + 3), // vod_total
            cursor.getInt(offset + 4), // vod_serial
            cursor.getInt(offset + 5), // vod_state
            cursor.getInt(offset + 6), // vod_status
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // name
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vod_class
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vod_lang
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vod_area
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // vod_pic
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // vod_pic_thumb
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // vod_actor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // vod_director
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // vod_remarks
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // vod_year
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // vod_version
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // vod_score
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // vod_time
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // vod_time_add
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21) // vod_rel_vod
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing Movie_list with the row at offset, using the same
     * positions as the constructor form, so no new object is allocated.
     */
    @Override
    public void readEntity(Cursor cursor, Movie_list entity, int offset) {
        // Primitive columns are read without null checks, matching their NOT NULL declarations.
        entity.setVod_id(cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setType_id_1(cursor.getInt(offset + 2));
        entity.setVod_total(cursor.getInt(offset + 3));
        entity.setVod_serial(cursor.getInt(offset + 4));
        entity.setVod_state(cursor.getInt(offset + 5));
        entity.setVod_status(cursor.getInt(offset + 6));
        // Text setters receive null when the column holds SQL NULL.
        entity.setName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVod_class(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVod_lang(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVod_area(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVod_pic(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setVod_pic_thumb(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVod_actor(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setVod_director(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setVod_remarks(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVod_year(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVod_version(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVod_score(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVod_time(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVod_time_add(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setVod_rel_vod(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
    }

    @Override
    protected final Long updateKeyAfterInsert(Movie_list entity, long rowId) {
        // Because VOD_ID is the rowid, rowId equals the bound vod_id. For example, inserting
        // vod_id 42 returns rowId 42, which is set again and returned as the key.
        entity.setVod_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Movie_list entity) {
        // Returns null only for a null entity; otherwise vod_id is boxed, so a non-null entity
        // never has a null key.
        if (entity != null) {
            return entity.getVod_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Movie_list entity) {
        // Always throws, because a primitive key has no absent state to report; any call to hasKey
        // on this DAO fails with this exception.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, telling the base class that Movie_list objects may be changed in place.
        return true;
    }

}
