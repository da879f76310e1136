/*
 * Maps VODMovieDetail objects to the VODMOVIE_DETAIL table and back. The key is a nullable Long
 * "_id" that SQLite assigns when absent and updateKeyAfterInsert copies back. The pageTitles field
 * is an ArrayList<String> held in a single TEXT column: pageTitlesConverter turns the list into a
 * string when binding and the string back into a list when reading. A null list is stored as NULL
 * without calling the converter. The remaining fields are two NOT NULL integers and nine nullable
 * TEXT columns. Their ordinals, createTable order, bind indexes 1 to 13 and cursor offsets 0 to 12
 * must stay in step.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.data.db.converter.StringListConverter;
import com.datas.VODMovieDetail;
import java.util.ArrayList;

/**
 * DAO for table "VODMOVIE_DETAIL" (entity com.datas.VODMovieDetail).
 */
public class VODMovieDetailDao extends AbstractDao<VODMovieDetail, Long> {

    /**
     * Shared by createTable and dropTable, which quote it.
     */
    public static final String TABLENAME = "VODMOVIE_DETAIL";

    /**
     * Properties of entity VODMovieDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Boxed Long key; null marks an entity with no row yet.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Mid and PlayUrlNum are the only NOT NULL non-key columns; every String property maps to
         * a nullable TEXT column.
         */
        public final static Property Mid = new Property(1, int.class, "mid", false, "MID");
        public final static Property PlayUrlNum = new Property(2, int.class, "playUrlNum", false, "PLAY_URL_NUM");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Area = new Property(4, String.class, "area", false, "AREA");
        public final static Property Language = new Property(5, String.class, "language", false, "LANGUAGE");
        public final static Property Year = new Property(6, String.class, "year", false, "YEAR");
        public final static Property Director = new Property(7, String.class, "director", false, "DIRECTOR");
        public final static Property Actor = new Property(8, String.class, "actor", false, "ACTOR");
        public final static Property Content = new Property(9, String.class, "content", false, "CONTENT");
        public final static Property ImgUrl = new Property(10, String.class, "imgUrl", false, "IMG_URL");
        public final static Property Duration = new Property(11, String.class, "duration", false, "DURATION");
        /**
         * Declared as String because that is the stored form of the column, while the entity holds
         * an ArrayList<String>. Queries on this property compare against the converted text, not
         * against individual list items.
         */
        public final static Property PageTitles = new Property(12, String.class, "pageTitles", false, "PAGE_TITLES");
    }

    /**
     * A single converter instance per DAO is used by both bindValues overloads and both readEntity
     * methods. Its write and read directions must undo each other, or stored lists will come back
     * altered.
     */
    private final StringListConverter pageTitlesConverter = new StringListConverter();

    /**
     * Passes only the configuration to AbstractDao.
     */
    public VODMovieDetailDao(DaoConfig config) {
        super(config);
    }

    /**
     * Passes the configuration and the session to AbstractDao.
     */
    public VODMovieDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // IF NOT EXISTS turns a repeated create on an existing table into a no-op.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The nine text columns, PAGE_TITLES among them, allow NULL. MID and PLAY_URL_NUM do not,
        // because their fields are primitive ints.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"   + // 0: id
                "\"MID\" INTEGER NOT NULL,"   + // 1: mid
                "\"PLAY_URL_NUM\" INTEGER NOT NULL,"   + // 2: playUrlNum
                "\"TITLE\" TEXT,"   + // 3: title
                "\"AREA\" TEXT,"   + // 4: area
                "\"LANGUAGE\" TEXT,"   + // 5: language
                "\"YEAR\" TEXT,"   + // 6: year
                "\"DIRECTOR\" TEXT,"   + // 7: director
                "\"ACTOR\" TEXT,"   + // 8: actor
                "\"CONTENT\" TEXT,"   + // 9: content
                "\"IMG_URL\" TEXT,"   + // 10: imgUrl
                "\"DURATION\" TEXT,"   + // 11: duration
                "\"PAGE_TITLES\" TEXT);"); // 12: pageTitles
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity at 1-based indexes matching the createTable order; this overload must match
     * the SQLiteStatement one below.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, VODMovieDetail entity) {
        // Clears earlier values so that each null field on this entity leaves NULL, not the
        // previous row's value.
        stmt.clearBindings();

        // A null id stays unbound so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // mid and playUrlNum are primitives and are always bound, at indexes 2 and 3.
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getPlayUrlNum());

        // Each of the nine string fields is bound only when non-null, at indexes 4 to 12 in column
        // order.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(5, area);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(6, language);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(8, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(9, actor);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }

        // A null list skips the converter entirely and leaves index 13 NULL. A non-null list, even
        // an empty one, is passed through convertToDatabaseValue, and the result is bound as text.
        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(13, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }
    }

    /**
     * Mirror of the overload above for Android's SQLiteStatement; both must bind the same values
     * at the same indexes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VODMovieDetail entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMid());
        stmt.bindLong(3, entity.getPlayUrlNum());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(5, area);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(6, language);
        }

        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(7, year);
        }

        String director = entity.getDirector();
        if (director != null) {
            stmt.bindString(8, director);
        }

        String actor = entity.getActor();
        if (actor != null) {
            stmt.bindString(9, actor);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(10, content);
        }

        String imgUrl = entity.getImgUrl();
        if (imgUrl != null) {
            stmt.bindString(11, imgUrl);
        }

        String duration = entity.getDuration();
        if (duration != null) {
            stmt.bindString(12, duration);
        }

        // Same list handling as the first overload; both must call the same converter method.
        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(13, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new entity from the row starting at offset. With offset 0, for example, the page
     * titles come from column 12.
     */
    @Override
    public VODMovieDetail readEntity(Cursor cursor, int offset) {
        // For the last argument the converter is called only when PAGE_TITLES is not NULL; a NULL
        // column gives a null list.
        VODMovieDetail entity = new VODMovieDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // mid
            cursor.getInt(offset + 2), // playUrlNum
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // area
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // language
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // year
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // director
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // actor
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // content
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // imgUrl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // duration
            cursor.isNull(offset + 12) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 12)) // pageTitles
        );
        return entity;
    }

    /**
     * Refills an existing entity using the same offsets as the constructor path above.
     */
    @Override
    public void readEntity(Cursor cursor, VODMovieDetail entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getInt(offset + 1));
        entity.setPlayUrlNum(cursor.getInt(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArea(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLanguage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setYear(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDirector(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setActor(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setImgUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDuration(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        // Same rule as the constructor path: NULL becomes a null list, and anything else goes
        // through convertToEntityProperty.
        entity.setPageTitles(cursor.isNull(offset + 12) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 12)));
    }

    /**
     * Stores SQLite's row id as the entity's id after an insert; a detail stored as row 3 leaves
     * with id 3.
     */
    @Override
    protected final Long updateKeyAfterInsert(VODMovieDetail entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Returns null for a null entity or for one not yet inserted.
     */
    @Override
    public Long getKey(VODMovieDetail entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * A null entity causes a NullPointerException, since getId is called directly; otherwise the
     * result is true only once an id is present.
     */
    @Override
    public boolean hasKey(VODMovieDetail entity) {
        return entity.getId() != null;
    }

    /**
     * Reports entities as updatable in place, which the setter-based readEntity serves.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
