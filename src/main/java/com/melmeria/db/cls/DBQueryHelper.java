package com.melmeria.db.cls;

/**
 * Which rows of speech.db an operation of SpeechDBMgr works on: one list (DB_TYPE), narrowed to a
 * query's condition and timestamp when they are set, and a page of {@code limit} rows (limit <= 0:
 * all rows).
 */
public class DBQueryHelper {
    public final SpeechDBMgr.DB_TYPE dbType;
    public String queryCon;
    public String timestamp;
    public int pageIndex;
    public int limit;

    public DBQueryHelper(SpeechDBMgr.DB_TYPE dbType) {
        this.dbType = dbType;
    }
}
