/*
 * Holds the one TranslationEntryDao of a session. The constructor copies the registered config, so
 * each session gets its own identity scope of the requested type; clear() empties only that
 * in-memory scope and leaves the table untouched.
 */
package com.googletranslationer.db.dao;

import com.googletranslationer.db.datas.TranslationEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/** Session of the translation cache. */
public class DaoSession extends AbstractDaoSession {
    private final DaoConfig translationEntryDaoConfig;
    private final TranslationEntryDao translationEntryDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Copying keeps two sessions from sharing one identity cache of entities.
        translationEntryDaoConfig = new DaoConfig(daoConfigMap.get(TranslationEntryDao.class));
        translationEntryDaoConfig.initIdentityScope(type);
        translationEntryDao = new TranslationEntryDao(translationEntryDaoConfig, this);
        // Registration lets session-level calls find this DAO from the entity class.
        registerDao(TranslationEntry.class, translationEntryDao);
    }

    public void clear() {
        translationEntryDaoConfig.clearIdentityScope();
    }

    public TranslationEntryDao getTranslationEntryDao() {
        return translationEntryDao;
    }
}
