/*
 * Maps TranslationEntry to table TRANSLATION_ENTRY, keyed by the SQLite row id in "_id". The
 * static methods create and drop the table, along with a unique index on source text and target
 * language. The bindValues methods write the four fields into a statement by 1-based position,
 * while the readEntity methods read them back at column offsets 0 to 3. updateKeyAfterInsert
 * copies the new row id back into the entity.
 */
package com.googletranslationer.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import com.googletranslationer.db.datas.TranslationEntry;

/**
 * DAO for table "TRANSLATION_ENTRY" (entity com.googletranslationer.db.datas.TranslationEntry).
 */
public class TranslationEntryDao extends AbstractDao<TranslationEntry, Long> {

    public static final String TABLENAME = "TRANSLATION_ENTRY";

    /**
     * Properties of entity TranslationEntry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 are the column offsets that readEntity adds to its offset, while
         * bindValues uses ordinal plus one as the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SrcText = new Property(1, String.class, "srcText", false, "SRC_TEXT");
        public final static Property TranslationText = new Property(2, String.class, "translationText", false, "TRANSLATION_TEXT");
        public final static Property DstLang = new Property(3, String.class, "dstLang", false, "DST_LANG");
    }


    public TranslationEntryDao(DaoConfig config) {
        super(config);
    }

    public TranslationEntryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is put into both the table and the index statements, so createTable(db,
        // true) can be repeated on an existing file.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + TABLENAME + "\" (" + //
                "\"_id\" INTEGER PRIMARY KEY,"   + // 0: id
                "\"SRC_TEXT\" TEXT,"   + // 1: srcText
                "\"TRANSLATION_TEXT\" TEXT,"   + // 2: translationText
                "\"DST_LANG\" TEXT);"); // 3: dstLang
        // One row per source text and target language: insertOrReplace overwrites an older pair.
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_TRANSLATION_ENTRY_SRC_TEXT_DST_LANG ON \"" + TABLENAME + "\"" +
                " (\"SRC_TEXT\" ASC,\"DST_LANG\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TranslationEntry entity) {
        // Statements are reused and a null field leaves its slot unbound (read as NULL), so
        // without clearing, an earlier entity's value would stay in that slot.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // With a null id the _id slot stays NULL and SQLite assigns a new row id;
            // GoogleTranslationer saves entries with null ids, so under the unique index an
            // insert-or-replace removes the older row of the same text and language.
            stmt.bindLong(1, id);
        }

        String srcText = entity.getSrcText();
        if (srcText != null) {
            stmt.bindString(2, srcText);
        }

        String translationText = entity.getTranslationText();
        if (translationText != null) {
            stmt.bindString(3, translationText);
        }

        String dstLang = entity.getDstLang();
        if (dstLang != null) {
            stmt.bindString(4, dstLang);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TranslationEntry entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String srcText = entity.getSrcText();
        if (srcText != null) {
            stmt.bindString(2, srcText);
        }

        String translationText = entity.getTranslationText();
        if (translationText != null) {
            stmt.bindString(3, translationText);
        }

        String dstLang = entity.getDstLang();
        if (dstLang != null) {
            stmt.bindString(4, dstLang);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row; a NULL there gives a null key instead of 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TranslationEntry readEntity(Cursor cursor, int offset) {
        // With offset 0, columns 0 to 3 are _id, SRC_TEXT, TRANSLATION_TEXT and DST_LANG; the
        // isNull checks turn NULL into null rather than 0 or an empty value.
        TranslationEntry entity = new TranslationEntry( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // srcText
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // translationText
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // dstLang
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TranslationEntry entity, int offset) {
        // Refills an existing entity in place, reading the columns in the same order as the
        // constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSrcText(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTranslationText(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDstLang(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(TranslationEntry entity, long rowId) {
        // After this, a saved entry carries its row id, so later updates find it by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TranslationEntry entity) {
        // Returns null for a null entity, whereas hasKey below needs a non-null entity.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(TranslationEntry entity) {
        // An entry whose id is still null counts as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update rows by their _id key.
        return true;
    }

}
