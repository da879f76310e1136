/*
 * Manages two local greenDAO-backed SQLite databases through one lazily created, process-wide
 * instance. The first, "data.db", holds the catalogue: movie lists, search results, labels,
 * details, kinds, movies, their URLs and LocalMovie favourite/history rows. The second, "oth.db",
 * holds VODMovie favourite/history rows and the played VODMovieUrl progress records. Each method
 * takes a DAO from the matching session, runs a query, insert, update or delete, and often calls
 * detachAll afterwards so later reads reload rows from disk instead of reusing cached entity
 * instances. Favourite and history removal share a rule: a row is only deleted once neither flag
 * is still set.
 */
package com.data.db.cls;

import android.content.Context;

import com.data.db.LocalMovieDao;
import com.data.db.MovieDetailDao;
import com.data.db.Movie_listDao;
import com.data.db.Primary_labelDao;
import com.data.db.VODKindDao;
import com.data.db.VODMovieDao;
import com.data.db.VODMovieDetailDao;
import com.data.db.VODMovieUrlDao;
import com.datas.LocalMovie;
import com.datas.MovieDetail;
import com.datas.Movie_list;
import com.datas.Primary_label;
import com.datas.Search_list;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.rendara.utils.MLog;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DBMgr {
    /**
     * Log tag used by the MLog.d calls in queryVodMovieUrl and insertVodMovies.
     */
    private static final String TAG = DBMgr.class.getSimpleName();

    /**
     * Holds the single instance. Volatile so a thread that sees it non-null in Ins() without
     * taking the lock also sees a fully built object. release() sets it back to null.
     */
    public static volatile DBMgr ins;
    /**
     * Catalogue database; every clear*Datas method except the two Oth ones deletes rows only here.
     */
    private GeenDaoMovieOpCls vodDataDB;
    /**
     * Favourite/history VODMovie rows and played-URL progress live here, so the catalogue clear
     * methods leave them untouched.
     */
    private GeenDaoMovieOpCls othDB;

    private DBMgr() {
        // Both databases are opened when the instance is first built. The extra true argument for
        // oth.db is passed to GeenDaoDB as is.
        vodDataDB = new GeenDaoDB("data.db");
        othDB = new GeenDaoDB("oth.db", true);
    }

    public static DBMgr Ins() {
        // Double-checked locking: the unlocked check skips the monitor once the instance exists,
        // and the second check inside the lock stops two racing threads from each building one.
        if (ins == null) {
            synchronized (DBMgr.class) {
                if (ins == null) {
                    ins = new DBMgr();
                }
            }
        }
        return ins;
    }

    /***
     * 电影列表
     */
    public void insertMovieLists(List<Movie_list> listlists) {
        // A null or empty list returns before any DAO is touched.
        if (listlists == null || listlists.isEmpty()) return;
        // insertOrReplaceInTx writes every row in one transaction and replaces any row that has
        // the same key.
        vodDataDB.getWDaoSession().getMovie_listDao().insertOrReplaceInTx(listlists);
        // Drops cached Movie_list instances so later queries build fresh objects from the stored
        // rows.
        vodDataDB.getWDaoSession().getMovie_listDao().detachAll();
    }


    public void delAllMovieLists() {
        // Clearing the movie lists also empties the search-list table.
        vodDataDB.getWDaoSession().getMovie_listDao().deleteAll();
        vodDataDB.getWDaoSession().getSearch_listDao().deleteAll();
    }

    public void delVodMoviesForKinds(int pid, int kid) {
        // The rows are loaded first because deleteInTx takes entities. The cache is then cleared
        // so deleted movies are not handed out again from the identity scope.
        List<VODMovie> movies = queryAllVodMoviesForKind(pid, kid);
        if (movies != null) {
            vodDataDB.getWDaoSession().getVODMovieDao().deleteInTx(movies);
            clearVodMovieCache();
        }
    }

    public List<VODMovie> queryAllVodMoviesForKind(int pid, int kid) {
        QueryBuilder<VODMovie> builder = vodDataDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        return builder.list();
    }

    /**
     * This overload matches movies of every kind under pid.
     */
    public List<VODMovie> queryAllVodMoviesForKind(int pid) {
        QueryBuilder<VODMovie> builder = vodDataDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Pid.eq(pid));
        return builder.list();
    }

    /***
     * 查找电影影片列表
     */
    public List<Movie_list> findMovieListsByTypeClass(int type_id, String type_class, int page, Context mContext) {
        //类型为-1时每页8部影片，其他每页30部影片
        int itemnum;
        // Pages are 1-based. Type -1 uses 8 per page and any other type uses 30. For example, type
        // 5 on page 3 gives offset 60 and limit 30 (rows 61–90), while type -1 on page 3 gives
        // offset 16 (rows 17–24).
        if (type_id == -1)
            itemnum = 8;
        else {
            itemnum = 30;
        }
        // type_class must be non-null. Equality with the TOPTENlNEED resource string selects the
        // branch whose final fallback ignores type_class.
        if (type_class.equals(mContext.getString(R.string.TOPTENlNEED))) {
            // Ids are compared as decimal text against string resources. Four special ids filter
            // by a LIKE substring on Vod_lang or Vod_class instead of by type id, and the same
            // four checks repeat after this branch.
            if (String.valueOf(type_id).equals(mContext.getString(R.string.category_yu_id))) {
                QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
                builder.where(Movie_listDao.Properties.Vod_lang.like("%" + mContext.getString(R.string.category_yu_str) + "%"));
                builder.offset((page - 1) * itemnum);
                builder.limit(itemnum);
                return builder.list();
            }
            if (String.valueOf(type_id).equals(mContext.getString(R.string.category_mz_id))) {
                QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
                builder.where(Movie_listDao.Properties.Vod_class.like("%" + mContext.getString(R.string.category_mz_str) + "%"));
                builder.offset((page - 1) * itemnum);
                builder.limit(itemnum);
                return builder.list();
            }
            if (String.valueOf(type_id).equals(mContext.getString(R.string.category_kb_id))) {
                QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
                builder.where(Movie_listDao.Properties.Vod_class.like("%" + mContext.getString(R.string.category_kb_str) + "%"));
                builder.offset((page - 1) * itemnum);
                builder.limit(itemnum);
                return builder.list();
            }
            if (String.valueOf(type_id).equals(mContext.getString(R.string.category_dm_id))) {
                QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
                builder.where(Movie_listDao.Properties.Vod_class.like("%" + mContext.getString(R.string.category_dm_str) + "%"));
                builder.offset((page - 1) * itemnum);
                builder.limit(itemnum);
                return builder.list();
            }
            // Fallback for the TOPTENlNEED branch: matches on Type_id_1 only.
            QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
            builder.where(Movie_listDao.Properties.Type_id_1.eq(type_id));
            builder.offset((page - 1) * itemnum);
            builder.limit(itemnum);
            return builder.list();
        }
        // Outside the TOPTENlNEED branch the same four special ids are handled exactly as above.
        if (String.valueOf(type_id).equals(mContext.getString(R.string.category_yu_id))) {
            QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
            builder.where(Movie_listDao.Properties.Vod_lang.like("%" + mContext.getString(R.string.category_yu_str) + "%"));
            builder.offset((page - 1) * itemnum);
            builder.limit(itemnum);
            return builder.list();
        }
        if (String.valueOf(type_id).equals(mContext.getString(R.string.category_mz_id))) {
            QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
            builder.where(Movie_listDao.Properties.Vod_class.like("%" + mContext.getString(R.string.category_mz_str) + "%"));
            builder.offset((page - 1) * itemnum);
            builder.limit(itemnum);
            return builder.list();
        }
        if (String.valueOf(type_id).equals(mContext.getString(R.string.category_kb_id))) {
            QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
            builder.where(Movie_listDao.Properties.Vod_class.like("%" + mContext.getString(R.string.category_kb_str) + "%"));
            builder.offset((page - 1) * itemnum);
            builder.limit(itemnum);
            return builder.list();
        }
        if (String.valueOf(type_id).equals(mContext.getString(R.string.category_dm_id))) {
            QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
            builder.where(Movie_listDao.Properties.Vod_class.like("%" + mContext.getString(R.string.category_dm_str) + "%"));
            builder.offset((page - 1) * itemnum);
            builder.limit(itemnum);
            return builder.list();
        }
        // General fallback: the type id must match, and Vod_class must contain type_class
        // anywhere, because of the surrounding % wildcards.
        QueryBuilder<Movie_list> builder = vodDataDB.getWDaoSession().getMovie_listDao().queryBuilder();
        builder.where(Movie_listDao.Properties.Type_id_1.eq(type_id), Movie_listDao.Properties.Vod_class.like("%" + type_class + "%"));
        builder.offset((page - 1) * itemnum);
        builder.limit(itemnum);
        return builder.list();
    }

    public void delAllSearchMovie() {
        // Only the search table is emptied; movie lists stay.
        vodDataDB.getWDaoSession().getSearch_listDao().deleteAll();
    }

    /***
     * 查找电影影片列表
     */
    public List<Search_list> findSearchMovieListsByTypeClass(int page, int itemnum) {
        QueryBuilder<Search_list> builder = vodDataDB.getWDaoSession().getSearch_listDao().queryBuilder();
        return builder.list();
    }


    /***
     * 查找电影影片列表
     */
    public List<Search_list> findVoiceSearchMovieListsByTypeClass(int typeId, int page) {
        QueryBuilder<Search_list> builder = vodDataDB.getWDaoSession().getSearch_listDao().queryBuilder();
        // 1-based, 21 per page: page 2 gives offset 21, which is rows 22–42.
        builder.offset((page - 1) * 21);//每页21个
        builder.limit(21);
        List<Search_list> vodListtemp = builder.list();
        return vodListtemp;
    }

    /***
     * 插入Primarylabels
     */
    public void insertPrimarylabels(List<Primary_label> list) {
        // Replaces rows with the same key in one transaction. Unlike insertMovieLists, there is no
        // empty-list guard and no detach.
        vodDataDB.getWDaoSession().getPrimary_labelDao().insertOrReplaceInTx(list);
    }

    public void delAllPrimary_label() {
        vodDataDB.getWDaoSession().getPrimary_labelDao().deleteAll();
    }

    public List<Primary_label> findAllPrimarylabels() {
        return vodDataDB.getWDaoSession().getPrimary_labelDao().loadAll();
    }

    /***
     * 插入电影列表
     */
    public void insertSearchMovieLists(List<Search_list> listlists) {
        vodDataDB.getWDaoSession().getSearch_listDao().insertOrReplaceInTx(listlists);
        vodDataDB.getWDaoSession().getSearch_listDao().detachAll();
    }


    public Primary_label findPrimarylabelByTypeId(long type_id) {
        QueryBuilder<Primary_label> builder = vodDataDB.getWDaoSession().getPrimary_labelDao().queryBuilder();
        builder.where(Primary_labelDao.Properties.Type_id.eq(type_id));
        // greenDAO's unique() returns null when nothing matches and throws a DaoException when
        // more than one row matches. The same holds for every unique() lookup below.
        return builder.unique();
    }

    /***
     * 影片详情
     */
    public void insertMovieDetail(MovieDetail movieDetail) {
        // Replaces any stored detail that has the same key.
        vodDataDB.getWDaoSession().getMovieDetailDao().insertOrReplace(movieDetail);
    }

    public MovieDetail queryVodMovieDetail(long vod_id) {
        QueryBuilder<MovieDetail> builder = vodDataDB.getWDaoSession().getMovieDetailDao().queryBuilder();
        builder.where(MovieDetailDao.Properties.Vod_id.eq(vod_id));
        MovieDetail vodplayinfo = builder.unique();
        return vodplayinfo;
    }


    /***
     * 历史播放信息
     */
    public void insertPlayedMovieUrl(LocalMovie hisMovie) {
        // Upsert keyed by vod_id in the catalogue database.
        LocalMovie hisMoviedb = queryPlayedMovieUrl(hisMovie.getVod_id());

        //有记录时候，更新
        if (hisMoviedb != null) {
            // An existing row keeps its favourite flag and urlIndex. Only the progress changes,
            // and the history flag is set.
            hisMoviedb.setPlayProgress(hisMovie.getPlayProgress());
            hisMoviedb.setIsHis(true);
            vodDataDB.getWDaoSession().getLocalMovieDao().update(hisMoviedb);
        } else {
            // A new row copies only vod_id and progress from the argument. It starts as history
            // only, with urlIndex 0.
            hisMoviedb = new LocalMovie();
            hisMoviedb.setVod_id(hisMovie.getVod_id());
            hisMoviedb.setIsHis(true);
            hisMoviedb.setIsFav(false);
            hisMoviedb.setPlayProgress(hisMovie.getPlayProgress());
            hisMoviedb.setUrlIndex(0);
            vodDataDB.getWDaoSession().getLocalMovieDao().insertOrReplace(hisMoviedb);
        }

        // Detaching afterwards makes later queryPlayedMovieUrl calls reload the row rather than
        // return the cached instance.
        vodDataDB.getWDaoSession().getLocalMovieDao().detachAll();

    }

    /***
     * 我的收藏
     */
    public void insertFavMovie(LocalMovie favMovie) {
        // Stored exactly as given, so the caller's flags decide what the row means.
        vodDataDB.getWDaoSession().getLocalMovieDao().insertOrReplace(favMovie);
    }

    public void insertFavMovie(VODMovie vodMovie) {
        // Existing rows are found in oth.db by the kid/pid/mid triple.
        VODMovie vodMovie0 = queryVodMovieForOthDB(vodMovie);
        if (vodMovie0 != null) {
            // Only the favourite flag changes on the stored row; its play position and history
            // flag are kept.
            vodMovie0.setIsFav(true);
            othDB.getWDaoSession().getVODMovieDao().update(vodMovie0);
        } else {
            // With no stored row, the caller's own object is marked and inserted, so the argument
            // is changed by this call.
            vodMovie.setIsFav(true);
            othDB.getWDaoSession().getVODMovieDao().insert(vodMovie);
        }
        // Clears cached VODMovie instances so the flag change is seen by later queries.
        clearOthVodMovieCache();
    }

    public void insertHistoryMovie(VODMovie vodMovie) {
        VODMovie vodMovie0 = queryVodMovieForOthDB(vodMovie);
        if (vodMovie0 != null) {
            // History updates copy the play position onto the stored row, unlike the favourite
            // path.
            vodMovie0.setPlayPos(vodMovie.getPlayPos());
            vodMovie0.setIsHistory(true);
            othDB.getWDaoSession().getVODMovieDao().update(vodMovie0);
        } else {
            vodMovie.setIsHistory(true);
            othDB.getWDaoSession().getVODMovieDao().insert(vodMovie);
        }
        clearOthVodMovieCache();
    }

    //删除我的收藏
    public void delFavMovie(LocalMovie favMovie) {
        // The row is reloaded by vod_id so the flags tested are the stored ones, not the
        // argument's.
        LocalMovie favMovieTemp = queryPlayedMovieUrl(favMovie.getVod_id());
        if (favMovieTemp != null) {
            // A row that is still in history keeps existing with the favourite flag cleared; only
            // a favourite-only row is deleted. For example, favourite+history becomes history
            // only, and favourite-only disappears.
            if (favMovieTemp.isHis()) {
                favMovieTemp.setIsFav(false);
                vodDataDB.getWDaoSession().getLocalMovieDao().update(favMovieTemp);
            } else {
                vodDataDB.getWDaoSession().getLocalMovieDao().delete(favMovieTemp);
                delPlayedMovieUrl(favMovieTemp);
            }
            clearOthVodMovieCache();
            clearOthPlayedMovieUrlCache();
        }
    }

    //删除我的收藏
    public void delFavMovie(VODMovie vodMovie) {
        VODMovie vodMovie0 = queryVodMovieForOthDB(vodMovie);
        if (vodMovie0 != null) {
            // Same rule in oth.db. When the row is deleted, every played URL with the same
            // kid/pid/mid is deleted too.
            if (vodMovie0.getIsHistory()) {
                vodMovie0.setIsFav(false);
                othDB.getWDaoSession().getVODMovieDao().update(vodMovie0);
            } else {
                othDB.getWDaoSession().getVODMovieDao().delete(vodMovie0);
                delPlayedMovieUrl(queryPlayedMovieUrlsForVodMovie(vodMovie0));
            }
            clearOthVodMovieCache();
            clearOthPlayedMovieUrlCache();
        }
    }

    //删除我的历史
    public void delHistoryMovie(LocalMovie favMovie) {
        // Mirror of delFavMovie: a row that is still a favourite keeps existing with the history
        // flag cleared.
        LocalMovie history = queryPlayedMovieUrl(favMovie.getVod_id());
        if (history != null) {
            if (history.getIsFav()) {
                history.setIsHis(false);
                vodDataDB.getWDaoSession().getLocalMovieDao().update(history);
            } else {
                vodDataDB.getWDaoSession().getLocalMovieDao().delete(history);
                delPlayedMovieUrl(favMovie);
            }
            clearOthVodMovieCache();
            clearOthPlayedMovieUrlCache();
        }
    }

    public List<LocalMovie> queryFavVodMovies(int page) {
        QueryBuilder<LocalMovie> builder = vodDataDB.getWDaoSession().getLocalMovieDao().queryBuilder();
        builder.where(LocalMovieDao.Properties.IsFav.eq(true));
        // 0-based, 10 per page: page 2 gives offset 20, which is rows 21–30. This differs from the
        // 1-based paging of findMovieListsByTypeClass.
        builder.offset(page * 10);
        builder.limit(10);
        return builder.list();
    }

    public List<VODMovie> queryFavVodMovies() {
        // All favourites from oth.db, unpaged.
        QueryBuilder<VODMovie> builder = othDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.IsFav.eq(true));
        return builder.list();
    }

    public List<LocalMovie> queryFavVodMovieAll() {
        QueryBuilder<LocalMovie> builder = vodDataDB.getWDaoSession().getLocalMovieDao().queryBuilder();
        builder.where(LocalMovieDao.Properties.IsFav.eq(true));
        return builder.list();
    }

    public int queryFavMovieNum() {
        QueryBuilder<LocalMovie> builder = vodDataDB.getWDaoSession().getLocalMovieDao().queryBuilder();
        builder.where(LocalMovieDao.Properties.IsFav.eq(true));
        // count() returns a long; it is narrowed to int.
        return (int) builder.count();
    }

    public List<LocalMovie> queryHistoryVodMovies(int page) {
        QueryBuilder<LocalMovie> builder = vodDataDB.getWDaoSession().getLocalMovieDao().queryBuilder();
        builder.where(LocalMovieDao.Properties.IsHis.eq(true));
        // Same 0-based, 10-per-page scheme as queryFavVodMovies(int).
        builder.offset(page * 10);
        builder.limit(10);
        return builder.list();
    }

    public List<VODMovie> queryHistoryVodMovies() {
        QueryBuilder<VODMovie> builder = othDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.IsHistory.eq(true));
        return builder.list();
    }

    public List<LocalMovie> queryHisVodMovieAll() {
        QueryBuilder<LocalMovie> builder = vodDataDB.getWDaoSession().getLocalMovieDao().queryBuilder();
        builder.where(LocalMovieDao.Properties.IsHis.eq(true));
        return builder.list();
    }

    public int queryHistoryMovieNum() {
        QueryBuilder<LocalMovie> builder = vodDataDB.getWDaoSession().getLocalMovieDao().queryBuilder();
        builder.where(LocalMovieDao.Properties.IsHis.eq(true));
        return (int) builder.count();
    }

    /**
     * 清空历史所有数据
     */
    public void emptyHistoryMovies() {
        // All history rows are loaded first, then each goes through delHistoryMovie. That method
        // reloads the row by vod_id and keeps rows that are still favourites.
        List<LocalMovie> LocalMovies = this.queryHisVodMovieAll();
        int num = LocalMovies == null ? 0 : LocalMovies.size();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                LocalMovie LocalMovie = LocalMovies.get(i);
                this.delHistoryMovie(LocalMovie);
                if (!LocalMovie.getIsFav()) {
                    this.delPlayedMovieUrl(LocalMovie);
                }
            }
            // The played-URL cache is cleared once after the loop rather than per row.
            clearOthPlayedMovieUrlCache();
        }
    }


    /**
     * 清空收藏所有数据
     */
    public void emptyFavMovies() {
        // Mirror of emptyHistoryMovies for favourites, using delFavMovie's keep-if-history rule.
        List<LocalMovie> LocalMovies = this.queryFavVodMovieAll();
        int num = LocalMovies == null ? 0 : LocalMovies.size();
        if (num > 0) {
            for (int i = 0; i < num; i++) {
                LocalMovie LocalMovie = LocalMovies.get(i);
                this.delFavMovie(LocalMovie);
                if (!LocalMovie.isHis()) {
                    this.delPlayedMovieUrl(LocalMovie);
                }
            }
            clearOthPlayedMovieUrlCache();
        }
    }

    /**
     * 正在播放信息
     */
    public LocalMovie queryPlayedMovieUrl(long vod_id) {
        QueryBuilder<LocalMovie> builder = vodDataDB.getWDaoSession().getLocalMovieDao().queryBuilder();
        // Looked up with unique(), so at most one LocalMovie row per vod_id is expected.
        builder.where(LocalMovieDao.Properties.Vod_id.eq(vod_id));
        LocalMovie hisMovie = builder.unique();
        return hisMovie;
    }


    public void delPlayedMovieUrl(LocalMovie LocalMovie) {
        // greenDAO deletes by the entity's key, so the argument only needs its key set.
        vodDataDB.getWDaoSession().getLocalMovieDao().delete(LocalMovie);
        clearOthPlayedMovieUrlCache();
    }

    /**
     * 已经播放信息
     */
    public VODMovieUrl queryPlayedMovieUrl(VODMovieUrl vodMovieUrl) {
        QueryBuilder<VODMovieUrl> builder = othDB.getWDaoSession().getVODMovieUrlDao().queryBuilder();
        // All five columns must match, so the same movie at a different URL index or URL is a
        // separate progress record.
        builder.where(VODMovieUrlDao.Properties.Kid.eq(vodMovieUrl.getKid())
                , VODMovieUrlDao.Properties.Pid.eq(vodMovieUrl.getPid())
                , VODMovieUrlDao.Properties.Mid.eq(vodMovieUrl.getMid())
                , VODMovieUrlDao.Properties.Url.eq(vodMovieUrl.getUrl()),
                VODMovieUrlDao.Properties.UrlIndex.eq(vodMovieUrl.getUrlIndex()));

        VODMovieUrl hisMovie = builder.unique();
        return hisMovie;
    }

    public void insertPlayedMovieUrl(VODMovieUrl vodMovieUrl) {
        VODMovieUrl playedUrl = queryPlayedMovieUrl(vodMovieUrl);
        // An existing record gets new progress and total; otherwise the argument itself is
        // inserted as a new row.
        if (playedUrl != null) {
            playedUrl.setPlayProgress(vodMovieUrl.getPlayProgress());
            playedUrl.setPlayTotalProgress(vodMovieUrl.getPlayTotalProgress());
            othDB.getWDaoSession().getVODMovieUrlDao().update(playedUrl);
        } else {
            othDB.getWDaoSession().getVODMovieUrlDao().insert(vodMovieUrl);
        }
        clearOthPlayedMovieUrlCache();
    }

    /**
     * 已经播放的多个历史记录
     */
    public List<VODMovieUrl> queryPlayedMovieUrlsForVodMovie(VODMovie vodMovie) {
        // Returns every played URL of one movie, across all indices, by matching only kid/pid/mid.
        QueryBuilder<VODMovieUrl> builder = othDB.getWDaoSession().getVODMovieUrlDao().queryBuilder();
        builder.where(VODMovieUrlDao.Properties.Kid.eq(vodMovie.getKid())
                , VODMovieUrlDao.Properties.Pid.eq(vodMovie.getPid())
                , VODMovieUrlDao.Properties.Mid.eq(vodMovie.getMid())
        );

        return builder.list();
    }

    public void delPlayedMovieUrl(List<VODMovieUrl> list) {
        othDB.getWDaoSession().getVODMovieUrlDao().deleteInTx(list);
        clearOthPlayedMovieUrlCache();
    }


    public void insertVodMovieUrls(ArrayList<VODMovieUrl> vodMovieUrls) {
        // These are catalogue URLs in data.db, separate from the played-URL records in oth.db.
        vodDataDB.getWDaoSession().getVODMovieUrlDao().insertOrReplaceInTx(vodMovieUrls);
    }

    /**
     * 获取影片地址信息
     */
    public VODMovieUrl queryVodMovieUrl(VODMovie vodMovie) {

        MLog.d(TAG, String.format("queryVodMovieUrl playPos=%d", vodMovie.getPlayPos()));

        QueryBuilder<VODMovieUrl> builder = vodDataDB.getWDaoSession().getVODMovieUrlDao().queryBuilder();
        builder.where(VODMovieUrlDao.Properties.Kid.eq(vodMovie.getKid())
                , VODMovieUrlDao.Properties.Pid.eq(vodMovie.getPid())
                , VODMovieUrlDao.Properties.Mid.eq(vodMovie.getMid()));
        // The movie's playPos is used as a row offset among its URLs, with limit 1. For example,
        // playPos 2 returns the third matching row, and a playPos at or past the count gives an
        // empty list and therefore null.
        builder.offset(vodMovie.getPlayPos());
        builder.limit(1);

        VODMovieUrl vodMovieUrl = null;
        List<VODMovieUrl> list = builder.list();
        if ((list != null) && (list.size() > 0)) {
            vodMovieUrl = list.get(0);
        }
        return vodMovieUrl;
    }

    public void insertVodMovies(List<VODMovie> vodMovies) {
        try {
            // Tries the whole batch in one transaction first.
            vodDataDB.getWDaoSession().getVODMovieDao().insertInTx(vodMovies);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the transaction does not commit, so each movie is inserted on its own and
            // failing rows are skipped. For example, with five rows where the third conflicts,
            // four end up stored.
            int num = vodMovies.size();
            for (int i = 0; i < num; i++) {
                VODMovie vodMovie = vodMovies.get(i);
                MLog.d(TAG, "insertVodMovies " + vodMovie);
                try {
                    vodDataDB.getWDaoSession().getVODMovieDao().insert(vodMovie);
                } catch (Exception ee) {

                }
            }
        }
        // The cache is cleared on both the batch path and the per-row path.
        clearVodMovieCache();
    }

    public void insertOrReplaceVodMovies(List<VODMovie> vodMovies) {
        vodMovies.toString();
        // Rows with the same key are replaced in one transaction.
        vodDataDB.getWDaoSession().getVODMovieDao().insertOrReplaceInTx(vodMovies);
        clearVodMovieCache();
    }

    public VODMovie queryVodMovieForOthDB(VODMovie vodMovie) {
        QueryBuilder<VODMovie> builder = othDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Kid.eq(vodMovie.getKid())
                , VODMovieDao.Properties.Pid.eq(vodMovie.getPid())
                , VODMovieDao.Properties.Mid.eq(vodMovie.getMid()));
        // Returns the oth.db row for the kid/pid/mid triple, or null when none exists.
        VODMovie vodMovie0 = builder.unique();
        return vodMovie0;
    }

    /**
     * 获取影片信息
     */
    public List<VODMovie> queryVodMoviesForKind(int pid, int kid, int page) {
        QueryBuilder<VODMovie> builder = vodDataDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        // 0-based, 180 per page: page 1 gives offset 180, which is rows 181–360.
        builder.offset(page * 180);//每页个数
        builder.limit(180);
        return builder.list();
    }

    public List<VODMovie> queryVodMoviesForKind(int pid, int kid) {
        QueryBuilder<VODMovie> builder = vodDataDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        // Returns only the first 10 matching movies.
        builder.limit(10);
        return builder.list();
    }

    /**
     * 影片详情
     */
    public void insertVodMovieDetail(VODMovieDetail vodMovieDetail) {
        try {
            // A plain insert is tried first; if it throws, insertOrReplace overwrites the row with
            // the same key.
            vodDataDB.getWDaoSession().getVODMovieDetailDao().insert(vodMovieDetail);
        } catch (Exception e) {
            vodDataDB.getWDaoSession().getVODMovieDetailDao().insertOrReplace(vodMovieDetail);
        }
    }

    public VODMovieDetail queryVodMovieDetail() {
        QueryBuilder<VODMovieDetail> builder = vodDataDB.getWDaoSession().getVODMovieDetailDao().queryBuilder();
        VODMovieDetail vodplayinfo = null;
        // Loads every row and returns the first, or null when the table is empty.
        List<VODMovieDetail> vodMovieDetails = builder.list();
        if ((vodMovieDetails != null) && (vodMovieDetails.size() > 0)) {
            vodplayinfo = vodMovieDetails.get(0);
        }
        return vodplayinfo;
    }

    /**
     * 影片详情
     */
    public VODMovieDetail queryVodMovieDetailForMid(int mid) {
        // Any exception, including several rows sharing the mid, yields null.
        try {
            QueryBuilder<VODMovieDetail> builder = vodDataDB.getWDaoSession().getVODMovieDetailDao().queryBuilder();
            builder.where(VODMovieDetailDao.Properties.Mid.eq(mid));
            VODMovieDetail vodplayinfo = builder.unique();
            return vodplayinfo;
        } catch (Exception e) {
            return null;
        }
    }


    /***
     * vodkind表操作
     */
    public void insertVodKinds(List<VODKind> vodKinds) {
        // Plain transactional insert with no replace, so a key conflict makes the call throw.
        vodDataDB.getWDaoSession().getVODKindDao().insertInTx(vodKinds);
    }

    public void insertVodKind(VODKind vodKind) {
        vodDataDB.getWDaoSession().getVODKindDao().insert(vodKind);
    }

    public void updateVodKind(VODKind model) {
        try {
            // The stored row is loaded by pid/kid and six fields are copied onto it; its other
            // fields stay as stored. Any exception while loading or updating is caught, and the
            // call then has no effect.
            VODKind vodKind = queryVodKind(model.getPid(), model.getKid());
            vodKind.setUiPageIndex(model.getUiPageIndex());
            vodKind.setCachePageIndex(model.getCachePageIndex());
            vodKind.setTotalMovieNum(model.getTotalMovieNum());
            vodKind.setUiPageTotalNum(model.getUiPageTotalNum());
            vodKind.setCachePageTotalNum(model.getCachePageTotalNum());
            vodKind.setName(model.getName());
            vodDataDB.getWDaoSession().getVODKindDao().update(vodKind);
            // Cached VODKind instances are dropped so readers see the updated page and count
            // fields.
            clearVodKindCache();
        } catch (Exception e) {
        }
    }

    public ArrayList<VODKind> queryVodKindsForPidKid(int pid, int kid) {
        QueryBuilder<VODKind> builder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid));
        // Sorted ascending by Sort.
        builder.orderAsc(VODKindDao.Properties.Sort);
        ArrayList<VODKind> list = (ArrayList<VODKind>) builder.list();
        return list;
    }

    public ArrayList<VODKind> queryVodKindsForPid(int pid) {
        QueryBuilder<VODKind> builder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(pid));
        // Sorted descending by Sort, the opposite of queryVodKindsForPidKid.
        builder.orderDesc(VODKindDao.Properties.Sort);
        ArrayList<VODKind> list = (ArrayList<VODKind>) builder.list();
        return list;
    }

    public List<VODKind> queryVodKinds() {
        QueryBuilder<VODKind> builder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        List<VODKind> list = builder.list();
        return list;
    }

    public VODKind queryVodKind(int kid) {
        QueryBuilder<VODKind> builder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        // Matches kid under any pid, so unique() throws if the same kid exists under several pids.
        builder.where(VODKindDao.Properties.Kid.eq(kid));
        VODKind vodKind = builder.unique();
        return vodKind;
    }

    public VODKind queryVodKind(int pid, int kid) {
        QueryBuilder<VODKind> builder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid));
        VODKind vodKind = builder.unique();
        return vodKind;
    }


    public VODKind queryVodKind(int pid, int kid, String name) {
        QueryBuilder<VODKind> builder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        builder.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid), VODKindDao.Properties.Name.eq(name));
        VODKind vodKind = builder.unique();
        return vodKind;
    }


    public VODKind queryVodKind(int id, int pid, int kid) {
        QueryBuilder<VODKind> builder = vodDataDB.getWDaoSession().getVODKindDao().queryBuilder();
        // The first argument is the row Id, checked together with pid and kid.
        builder.where(VODKindDao.Properties.Pid.eq(pid), VODKindDao.Properties.Kid.eq(kid), VODKindDao.Properties.Id.eq(id));
        VODKind vodKind = builder.unique();
        return vodKind;
    }


    public int queryVodMovieTotalInDB(int pid, int kid) {
        QueryBuilder<VODMovie> builder = vodDataDB.getWDaoSession().getVODMovieDao().queryBuilder();
        builder.where(VODMovieDao.Properties.Pid.eq(pid), VODMovieDao.Properties.Kid.eq(kid));
        // The long count is narrowed to int.
        long result = builder.count();
        return (int) result;
    }

    public void insertHisMovie(LocalMovie localMovie) {
        // Replaces the row as given, without the flag merging done by insertPlayedMovieUrl.
        this.vodDataDB.getWDaoSession().getLocalMovieDao().insertOrReplace(localMovie);
    }

    public void clearVodKindDatas() {
        // The *Datas methods delete stored rows; the *Cache methods only detach cached instances
        // and leave the rows in place.
        vodDataDB.getWDaoSession().getVODKindDao().deleteAll();
    }

    public void clearVodKindCache() {
        vodDataDB.getWDaoSession().getVODKindDao().detachAll();
    }

    public void clearVodMovieDatas() {
        vodDataDB.getWDaoSession().getVODMovieDao().deleteAll();
    }

    public void clearVodMovieCache() {
        vodDataDB.getWDaoSession().getVODMovieDao().detachAll();
    }

    public void clearVodMovieUrlsDatas() {
        vodDataDB.getWDaoSession().getVODMovieUrlDao().deleteAll();
    }

    public void clearOthVodMovieDatas() {
        othDB.getWDaoSession().getVODMovieDao().deleteAll();
    }

    public void clearOthVodMovieCache() {
        othDB.getWDaoSession().getVODMovieDao().detachAll();
    }

    public void clearVodMovieUrlsCache() {
        vodDataDB.getWDaoSession().getVODMovieUrlDao().detachAll();
    }

    public void clearOthPlayedMovieUrlDatas() {
        othDB.getWDaoSession().getVODMovieUrlDao().deleteAll();
    }

    public void clearOthPlayedMovieUrlCache() {
        othDB.getWDaoSession().getVODMovieUrlDao().detachAll();
    }

    public void clearVodMovieDetailDatas() {
        vodDataDB.getWDaoSession().getVODMovieDetailDao().deleteAll();
    }

    public void clearVodMovieDetailCache() {
        vodDataDB.getWDaoSession().getVODMovieDetailDao().detachAll();
    }


    public void release() {
        // Each database is released and its field nulled. Nulling ins makes the next Ins() call
        // build a new instance that opens both databases again.
        if (vodDataDB != null) {
            vodDataDB.release();
            vodDataDB = null;
        }

        if (othDB != null) {
            othDB.release();
            othDB = null;
        }
        ins = null;
    }
}
