/*
 * Ties the schema together: it holds the list of entity DAOs, creates or drops each of their
 * tables, and hands out DaoSession objects built from the registered DAO configurations. A caller
 * opens a database through OpenHelper or DevOpenHelper, wraps it in a DaoMaster, then calls
 * newSession to reach the DAOs. Every session created by one master receives the same database and
 * configuration map. SCHEMA_VERSION is passed to the open helper, so raising it is what triggers
 * onUpgrade on existing databases.
 */
package com.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of schema version {@value #SCHEMA_VERSION}: knows all 15 DAOs (every DaoSession copies
 * their configs) and creates or drops their tables. Every database file (data.db, oth.db, epg.db)
 * carries all tables.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The open helper stores this in the database file; when a file's stored version is lower, the
     * helper calls onUpgrade with the old and new numbers.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO creates only its own table. A DAO added to the schema must also be added here,
        // in dropAllTables and in the constructor, or its table will not exist.
        ActorBeanDao.createTable(db, ifNotExists);
        FavHisBeanDao.createTable(db, ifNotExists);
        KindBeanDao.createTable(db, ifNotExists);
        MovieBeanDao.createTable(db, ifNotExists);
        LocalMovieDao.createTable(db, ifNotExists);
        MovieDetailDao.createTable(db, ifNotExists);
        Movie_listDao.createTable(db, ifNotExists);
        Primary_labelDao.createTable(db, ifNotExists);
        Search_listDao.createTable(db, ifNotExists);
        VODKindDao.createTable(db, ifNotExists);
        VODMovieDao.createTable(db, ifNotExists);
        VODMovieDetailDao.createTable(db, ifNotExists);
        VODMovieUrlDao.createTable(db, ifNotExists);
        EpgObjDao.createTable(db, ifNotExists);
        PlayBackDataDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // Same order as creation. With ifExists true, an absent table is skipped rather than
        // raising an error that would leave the later tables in place.
        ActorBeanDao.dropTable(db, ifExists);
        FavHisBeanDao.dropTable(db, ifExists);
        KindBeanDao.dropTable(db, ifExists);
        MovieBeanDao.dropTable(db, ifExists);
        LocalMovieDao.dropTable(db, ifExists);
        MovieDetailDao.dropTable(db, ifExists);
        Movie_listDao.dropTable(db, ifExists);
        Primary_labelDao.dropTable(db, ifExists);
        Search_listDao.dropTable(db, ifExists);
        VODKindDao.dropTable(db, ifExists);
        VODMovieDao.dropTable(db, ifExists);
        VODMovieDetailDao.dropTable(db, ifExists);
        VODMovieUrlDao.dropTable(db, ifExists);
        EpgObjDao.dropTable(db, ifExists);
        PlayBackDataDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // The helper opens or creates the named file and runs onCreate or onUpgrade before
        // returning it, so the session starts on a schema at SCHEMA_VERSION.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps a platform database in greenDAO's Database interface and defers to the main
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registration builds a DaoConfig for that DAO class and stores it in daoConfigMap,
        // which newSession passes to every DaoSession. A DAO not registered here cannot be reached
        // from a session.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ActorBeanDao.class);
        registerDaoClass(FavHisBeanDao.class);
        registerDaoClass(KindBeanDao.class);
        registerDaoClass(MovieBeanDao.class);
        registerDaoClass(LocalMovieDao.class);
        registerDaoClass(MovieDetailDao.class);
        registerDaoClass(Movie_listDao.class);
        registerDaoClass(Primary_labelDao.class);
        registerDaoClass(Search_listDao.class);
        registerDaoClass(VODKindDao.class);
        registerDaoClass(VODMovieDao.class);
        registerDaoClass(VODMovieDetailDao.class);
        registerDaoClass(VODMovieUrlDao.class);
        registerDaoClass(EpgObjDao.class);
        registerDaoClass(PlayBackDataDao.class);
    }

    public DaoSession newSession() {
        // With the Session identity scope, loading the same key twice in one session returns the
        // same cached object instead of a new one.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        // A caller can pass another scope, such as IdentityScopeType.None, to turn off the
        // per-session cache so each load builds fresh objects.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        /**
         * No onUpgrade is defined here, so a concrete subclass such as DevOpenHelper must supply
         * one.
         */
        public OpenHelper(Context context, String name) {
            // The helper compares SCHEMA_VERSION with the version stored in the file to choose
            // between onCreate, onUpgrade or neither.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // This runs only on a new, empty database, so plain CREATE TABLE without IF NOT EXISTS
            // is used; an existing table would make it fail.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true tolerates tables an older schema never had. onCreate then rebuilds
            // every table empty, so all stored rows are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
