/*
 * Maps TitleData objects to rows of the SPEECH_TITLE table for greenDAO. createTable builds the
 * table, the two bindValues methods turn an entity into the insert statement's parameters, and the
 * two readEntity methods turn a cursor row back into an entity. Column positions are shared by the
 * Properties ordinals, the column order in createTable, the bind indexes and the cursor offsets,
 * so all four must change together. Because getKey, hasKey and isEntityUpdateable report no key,
 * the DAO inserts and reads rows but cannot tie one entity to a stored row.
 */
package com.melmeria.db.cls;

import android.database.Cursor;

import com.melmeria.db.datas.TitleData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPEECH_TITLE" of speech.db. One table holds both lists of SpeechDBMgr.DB_TYPE:
 * the title catalogue (DB_TYPE = TITLE_DB, written through this DAO) and the matches of each
 * spoken query (DB_TYPE = RESULT_DB, copied from the catalogue with the query's QUERY_CON and
 * TIMESTAMP). TitleData carries no row id, so rows are read back in _id order only.
 */
public class TitleDataDao extends AbstractDao<TitleData, Long> {

    public static final String TABLENAME = "SPEECH_TITLE";

    public static class Properties {
        /**
         * Ordinal 0 is the _id key, and the bind methods use index ordinal + 1, so DB_TYPE
         * (ordinal 1) binds at 2 and MID (ordinal 8) at 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DbType = new Property(1, String.class, "dbType", false, "DB_TYPE");
        public final static Property QueryCon = new Property(2, String.class, "queryCon", false, "QUERY_CON");
        public final static Property Timestamp = new Property(3, String.class, "timestamp", false, "TIMESTAMP");
        public final static Property SrcText = new Property(4, String.class, "srcText", false, "SRC_TEXT");
        public final static Property ShowName = new Property(5, String.class, "showName", false, "SHOW_NAME");
        public final static Property TextType = new Property(6, String.class, "textType", false, "TEXT_TYPE");
        public final static Property Img = new Property(7, String.class, "img", false, "IMG");
        public final static Property Mid = new Property(8, long.class, "mid", false, "MID");
    }

    public TitleDataDao(DaoConfig config) {
        super(config);
    }

    /**
     * With ifNotExists true, as SpeechDBMgr passes it, running this on an existing table does
     * nothing. DB_TYPE and MID are NOT NULL, so every insert must supply both.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT," +
                "\"DB_TYPE\" TEXT NOT NULL," +
                "\"QUERY_CON\" TEXT," +
                "\"TIMESTAMP\" TEXT," +
                "\"SRC_TEXT\" TEXT," +
                "\"SHOW_NAME\" TEXT," +
                "\"TEXT_TYPE\" TEXT," +
                "\"IMG\" TEXT," +
                "\"MID\" INTEGER NOT NULL);");
    }

    /** Entities inserted through the DAO are catalogue rows. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TitleData entity) {
        // Clearing first leaves every index not bound below as NULL. That covers _id, so SQLite
        // assigns the next AUTOINCREMENT key, as well as QUERY_CON, TIMESTAMP and any null text.
        stmt.clearBindings();
        // DB_TYPE is fixed to TITLE_DB whatever the entity holds, so rows of any other type cannot
        // be written through this DAO; SpeechDBMgr.matchTitles writes RESULT_DB rows with its own
        // SQL.
        stmt.bindString(2, SpeechDBMgr.DB_TYPE.TITLE_DB.name());
        bindText(stmt, 5, entity.getSrcText());
        bindText(stmt, 6, entity.getShowName());
        bindText(stmt, 7, entity.getTextType());
        bindText(stmt, 8, entity.getImg());
        stmt.bindLong(9, entity.getMid());
    }

    @Override
    protected final void bindValues(android.database.sqlite.SQLiteStatement stmt, TitleData entity) {
        stmt.clearBindings();
        stmt.bindString(2, SpeechDBMgr.DB_TYPE.TITLE_DB.name());
        // Does the same binding for the platform statement: texts[i] goes to index 5 + i, so i = 0
        // to 3 puts SRC_TEXT at 5 through IMG at 8, and a null entry is skipped and stays NULL.
        String[] texts = {entity.getSrcText(), entity.getShowName(), entity.getTextType(), entity.getImg()};
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                stmt.bindString(5 + i, texts[i]);
            }
        }
        stmt.bindLong(9, entity.getMid());
    }

    /**
     * Skipping null leaves the cleared binding in place, so the column is stored as NULL.
     */
    private static void bindText(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, which greenDAO reads as no key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TitleData readEntity(Cursor cursor, int offset) {
        TitleData entity = new TitleData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TitleData entity, int offset) {
        // offset points at the row's first column (_id), and +4 to +8 are SRC_TEXT to MID; _id,
        // DB_TYPE, QUERY_CON and TIMESTAMP are not copied into the entity.
        entity.setSrcText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShowName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setTextType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // MID is NOT NULL in the table, so it is read without a null check.
        entity.setMid(cursor.getLong(offset + 8));
    }

    @Override
    protected final Long updateKeyAfterInsert(TitleData entity, long rowId) {
        // Hands the new row id back to greenDAO but stores nothing in the entity, which has no id
        // field.
        return rowId;
    }

    @Override
    public Long getKey(TitleData entity) {
        return null;
    }

    @Override
    public boolean hasKey(TitleData entity) {
        // Together with getKey returning null, greenDAO sees no key on any entity.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return false;
    }
}
