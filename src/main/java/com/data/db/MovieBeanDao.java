/*
 * Maps MovieBean objects to the MOVIE_BEAN table, keyed by a long id held in a column named _id.
 * Fifteen fields travel between entity and row. The bindValues pair writes them as parameters 1 to
 * 15 for inserts and updates, and the readEntity pair reads them back from cursor columns offset +
 * 0 to offset + 14. Id, cid and ctime are primitives and always written, while the twelve string
 * fields may be NULL and come back as null. The key column aliases the SQLite row id, so the row
 * id reported after an insert is copied into the entity.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.cr.datas.MovieBean;

/**
 * DAO for table "MOVIE_BEAN" (entity com.cr.datas.MovieBean).
 */
public class MovieBeanDao extends AbstractDao<MovieBean, Long> {

    public static final String TABLENAME = "MOVIE_BEAN";

    /**
     * Properties of entity MovieBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key column is named _id, the name Android's CursorAdapter requires for its row id
         * column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * cid and ctime are primitives, so their columns are NOT NULL and both are always bound.
         */
        public final static Property Cid = new Property(1, int.class, "cid", false, "CID");
        /**
         * ctime is a long bound with bindLong and read with getLong, so the full 64-bit value
         * round-trips.
         */
        public final static Property Ctime = new Property(2, long.class, "ctime", false, "CTIME");
        public final static Property Category_name = new Property(3, String.class, "category_name", false, "CATEGORY_NAME");
        public final static Property Actor = new Property(4, String.class, "actor", false, "ACTOR");
        public final static Property Img = new Property(5, String.class, "img", false, "IMG");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property Title = new Property(7, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(8, String.class, "url", false, "URL");
        public final static Property Area = new Property(9, String.class, "area", false, "AREA");
        public final static Property Language = new Property(10, String.class, "language", false, "LANGUAGE");
        public final static Property Length = new Property(11, String.class, "length", false, "LENGTH");
        public final static Property Year = new Property(12, String.class, "year", false, "YEAR");
        public final static Property Letter = new Property(13, String.class, "letter", false, "LETTER");
        /**
         * name sits at ordinal 14, the last column, so its bind parameter is 15.
         */
        public final static Property Name = new Property(14, String.class, "name", false, "NAME");
    }


    public MovieBeanDao(DaoConfig config) {
        super(config);
    }

    public MovieBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Property ordinals, because readEntity reads purely by
        // position; moving one column would shift every later field.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL,"   + // 0: id
                "\"CID\" INTEGER NOT NULL,"   + // 1: cid
                "\"CTIME\" INTEGER NOT NULL,"   + // 2: ctime
                "\"CATEGORY_NAME\" TEXT,"   + // 3: category_name
                "\"ACTOR\" TEXT,"   + // 4: actor
                "\"IMG\" TEXT,"   + // 5: img
                "\"CONTENT\" TEXT,"   + // 6: content
                "\"TITLE\" TEXT,"   + // 7: title
                "\"URL\" TEXT,"   + // 8: url
                "\"AREA\" TEXT,"   + // 9: area
                "\"LANGUAGE\" TEXT,"   + // 10: language
                "\"LENGTH\" TEXT,"   + // 11: length
                "\"YEAR\" TEXT,"   + // 12: year
                "\"LETTER\" TEXT,"   + // 13: letter
                "\"NAME\" TEXT);"); // 14: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all its rows; ifExists decides whether an absent table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MovieBean entity) {
        // Clearing is needed because the twelve string fields below are bound only when non-null.
        // Anything skipped must read as NULL, not as a leftover value from a previous binding.
        stmt.clearBindings();
        // The three primitive fields are always bound to parameters 1 to 3, so the key is never
        // NULL and SQLite never picks it; the stored row id is exactly getId.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getCtime());

        // From here each string goes to parameter ordinal + 1. category_name at ordinal 3 binds to
        // 4, and so on up to name at 15.
        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(4, category_name);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(5, actor);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        // A null url leaves parameter 9 as NULL, which the schema accepts because only _id, CID
        // and CTIME are NOT NULL.
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(10, area);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }

        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(12, length);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(13, year);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(14, letter);
        }

        // name is bound last, at 15, matching the final column in createTable.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(15, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MovieBean entity) {
        // Same binding for the platform SQLiteStatement. Any change to field order or null
        // handling must be made in both methods.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCid());
        stmt.bindLong(3, entity.getCtime());

        String category_name = entity.getCategory_name();
        if (category_name != null) {
            stmt.bindString(4, category_name);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(5, actor);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(6, img);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(8, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(9, url);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(10, area);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(11, language);
        }

        String length = entity.getLength();
        if (length != null) {
            stmt.bindString(12, length);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(13, year);
        }

        String letter = entity.getLetter();
        if (letter != null) {
            stmt.bindString(14, letter);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(15, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read as a long without a null check.
        return cursor.getLong(offset + 0);
    }

    @Override
    public MovieBean readEntity(Cursor cursor, int offset) {
        // Column offset + i holds the field at ordinal i. With offset 0, title comes from column 7
        // and name from column 14, and a NULL in any text column arrives as a null field.
        MovieBean entity = new MovieBean( //
            cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // cid
            cursor.getLong(offset + 2), // ctime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // category_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // img
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // title
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // url
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // area
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // language
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // length
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // year
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // letter
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // name
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MovieBean entity, int offset) {
        // Overwrites every field, including the key, so after the call the object mirrors the row
        // at the cursor position.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCid(cursor.getInt(offset + 1));
        entity.setCtime(cursor.getLong(offset + 2));
        entity.setCategory_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTitle(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setArea(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLanguage(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setLength(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setYear(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLetter(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
    }

    @Override
    protected final Long updateKeyAfterInsert(MovieBean entity, long rowId) {
        // _id aliases the row id, so rowId equals the id that was bound. Inserting id 7 returns 7,
        // which is written back and returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MovieBean entity) {
        if (entity != null) {
            // getId's primitive long is boxed; null comes back only for a null entity.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MovieBean entity) {
        // With a primitive key an entity always carries a value, so this check is refused with an
        // exception rather than answered.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows updates and in-place refreshes for MovieBean.
        return true;
    }

}
