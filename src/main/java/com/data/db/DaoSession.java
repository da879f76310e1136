/*
 * Builds and holds one greenDAO session over a single database, wiring up fifteen DAOs, one per
 * stored entity type. The constructor copies each DAO's shared config from the map, gives the copy
 * its own identity scope of the requested type, creates the DAO on that copy and registers it
 * under its entity class, so the inherited session methods can route an entity to its DAO. The
 * getters then hand out these same DAO instances for the life of the session, and clear() empties
 * every identity scope without touching the tables.
 */
package com.data.db;

import org.greenrobot.greendao.AbstractDaoSession;

import com.cr.datas.ActorBean;
import com.cr.datas.FavHisBean;
import com.cr.datas.KindBean;
import com.cr.datas.MovieBean;
import com.datas.LocalMovie;
import com.datas.MovieDetail;
import com.datas.Movie_list;
import com.datas.Primary_label;
import com.datas.Search_list;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.live.exact.datas.PlayBackData;

import org.greenrobot.greendao.internal.DaoConfig;

import epg.EpgEntry;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configs; each owns the identity scope that caches entities
     * loaded through its DAO, which is why clear() works through these rather than through the
     * DAOs.
     */
    private final DaoConfig actorBeanDaoConfig;
    private final DaoConfig favHisBeanDaoConfig;
    private final DaoConfig kindBeanDaoConfig;
    private final DaoConfig movieBeanDaoConfig;
    private final DaoConfig localMovieDaoConfig;
    private final DaoConfig movieDetailDaoConfig;
    private final DaoConfig movie_listDaoConfig;
    private final DaoConfig primary_labelDaoConfig;
    private final DaoConfig search_listDaoConfig;
    private final DaoConfig vODKindDaoConfig;
    private final DaoConfig vODMovieDaoConfig;
    private final DaoConfig vODMovieDetailDaoConfig;
    private final DaoConfig vODMovieUrlDaoConfig;
    private final DaoConfig epgObjDaoConfig;
    private final DaoConfig playBackDataDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and never replaced, so every getter
     * returns the same instance for this session.
     */
    private final ActorBeanDao actorBeanDao;
    private final FavHisBeanDao favHisBeanDao;
    private final KindBeanDao kindBeanDao;
    private final MovieBeanDao movieBeanDao;
    private final LocalMovieDao localMovieDao;
    private final MovieDetailDao movieDetailDao;
    private final Movie_listDao movie_listDao;
    private final Primary_labelDao primary_labelDao;
    private final Search_listDao search_listDao;
    private final VODKindDao vODKindDao;
    private final VODMovieDao vODMovieDao;
    private final VODMovieDetailDao vODMovieDetailDao;
    private final VODMovieUrlDao vODMovieUrlDao;
    private final EpgObjDao epgObjDao;
    private final PlayBackDataDao playBackDataDao;

    /**
     * The map must hold a config for every one of the fifteen DAO classes used below, keyed by DAO
     * class; type decides what kind of identity scope, if any, each copied config gets.
     */
    public DaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session keeps the database and the entity-class-to-DAO registry that is filled
        // in at the end of this constructor.
        super(db);

        // Copying the shared config keeps this session's identity scope apart from other sessions
        // built on the same map; initIdentityScope must run before the DAO is constructed, since
        // the DAO picks up the config's scope when it is created.
        actorBeanDaoConfig = new DaoConfig(daoConfigMap.get(ActorBeanDao.class));
        actorBeanDaoConfig.initIdentityScope(type);

        favHisBeanDaoConfig = new DaoConfig(daoConfigMap.get(FavHisBeanDao.class));
        favHisBeanDaoConfig.initIdentityScope(type);

        kindBeanDaoConfig = new DaoConfig(daoConfigMap.get(KindBeanDao.class));
        kindBeanDaoConfig.initIdentityScope(type);

        movieBeanDaoConfig = new DaoConfig(daoConfigMap.get(MovieBeanDao.class));
        movieBeanDaoConfig.initIdentityScope(type);

        localMovieDaoConfig = new DaoConfig(daoConfigMap.get(LocalMovieDao.class));
        localMovieDaoConfig.initIdentityScope(type);

        movieDetailDaoConfig = new DaoConfig(daoConfigMap.get(MovieDetailDao.class));
        movieDetailDaoConfig.initIdentityScope(type);

        movie_listDaoConfig = new DaoConfig(daoConfigMap.get(Movie_listDao.class));
        movie_listDaoConfig.initIdentityScope(type);

        primary_labelDaoConfig = new DaoConfig(daoConfigMap.get(Primary_labelDao.class));
        primary_labelDaoConfig.initIdentityScope(type);

        search_listDaoConfig = new DaoConfig(daoConfigMap.get(Search_listDao.class));
        search_listDaoConfig.initIdentityScope(type);

        vODKindDaoConfig = new DaoConfig(daoConfigMap.get(VODKindDao.class));
        vODKindDaoConfig.initIdentityScope(type);

        vODMovieDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieDao.class));
        vODMovieDaoConfig.initIdentityScope(type);

        vODMovieDetailDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieDetailDao.class));
        vODMovieDetailDaoConfig.initIdentityScope(type);

        vODMovieUrlDaoConfig = new DaoConfig(daoConfigMap.get(VODMovieUrlDao.class));
        vODMovieUrlDaoConfig.initIdentityScope(type);

        epgObjDaoConfig = new DaoConfig(daoConfigMap.get(EpgObjDao.class));
        epgObjDaoConfig.initIdentityScope(type);

        playBackDataDaoConfig = new DaoConfig(daoConfigMap.get(PlayBackDataDao.class));
        playBackDataDaoConfig.initIdentityScope(type);

        // Each DAO is bound to its own config copy, so pairing a DAO with another DAO's config
        // here would give it another table's name and columns.
        actorBeanDao = new ActorBeanDao(actorBeanDaoConfig, this);
        favHisBeanDao = new FavHisBeanDao(favHisBeanDaoConfig, this);
        kindBeanDao = new KindBeanDao(kindBeanDaoConfig, this);
        movieBeanDao = new MovieBeanDao(movieBeanDaoConfig, this);
        localMovieDao = new LocalMovieDao(localMovieDaoConfig, this);
        movieDetailDao = new MovieDetailDao(movieDetailDaoConfig, this);
        movie_listDao = new Movie_listDao(movie_listDaoConfig, this);
        primary_labelDao = new Primary_labelDao(primary_labelDaoConfig, this);
        search_listDao = new Search_listDao(search_listDaoConfig, this);
        vODKindDao = new VODKindDao(vODKindDaoConfig, this);
        vODMovieDao = new VODMovieDao(vODMovieDaoConfig, this);
        vODMovieDetailDao = new VODMovieDetailDao(vODMovieDetailDaoConfig, this);
        vODMovieUrlDao = new VODMovieUrlDao(vODMovieUrlDaoConfig, this);
        epgObjDao = new EpgObjDao(epgObjDaoConfig, this);
        playBackDataDao = new PlayBackDataDao(playBackDataDaoConfig, this);

        // Registration maps an entity class to its DAO so the base session's generic insert,
        // update, load and delete can pick the DAO from an entity's class; EpgEntry entities go to
        // EpgObjDao. A class left out here could be handled only through its DAO's getter.
        registerDao(ActorBean.class, actorBeanDao);
        registerDao(FavHisBean.class, favHisBeanDao);
        registerDao(KindBean.class, kindBeanDao);
        registerDao(MovieBean.class, movieBeanDao);
        registerDao(LocalMovie.class, localMovieDao);
        registerDao(MovieDetail.class, movieDetailDao);
        registerDao(Movie_list.class, movie_listDao);
        registerDao(Primary_label.class, primary_labelDao);
        registerDao(Search_list.class, search_listDao);
        registerDao(VODKind.class, vODKindDao);
        registerDao(VODMovie.class, vODMovieDao);
        registerDao(VODMovieDetail.class, vODMovieDetailDao);
        registerDao(VODMovieUrl.class, vODMovieUrlDao);
        registerDao(EpgEntry.class, epgObjDao);
        registerDao(PlayBackData.class, playBackDataDao);
    }
    
    /**
     * Empties the entity cache behind each of the fifteen configs so later loads build entities
     * from the stored rows again; the rows themselves are not changed.
     */
    public void clear() {
        actorBeanDaoConfig.clearIdentityScope();
        favHisBeanDaoConfig.clearIdentityScope();
        kindBeanDaoConfig.clearIdentityScope();
        movieBeanDaoConfig.clearIdentityScope();
        localMovieDaoConfig.clearIdentityScope();
        movieDetailDaoConfig.clearIdentityScope();
        movie_listDaoConfig.clearIdentityScope();
        primary_labelDaoConfig.clearIdentityScope();
        search_listDaoConfig.clearIdentityScope();
        vODKindDaoConfig.clearIdentityScope();
        vODMovieDaoConfig.clearIdentityScope();
        vODMovieDetailDaoConfig.clearIdentityScope();
        vODMovieUrlDaoConfig.clearIdentityScope();
        epgObjDaoConfig.clearIdentityScope();
        playBackDataDaoConfig.clearIdentityScope();
    }

    /**
     * The getters only return DAOs built in the constructor, so a caller may keep the returned
     * reference for as long as the session lives.
     */
    public ActorBeanDao getActorBeanDao() {
        return actorBeanDao;
    }

    public EpgObjDao getEpgObjDao() {
        return epgObjDao;
    }

    public FavHisBeanDao getFavHisBeanDao() {
        return favHisBeanDao;
    }

    public KindBeanDao getKindBeanDao() {
        return kindBeanDao;
    }

    public LocalMovieDao getLocalMovieDao() {
        return localMovieDao;
    }

    public MovieBeanDao getMovieBeanDao() {
        return movieBeanDao;
    }

    public MovieDetailDao getMovieDetailDao() {
        return movieDetailDao;
    }

    public Movie_listDao getMovie_listDao() {
        return movie_listDao;
    }

    public PlayBackDataDao getPlayBackDataDao() {
        return playBackDataDao;
    }

    public Primary_labelDao getPrimary_labelDao() {
        return primary_labelDao;
    }

    public Search_listDao getSearch_listDao() {
        return search_listDao;
    }

    public VODKindDao getVODKindDao() {
        return vODKindDao;
    }

    public VODMovieDao getVODMovieDao() {
        return vODMovieDao;
    }

    public VODMovieDetailDao getVODMovieDetailDao() {
        return vODMovieDetailDao;
    }

    public VODMovieUrlDao getVODMovieUrlDao() {
        return vODMovieUrlDao;
    }

}
