package com.melmeria.db.cls;

import android.content.Context;
import android.database.Cursor;

import com.melmeria.db.datas.TitleData;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

import utils.AppMain;

/**
 * The speech database (speech.db, greenDAO, one table, see TitleDataDao): the catalogue of titles
 * a spoken title is matched against (TITLE_DB) and the matches of each query (RESULT_DB), kept
 * under the query's condition (MeanParser.queryDBCon) and timestamp so the screens can page them.
 */
public class SpeechDBMgr {
    public enum DB_TYPE { TITLE_DB, RESULT_DB }

    public static final String DB_NAME = "speech.db";

    private static SpeechDBMgr ins;

    private DatabaseOpenHelper helper;
    private Database db;
    private TitleDataDao dao;

    public static synchronized SpeechDBMgr Ins() {
        if (ins == null) {
            ins = new SpeechDBMgr();
        }
        return ins;
    }

    /** Opens speech.db (again after release()). */
    public synchronized void init(Context ctx) {
        if (dao != null) {
            return;
        }
        helper = new DatabaseOpenHelper(ctx.getApplicationContext(), DB_NAME, 1) {
            @Override
            public void onCreate(Database db) {
                TitleDataDao.createTable(db, true);
            }
        };
        db = helper.getWritableDb();
        dao = new TitleDataDao(new DaoConfig(db, TitleDataDao.class));
    }

    private synchronized TitleDataDao dao() {
        if (dao == null) {
            init(AppMain.ctx());
        }
        return dao;
    }

    /** Adds titles to the catalogue. */
    public void saveTitles(List<TitleData> titles) {
        dao().insertInTx(titles);
    }

    /** Replaces the catalogue's titles of one text type (e.g. the live channel list) with {@code titles}. */
    public synchronized void replaceTitles(String textType, List<TitleData> titles) {
        dao();
        db.execSQL("DELETE FROM " + TitleDataDao.TABLENAME + " WHERE DB_TYPE = ? AND TEXT_TYPE = ?",
                new Object[]{DB_TYPE.TITLE_DB.name(), textType});
        saveTitles(titles);
    }

    /**
     * Copies the catalogue titles containing {@code title} into RESULT_DB under the query's
     * condition and timestamp (an exact match first, then catalogue order) and returns how many.
     */
    public synchronized int matchTitles(String title, String queryCon, String timestamp) {
        dao();
        String like = "%" + title.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
        db.execSQL("INSERT INTO " + TitleDataDao.TABLENAME
                + " (DB_TYPE, QUERY_CON, TIMESTAMP, SRC_TEXT, SHOW_NAME, TEXT_TYPE, IMG, MID)"
                + " SELECT ?, ?, ?, SRC_TEXT, SHOW_NAME, TEXT_TYPE, IMG, MID FROM " + TitleDataDao.TABLENAME
                + " WHERE DB_TYPE = ? AND SRC_TEXT LIKE ? ESCAPE '\\' ORDER BY (SRC_TEXT = ?) DESC, _id",
                new Object[]{DB_TYPE.RESULT_DB.name(), queryCon, timestamp, DB_TYPE.TITLE_DB.name(), like, title});
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + TitleDataDao.TABLENAME
                        + " WHERE DB_TYPE = ? AND QUERY_CON = ? AND TIMESTAMP = ?",
                new String[]{DB_TYPE.RESULT_DB.name(), queryCon, timestamp})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** One page of the rows the helper names, in the order they were stored. */
    public synchronized List<TitleData> query(DBQueryHelper q) {
        StringBuilder where = new StringBuilder("WHERE DB_TYPE = ?");
        List<String> args = new ArrayList<>();
        args.add(q.dbType.name());
        if (q.queryCon != null) {
            where.append(" AND QUERY_CON = ?");
            args.add(q.queryCon);
        }
        if (q.timestamp != null) {
            where.append(" AND TIMESTAMP = ?");
            args.add(q.timestamp);
        }
        where.append(" ORDER BY _id");
        if (q.limit > 0) {
            where.append(" LIMIT ").append(q.limit).append(" OFFSET ").append((long) Math.max(q.pageIndex, 0) * q.limit);
        }
        return new ArrayList<>(dao().queryRaw(where.toString(), args.toArray(new String[0])));
    }

    /** Deletes every row of the helper's list. */
    public synchronized void emptyList(DBQueryHelper q) {
        dao();
        db.execSQL("DELETE FROM " + TitleDataDao.TABLENAME + " WHERE DB_TYPE = ?", new Object[]{q.dbType.name()});
    }

    public synchronized void release() {
        if (helper != null) {
            helper.close();
        }
        helper = null;
        db = null;
        dao = null;
    }
}
