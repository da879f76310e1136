package com.googletranslationer.db.cls;

import android.content.Context;

import com.googletranslationer.db.dao.DaoMaster;
import com.googletranslationer.db.dao.DaoSession;
import com.googletranslationer.db.dao.TranslationEntryDao;
import com.googletranslationer.db.datas.TranslationEntry;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.Query;

import java.util.List;

/**
 * The translation cache: its own greenDAO database file with one TranslationEntry per source text
 * and target language. Opened by GoogleTranslationer.init.
 */
public class TranslationDBMgr {
    public static final String DB_NAME = "translation.db";

    private static volatile TranslationDBMgr ins;
    private DaoSession session;

    private TranslationDBMgr() {
    }

    public static TranslationDBMgr Ins() {
        if (ins == null) {
            synchronized (TranslationDBMgr.class) {
                if (ins == null) {
                    ins = new TranslationDBMgr();
                }
            }
        }
        return ins;
    }

    /** Opens (and creates when missing) the cache file; a second call keeps the open one. */
    public synchronized void open(Context context) {
        if (session == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
            // No identity scope: rows read on one thread are never handed, stale, to another.
            session = new DaoMaster(helper.getWritableDb()).newSession(IdentityScopeType.None);
        }
    }

    public synchronized boolean isOpen() {
        return session != null;
    }

    private synchronized TranslationEntryDao dao() {
        if (session == null) {
            throw new IllegalStateException("translation cache not opened (GoogleTranslationer.init)");
        }
        return session.getTranslationEntryDao();
    }

    /**
     * Query for the cached translation of a text into a language: parameter 0 = source text,
     * parameter 1 = target language. A greenDAO query belongs to the thread that built it, so a new
     * one is built on every call, on the caller's thread.
     */
    public Query<TranslationEntry> getTranslationEntryQuery(String src, String dstLang) {
        return dao().queryBuilder()
                .where(TranslationEntryDao.Properties.SrcText.eq(src),
                        TranslationEntryDao.Properties.DstLang.eq(dstLang))
                .build();
    }

    /**
     * The reverse look-up: the cached entry whose translation into dstLang is the given shown text
     * (parameter 0 = translated text, parameter 1 = target language); getSrcText() gives the text
     * the server knows.
     */
    public Query<TranslationEntry> getSourceEntryQuery(String translated, String dstLang) {
        return dao().queryBuilder()
                .where(TranslationEntryDao.Properties.TranslationText.eq(translated),
                        TranslationEntryDao.Properties.DstLang.eq(dstLang))
                .build();
    }

    /** Stores the pairs; a pair already cached for the same text and language is replaced. */
    public void saveEntries(List<TranslationEntry> entries) {
        if (entries != null && !entries.isEmpty()) {
            dao().insertOrReplaceInTx(entries);
        }
    }

    public void clear() {
        dao().deleteAll();
    }

    /** Closes the file; the next open() opens it again. */
    public synchronized void release() {
        if (session != null) {
            session.getDatabase().close();
            session = null;
        }
    }
}
