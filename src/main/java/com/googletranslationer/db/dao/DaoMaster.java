/*
 * Builds the translation cache's schema and sessions. The constructors register
 * TranslationEntryDao under schema version 1, and createAllTables and dropAllTables hand off to
 * that DAO's static table methods. newSession gives each session the shared DAO config map with
 * the identity scope it is asked for. The open helpers create the table for a new file, and
 * DevOpenHelper drops and recreates it on an upgrade.
 */
package com.googletranslationer.db.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** Master of the translation cache schema (its own database file, one table). */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes DevOpenHelper.onUpgrade drop every cached pair the next time the
     * file is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        TranslationEntryDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        TranslationEntryDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession copies its config out of daoConfigMap by this class, so the class must be
        // registered before any newSession call.
        registerDaoClass(TranslationEntryDao.class);
    }

    public DaoSession newSession() {
        // Session scope keeps one object per row id; TranslationDBMgr calls the other overload
        // with IdentityScopeType.None.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables in onCreate. */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // No IF NOT EXISTS is needed here, because onCreate runs only for a new file, or in
            // onUpgrade right after the drop.
            createAllTables(db, false);
        }
    }

    /** Drops and recreates the tables on a schema upgrade (the cache can be rebuilt). */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
