/*
 * Maps MovieDetail objects to the MOVIE_DETAIL table, keyed by the long vod_id, which aliases the
 * SQLite row id. Eleven plain fields are stored as they are. The play URL list, the page title
 * list and the subtitle map each pass through a converter that turns them into one TEXT value on
 * write and rebuilds them from that text on read. The bindValues pair writes fourteen parameters
 * and the readEntity pair reads fourteen cursor columns from a given offset, both checking for
 * null before any converter is called. After an insert, the row id is copied back into vod_id.
 */
package com.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.data.db.converter.PlayUrlListConverter;
import com.data.db.converter.StringListConverter;
import com.data.db.converter.StringMapConverter;
import com.datas.MovieDetail;
import java.util.List;
import com.datas.Play_url;
import java.util.ArrayList;
import java.util.Map;

/**
 * DAO for table "MOVIE_DETAIL" (entity com.datas.MovieDetail).
 */
public class MovieDetailDao extends AbstractDao<MovieDetail, Long> {

    public static final String TABLENAME = "MOVIE_DETAIL";

    /**
     * Properties of entity MovieDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Vod_id = new Property(0, long.class, "vod_id", true, "VOD_ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Vod_actor = new Property(3, String.class, "vod_actor", false, "VOD_ACTOR");
        public final static Property Vod_area = new Property(4, String.class, "vod_area", false, "VOD_AREA");
        public final static Property Vod_director = new Property(5, String.class, "vod_director", false, "VOD_DIRECTOR");
        public final static Property Vod_duration = new Property(6, String.class, "vod_duration", false, "VOD_DURATION");
        public final static Property Vod_lang = new Property(7, String.class, "vod_lang", false, "VOD_LANG");
        public final static Property Vod_year = new Property(8, String.class, "vod_year", false, "VOD_YEAR");
        public final static Property Vod_pic = new Property(9, String.class, "vod_pic", false, "VOD_PIC");
        public final static Property Vod_pic_thumb = new Property(10, String.class, "vod_pic_thumb", false, "VOD_PIC_THUMB");
        /**
         * play_url, pageTitles and subtitles are declared as String properties because their
         * columns hold converter text. The entity itself holds a List<Play_url>, an
         * ArrayList<String> and a Map<String, String>.
         */
        public final static Property Play_url = new Property(11, String.class, "play_url", false, "PLAY_URL");
        public final static Property PageTitles = new Property(12, String.class, "pageTitles", false, "PAGE_TITLES");
        public final static Property Subtitles = new Property(13, String.class, "subtitles", false, "SUBTITLES");
    }

    /**
     * Each complex field has one converter, created with the DAO and reused for every bind and
     * read. Converters never see null, because each call site checks first: a null field stays
     * NULL in the column and null in the entity.
     */
    private final PlayUrlListConverter play_urlConverter = new PlayUrlListConverter();
    private final StringListConverter pageTitlesConverter = new StringListConverter();
    private final StringMapConverter subtitlesConverter = new StringMapConverter();

    public MovieDetailDao(DaoConfig config) {
        super(config);
    }

    public MovieDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The three converted fields take the last three TEXT columns. Their cursor offsets are
        // offset + 11 to offset + 13, and their bind parameters are 12 to 14.
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"VOD_ID\" INTEGER PRIMARY KEY NOT NULL,"   + // 0: vod_id
                "\"NAME\" TEXT,"   + // 1: name
                "\"CONTENT\" TEXT,"   + // 2: content
                "\"VOD_ACTOR\" TEXT,"   + // 3: vod_actor
                "\"VOD_AREA\" TEXT,"   + // 4: vod_area
                "\"VOD_DIRECTOR\" TEXT,"   + // 5: vod_director
                "\"VOD_DURATION\" TEXT,"   + // 6: vod_duration
                "\"VOD_LANG\" TEXT,"   + // 7: vod_lang
                "\"VOD_YEAR\" TEXT,"   + // 8: vod_year
                "\"VOD_PIC\" TEXT,"   + // 9: vod_pic
                "\"VOD_PIC_THUMB\" TEXT,"   + // 10: vod_pic_thumb
                "\"PLAY_URL\" TEXT,"   + // 11: play_url
                "\"PAGE_TITLES\" TEXT,"   + // 12: pageTitles
                "\"SUBTITLES\" TEXT);"); // 13: subtitles
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table with all its rows; ifExists decides whether an absent table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MovieDetail entity) {
        // Clearing makes every field skipped for being null land as NULL, including the three
        // converted fields.
        stmt.clearBindings();
        // The key is always bound, so the stored row id is exactly getVod_id, 0 included.
        stmt.bindLong(1, entity.getVod_id());

        // The strings from name to vod_pic_thumb go to parameters 2 to 11, each only when
        // non-null.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(4, vod_actor);
        }

        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(5, vod_area);
        }

        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(6, vod_director);
        }

        String vod_duration = entity.getVod_duration();
        if (vod_duration != null) {
            stmt.bindString(7, vod_duration);
        }

        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(8, vod_lang);
        }

        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(9, vod_year);
        }

        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(10, vod_pic);
        }

        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(11, vod_pic_thumb);
        }

        // An empty list is not null, so it still goes through the converter, whereas a null list
        // leaves parameter 12 as NULL.
        List<Play_url> play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(12, play_urlConverter.convertToDatabaseValue(play_url));
        }

        // Same pattern at parameter 13: the title list becomes one string through
        // pageTitlesConverter.
        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(13, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }

        // The map becomes one string at parameter 14. The column holds whatever text
        // subtitlesConverter produces, so reads rely on the same converter to rebuild it.
        Map<String, String> subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(14, subtitlesConverter.convertToDatabaseValue(subtitles));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MovieDetail entity) {
        // Mirror for SQLiteStatement; positions, null checks and converter calls must stay
        // identical to the version above.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getVod_id());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }

        String vod_actor = entity.getVod_actor();
        if (vod_actor != null) {
            stmt.bindString(4, vod_actor);
        }

        String vod_area = entity.getVod_area();
        if (vod_area != null) {
            stmt.bindString(5, vod_area);
        }

        String vod_director = entity.getVod_director();
        if (vod_director != null) {
            stmt.bindString(6, vod_director);
        }

        String vod_duration = entity.getVod_duration();
        if (vod_duration != null) {
            stmt.bindString(7, vod_duration);
        }

        String vod_lang = entity.getVod_lang();
        if (vod_lang != null) {
            stmt.bindString(8, vod_lang);
        }

        String vod_year = entity.getVod_year();
        if (vod_year != null) {
            stmt.bindString(9, vod_year);
        }

        String vod_pic = entity.getVod_pic();
        if (vod_pic != null) {
            stmt.bindString(10, vod_pic);
        }

        String vod_pic_thumb = entity.getVod_pic_thumb();
        if (vod_pic_thumb != null) {
            stmt.bindString(11, vod_pic_thumb);
        }

        List<Play_url> play_url = entity.getPlay_url();
        if (play_url != null) {
            stmt.bindString(12, play_urlConverter.convertToDatabaseValue(play_url));
        }

        ArrayList<String> pageTitles = entity.getPageTitles();
        if (pageTitles != null) {
            stmt.bindString(13, pageTitlesConverter.convertToDatabaseValue(pageTitles));
        }

        Map<String, String> subtitles = entity.getSubtitles();
        if (subtitles != null) {
            stmt.bindString(14, subtitlesConverter.convertToDatabaseValue(subtitles));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so it is read directly as a long.
        return cursor.getLong(offset + 0);
    }

    @Override
    public MovieDetail readEntity(Cursor cursor, int offset) {
        // For offset 0, columns 0 to 10 become plain fields, and columns 11 to 13 are handed as
        // strings to the converters. A NULL column skips its converter and gives a null field.
        MovieDetail entity = new MovieDetail( //
            cursor.getLong(offset + 0), // vod_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // content
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // vod_actor
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vod_area
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vod_director
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // vod_duration
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // vod_lang
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // vod_year
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // vod_pic
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // vod_pic_thumb
            cursor.isNull(offset + 11) ? null : play_urlConverter.convertToEntityProperty(cursor.getString(offset + 11)), // play_url
            cursor.isNull(offset + 12) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 12)), // pageTitles
            cursor.isNull(offset + 13) ? null : subtitlesConverter.convertToEntityProperty(cursor.getString(offset + 13)) // subtitles
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MovieDetail entity, int offset) {
        // Updates every field of an existing object in place, including the key and the three
        // converted values, which the converters rebuild from their stored text.
        entity.setVod_id(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setVod_actor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVod_area(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVod_director(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVod_duration(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVod_lang(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVod_year(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVod_pic(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVod_pic_thumb(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // A NULL column sets the field to null here instead of keeping the object's previous list.
        entity.setPlay_url(cursor.isNull(offset + 11) ? null : play_urlConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setPageTitles(cursor.isNull(offset + 12) ? null : pageTitlesConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setSubtitles(cursor.isNull(offset + 13) ? null : subtitlesConverter.convertToEntityProperty(cursor.getString(offset + 13)));
    }

    @Override
    protected final Long updateKeyAfterInsert(MovieDetail entity, long rowId) {
        // VOD_ID aliases the row id, so rowId is the vod_id just bound. An insert with vod_id 1001
        // returns 1001, which is stored back into the entity and returned.
        entity.setVod_id(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MovieDetail entity) {
        if (entity != null) {
            // Boxed into a Long; only a null entity gives null.
            return entity.getVod_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MovieDetail entity) {
        // A primitive key is always present, so the question is refused with an exception rather
        // than answered.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates and in-place refreshes are allowed for MovieDetail.
        return true;
    }

}
