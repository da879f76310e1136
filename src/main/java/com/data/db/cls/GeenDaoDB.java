/*
 * Opens one named SQLite file through greenDAO's generated DevOpenHelper, using the application
 * context, and keeps a write and a read DaoMaster/DaoSession pair for it. Both pairs are created
 * in the constructor and stay usable until release() closes the databases and nulls every field.
 * After that, all four getters return null.
 */
package com.data.db.cls;

import android.database.sqlite.SQLiteOpenHelper;

import com.data.db.DaoMaster;
import com.data.db.DaoSession;

import utils.AppMain;

public class GeenDaoDB implements com.data.db.cls.GeenDaoMovieOpCls {
    private final static String TAG = "GeenDaoDB";

    private String dbName;
    private DaoMaster mWDaoMaster;
    private DaoMaster mRDaoMaster;
    private DaoSession mWDaoSession;
    private DaoSession mRDaoSession;

    public GeenDaoDB(String dbName) {
        this.dbName = dbName;
        SQLiteOpenHelper helper = new DaoMaster.DevOpenHelper(AppMain.ctx(), dbName, null);
        // Android's SQLiteOpenHelper caches its open database, so once the writable open succeeds
        // the readable call returns that same connection, and both masters share it.
        mWDaoMaster = new DaoMaster(helper.getWritableDatabase());
        mRDaoMaster = new DaoMaster(helper.getReadableDatabase());
        mWDaoSession = mWDaoMaster.newSession();
        mRDaoSession = mRDaoMaster.newSession();
    }

    /**
     * The two-argument form used by com.data.db.cls.DBMgr ("oth.db", true). The flag's meaning is
     * not in the code; the file is opened the same way.
     */
    public GeenDaoDB(String dbName, boolean flag) {
        this(dbName);
    }

    @Override
    public void release() {
        if (mRDaoMaster != null)
            mRDaoMaster.getDatabase().close();

        if (mWDaoMaster != null)
            mWDaoMaster.getDatabase().close();
        // Nulling the fields makes later getter calls return null.
        mWDaoMaster = null;
        mRDaoMaster = null;
        mWDaoSession = null;
        mRDaoSession = null;
    }

    @Override
    public DaoMaster getRDaoMaster() {
        return mRDaoMaster;
    }

    @Override
    public DaoSession getRDaoSession() {
        return mRDaoSession;
    }

    @Override
    public DaoMaster getWDaoMaster() {
        return mWDaoMaster;
    }

    @Override
    public DaoSession getWDaoSession() {
        return mWDaoSession;
    }

    @Override
    public String toString() {
        return String.format("GeenDaoDB[%s]", dbName);
    }

}
