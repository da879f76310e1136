/*
 * Contract for a database holder that exposes separate read and write greenDAO masters and
 * sessions, plus release() to close them.
 */
package com.data.db.cls;

import com.data.db.DaoMaster;
import com.data.db.DaoSession;

public interface GeenDaoMovieOpCls {
    public void release();

    public DaoMaster getRDaoMaster();

    public DaoSession getRDaoSession();

    public DaoMaster getWDaoMaster();

    public DaoSession getWDaoSession();
}
