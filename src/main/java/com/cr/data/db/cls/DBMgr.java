/*
 * Wraps two greenDAO SQLite databases behind one lazily created singleton. data.db holds the
 * catalogue: VODKind categories, VODMovie lists, a VODMovieDetail and VODMovieUrl play links.
 * oth.db holds user state: played-link progress, favourite and history flags on VODMovie and
 * FavHisBean rows, plus the MovieBean, KindBean and ActorBean tables. Every method goes through
 * the write session of one of the two databases. Writes that change cached entities are usually
 * followed by detachAll, so later queries reload rows instead of handing back objects held in the
 * session's identity scope.
 */
package com.cr.data.db.cls;

import com.cr.datas.ActorBean;
import com.cr.datas.FavHisBean;
import com.cr.datas.KindBean;
import com.cr.datas.MovieBean;
import com.data.db.FavHisBeanDao;
import com.data.db.KindBeanDao;
import com.data.db.MovieBeanDao;
import com.data.db.VODKindDao;
import com.data.db.VODMovieDao;
import com.data.db.VODMovieUrlDao;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.rendara.utils.MLog;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class DBMgr {
    private static final String TAG = DBMgr.class.getSimpleName();
    /**
     * Catalogue database (data.db); release() sets it to null.
     */
    private com.data.db.cls.GeenDaoMovieOpCls vodDataDB;
    /**
     * User-state database (oth.db); release() sets it to null.
     */
    private com.data.db.cls.GeenDaoMovieOpCls othDB;
    /**
     * volatile is required by the double-checked locking in Ins(), so a thread never sees a
     * reference to a partly constructed instance.
     */
    public static volatile DBMgr ins = null;

    /**
     * Both database files are opened here, so the first Ins() call does disk I/O.
     */
    private DBMgr() {
        vodDataDB = new com.data.db.cls.GeenDaoDB("data.db");
        othDB = new com.data.db.cls.GeenDaoDB("oth.db");
    }

    /**
     * The first unsynchronized check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static DBMgr Ins() {

        if (ins == null) {
            synchronized (DBMgr.class) {
                if (ins == null) {
                    ins = new DBMgr();
                }
            }
        }
        return ins;
    }

    /**
     * Closes both databases, nulls the handles and clears the singleton, so the next Ins() builds
     * a new instance that reopens both files.
     */
    public void release() {
        if (vodDataDB != null) {
            vodDataDB.release();
            vodDataDB = null;
        }

        if (othDB != null) {
            othDB.release();
            othDB = null;
        }

        // Any caller still holding this old object will hit a NullPointerException on the nulled
        // fields, so callers must go back through Ins() after release().
        DBMgr.ins = null;
    }


    /**
     * Returns every VODKind row in data.db, with no filter or ordering.
     */
    public List<com.datas.VODKind> queryVodKinds() {
        return vodDataDB.getWDaoSession().getVODKindDao().queryBuilder().list();
    }



    /**
     * detachAll only drops the DAO's cached entity objects; no rows change, and later loads build
     * fresh objects from the database.
     */
    public void clearVodKindCache() {
        vodDataDB.getWDaoSession().getVODKindDao().detachAll();
    }

    /**
     * deleteAll removes every row of the table but leaves the table itself in place.
     */
    public void clearVodKindDatas() {
        vodDataDB.getWDaoSession().getVODKindDao().deleteAll();
    }

    public void clearVodMovieCache() {
        vodDataDB.getWDaoSession().getVODMovieDao().detachAll();
    }

    public void clearVodMovieDatas() {
        vodDataDB.getWDaoSession().getVODMovieDao().deleteAll();
    }

    /**
     * This is the oth.db counterpart of the same table type; the two files are separate, so
     * clearing one never touches the other.
     */
    public void clearOthVodMovieCache() {
        othDB.getWDaoSession().getVODMovieDao().detachAll();
    }

    public void clearOthVodMovieDatas() {
        othDB.getWDaoSession().getVODMovieDao().deleteAll();
    }


    public void clearVodMovieDetailCache() {
        vodDataDB.getWDaoSession().getVODMovieDetailDao().detachAll();
    }

    public void clearVodMovieDetailDatas() {
        vodDataDB.getWDaoSession().getVODMovieDetailDao().deleteAll();
    }

    public void clearVodMovieUrlsCache() {
        vodDataDB.getWDaoSession().getVODMovieUrlDao().detachAll();
    }

    /**
     * Deletes all saved play-progress rows for links in oth.db.
     */
    public void clearOthPlayedMovieUrlDatas() {
        othDB.getWDaoSession().getVODMovieUrlDao().deleteAll();
    }

    public void clearOthPlayedMovieUrlCache() {
        othDB.getWDaoSession().getVODMovieUrlDao().detachAll();
    }

    public void clearVodMovieUrlsDatas() {
        vodDataDB.getWDaoSession().getVODMovieUrlDao().deleteAll();
    }


    /**
     * <b>function:</b> 删除 oth 库中影片、分类和演员表的数据
     */
    public void delAllDataBese() {
        othDB.getWDaoSession().getMovieBeanDao().deleteAll();
        othDB.getWDaoSession().getKindBeanDao().deleteAll();
        othDB.getWDaoSession().getActorBeanDao().deleteAll();
    }

    /**
     * The cast relies on the DAO returning an ArrayList; any other List type would throw
     * ClassCastException.
     */
    public ArrayList<KindBean> getKindBeansAll() {
        return (ArrayList<KindBean>) othDB.getWDaoSession().getKindBeanDao().loadAll();
    }

    /**
     * insertOrReplace writes in one transaction and overwrites rows whose keys already exist, so a
     * repeated import replaces rows instead of failing.
     */
    public void insertActorBeans(List<ActorBean> beans) {
        othDB.getWDaoSession().getActorBeanDao().insertOrReplaceInTx(beans);
    }

    public void insertKindBeans(List<KindBean> beans) {
        othDB.getWDaoSession().getKindBeanDao().insertOrReplaceInTx(beans);
    }

    public void insertMovieBeans(List<MovieBean> beans) {
        othDB.getWDaoSession().getMovieBeanDao().insertOrReplaceInTx(beans);
    }

    public void insertVodKind(com.datas.VODKind vodKind) {
        // A plain insert, unlike insertOrReplace, throws when the key already exists.
        vodDataDB.getWDaoSession().getVODKindDao().insert(vodKind);
    }

    public void insertVodKinds(List<com.datas.VODKind> vodKinds) {
        // insertInTx runs the whole batch in one transaction, so one failing row rolls back the
        // entire list.
        vodDataDB.getWDaoSession().getVODKindDao().insertInTx(vodKinds);
    }

    /**
     * Looks up the stored kind by kid alone and copies the four paging counters, the total movie
     * count and the name onto it. Its other columns are kept. If no row matches, the null result's
     * setter throws; if more than one row shares the kid, unique() throws. In both cases the catch
     * swallows the exception and nothing is written.
     */
    public void updateVodKind(com.datas.VODKind vodKind) {
        try {
            com.datas.VODKind oldVodKind = queryVodKind(vodKind.getKid());
            oldVodKind.setUiPageIndex(vodKind.getUiPageIndex());
            oldVodKind.setCachePageIndex(vodKind.getCachePageIndex());
            oldVodKind.setTotalMovieNum(vodKind.getTotalMovieNum());
            oldVodKind.setUiPageTotalNum(vodKind.getUiPageTotalNum());
            oldVodKind.setCachePageTotalNum(vodKind.getCachePageTotalNum());
            oldVodKind.setName(vodKind.getName());
            vodDataDB.getWDaoSession().getVODKindDao().update(oldVodKind);
            // Detaching makes the next query reload the updated row rather than reuse the cached
            // object.
            clearVodKindCache();
        } catch (Exception ignored) {

        }
    }

    public void insertVodMovieDetail(VODMovieDetail vodMovieDetail) {
        vodDataDB.getWDaoSession().getVODMovieDetailDao().insert(vodMovieDetail);
    }

    /**
     * The batch insert is tried first. Because the batch rolls back as a whole on failure, the
     * fallback inserts each movie alone, so every row that can be inserted still ends up stored.
     */
    public void insertVodMovies(List<com.datas.VODMovie> vodMovies) {
        try {
            vodDataDB.getWDaoSession().getVODMovieDao().insertInTx(vodMovies);
        } catch (Exception e) {
            e.printStackTrace();
            // Rows that fail again on their own are skipped silently.
            int size = vodMovies.size();
            for (int i = 0; i < size; i++) {
                com.datas.VODMovie vodMovie = vodMovies.get(i);
                MLog.d(TAG, "insertVodMovies " + vodMovie);
                try {
                    vodDataDB.getWDaoSession().getVODMovieDao().insert(vodMovie);
                } catch (Exception ex) {

                }
            }
        }

        // The cache is dropped on both the success path and the fallback path.
        clearVodMovieCache();
    }

    public void insertVODMovie(VODMovie vodMovie) {
        // Upserts into oth.db, then detaches both the movie and the link caches there.
        othDB.getWDaoSession().getVODMovieDao().insertOrReplace(vodMovie);
        clearOthVodMovieCache();
        clearOthPlayedMovieUrlCache();
    }

    public List<com.datas.VODMovie> queryVodMoviesForKind(int kid, int index) {
        // 每页条数
        int count = kid == -1 ? 8 : 12;
        QueryBuilder<VODMovie> queryBuilder = vodDataDB.getWDaoSession().getVODMovieDao().queryBuilder();
        queryBuilder.where(VODMovieDao.Properties.Kid.eq(kid));

        // Offset counts whole pages. For kid 5 and index 2, the offset is 24 and the limit 12,
        // giving rows 25–36. For kid -1 and index 2, the offset is 16 and the limit 8, giving rows
        // 17–24. With no ORDER BY, page contents follow the database's row order.
        queryBuilder.offset(index * count);
        queryBuilder.limit(count);
        return queryBuilder.list();
    }

    /**
     * Same kid filter as the paged query, but returns all rows at once.
     */
    public List<com.datas.VODMovie> queryAllVodMoviesForKind(int kid) {
        QueryBuilder<VODMovie> queryBuilder = vodDataDB.getWDaoSession().getVODMovieDao().queryBuilder();
        queryBuilder.where(VODMovieDao.Properties.Kid.eq(kid));
        return queryBuilder.list();
    }

    /**
     * Deletes through the loaded entities in one transaction, then detaches so no stale objects
     * remain cached.
     */
    public void delVodMoviesForKind(int kid) {
        List<com.datas.VODMovie> vodMovies = queryAllVodMoviesForKind(kid);
        if (vodMovies != null) {
            vodDataDB.getWDaoSession().getVODMovieDao().deleteInTx(vodMovies);
            clearVodMovieCache();
        }
    }

    /**
     * unique() returns null when no row matches and throws when more than one does, so the pid,
     * kid and name combination must be unique.
     */
    public VODKind queryVodKind(int pid, int kid, String kidName) {
        QueryBuilder<VODKind> queryBuilder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        queryBuilder.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid),
                VODKindDao.Properties.Name.eq(kidName));
        return queryBuilder.unique();
    }

    /**
     * Same lookup, but keyed by row id instead of name.
     */
    public VODKind queryVodKind(int id, int pid, int kid) {
        QueryBuilder<VODKind> queryBuilder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        queryBuilder.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid),
                VODKindDao.Properties.Id.eq(id));
        return queryBuilder.unique();
    }

    /**
     * The result is sorted by the Sort column; the cast has the same ArrayList requirement as
     * getKindBeansAll.
     */
    public ArrayList<VODKind> queryVodKindsForPid(int pid) {
        QueryBuilder<VODKind> query = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        query.where(VODKindDao.Properties.Pid.eq(pid));
        query.orderDesc(VODKindDao.Properties.Sort); // 降序显示
        return (ArrayList<com.datas.VODKind>) query.list();
    }

    /**
     * Matches kid only, across all pids. If two kinds under different pids share a kid, unique()
     * throws; updateVodKind depends on this lookup.
     */
    public com.datas.VODKind queryVodKind(int kindId) {
        QueryBuilder<VODKind> queryBuilder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        queryBuilder.where(VODKindDao.Properties.Kid.eq(kindId));
        return queryBuilder.unique();
    }

    public ArrayList<VODKind> queryVodKindsForPidKid(int pid, int kid) {
        QueryBuilder<VODKind> query = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        query.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid));
        query.orderDesc(VODKindDao.Properties.Sort); // 降序显示
        return (ArrayList<com.datas.VODKind>) query.list();
    }

    /**
     * One transaction for the whole list; a conflicting row rolls back all of them.
     */
    public void insertVodMovieUrls(ArrayList<VODMovieUrl> vodMovieUrls) {
        vodDataDB.getWDaoSession().getVODMovieUrlDao().insertInTx(vodMovieUrls);
    }

    /**
     * Returns whichever detail row the database yields first, with no filter or ordering, or null
     * when the table is empty.
     */
    public VODMovieDetail queryVodMovieDetail() {
        List<VODMovieDetail> vodMovieDetails = vodDataDB.getWDaoSession().getVODMovieDetailDao().queryBuilder().list();
        return (vodMovieDetails == null || vodMovieDetails.size() <= 0) ? null : vodMovieDetails.get(0);
    }

    public VODMovieUrl queryVodMovieUrl(com.datas.VODMovie vodMovie) {
        MLog.d(TAG, String.format("queryVodMovieUrl playPos=%d", vodMovie.getPlayPos()));
        QueryBuilder<VODMovieUrl> queryBuilder = vodDataDB.getWDaoSession().getVODMovieUrlDao().queryBuilder();
        queryBuilder.where(VODMovieUrlDao.Properties.Kid.eq(vodMovie.getKid()),
                VODMovieUrlDao.Properties.Pid.eq(vodMovie.getPid()), VODMovieUrlDao.Properties.Mid.eq(vodMovie.getMid()));
        // playPos is a 0-based index into the links of this kid, pid and mid. For playPos 3,
        // offset 3 with limit 1 returns the fourth matching row, or null if fewer than four exist.
        queryBuilder.offset(vodMovie.getPlayPos());
        queryBuilder.limit(1);
        List<VODMovieUrl> vodMovieUrls = queryBuilder.list();
        return (vodMovieUrls == null || vodMovieUrls.size() <= 0) ? null : vodMovieUrls.get(0);
    }

    /**
     * Matches an existing played link on five fields. Only the two progress fields are copied onto
     * it; otherwise the given object is inserted as a new row.
     */
    public void insertPlayedMovieUrl(VODMovieUrl vodMovieUrl) {
        VODMovieUrl dbVod = queryPlayedMovieUrl(vodMovieUrl);
        if (dbVod != null) {
            dbVod.setPlayProgress(vodMovieUrl.getPlayProgress());
            dbVod.setPlayTotalProgress(vodMovieUrl.getPlayTotalProgress());
            othDB.getWDaoSession().getVODMovieUrlDao().update(dbVod);
        } else {
            othDB.getWDaoSession().getVODMovieUrlDao().insert(vodMovieUrl);
        }

        clearOthPlayedMovieUrlCache();
    }

    /**
     * This overload stores progress on the FavHisBean keyed by id. Loading the existing row first
     * means insertOrReplace keeps its favourite flag, history timestamp and url.
     */
    public void insertPlayedMovieUrl(FavHisBean vodMovieUrl) {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.Id.eq(vodMovieUrl.getId()));
        FavHisBean dbVod = queryBuilder.unique();
        if (dbVod == null) {
            dbVod = new FavHisBean();
        }
        // Setting the id on a newly created bean makes insertOrReplace create the row under that
        // key.
        dbVod.setId(vodMovieUrl.getId());
        dbVod.setPlayProgress(vodMovieUrl.getPlayProgress());
        dbVod.setPlayTotalProgress(vodMovieUrl.getPlayTotalProgress());
        dbVod.toString();
        othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(dbVod);
    }

    /**
     * A saved link is identified by kid, pid, mid, url and url index together; if more than one
     * row matches, unique() throws.
     */
    public VODMovieUrl queryPlayedMovieUrl(VODMovieUrl vodMovieUrl) {
        QueryBuilder<VODMovieUrl> queryBuilder = othDB.getWDaoSession().getVODMovieUrlDao().queryBuilder();
        queryBuilder.where(VODMovieUrlDao.Properties.Kid.eq(vodMovieUrl.getKid()),
                VODMovieUrlDao.Properties.Pid.eq(vodMovieUrl.getPid()),
                VODMovieUrlDao.Properties.Mid.eq(vodMovieUrl.getMid()),
                VODMovieUrlDao.Properties.Url.eq(vodMovieUrl.getUrl()),
                VODMovieUrlDao.Properties.UrlIndex.eq(vodMovieUrl.getUrlIndex()));
        return queryBuilder.unique();
    }

    public void delPlayedMovieUrl(List<VODMovieUrl> urls) {
        othDB.getWDaoSession().getVODMovieUrlDao().deleteInTx(urls);
        clearOthPlayedMovieUrlCache();
    }

    /**
     * Returns all saved progress rows for one movie from oth.db, matched on kid, pid and mid.
     */
    public List<VODMovieUrl> queryPlayedMovieUrlsForVodMovie(com.datas.VODMovie vodMovie) {
        QueryBuilder<VODMovieUrl> queryBuilder = othDB.getWDaoSession().getVODMovieUrlDao().queryBuilder();
        queryBuilder.where(VODMovieUrlDao.Properties.Kid.eq(vodMovie.getKid()),
                VODMovieUrlDao.Properties.Pid.eq(vodMovie.getPid()), VODMovieUrlDao.Properties.Mid.eq(vodMovie.getMid()));
        return queryBuilder.list();
    }

    /**
     * Upsert keyed by id. Other fields of an existing row survive, because the loaded object is
     * modified and written back.
     */
    public void insertFavMovieById(long vodId, boolean isFav) {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.Id.eq(vodId));
        FavHisBean favBean = queryBuilder.unique();
        if (favBean == null) {
            favBean = new FavHisBean();
        }
        favBean.setId(vodId);
        favBean.setIsFav(isFav);
        othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(favBean);
    }

    /**
     * A nonzero hisTimestamp is what marks a row as history: the history queries filter on it
     * being nonzero, and delHistoryMovie resets it to 0.
     */
    public void insertHisMovieById(long vodId) {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.Id.eq(vodId));
        FavHisBean favBean = queryBuilder.unique();
        if (favBean == null) {
            favBean = new FavHisBean();
        }
        favBean.setId(vodId);

        // Milliseconds become whole seconds; for example, 123456789 ms is stored as 123456.
        favBean.setHisTimestamp((int) (System.currentTimeMillis() / 1000));
        othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(favBean);
    }

    /**
     * Despite the query name, this writes: it creates the row if absent, sets its url, upserts it
     * and returns the stored bean.
     */
    public FavHisBean queryFavHisBeanById(long vodId, String url) {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.Id.eq(vodId));
        FavHisBean favBean = queryBuilder.unique();
        if (favBean == null) {
            favBean = new FavHisBean();
        }
        favBean.setId(vodId);
        favBean.setUrl(url);
        othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(favBean);
        favBean.toString();
        return favBean;
    }


    /**
     * The row is kept with its flag cleared. The favourite count and list filter on IsFav being
     * true, so the movie drops out of both.
     */
    public void delFavMovie(FavHisBean vodMovieUrl) {
        vodMovieUrl.setIsFav(false);
        othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(vodMovieUrl);

    }

    /**
     * Matches the oth.db movie on kid, pid and mid. An existing row only gets its flag set;
     * otherwise the passed movie itself is flagged and inserted.
     */
    public void insertFavMovie(com.datas.VODMovie vodMovie) {
        VODMovie oldVod = queryVodMovieForOthDB(vodMovie);
        if (oldVod != null) {
            oldVod.setIsFav(true);
            othDB.getWDaoSession().getVODMovieDao().update(oldVod);
        } else {
            vodMovie.setIsFav(true);
            othDB.getWDaoSession().getVODMovieDao().insert(vodMovie);
        }
        clearOthVodMovieCache();
    }

    /**
     * Like insertFavMovie, but it also copies playPos onto an existing row so the resume position
     * is updated.
     */
    public void insertHistoryMovie(com.datas.VODMovie vodMovie) {
        VODMovie oldVod = queryVodMovieForOthDB(vodMovie);
        if (oldVod != null) {
            oldVod.setPlayPos(vodMovie.getPlayPos());
            oldVod.setIsHistory(true);
            othDB.getWDaoSession().getVODMovieDao().update(oldVod);
        } else {
            vodMovie.setIsHistory(true);
            othDB.getWDaoSession().getVODMovieDao().insert(vodMovie);
        }
        clearOthVodMovieCache();
    }

    /**
     * Setting the timestamp to 0 hides the row from the history queries without deleting its
     * favourite or progress data.
     */
    public void delHistoryMovie(FavHisBean vodMovieUrl) {
        vodMovieUrl.setHisTimestamp(0);
        othDB.getWDaoSession().getFavHisBeanDao().insertOrReplace(vodMovieUrl);

    }

    public int queryHistoryMovieNum() {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.HisTimestamp.notEq(0));
        return (int) queryBuilder.count();
    }

    /**
     * Because timestamps grow with time, sorting on them puts the most recently watched movie
     * first.
     */
    public List<FavHisBean> queryHistoryVodMovies() {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.HisTimestamp.notEq(0));
        queryBuilder.orderDesc(FavHisBeanDao.Properties.HisTimestamp); // 降序显示
        return queryBuilder.list();
    }


    public int queryFavMovieNum() {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.IsFav.eq(true));

        return (int) queryBuilder.count();
    }

    /**
     * Returns false when no row exists for the id.
     */
    public boolean queryFavMoviesById(long id) {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.Id.eq(id));
        FavHisBean favBean = queryBuilder.unique();
        return (favBean == null) ? false : favBean.getIsFav();

    }

    public List<FavHisBean> queryFavVodMovies() {
        QueryBuilder<FavHisBean> queryBuilder = othDB.getWDaoSession().getFavHisBeanDao().queryBuilder();
        queryBuilder.where(FavHisBeanDao.Properties.IsFav.eq(true));
        return queryBuilder.list();
    }

    /**
     * unique() returns null when the movie is not yet in oth.db and throws if kid, pid and mid
     * match more than one row.
     */
    public com.datas.VODMovie queryVodMovieForOthDB(com.datas.VODMovie vodMovie) {
        QueryBuilder<VODMovie> queryBuilder = othDB.getWDaoSession().getVODMovieDao().queryBuilder();
        queryBuilder.where(VODMovieDao.Properties.Kid.eq(vodMovie.getKid()),
                VODMovieDao.Properties.Pid.eq(vodMovie.getPid()), VODMovieDao.Properties.Mid.eq(vodMovie.getMid()));
        return queryBuilder.unique();
    }


    /**
     * Loads every actor row in oth.db.
     */
    public ArrayList<ActorBean> queryActorBeansByCode(boolean isSimple) {
        return (ArrayList<ActorBean>) othDB.getWDaoSession().getActorBeanDao().loadAll();
    }

    /**
     * Exact, case-sensitive match on the actor column.
     */
    public ArrayList<MovieBean> queryMoviesByActor(String actor) {
        QueryBuilder<MovieBean> queryQuery = othDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        queryQuery.where(MovieBeanDao.Properties.Actor.eq(actor));
        ArrayList<MovieBean> resultList = (ArrayList<MovieBean>) queryQuery.list();
        return resultList;
    }

    /**
     * Movies of one category, sorted by Ctime.
     */
    public ArrayList<MovieBean> queryMoviesByCid(long cid) {
        QueryBuilder<MovieBean> queryQuery = othDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        queryQuery.where(MovieBeanDao.Properties.Cid.eq(cid));
        queryQuery.orderDesc(MovieBeanDao.Properties.Ctime); // 降序显示
        ArrayList<MovieBean> resultList = (ArrayList<MovieBean>) queryQuery.list();
        return resultList;
    }

    public MovieBean queryMoviesById(long id) {
        QueryBuilder<MovieBean> queryQuery = othDB.getWDaoSession().getMovieBeanDao().queryBuilder();
        queryQuery.where(MovieBeanDao.Properties.Id.eq(id));
        MovieBean bean = queryQuery.unique();
        return bean;
    }

    public List<MovieBean> queryMoviesByLetter(String letter) {
        // Case-insensitive substring match, with the value bound as a parameter. For example, "ab"
        // matches a letter column holding "xABy". Any % or _ in the input acts as a LIKE wildcard.
        WhereCondition whereConditionCaseSensitive = new WhereCondition.StringCondition("LOWER(" + MovieBeanDao.Properties.Letter.columnName + ") LIKE LOWER(?)", "%" + letter + "%");
        QueryBuilder<MovieBean> queryQuery = othDB.getWDaoSession().queryBuilder(MovieBean.class);
        queryQuery.where(whereConditionCaseSensitive);
        List<MovieBean> resultList = queryQuery.list();
        return resultList;
    }

    /**
     * Same case-insensitive substring match as queryMoviesByLetter, applied to the name column.
     */
    public List<MovieBean> queryMoviesByName(String name) {
        WhereCondition whereConditionCaseSensitive = new WhereCondition.StringCondition("LOWER(" + MovieBeanDao.Properties.Name.columnName + ") LIKE LOWER(?)", "%" + name + "%");
        QueryBuilder<MovieBean> queryQuery = othDB.getWDaoSession().queryBuilder(MovieBean.class);
        queryQuery.where(whereConditionCaseSensitive);
        List<MovieBean> resultList = queryQuery.list();
        return resultList;
    }

    /**
     * Returns null when no kind has this id.
     */
    public KindBean queryKindBean(int kindId) {
        QueryBuilder<KindBean> queryQuery = othDB.getWDaoSession().getKindBeanDao().queryBuilder();
        queryQuery.where(KindBeanDao.Properties.Id.eq(kindId));
        KindBean bean = queryQuery.unique();
        return bean;
    }


}
