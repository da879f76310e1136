/*
 * Runs the video-on-demand screens' background work. Each public entry point cancels the earlier
 * Future of its kind, builds a Runnable task holding the caller's Handler and Context, and stores
 * the Future returned by the inherited submitTask. Tasks read DBMgr tables, call the remote API
 * through getOthMethodVal with a JSON body built from questZalveTorBodyGet, or do both. They cache
 * fetched pages in the database and keep page counters in SPUtils preferences. Results reach
 * callers as Handler messages with integer codes and Bundles, and every task except
 * FetchCountryCodeTask nulls its references in a finally block after one run. ScanMoviesTask and
 * ScanMoviesForServerTask pass control back and forth to page through a kind.
 */
package app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.R;

import com.alibaba.fastjson.serializer.SerializerFeature;

import com.blankj.utilcode.util.SPUtils;
import com.data.db.cls.DBMgr;
import com.datas.Data;
import com.datas.DetailData;
import com.datas.LocalMovie;
import com.datas.MovieData;
import com.datas.MovieDetail;
import com.datas.Movie_list;
import com.datas.Play_url;
import com.datas.Primary_label;
import com.datas.Root;
import com.datas.SearchData;
import com.datas.Search_list;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.rendara.cls.ActCls;
import com.rendara.data.ConditionsItem;
import com.rendara.data.ZalveTorParams;
import com.rendara.data.ZalveTorRoot;
import com.rendara.data.OrderbyItem;
import com.rendara.data.Params;
import com.rendara.data.REGCls;
import com.rendara.utils.MLog;
import com.rendara.utils.Utils;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;

import com.cr.interfaces.OnVodKindListener;
import com.cr.interfaces.OnVodMovieListener;
import speech.SpeechManager;
import org.greenrobot.greendao.query.Query;
import com.rendara.utils.OKHttpUtils;
import vod.VODMovieParser2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

import utils.AppMain;
import utils.CustomPropertyFilter;
import utils.EXUtils;

public final class VodManager extends ActCls {

    /**
     * Singleton slot. It is volatile so the double-checked locking in getInstance publishes a
     * fully built manager to other threads.
     */
    public static volatile VodManager instance;
    /**
     * Each Future field holds the last submitted task of one kind, so the matching start or stop
     * method can cancel it with interrupt. A null value means nothing was submitted or a stop
     * method cleared it.
     */
    public Future<?> mediaKindsFuture;
    public Future<?> primaryLabelFuture;
    public Future<?> initCkindMoviesFuture;
    public Future<?> searchFuture;
    public Future<?> voiceSearchFuture;
    public Future<?> scanMoviesFuture;
    public Future<?> scanServerFuture;
    public Future<?> detailsFuture;
    /**
     * Task objects are kept next to their futures so that a replacement call can release the old
     * task's references before it cancels that task.
     */
    public RecordPlayedMovieTask recordPlayedTask;
    public Future<?> recordPlayedFuture;
    public SpeedTask speedTask;
    public Future<?> speedFuture;
    public LoadFavOrHistoryTask favHistoryTask;
    public Future<?> favHistoryFuture;
    public LoadKindsTask loadKindsTask;
    public Future<?> loadKindsFuture;
    public InitTranslationTask initTranslationTask;
    public Future<?> initAppFuture;
    public Future<?> matchTitleFuture;
    public Future<?> titleFuture;

    public ArrayList cacheList, dataList; // released by com.zalvetor.MainActivity
    /**
     * Raw listener registries. The add and del methods keep them free of null entries and of
     * entries equal to one already present.
     */
    public ArrayList mVodKindListeners = new ArrayList();
    public ArrayList mVodMovieListeners = new ArrayList();

    /**
     * Double-checked lazy singleton. The unsynchronized check skips locking once the manager
     * exists, and the second check inside the class lock stops two racing threads from each
     * creating a manager.
     */
    public static VodManager getInstance() {
        if (null == instance) {
            synchronized (VodManager.class) {
                if (null == instance) {
                    instance = new VodManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a kind listener at most once. indexOf compares with equals, so a listener equal to
     * one already registered is not added again. Null input is ignored.
     */
    public void addVodKindListener(OnVodKindListener l) {
        if (null == l || null == mVodKindListeners) return;
        int index = mVodKindListeners.indexOf(l);
        if ( index >=0 ) return;
        mVodKindListeners.add(l);
    }

    /**
     * Registers a movie listener under the same null and duplicate rules as the kind listeners.
     */
    public void addVodMovieListener(OnVodMovieListener l) {
        if (null == l || null == mVodKindListeners) return;
        int index = mVodMovieListeners.indexOf(l);
        if ( index >=0 ) return;
        mVodMovieListeners.add(l);
    }

    /**
     * Reports true when no load was ever submitted or stopInitCkindMovies cleared the future. It
     * also reports true once the task finished, threw or was cancelled, since Future.isDone covers
     * all three.
     */
    public final Boolean isInitCkindMoviesDone() {
        Future<?> future = initCkindMoviesFuture;
        return null != future ? future.isDone() : true;
    }
    /**
     * Same rule for the server page fetch that ScanMoviesTask starts when a local page is empty.
     */
    public final Boolean isScanServerDone() {
        Future<?> future = scanServerFuture;
        return null != future ? future.isDone() : true;
    }
    /**
     * Same rule for the page move started by scanMovies.
     */
    public final Boolean isScanMoviesDone() {
        Future<?> future = scanMoviesFuture;
        return null != future ? future.isDone() : true;
    }

    /**
     * Removes a kind listener. A null listener or one that is not registered is ignored without
     * error.
     */
    public void delVodKindListener(OnVodKindListener l) {
        if (null == l || null == mVodKindListeners) return;
        int index = mVodKindListeners.indexOf(l);
        if ( index < 0 ) return;
        mVodKindListeners.remove(l);
    }

    /**
     * Removes a movie listener under the same rules as the kind listeners.
     */
    public void delVodMovieListener(OnVodMovieListener l) {
        if (null == l || null == mVodKindListeners) return;
        int index = mVodMovieListeners.indexOf(l);
        if ( index < 0 ) return;
        mVodMovieListeners.remove(l);
    }

    /**
     * Only one title match runs at a time. The earlier one is cancelled with interrupt before the
     * new task is submitted and its Future stored.
     */
    public final void matchTitle(Handler handler, MeanParser parser, TitleData titleData) {
        Future<?> future = matchTitleFuture;
        if ( null != future ) {
            future.cancel(true);
            matchTitleFuture = null;
        }

        matchTitleFuture = submitTask(new MatchTitleTask(handler, parser, titleData));
    }

    /**
     * After the base class handles the stop, this stops four jobs: kind-movie loading, the detail
     * fetch, the server page scan and translation init. Searches, label loads and the speed task
     * keep their futures.
     */
    @Override
    public final void onStop(Context context) {
        super.onStop(context);
        stopInitCkindMovies();
        Future<?> future = detailsFuture;
        if ( null != future ) {
            future.cancel(true);
            detailsFuture = null;
        }
        stopScanMoviesForServer();
        stopInitApp();
    }

    /**
     * Finds the page of stored titles that holds a given title. It then posts the page, the parser
     * and the title to the handler under message code 53.
     */
    public static final class MatchTitleTask implements Runnable {

        public Handler handler;
        public int what;
        public MeanParser parser;
        public TitleData titleData;

        public MatchTitleTask(Handler handler, MeanParser parser, TitleData titleData) {
            this.handler = handler;
            // The result message code is the same for every instance of this task.
            this.what = 53;
            this.parser = parser;
            this.titleData  = titleData;
        }

        /**
         * Clears the references after one run so that a finished task still reachable through its
         * Future does not keep the Handler or parser alive.
         */
        public final void release() {
            handler = null;
            titleData = null;
            parser = null;
        }

        @Override
        public final void run() {
            try {
                SpeechManager sMgr = SpeechManager.getInstance();
                // The default result is the page the parser already points at. It is used when no
                // title is given or when no page holds the title.
                ArrayList<TitleData> titleDatas = (ArrayList<TitleData>) sMgr.queryTitles(
                        parser.queryDBCon,
                        parser.pageIndex,
                        parser.dbLimit,
                        parser.timestamp
                );
                if ( null != titleData) {
                    // look through every page for the page that holds the given title
                    for (int i=0; i<parser.pageNum; ++i) {
                        sMgr = SpeechManager.getInstance();
                        ArrayList<TitleData> allTitles = (ArrayList<TitleData>)sMgr.queryTitles(
                                parser.queryDBCon,
                                i,
                                parser.dbLimit,
                                parser.timestamp
                        );
                        if (null == allTitles || allTitles.isEmpty()) continue;

                        // indexOf relies on TitleData.equals, and the first page holding an equal
                        // title wins. The parser's item and page indexes move to that page for the
                        // receiver. Example: a title at position 4 on page 2 sets itemIndex 4 and
                        // pageIndex 2.
                        int index = allTitles.indexOf(titleData);
                        if ( index >= 0) {
                            parser.itemIndex = index;
                            parser.pageIndex = i;
                            titleDatas = allTitles;
                            break;
                        }
                    }
                }
                // Bundle keys come from string resources, so the receiver must read them through
                // the same resources. Any exception above skips the message entirely, and release
                // still runs.
                Bundle b = new Bundle();
                b.putParcelable(AppMain.ctx().getString(R.string.parser_key_value), parser);
                if ( null != titleData)
                    b.putParcelable(AppMain.ctx().getString(R.string.title_data_key_value), titleData);
                b.putParcelableArrayList(AppMain.ctx().getString(R.string.title_data_list_key_value), titleDatas);
                Utils.sendMsg(handler, b, what);
            } catch(Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Turns a spoken title choice into either a movie to open or an app jump, and reports through
     * two handlers.
     */
    public static final class VoiceTitleTask implements Runnable {
        public Handler movieHandler;
        public Handler voiceHandler;
        public MeanParser parser;
        public TitleData titleData;

        public VoiceTitleTask(Handler movieHandler, Handler voiceHandler, MeanParser parser, TitleData titleData) {
            this.movieHandler = movieHandler;
            this.voiceHandler = voiceHandler;
            this.parser = parser;
            this.titleData = titleData;
        }

        public final void release() {
            parser = null;
            titleData = null;
            movieHandler = null;
        }

        @Override
        public final void run() {
            try {
                TitleData data = titleData;
                String textType = null;
                String srcText;
                // A null title leaves both the text and the type null. That case takes the VOD
                // branch below and answers with the "none" speech text.
                if (null != data) {
                    srcText = data.getSrcText();
                    textType = titleData.getTextType();
                } else {
                    srcText = null;
                }
                // titles without a type or of a VOD type are played as a movie
                if (TextUtils.isEmpty(textType) || textType.startsWith("VOD")) {
                    Bundle b = new Bundle();
                    Bundle voiceBundle = new Bundle();
                    if (TextUtils.isEmpty(srcText)) {
                        voiceBundle.putString(AppMain.res().getString(R.string.speech_final_speak), AppMain.res().getString(R.string.speech_nono_chal));
                    } else {
                        // Builds a minimal list entry from the title: name, id, and the same image
                        // for picture and thumbnail. The movie handler receives it under code 52.
                        Movie_list movie = new Movie_list();
                        movie.setName(titleData.getSrcText());
                        movie.setVod_id(titleData.getMid());
                        movie.setVod_pic(titleData.getImg());
                        movie.setVod_pic_thumb(titleData.getImg());
                        voiceBundle.putString(AppMain.res().getString(R.string.speech_final_speak),
                                AppMain.res().getString(R.string.speech_open_chal_fmt, movie.getName()));
                        b.putParcelable(AppMain.res().getString(R.string.speech_sel_movie), movie);
                        Utils.sendMsg(movieHandler, b, 52);
                    }
                    // In this branch code 55 is sent whether or not a movie was found; only the
                    // spoken text differs.
                    Utils.sendMsg(voiceHandler, voiceBundle, 55);
                    return;
                }
                Bundle b = new Bundle();
                // The app name is the type up to its last underscore, so "GAME_2" gives "GAME". A
                // type with no underscore makes lastIndexOf return -1 and substring throw; the
                // catch swallows this and no message is sent.
                parser.jumpAppName = textType.substring(0, textType.lastIndexOf("_"));
                parser.jumpAppPck = "";
                parser.srcText = srcText;
                parser.titleTextTypeName = textType;
                // The parser carries the jump fields to the voice handler under code 54, and
                // jumpAppPck is reset to empty first.
                b.putParcelable(AppMain.res().getString(R.string.parser_key_value), parser);
                Utils.sendMsg(voiceHandler, b, 54);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Replaces any running kind-movie load with a new one. The Future is kept so that
     * isInitCkindMoviesDone and onStop can check or cancel it.
     */
    public final void initCkindMovies(
            int typeId,
            String typeClass,
            Context activityCtx,
            Handler handler,
            int limit,
            String[] filterValues) {
        stopInitCkindMovies();

        LoadKindMoviesTask task = new LoadKindMoviesTask(
                this,
                typeId,
                typeClass,
                activityCtx,
                handler,
                limit,
                filterValues
        );
        initCkindMoviesFuture = submitTask(task);
    }
    /**
     * Loads one page of movies for a type id and type class. When the local page is empty and more
     * server pages remain, it first fetches the next server page into the database.
     */
    public static final class LoadKindMoviesTask implements Runnable {
        public VodManager manager;
        public Handler handler;
        public Context activityCtx;
        public int typeId;
        public String typeClass;
        public int limit;
        public String[] filterValues;

        public LoadKindMoviesTask(
                VodManager manager,
                int typeId,
                String typeClass,
                Context activityCtx,
                Handler handler,
                int limit,
                String[] filterValues
        ) {
            this.manager = manager;
            this.handler = handler;
            this.activityCtx = activityCtx;
            this.typeId = typeId;
            this.typeClass = typeClass;
            this.limit = limit;
            this.filterValues = filterValues;
        }
        public final void release() {
            handler = null;
            manager = null;
            activityCtx = null;
            filterValues = null;
        }

        @Override
        public final void run() {
            // A released task has a null manager and returns without doing anything.
            if ( null == manager )
                return;
            try {
                DBMgr dbMgr = DBMgr.Ins();
                new ArrayList<>();
                // The local page comes first. After a fetch the same query runs again, so the
                // database always decides what the caller sees.
                List<Movie_list> movieList = dbMgr.findMovieListsByTypeClass(
                        typeId,
                        typeClass,
                        limit,
                        activityCtx
                );

                // Paging state lives in the NEW_VOD_SP preferences under keys built from the type
                // id and class; type 1 with class "Action" uses "1_Action_total" and
                // "1_Action_cache". total is the server page count and cache is the next server
                // page to request, starting at 1.
                SPUtils spUtils = SPUtils.getInstance("NEW_VOD_SP");
                int total = spUtils.getInt(typeId + "_" + typeClass + "_" + "total", 0);
                int cache = spUtils.getInt(typeId + "_" + typeClass + "_" + "cache", 1);

                // Filtered browsing keeps its own counters under the filter_ keys, apart from
                // unfiltered paging. filterValues holds the area at index 0 and the year at index
                // 1.
                if (null != filterValues) {
                    total = spUtils.getInt(typeId + "_" + typeClass + "_" + "filter_total", 0);
                    cache = spUtils.getInt(typeId + "_" + typeClass + "_" + "filter_cache", 1);

                    String area = filterValues[0];
                    String year = filterValues[1];
                }
                // A fetch happens when nothing is known yet (total 0), or when the local page is
                // empty and server pages remain. Example: total 4, cache 3 and an empty list fetch
                // page 3. With cache 5 and total 4 the empty list is sent without a request.
                if (((null == movieList || movieList.isEmpty()) && cache < total) || total == 0) {
                    // The body root is changed through its params object and then serialized
                    // whole.
                    ZalveTorRoot bodyRoot = manager.questZalveTorBodyGet(activityCtx);
                    ZalveTorParams params = bodyRoot.getParams();
                    params.setPage(cache);
                    params.setNumber(100);
                    params.setType_id(typeId);
                    params.setSortType(2);
                    params.setType_class(typeClass);

                    // A field-name filter for the serializer. The branches below add or remove
                    // names depending on the chosen filters and category.
                    CustomPropertyFilter cpf = new CustomPropertyFilter(
                            "search_name_director_actor",
                            "requestType",
                            "recommend",
                            "vod_language",
                            "sortord",
                            "searchType",
                            "searchValue",
                            "vod_name",
                            "vod_id"
                    );
                    if (null != filterValues) {
                        params.setArea(filterValues[0]);
                        // An area equal to the localized "all" item removes the area name from the
                        // filter set.
                        if (filterValues[0].equals(activityCtx.getString(R.string.category_all_item)))
                            cpf.removeFieldNames("area");

                        // The localized "earlier" year choice sends earlier_year 2007 in place of
                        // a year. Any other choice sends the year and removes earlier_year.
                        if (filterValues[1].equals(activityCtx.getString(R.string.earlier))) {
                            cpf.removeFieldNames("year");
                            params.setEarlier_year("2007");
                        } else {
                            params.setYear(filterValues[1]);
                            if (filterValues[1].equals(activityCtx.getString(R.string.category_all_item)))
                                cpf.removeFieldNames("year");
                            cpf.removeFieldNames("earlier_year");
                        }
                    } else {
                        cpf.removeFieldNames("area");
                        cpf.removeFieldNames("year");
                        cpf.removeFieldNames("earlier_year");
                    }
                    // A class equal to "all" removes type_class from the filter set.
                    if ( typeClass.equals(activityCtx.getString(R.string.category_all_item)))
                        cpf.removeFieldNames("type_class");

                    // Category ids are compared as strings against resource values. This category
                    // is requested by language. When the type class is one of category_langs, the
                    // type id comes from category_typeids at the same index, so the two arrays
                    // must stay parallel; a class at index 2 uses parseInt of typeids[2].
                    if (String.valueOf(params.getType_id()).
                            equals(activityCtx.getString(R.string.category_name_4))) {
                        params.setVod_language(activityCtx.getString(R.string.category_lang_1));
                        cpf.removeFieldNames("type_id");
                        cpf.addFieldNames("vod_language");
                        List<String> typeIds = Arrays.asList(
                                activityCtx.getResources().getStringArray(R.array.category_typeids)
                        );
                        List<String> langs = Arrays.asList(
                                activityCtx.getResources().getStringArray(R.array.category_langs)
                        );
                        if (langs.contains(typeClass)) {
                            int index = langs.indexOf(typeClass);
                            cpf.addFieldNames("type_id");
                            cpf.removeFieldNames("type_class");
                            params.setType_id(Integer.parseInt(typeIds.get(index)));
                        }
                    } else if (String.valueOf(params.getType_id()).
                            equals(activityCtx.getString(R.string.category_name_3))) {
                        cpf.removeFieldNames("type_id");
                        cpf.addFieldNames("type_class");
                        params.setType_class(activityCtx.getString(R.string.lang_cn));
                        if (typeClass.equals(activityCtx.getString(R.string.series))) {
                            cpf.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(activityCtx.getString(R.string.type_id_series)));
                            params.setType_class(typeClass);
                        } else if(typeClass.equals(activityCtx.getString(R.string.movie))) {
                            cpf.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(activityCtx.getString(R.string.type_id_movie)));
                            params.setType_class(typeClass);
                        }
                    }  else if (String.valueOf(params.getType_id()).
                            equals(activityCtx.getString(R.string.category_name_6))) {
                        cpf.removeFieldNames("type_id");
                        cpf.addFieldNames("type_class");
                        params.setType_class(activityCtx.getString(R.string.lang_en));
                        if (typeClass.equals(activityCtx.getString(R.string.kind_val_dsn_movie))) {
                            cpf.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(activityCtx.getString(R.string.type_id_series)));
                            params.setType_class(typeClass);
                        } else if(typeClass.equals(activityCtx.getString(R.string.kind_val_dsn_episode))) {
                            cpf.addFieldNames("type_id");
                            params.setType_id(Integer.parseInt(activityCtx.getString(R.string.type_id_movie)));
                            params.setType_class(typeClass);
                        }
                    } else if  (String.valueOf(params.getType_id()).
                            equals(activityCtx.getString(R.string.category_name_2))) {
                        cpf.removeFieldNames("type_id");
                        cpf.addFieldNames("type_class");
                        params.setType_class(activityCtx.getString(R.string.lang_jp));
                        if ( !typeClass.equals(activityCtx.getString(R.string.category_all_item)) )
                            params.setType_class(typeClass);
                    }

                    // WriteMapNullValue makes fastjson also write fields whose value is null.
                    String body = JSON.toJSONString(bodyRoot, cpf, SerializerFeature.WriteMapNullValue);
                    String response = null;
                    String url = "/d9camca7/mac/api/getVideoList";
                    int attempts = 0;
                    // retry up to three more times on an empty response
                    do {
                        response = manager.getOthMethodVal("1-1-33", body, url);
                    } while (TextUtils.isEmpty(response) && ++attempts <= 3);

                    // A response that is still empty after the retries parses to null. The cached
                    // list and the counters then stay as they were.
                    Root<MovieData> responseMData = JSON.parseObject(
                            response,
                            new TypeReference<Root<MovieData>>() {
                            }
                    );
                    if ( null != responseMData) {
                        // The raw response is also written to vod_log.txt through
                        // Utils.saveDataToSD.
                        Utils.saveDataToSD(AppMain.ctx(), "vod_log.txt", response);
                        List<Movie_list> kinds = responseMData.getData().getData_list();
                        // Fetched rows are stored and the same page query runs again, so the
                        // message carries what the database now holds.
                        DBMgr.Ins().insertMovieLists(kinds);
                        kinds.size();

                        movieList = dbMgr.findMovieListsByTypeClass(
                                typeId,
                                typeClass,
                                limit,
                                activityCtx
                        );
                        if ( movieList.size() > 0 ) {
                            Objects.toString(movieList.get(0));
                        }

                        // The page count comes from the item total: 95 items give ceil(95 / 30.0)
                        // = 4. cache goes up by one so the next fetch asks for the following page.
                        total = (int) Math.ceil(responseMData.getData().getTotal_quantity() / 30.0);
                        if (null != filterValues) {
                            spUtils.put(
                                    typeId + "_" + typeClass + "_" + "filter_total",
                                    total
                            );
                            spUtils.put(
                                    typeId + "_" + typeClass + "_" + "filter_cache",
                                    cache + 1
                            );
                            // Filtered mode also stores the raw item count under filter_size.
                            spUtils.put(
                                    typeId + "_" + typeClass + "_" + "filter_size",
                                    responseMData.getData().getTotal_quantity()
                            );
                        } else {
                            spUtils.put(
                                    typeId + "_" + typeClass + "_" + "total",
                                    total
                            );
                            spUtils.put(
                                    typeId + "_" + typeClass + "_" + "cache",
                                    cache + 1
                            );
                        }
                    }
                }
                // Sent as code 3 with the list under movie_list_key_value and the page count under
                // LOAD_DATA_2. After a fetch the count is the new one; otherwise it is the stored
                // value for the current mode.
                Bundle b = new Bundle();
                b.putParcelableArrayList(activityCtx.getString(R.string.movie_list_key_value), (ArrayList<Movie_list>) movieList);
                b.putInt("LOAD_DATA_2", total);
                Utils.sendMsg(handler, b, 3);
                // The sleep throws InterruptedException if the future was cancelled with
                // interrupt, and the catch below takes it.
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Loads the first ten movies of a primary label straight from the server, replacing any label
     * load still pending.
     */
    public final void loadPrimaryLabelMovies(
            Primary_label primaryLabel,
            Context activityCtx,
            Handler handler
    ) {
        Future<?> future = primaryLabelFuture;
        if ( null != future ) {
            future.cancel(true);
            primaryLabelFuture = null;
        }

        LoadPrimaryLabelMoviesTask task = new LoadPrimaryLabelMoviesTask(
                this,
                primaryLabel,
                activityCtx,
                handler
        );
        primaryLabelFuture = submitTask(task);
    }
    /**
     * Unlike the kind loader it caches nothing; the parsed list goes to the handler directly.
     */
    public static final class LoadPrimaryLabelMoviesTask implements Runnable {
        public VodManager manager;
        public Primary_label primaryLabel;
        public Handler handler;
        public Context activityCtx;

        public LoadPrimaryLabelMoviesTask(
                VodManager manager,
                Primary_label primaryLabel,
                Context activityCtx,
                Handler handler
        ) {
            this.manager = manager;
            this.primaryLabel = primaryLabel;
            this.handler = handler;
            this.activityCtx = activityCtx;
        }
        public final void release() {
            handler = null;
            primaryLabel = null;
            manager = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            if ( null == manager )
                return;
            try {
                long start = System.currentTimeMillis();

                ZalveTorRoot bodyRoot = manager.questZalveTorBodyGet(activityCtx);
                CustomPropertyFilter cpf = new CustomPropertyFilter(
                        "search_name_director_actor",
                        "requestType",
                        "recommend",
                        "year",
                        "area",
                        "earlier_year",
                        "page",
                        "number",
                        "sortType",
                        "vod_language",
                        "type_class",
                        "sortord",
                        "searchType",
                        "searchValue",
                        "vod_name",
                        "vod_id"
                );
                // Requests page 1 with 10 items and sortType 2 for the label's type id.
                ZalveTorParams params = bodyRoot.getParams();
                params.setPage(1);
                params.setNumber(10);
                params.setType_id(primaryLabel.getType_id());
                params.setSortType(2);
                cpf = new CustomPropertyFilter(
                        "search_name_director_actor",
                        "requestType",
                        "recommend",
                        "year",
                        "area",
                        "earlier_year",
                        "vod_language",
                        "type_class",
                        "sortord",
                        "searchType",
                        "searchValue",
                        "vod_name",
                        "vod_id"
                );

                // Same category remapping as the kind loader but without per-class overrides:
                // language for category_name_4 and a fixed class for the other three.
                if ( String.valueOf(params.getType_id()).equals(activityCtx.getString(R.string.category_name_4))) {
                    params.setVod_language(activityCtx.getString(R.string.category_lang_1));
                    cpf.removeFieldNames("type_id");
                    cpf.addFieldNames("vod_language");
                }  else if ( String.valueOf(params.getType_id()).equals(activityCtx.getString(R.string.category_name_3))) {
                    params.setType_class(activityCtx.getString(R.string.lang_cn));
                    cpf.removeFieldNames("type_id");
                    cpf.addFieldNames("type_class");
                } else if ( String.valueOf(params.getType_id()).equals(activityCtx.getString(R.string.category_name_6))) {
                    params.setType_class(activityCtx.getString(R.string.lang_en));
                    cpf.removeFieldNames("type_id");
                    cpf.addFieldNames("type_class");
                } else if ( String.valueOf(params.getType_id()).equals(activityCtx.getString(R.string.category_name_2))) {
                    params.setType_class(activityCtx.getString(R.string.lang_jp));
                    cpf.removeFieldNames("type_id");
                    cpf.addFieldNames("type_class");
                }

                String body = JSON.toJSONString(bodyRoot, cpf, SerializerFeature.WriteMapNullValue);
                String response = null;
                String url = "/d9camca7/mac/api/getVideoList";
                int attempts = 0;
                do {
                    response = manager.getOthMethodVal("1-1-33", body, url);
                } while (TextUtils.isEmpty(response) && ++attempts <= 3);

                Root<MovieData> responseMData = JSON.parseObject(
                        response,
                        new TypeReference<Root<MovieData>>() {}
                );
                // No message is sent when the response does not parse.
                if ( null != responseMData) {
                    Bundle b = new Bundle();
                    b.putParcelableArrayList(activityCtx.getString(R.string.movie_list_key_value), (ArrayList<Movie_list>)responseMData.getData().getData_list());
                    Utils.sendMsg(handler, b, 3);
                }

                if (null != manager) {
                    long costTime = System.currentTimeMillis() - start;
                    String strCostTime = String.format("InitCkindMoviesTask cost %d ms", costTime);
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Keyword search that replaces any search still running.
     */
    public final void searchMovies(
            String keyWord,
            Context activityCtx,
            Handler handler,
            int limit,
            int searchType
    ) {
        Future<?> future = searchFuture;
        if ( null != future ) {
            future.cancel(true);
            searchFuture = null;
        }

        SearchMoviesTask task = new SearchMoviesTask(
                this,
                keyWord,
                activityCtx,
                handler,
                limit,
                searchType
        );
        searchFuture = submitTask(task);
    }
    /**
     * Searches by keyword and caches results in the search tables, which are read back with type
     * id -1. Paging counters sit under SEARCH_TOTAL and SEARCH_CACHE.
     */
    public static final class SearchMoviesTask implements Runnable {
        public VodManager manager;
        public Handler handler;
        public Context activityCtx;
        public int typeId;
        public String keyword;
        public int limit;
        public int searchType;

        public SearchMoviesTask(
                VodManager manager,
                String keyword,
                Context activityCtx,
                Handler handler,
                int limit,
                int searchType
        ) {
            this.manager = manager;
            this.handler = handler;
            this.activityCtx = activityCtx;
            this.typeId = -1;
            this.keyword = keyword;
            this.limit = limit;
            this.searchType = searchType;
        }
        public final void release() {
            handler = null;
            manager = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            if ( null == manager )
                return;
            try {
                DBMgr dbMgr = DBMgr.Ins();
                new ArrayList<>();
                List<Search_list> movieList = dbMgr.findSearchMovieListsByTypeClass(
                        typeId,
                        limit
                );
                List<Search_list> kinds = null;

                // These keys do not include the keyword, so the counters carry over from one
                // keyword to the next.
                SPUtils spUtils = SPUtils.getInstance("NEW_VOD_SP");
                int total = spUtils.getInt("SEARCH_TOTAL", 0);
                int cache = spUtils.getInt("SEARCH_CACHE", 1);

                if (((null == movieList || movieList.isEmpty()) && cache < total) || total == 0) {
                    ZalveTorRoot bodyRoot = manager.questZalveTorBodyGet(activityCtx);
                    ZalveTorParams params = bodyRoot.getParams();
                    params.setPage(cache);
                    params.setSortord(2);
                    params.setSearchType(searchType);
                    params.setNumber(100);
                    // searchType 1 sends the keyword as typed; any other type sends it lowercased.
                    if ( searchType == 1)
                        params.setSearchValue(keyword);
                    else
                        params.setSearchValue(keyword.toLowerCase());

                    CustomPropertyFilter cpf = new CustomPropertyFilter(
                            "search_name_director_actor",
                            "requestType",
                            "recommend",
                            "year",
                            "area",
                            "earlier_year",
                            "type_id",
                            "sortType",
                            "type_class",
                            "vod_name",
                            "vod_id",
                            "vod_language"
                    );
                    String body = JSON.toJSONString(bodyRoot, cpf, SerializerFeature.WriteMapNullValue);
                    String response = null;
                    String url = "/d9camca7/mac/api/videoSearch";
                    int attempts = 0;
                    do {
                        response = manager.getOthMethodVal("1-1-33", body, url);
                    } while (TextUtils.isEmpty(response) && ++attempts <= 3);

                    Root<SearchData> responseMData = JSON.parseObject(
                            response,
                            new TypeReference<Root<SearchData>>() {}
                    );
                    if ( null != responseMData) {
                        kinds = responseMData.getData().getData_list();
                        String log = Objects.toString(kinds);
                        DBMgr.Ins().insertSearchMovieLists(kinds);
                        movieList = dbMgr.findSearchMovieListsByTypeClass(
                                typeId,
                                limit
                        );
                        if (null != movieList && movieList.size() > 0) {
                            log = Objects.toString(movieList.get(0));
                        }
                        // Search pages count ten items: 25 results give ceil(2.5) = 3 pages.
                        total = (int) Math.ceil(responseMData.getData().getTotal_quantity() / 10.0);
                        spUtils.put("SEARCH_TOTAL", total);
                        spUtils.put("SEARCH_CACHE", cache + 1);
                    }
                }
                Bundle b = new Bundle();
                b.putParcelableArrayList(activityCtx.getString(R.string.movie_list_key_value), (ArrayList<Search_list>) movieList);
                b.putInt("LOAD_DATA_2", total);
                Utils.sendMsg(handler, b, 3);
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Voice search that replaces any voice search still running.
     */
    public final void voiceSearchMovies(
            String keyWord,
            Context activityCtx,
            Handler handler,
            int limit
    ) {
        Future<?> future = voiceSearchFuture;
        if ( null != future ) {
            future.cancel(true);
            voiceSearchFuture = null;
        }

        VoiceSearchTask task = new VoiceSearchTask(
                this,
                keyWord,
                activityCtx,
                handler,
                limit
        );
        voiceSearchFuture = submitTask(task);
    }
    /**
     * Works like SearchMoviesTask with three differences: it posts requestType 3 with the keyword
     * in search_name_director_actor, it uses the VOICE_ preference counters, and it reads back
     * through the voice search query.
     */
    public static final class VoiceSearchTask implements Runnable {
        public VodManager manager;
        public Handler handler;
        public Context activityCtx;
        public int typeId;
        public String keyword;
        public int limit;

        public VoiceSearchTask(
                VodManager manager,
                String keyword,
                Context activityCtx,
                Handler handler,
                int limit
        ) {
            this.manager = manager;
            this.handler = handler;
            this.activityCtx = activityCtx;
            this.typeId = -1;
            this.keyword = keyword;
            this.limit = limit;
        }
        public final void release() {
            handler = null;
            manager = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            if ( null == manager )
                return;
            try {
                DBMgr dbMgr = DBMgr.Ins();
                new ArrayList<>();
                List<Search_list> movieList = dbMgr.findVoiceSearchMovieListsByTypeClass(
                        typeId,
                        limit
                );
                List<Search_list> kinds = null;

                SPUtils spUtils = SPUtils.getInstance("NEW_VOD_SP");
                int total = spUtils.getInt("VOICE_TOTAL", 0);
                int cache = spUtils.getInt("VOICE_CACHE", 1);

                if (((null == movieList || movieList.isEmpty()) && cache < total) || total == 0) {
                    ZalveTorRoot bodyRoot = manager.questZalveTorBodyGet(activityCtx);
                    ZalveTorParams params = bodyRoot.getParams();
                    params.setPage(cache);
                    params.setSortord(2);
                    params.setNumber(100);
                    params.setRequestType(3);
                    params.setSearch_name_director_actor(keyword);

                    CustomPropertyFilter cpf = new CustomPropertyFilter(
                            "searchValue",
                            "searchType",
                            "recommend",
                            "year",
                            "area",
                            "earlier_year",
                            "type_id",
                            "sortType",
                            "type_class",
                            "vod_name",
                            "vod_id",
                            "vod_language"
                    );
                    String body = JSON.toJSONString(bodyRoot, cpf, SerializerFeature.WriteMapNullValue);
                    String response = null;
                    String url = "/d9camca7/mac/api/voiceSearch";
                    int attempts = 0;
                    do {
                        response = manager.getOthMethodVal("1-1-33", body, url);
                    } while (TextUtils.isEmpty(response) && ++attempts <= 3);

                    Root<SearchData> responseMData = JSON.parseObject(
                            response,
                            new TypeReference<Root<SearchData>>() {}
                    );
                    if ( null != responseMData) {
                        kinds = responseMData.getData().getData_list();
                        DBMgr.Ins().insertSearchMovieLists(kinds);
                        movieList = dbMgr.findVoiceSearchMovieListsByTypeClass(
                                typeId,
                                limit
                        );
                        // Voice pages count 21 items: 50 results give ceil(50 / 21.0) = 3 pages.
                        total = (int) Math.ceil(responseMData.getData().getTotal_quantity() / 21.0);
                        spUtils.put("VOICE_TOTAL", total);
                        spUtils.put("VOICE_CACHE", cache + 1);
                    }
                }
                Bundle b = new Bundle();
                b.putParcelableArrayList(activityCtx.getString(R.string.movie_list_key_value), (ArrayList<Search_list>) movieList);
                b.putInt("LOAD_DATA_2", total);
                Utils.sendMsg(handler, b, 3);
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Loads one page of favourites or history. The old task is released before its future is
     * cancelled, so a run still in progress finds its fields null.
     */
    public final void loadFavOrHistoryMovies(
            Context activityCtx,
            Handler handler,
            VODKind movieCKind,
            int loadPageIndex
    ) {
        if ( null != favHistoryTask) {
            favHistoryTask.release();
            favHistoryTask = null;
        }

        Future<?> future = favHistoryFuture;
        if ( null != future ) {
            future.cancel(true);
            favHistoryFuture = null;
        }

        favHistoryTask = new LoadFavOrHistoryTask(
                this,
                activityCtx,
                movieCKind,
                handler,
                loadPageIndex
        );
        favHistoryFuture = submitTask(favHistoryTask);
    }
    /**
     * Picks favourites when the kind's name equals the fav_name resource, otherwise history. It
     * posts one page with header and footer texts under code 3.
     */
    public static final class LoadFavOrHistoryTask implements Runnable {
        public VodManager manager;
        public Handler handler;
        public VODKind movieCKind;
        public Context activityCtx;
        public int pageIndex;

        public LoadFavOrHistoryTask(
                VodManager manager,
                Context activityCtx,
                VODKind movieCKind,
                Handler handler,
                int pageIndex)
        {
            this.manager = manager;
            this.handler = handler;
            this.movieCKind = movieCKind;
            this.activityCtx = activityCtx;
            this.pageIndex = pageIndex;
        }
        public final void release() {
            movieCKind = null;
            manager = null;
            handler = null;
            activityCtx = null;
        }

        @Override
        @SuppressLint("StringFormatInvalid")
        public final void run() {
            if ( null == manager )
                return;
            try {
                DBMgr dbMgr = DBMgr.Ins();
                boolean bFavList = movieCKind.getName().equals(activityCtx.getString(R.string.fav_name));

                int total = 0;
                if (bFavList ) {
                    total = dbMgr.queryFavMovieNum();
                } else {
                    total = dbMgr.queryHistoryMovieNum();
                }
                // 12 movies per page
                int uiPageNum = total / 12;
                // Rounds up: 25 movies give 2 full pages plus 1, so 3 pages, and 0 movies give 0
                // pages.
                if (total % 12 != 0) ++uiPageNum;

                // The kind object is updated only when the count changed. The footer reads the
                // page total from the kind, so an unchanged count keeps the page total the kind
                // already has.
                if (movieCKind.getTotalMovieNum() != total) {
                    movieCKind.setTotalMovieNum(total);
                    movieCKind.setUiPageTotalNum(uiPageNum);
                }
                // The page is chosen by passing pageIndex to the database query.
                ArrayList<LocalMovie> localMovies = (ArrayList<LocalMovie>) (
                        bFavList ? DBMgr.Ins().queryFavVodMovies(pageIndex) : dbMgr.queryHistoryVodMovies(pageIndex)
                );
                Bundle b = new Bundle();
                // A null result becomes an empty list, so the receiver always gets a list.
                b.putParcelableArrayList(
                        activityCtx.getString(R.string.movie_list_key_value),
                        (null == localMovies) ? new ArrayList<>() : localMovies
                );
                b.putString(
                        activityCtx.getString(R.string.list_header_title_key_value),
                        activityCtx.getString(R.string.list_header_title_fmt_1,
                                movieCKind.getName(),
                                total
                        )
                );
                // The footer shows page pageIndex + 1 out of the page total, or page 0 when there
                // are no pages.
                b.putString(
                        activityCtx.getString(R.string.list_footer_title_key_value),
                        activityCtx.getString(R.string.list_footer_title_fmt_1,
                                (uiPageNum == 0) ? 0 : (pageIndex + 1),
                                movieCKind.getUiPageTotalNum()
                        )
                );
                // isFavList lets the receiver tell the two lists apart, since both use code 3.
                b.putBoolean("isFavList", bFavList);

                Utils.sendMsg(handler, b, 3);
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Records a playback that just started. Any earlier record task is cancelled and released
     * first.
     */
    public final void recordPlayedMovie(Context activityCtx, MovieDetail detail, Handler handler) {
        Future<?> future = recordPlayedFuture;
        if ( null != future ) {
            future.cancel(true);
            recordPlayedFuture = null;
        }
        if ( null != recordPlayedTask) {
            recordPlayedTask.release();
            recordPlayedTask = null;
        }

        recordPlayedTask = new RecordPlayedMovieTask(activityCtx, detail, handler);
        recordPlayedFuture  = submitTask(recordPlayedTask);
    }
    /**
     * Finds or creates the history entry for a movie, posts it to the handler, then saves it.
     */
    public static final class RecordPlayedMovieTask implements Runnable {
        public MovieDetail movieDetail;
        public Handler handler;
        public Context activityCtx;

        public RecordPlayedMovieTask(Context activityCtx, MovieDetail detail, Handler handler) {
            this.movieDetail = detail;
            this.handler = handler;
            this.activityCtx = activityCtx;
        }
        public final void release() {
            handler = null;
            movieDetail = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            try {
                DBMgr dbMgr = DBMgr.Ins();

                LocalMovie localMovie = dbMgr.queryPlayedMovieUrl(movieDetail.getVod_id());
                // New entries start as history only, at url index 0 and progress 0, with the first
                // play url. An empty url list makes get(0) throw, so nothing is posted or saved.
                if (null == localMovie) {
                    localMovie = new LocalMovie();

                    localMovie.setIsFav(false);
                    localMovie.setIsHis(true);
                    localMovie.setUrlIndex(0);
                    localMovie.setVod_id(movieDetail.getVod_id());
                    localMovie.setVod_pic(movieDetail.getVod_pic());
                    localMovie.setVod_thumb(movieDetail.getVod_pic_thumb());
                    localMovie.setName(movieDetail.getName());
                    localMovie.setPlayProgress(0);

                    Play_url playUrl = movieDetail.getPlay_url().get(0);
                    String playFullUrl = playUrl.getPlay_url();
                    localMovie.setPlayUrl(playFullUrl);
                }
                String log = localMovie.toString();
                Bundle b = new Bundle();
                // Posted as code 8 before the insert, so the receiver can get the entry before it
                // is in the database.
                b.putParcelable(activityCtx.getString(R.string.movie_list_key_value), localMovie);
                Utils.sendMsg(handler, b, 8);
                // Existing entries are saved back as found, keeping their stored url index and
                // progress.
                dbMgr.insertHisMovie(localMovie);

                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Reloads the category tags from the server, cancelling any reload still pending.
     */
    public final void scanMediaKindsForServer(Context activityCtx, Handler handler) {
        Future<?> future = mediaKindsFuture;
        if ( null != future ) {
            future.cancel(true);
            mediaKindsFuture = null;
        }

        mediaKindsFuture = submitTask(new ScanMediaKindsTask(this, activityCtx, handler));
    }
    public static final class ScanMediaKindsTask implements Runnable {
        public VodManager manager;
        public Handler handler;
        public Context activityCtx;

        public ScanMediaKindsTask(VodManager manager, Context activityCtx, Handler handler) {
            this.manager = manager;
            this.handler = handler;
            this.activityCtx = activityCtx;
        }

        public final void release() {
            handler = null;
            activityCtx = null;
            manager = null;
        }

        @Override
        public final void run() {
            if ( manager == null ) return;
            try {
                // The four clears run before the request, so a failed request leaves the kind and
                // movie tables empty.
                DBMgr dbMgr = DBMgr.Ins();
                dbMgr.clearVodKindDatas();
                dbMgr.clearVodKindCache();
                dbMgr.clearVodMovieDatas();
                dbMgr.clearVodMovieCache();

                ZalveTorRoot bodyRoot = manager.questZalveTorBodyGet(activityCtx);
                String body = JSON.toJSONString(
                        bodyRoot,
                        new CustomPropertyFilter(
                                "search_name_director_actor",
                                "requestType",
                                "recommend",
                                "year",
                                "area",
                                "earlier_year",
                                "page",
                                "number",
                                "sortType",
                                "vod_language",
                                "type_class",
                                "sortord",
                                "searchType",
                                "searchValue",
                                "vod_name",
                                "vod_id"
                        ),
                        SerializerFeature.WriteMapNullValue
                );
                String response = null;
                String url = "/d9camca7/mac/api/getTypeTags";
                int attempts = 0;
                do {
                    response = manager.getOthMethodVal("1-1-33", body, url);
                } while (TextUtils.isEmpty(response) && ++attempts <= 3);
                // On success the primary labels are stored and an empty code 1 message is sent.
                // With no parse result, no message is sent.
                Root<Data> kindsRoot = JSON.parseObject(response, new TypeReference<Root<Data>>() {});
                if ( null != kindsRoot) {
                    MLog.d("a", kindsRoot.toString());
                    DBMgr.Ins().insertPrimarylabels(kindsRoot.getData().getPrimary_label());
                    Utils.sendMsg(handler, 1);
                }

                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Builds three filter lists from stored kinds, translating names and putting an "all" entry
     * first in each.
     */
    public static final class LoadKindsTask implements Runnable {
        public Handler handler;
        public Context activityCtx;

        public LoadKindsTask(Context activityCtx, Handler handler) {
            this.handler = handler;
            this.activityCtx = activityCtx;
        }
        public final void release() {
            handler = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            try {
                DBMgr dbMgr = DBMgr.Ins();
                // Kinds are keyed by pid and kid. pid -4 with kid -3 and with kid -2 gives the two
                // filter groups, and pid 0 gives the top-level categories.
                ArrayList<VODKind> subKinds = dbMgr.queryVodKindsForPidKid(-4, -3/*kid*/);
                ArrayList<VODKind> typeKinds = dbMgr.queryVodKindsForPidKid(-4, -2/*kid*/);
                ArrayList<VODKind> mediaKinds = dbMgr.queryVodKindsForPid(0);

                int size = 0;

                String translate = EXUtils.getDstLang(activityCtx);
                // One query object is reused, with its two parameters reset for each kind: the
                // source text and the target language.
                Query<TranslationEntry> tQuery = TranslationDBMgr.Ins().getTranslationEntryQuery("","");
                size = null == subKinds ? 0 : subKinds.size();
                for (int i=0;i<size;++i) {
                    VODKind kind = subKinds.get(i);
                    tQuery.setParameter(0, kind.getName());
                    tQuery.setParameter(1, translate);
                    TranslationEntry entry = tQuery.unique();
                    // Names without a translation entry keep their stored text.
                    if (null != entry) kind.setName(entry.getTranslationText());
                }
                size = null == typeKinds ? 0 : typeKinds.size();
                for (int i=0;i<size;++i) {
                    VODKind kind = typeKinds.get(i);
                    tQuery.setParameter(0, kind.getName());
                    tQuery.setParameter(1, translate);
                    TranslationEntry entry = tQuery.unique();
                    if (null != entry) kind.setName(entry.getTranslationText());
                }

                // Each "all" entry carries the pid and kid of its list and goes in at index 0. A
                // null list gets no entry.
                String all =  activityCtx.getString(R.string.category_all_item);
                if ( null != subKinds) {
                    VODKind kind = new VODKind();
                    kind.setName(all);
                    kind.setPid(-4);
                    kind.setKid(-3);
                    subKinds.add(0, kind);
                }
                if (null != typeKinds ) {
                    VODKind kind = new VODKind();
                    kind.setName(all);
                    kind.setPid(-4);
                    kind.setKid(-2);
                    typeKinds.add(0, kind);
                }
                if (null != mediaKinds) {
                    VODKind kind = new VODKind();
                    kind.setName(all);
                    kind.setPid(0);
                    kind.setKid(0);
                    mediaKinds.add(0, kind);
                }

                // Key mapping as written: type kinds (kid -2) go under the area key, sub kinds
                // (kid -3) under the language key, and media kinds under the category key. The
                // message code is 23.
                Bundle b = new Bundle();
                b.putParcelableArrayList(activityCtx.getString(R.string.load_filter_area_datas), typeKinds);
                b.putParcelableArrayList(activityCtx.getString(R.string.load_filter_language_datas), subKinds);
                b.putParcelableArrayList(activityCtx.getString(R.string.load_filter_category_datas), mediaKinds);
                Utils.sendMsg(handler, b, 23);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Fetches one movie's details, then up to seven recommended movies of its first type. The two
     * requests share one body root.
     */
    public final static class ScanMovieDetailsTask implements Runnable {
        public VodManager manager;
        public Movie_list movie;
        public Handler handler;
        public Context activityCtx;

        public ScanMovieDetailsTask(
                VodManager manager,
                Context activityCtx,
                Movie_list movie,
                Handler handler)
        {
            this.manager = manager;
            this.activityCtx = activityCtx;
            this.movie = movie;
            this.handler = handler;
        }

        public final void release() {
            manager = null;
            movie = null;
            handler = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            try {
                long start = System.currentTimeMillis();

                DBMgr dbMgr = DBMgr.Ins();
                ZalveTorRoot bodyRoot = manager.questZalveTorBodyGet(activityCtx);
                ZalveTorParams params = bodyRoot.getParams();
                // The detail request names the movie by both id and name.
                params.setVod_id(movie.getVod_id());
                params.setVod_name(movie.getName());

                String body = JSON.toJSONString(
                        bodyRoot,
                        new CustomPropertyFilter(
                                "search_name_director_actor",
                                "requestType",
                                "recommend",
                                "year",
                                "area",
                                "earlier_year",
                                "page",
                                "number",
                                "sortType",
                                "vod_language",
                                "type_class",
                                "sortord",
                                "searchType",
                                "searchValue",
                                "type_id",
                                "vod_name"
                        ),
                        SerializerFeature.WriteMapNullValue
                );
                String response = null;
                String url = "/d9camca7/mac/api/getVideoDetails";
                int attempts = 0;
                do {
                    response = manager.getOthMethodVal("1-1-33", body, url);
                } while (TextUtils.isEmpty(response) && ++attempts <= 3);

                Root<DetailData> dataRoot = JSON.parseObject(
                        response,
                        new TypeReference<Root<DetailData>>() {}
                );
                String log = String.valueOf(dataRoot);
                if ( null != dataRoot && null != dataRoot.getData()) {
                    MovieDetail movieDetail = dataRoot.getData().getMovieDetail();
                    // page titles such as "1-10", "11-20" for every ten play urls
                    ArrayList<String> pageTitles = new ArrayList<>();
                    // Example with 23 urls: num = 2 full pages and total = 3. The first loop adds
                    // "1-10" and "11-20", and the second adds "21-23". total - num is only ever 0
                    // or 1, so the second loop runs at most once and needs the clamp to the list
                    // size.
                    int num = movieDetail.getPlay_url().size()/10;
                    int total = (movieDetail.getPlay_url().size() % 10 == 0) ? num : num + 1;
                    for(int i=0;i<num;++i) {
                        int start1 = i*10;
                        int end = start1 + 10;
                        end = ( end > movieDetail.getPlay_url().size() ) ? movieDetail.getPlay_url().size() : end;
                        pageTitles.add(String.format("%d-%d", (start1 + 1), end));
                    }
                    for(int i=0;i<total-num;++i) {
                        int start2 = num*10;
                        int end = start2 + 10;
                        end = ( end > movieDetail.getPlay_url().size() ) ? movieDetail.getPlay_url().size() : end;
                        pageTitles.add(String.format("%d-%d", (start2 + 1), end));
                    }
                    movieDetail.setPageTitles(pageTitles);
                    // The detail is stored with its page titles. Code 7 below is sent whether or
                    // not a detail was stored.
                    dbMgr.insertMovieDetail(movieDetail);
                }
                Utils.sendMsg(handler, 7);

                // This is the same params object as the detail request, so vod id and name are
                // still set. The page, size, first type id and recommend flag are added for the
                // recommendation list.
                ZalveTorParams moreInfoParams = bodyRoot.getParams();
                moreInfoParams.setPage(1);
                moreInfoParams.setNumber(7);
                moreInfoParams.setType_id(movie.getType_id_1());
                moreInfoParams.setSortType(2);
                moreInfoParams.setRecommend("1");

                body = JSON.toJSONString(
                        bodyRoot,
                        new CustomPropertyFilter(
                                "search_name_director_actor",
                                "requestType",
                                "year",
                                "area",
                                "earlier_year",
                                "vod_language",
                                "sortord",
                                "searchType",
                                "searchValue",
                                "vod_id",
                                "vod_name"
                        ),
                        SerializerFeature.WriteMapNullValue
                );

                url = "/d9camca7/mac/api/getVideoList";
                attempts = 0;
                do {
                    response = manager.getOthMethodVal("1-1-33", body, url);
                } while (TextUtils.isEmpty(response) && ++attempts <= 3);

                Root<MovieData> responseMData = JSON.parseObject(
                        response,
                        new TypeReference<Root<MovieData>>() {}
                );
                // The recommendations arrive as code 3, after code 7.
                if (null != responseMData) {
                    Bundle b = new Bundle();
                    b.putParcelableArrayList(activityCtx.getString(R.string.movie_list_key_value), (ArrayList<Movie_list>) responseMData.getData().getData_list());
                    Utils.sendMsg(handler, b, 3);
                }

                if (null != manager) {
                    long costTime = System.currentTimeMillis() - start;
                    String msg = String.format("ScanMovieDetailsTask cost %d ms", costTime);
                    MLog.d("a", msg);
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Moves one page forward or backward in a kind. needLoadServerData true means a server fetch
     * already ran, so an empty page is shown as it is.
     */
    public final void scanMovies(
            VODKind movieCKind,
            Context activityCtx,
            boolean backward,
            boolean needLoadServerData,
            Handler handler,
            int color,
            String info
    ) {
        Future<?> future = scanMoviesFuture;
        if ( null != future ) {
            future.cancel(true);
            scanMoviesFuture = null;
        }
        scanMoviesFuture = submitTask(
                new ScanMoviesTask(
                        this,
                        movieCKind,
                        activityCtx,
                        backward,
                        needLoadServerData,
                        handler,
                        color,
                        info
                )
        );
    }
    /**
     * Pages through the cached movies of a kind. The current ui page and the totals live in the
     * stored VODKind row, which is read here and written back.
     */
    public static final class ScanMoviesTask implements Runnable {
        public VodManager manager;
        public VODKind movieCKind;
        public boolean backward;
        public boolean needLoadServerData;
        public Handler handler;
        public int color;
        public String info;
        public Context activityCtx;

        public ScanMoviesTask(
                VodManager manager,
                VODKind movieCKind,
                Context activityCtx,
                boolean backward,
                boolean needLoadServerData,
                Handler handler,
                int color,
                String info)
        {
            this.manager = manager;
            this.movieCKind = movieCKind;
            this.activityCtx = activityCtx;
            this.backward = backward;
            this.needLoadServerData = needLoadServerData;
            this.handler = handler;
            this.color = color;
            this.info = info;
        }
        public final void release() {
            handler = null;
            movieCKind = null;
            manager = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            if ( null == manager )
                return;
            try {
                // Pending code 6 toasts are removed so that an older edge toast does not appear
                // after this move.
                Utils.removeMsg(handler, 6);
                DBMgr dbMgr = DBMgr.Ins();
                long start = System.currentTimeMillis();
                int typeClass = movieCKind.getKid();
                // The row is looked up by pid and kid. The kid also picks the header style below:
                // -1, -4 or any other.
                VODKind vodKind = dbMgr.queryVodKind(movieCKind.getPid(), typeClass);
                int total = vodKind.getTotalMovieNum();
                int uiPageIndex = vodKind.getUiPageIndex();
                Resources res = activityCtx.getResources();
                // The edge checks apply only when the kind has movies. With 5 pages, index 4
                // moving forward posts the end toast and index 0 moving backward posts the start
                // toast. Both go as code 6, delayed 200 ms, with an int array of colour and text
                // sizes, and nothing else changes.
                if ( total > 0 ) {
                    if (uiPageIndex == 0 && backward) {
                        MLog.e("a", "first page, needn't load data again");
                        Bundle b = new Bundle();
                        b.putString(activityCtx.getString(R.string.toast_msg_key_value), activityCtx.getString(R.string.gorward_msg));
                        int[] colors = new int[] {
                                0x35,
                                (int) res.getDimension(R.dimen.txt_25px),
                                (int) res.getDimension(R.dimen.txt_26px),
                                (int) res.getDimension(R.dimen.txt_27px)
                        };
                        b.putIntArray(activityCtx.getString(R.string.toast_colors_key_value), colors);
                        Utils.sendMsg(handler, b, 6, 200);
                        return;
                    }
                    if (uiPageIndex + 1 == vodKind.getUiPageTotalNum() && !backward) {
                        MLog.e("a", "last page, needn't load data again");
                        Bundle b = new Bundle();
                        b.putString(activityCtx.getString(R.string.toast_msg_key_value), activityCtx.getString(R.string.backward_msg));
                        int[] colors = new int[] {
                                0x55,
                                (int) res.getDimension(R.dimen.txt_28px),
                                (int) res.getDimension(R.dimen.txt_29px),
                                (int) res.getDimension(R.dimen.txt_27px)
                        };
                        b.putIntArray(activityCtx.getString(R.string.toast_colors_key_value), colors);
                        Utils.sendMsg(handler, b, 6, 200);
                        return;
                    }
                }

                // The target page is one before or one after the stored index.
                int localUiPageIndex = uiPageIndex + (backward ? -1 : 1);
                MLog.d("a", String.format("uiPageIndex=%d", localUiPageIndex));

                ArrayList<VODMovie> vodMovies = (ArrayList<VODMovie>) dbMgr.queryVodMoviesForKind(movieCKind.getPid(), typeClass, localUiPageIndex);
                int localListSize = null == vodMovies ? 0 : vodMovies.size();
                // An empty page with needLoadServerData false starts the server fetch. That fetch
                // calls scanMovies again with true, so the second pass posts whatever is there and
                // does not fetch again.
                if (localListSize == 0 && !needLoadServerData) {
                    // nothing cached for this page yet, fetch it from the server first
                    manager.stopScanMoviesForServer();
                    manager.scanServerFuture = manager.submitTask(new ScanMoviesForServerTask(manager, movieCKind, activityCtx, backward, handler, color, info));
                } else {
                    // The new index is written to the caller's kind and to the stored row, so the
                    // next move starts from it.
                    movieCKind.setUiPageIndex(localUiPageIndex);
                    vodKind.setUiPageIndex(localUiPageIndex);
                    dbMgr.updateVodKind(vodKind);

                    total = vodKind.getTotalMovieNum();
                    // The parent kind, looked up by pid, supplies the category name for the plain
                    // header.
                    VODKind kindAll = dbMgr.queryVodKind(vodKind.getPid());
                    String header = null;
                    String footer = null;
                    // For kid -1 the default-play kind gets its own header. Other kinds use info
                    // when it is given, otherwise the kind name.
                    if (typeClass == -1) {
                        if (movieCKind.getName().equals(activityCtx.getString(R.string.default_play_name))) {
                            header = activityCtx.getString(R.string.next_header_title_fmt_1, total);
                        } else {
                            header = activityCtx.getString(
                                    R.string.list_header_title_fmt_2,
                                    TextUtils.isEmpty(info) ? movieCKind.getName() : info,
                                    total
                            );
                        }
                        // The footer page number is index + 1 when there are movies, otherwise 0.
                        footer = activityCtx.getString(
                                R.string.list_footer_title_fmt_1,
                                ( total > 0 ? vodKind.getUiPageIndex() : -1 ) + 1,
                                vodKind.getUiPageTotalNum()
                        );
                    } else if (typeClass == -4) {
                        // kid -4 names are "|"-joined filter values. Parts equal to "all" are
                        // dropped and the rest rejoined, so "A|all|B|all" gives "A|B". A name
                        // whose parts are all "all" gives "all".
                        String all = activityCtx.getString(R.string.category_all_item);
                        StringBuilder category = new StringBuilder();
                        String[] categories = movieCKind.getName().split("[|]");
                        for (int i = 0; i < categories.length; ++i) {
                            if ( categories[i].equals(all) ) continue;
                            category.append(categories[i]);
                            category.append("|");
                        }
                        if (category.length() == 0){
                            category.append(activityCtx.getString(R.string.category_all_item));
                        } else {
                            int index = category.lastIndexOf("|");
                            if (index > 0) category.deleteCharAt(index);
                        }

                        header = activityCtx.getString(R.string.next_header_title_fmt_2, category, total);
                        footer = activityCtx.getString(
                                R.string.list_footer_title_fmt_1,
                                ( total > 0 ? vodKind.getUiPageIndex() : -1 ) + 1,
                                vodKind.getUiPageTotalNum()
                        );
                    } else {
                        header = activityCtx.getString(
                                R.string.next_header_title_fmt_3,
                                kindAll.getName(),
                                vodKind.getName(),
                                total
                        );
                        footer = activityCtx.getString(
                                R.string.list_footer_title_fmt_1,
                                ( total > 0 ? vodKind.getUiPageIndex() : -1 ) + 1,
                                vodKind.getUiPageTotalNum()
                        );
                    }

                    // Code 3 carries the page together with its header and footer.
                    Bundle b = new Bundle();
                    b.putParcelableArrayList(activityCtx.getString(R.string.movie_list_key_value), vodMovies);
                    b.putString(activityCtx.getString(R.string.list_footer_title_key_value), footer);
                    b.putString(activityCtx.getString(R.string.list_header_title_key_value), header);
                    Utils.sendMsg(handler, b, 3);
                }
                // Logs the elapsed time of the move.
                if (null != manager) {
                    long costTime = System.currentTimeMillis() - start;
                    String msg = String.format("ScanMoviesTask cost %d ms", costTime);
                    MLog.d("a", msg);
                }
                Thread.sleep(1);
            } catch ( Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Cancels app init and releases the translation task so that it drops its handler and context.
     */
    public final void stopInitApp() {
        Future<?> future = initAppFuture;
        if ( null != future) {
            future.cancel(true);
            initAppFuture = null;
        }
        if ( null != initTranslationTask) {
            initTranslationTask.release();
            initTranslationTask = null;
        }
    }

    public final void stopInitCkindMovies() {
        Future<?> future = initCkindMoviesFuture;
        if ( null != future ) {
            future.cancel(true);
            initCkindMoviesFuture = null;
        }
    }

    public final void stopScanMoviesForServer() {
        Future<?> future = scanServerFuture;
        if ( null != future ) {
            future.cancel(true);
            scanServerFuture = null;
        }
    }

    /**
     * Releasing first sets isDown false, so the loop ends at its next check. Cancelling then
     * interrupts the one-second sleep, which ends the run at once.
     */
    public final void stopScanSpeedTask() {
        if (null != speedTask ) {
            speedTask.release();
            speedTask = null;
        }
        if (null != speedFuture ) {
            speedFuture.cancel(true);
            speedFuture = null;
        }
    }
    /**
     * Measures download speed from the device's received-byte counter. It posts a text such as
     * "850KB/S" or "1.95MB/S" under code 10 every second until released or interrupted.
     */
    public static final class SpeedTask implements Runnable {
        public boolean isDown;
        public Handler handler;

        public SpeedTask(Handler handler) {
            this.handler = handler;
        }

        public final void release() {
            this.isDown = false;
            this.handler = null;
        }

        @Override
        public final void run() {
            try {
                long lastTotalRxBytes = 0;
                long lastTimeStamp = 0;
                String KB = "KB/S";
                String MB = "MB/S";

                DecimalFormat nf = new DecimalFormat("#.##");
                long sp = 0;
                StringBuilder sb = new StringBuilder();
                isDown = true;
                // report the received bytes per second once a second
                while (isDown) {
                    long totalRxBytes = TrafficStats.getTotalRxBytes();
                    long nowTimeStamp = System.currentTimeMillis();
                    // On the first pass both last values are 0, so the rate is all bytes since the
                    // counter started over the current epoch time, which rounds to about 0.
                    long speed = totalRxBytes - lastTotalRxBytes;
                    // When no bytes arrived, the builder keeps the previous text and that text is
                    // sent again.
                    if (speed != 0) {
                        long times = nowTimeStamp - lastTimeStamp;
                        if (times != 0) {
                            // The maths is integer: bytes per ms, then times 1000 / 1024 for KB/s.
                            // Example: 2,048,000 bytes in 1000 ms gives 2048, then 2000 KB/s. That
                            // is at least 1000, so 2000 / 1024.0 is formatted as "1.95MB/S".
                            sp = speed / times;
                            sp = sp * 1000 / 1024;
                            sb.setLength(0);
                            if (sp >= 1000) {
                                sb.append(nf.format(sp / 1024.0));
                                sb.append(MB);
                            } else {
                                sb.append(sp);
                                sb.append(KB);
                            }
                        }
                    }
                    MLog.d("a", "SpeedTask " + sb);
                    Utils.sendMsg(handler, sb.toString(), 10);
                    Thread.sleep(1000);

                    lastTimeStamp = nowTimeStamp;
                    lastTotalRxBytes = totalRxBytes;
                }
            } catch (Exception e){
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Initializes the translator with an application context. An empty code 57 is sent only when
     * the translator reports being initialized and a handler was given.
     */
    public static final class InitTranslationTask implements Runnable {
        public Handler handler;
        public Context applicationCtx;

        public InitTranslationTask(Context applicationCtx, Handler handler) {
            this.handler = handler;
            this.applicationCtx = applicationCtx;
        }

        public final void release() {
            handler = null;
            applicationCtx = null;
        }

        @Override
        public final void run() {
            try {
                GoogleTranslationer.Ins().init(applicationCtx, true, false);
                if ( GoogleTranslationer.Ins().isInited() &&
                        null != handler)
                    handler.sendEmptyMessage(57);
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Reads a country code from a fixed public JSON URL and sends it to the handler as code 40.
     */
    public static final class FetchCountryCodeTask implements Runnable {

        public String body = null;
        public String countryCode = null;
        public Handler handler;

        public FetchCountryCodeTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public final void run() {
            // OKHttpUtils: the project's HTTP client (maps the host through HostUtil)
            try {
                body = OKHttpUtils.getIns().getUrlStr("https://api.myip.la/en?json");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The location value is read as a string and parsed again as an object to reach
                // country_code.
                JSONObject jsonObject = new JSONObject(body);
                String location = jsonObject.getString("location");
                JSONObject jsonObject1 = new JSONObject(location);
                countryCode = jsonObject1.getString("country_code");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sent after the parse step. It carries null when a JSONException left countryCode
            // unset.
            Utils.sendMsg(handler, countryCode, 40);
        }
    }

    /**
     * Fetches server pages for a kind through VODMovieParser2, then hands back to scanMovies to
     * show the page.
     */
    public static final class ScanMoviesForServerTask implements Runnable {
        public VodManager manager;
        public VODKind movieCKind;
        public boolean backward;
        public int color;
        public Handler handler;
        public String info;
        public Context activityCtx;

        public ScanMoviesForServerTask(
                VodManager manager,
                VODKind movieCKind,
                Context activityCtx,
                boolean backward,
                Handler handler,
                int color,
                String info)
        {
            this.manager = manager;
            this.movieCKind = movieCKind;
            this.backward = backward;
            this.color = color;
            this.handler = handler;
            this.info = info;
            this.activityCtx = activityCtx;
        }

        public final void release() {
            handler = null;
            movieCKind = null;
            manager = null;
            activityCtx = null;
        }

        @Override
        public final void run() {
            try {
                long start = System.currentTimeMillis();
                DBMgr dbMgr = DBMgr.Ins();
                int typeClass = movieCKind.getKid();
                VODMovieParser2 parser = new VODMovieParser2();
                int attempts = 0;
                int pageIndex;
                VODKind vodKind;
                // keep loading server pages while the parser reports a changed cache
                do {
                    // The row is read again on every pass. The next page is one past or one before
                    // the cached index, with negative indexes raised to 0 first. Example: a cached
                    // index of 3 going forward asks for page 4.
                    vodKind = dbMgr.queryVodKind(movieCKind.getPid(), typeClass);
                    pageIndex = vodKind.getCachePageIndex();
                    int pageTotal = vodKind.getCachePageMod();
                    pageIndex = (pageIndex > 0) ? pageIndex : 0;
                    pageIndex += backward ? -1 : 1;
                    // Pages past the cached page total are not requested.
                    if (pageIndex <= vodKind.getCachePageTotalNum()) {
                        // kid -1 kinds ask for 80 items per page, all others for 180.
                        int limit = typeClass == -1 ? 80 : 180;
                        REGCls requestCls = manager.genCommonREGClsForMethod("1-1-13");
                        Params params = requestCls.getParams();
                        params.setGet("list");
                        if (typeClass == -1) {
                            // The default-play kind adds no condition.
                            if (vodKind.getName().equals(activityCtx.getString(R.string.default_play_name))) {

                            } else {
                                // Other kid -1 kinds match their name inside the letter field with
                                // a like pattern, such as "%A%".
                                String category = movieCKind.getName();
                                params.addCondition(new ConditionsItem("letter","like","%" + category + "%"));
                            }
                        } else {
                            // pid -4 names are "|"-joined with area, language and year at
                            // positions 1 to 3, and info holds the numeric category. A shorter
                            // name or a non-numeric info throws, and the catch ends the task.
                            if (movieCKind.getPid() == -4) {
                                String all = activityCtx.getString(R.string.category_all_item);
                                params.setCategory(Integer.parseInt(info));
                                String[] categories = movieCKind.getName().split("[|]");
                                String area = categories[1];
                                String lang = categories[2];
                                String year = categories[3];
                                boolean isDefaultArea = area.equals(all);
                                boolean isDefaultLang = lang.equals(all);
                                String translate = EXUtils.getDstLang(activityCtx);
                                Query<TranslationEntry> tQuery = TranslationDBMgr.Ins().getSourceEntryQuery("", "");
                                // map the translated names back to their source text
                                if (!isDefaultArea) {
                                    tQuery.setParameter(0, area);
                                    tQuery.setParameter(1, translate);
                                    TranslationEntry entry = tQuery.unique();
                                    if (null != entry) {
                                        area = entry.getSrcText();
                                    }
                                }
                                if (!isDefaultLang) {
                                    tQuery.setParameter(0, lang);
                                    tQuery.setParameter(1, translate);
                                    TranslationEntry entry = tQuery.unique();
                                    if (null != entry) {
                                        lang = entry.getSrcText();
                                    }
                                }
                                // Each value other than "all" becomes an "in" condition.
                                if (!area.equals(all))
                                    params.addCondition(new ConditionsItem("area", "in", area));
                                if (!lang.equals(all))
                                    params.addCondition(new ConditionsItem("language", "in", lang));
                                if (!year.equals(all))
                                    params.addCondition(new ConditionsItem("year", "in", year));
                            } else {
                                // Plain kinds filter by their kid as the category, newest year
                                // first, then by mtime.
                                params.setCategory(vodKind.getKid());
                                params.addOrderBy(new OrderbyItem("year", "desc"));
                                params.addOrderBy(new OrderbyItem("mtime", "desc"));
                            }
                        }
                        params.setPage(pageIndex);
                        params.setNumber(limit);
                        String jsonString = null;
                        attempts = 0;
                        do {
                            jsonString = manager.getOthMethodVal("1-1-13", requestCls);
                        } while (TextUtils.isEmpty(jsonString) && ++attempts <= 3);

                        // The parser handles this page for the kind. Its cacheChanged flag decides
                        // whether the loop runs again.
                        parser.parse(activityCtx, jsonString, vodKind);
                        vodKind.setCachePageIndex(pageIndex);
                    }
                } while ( parser.cacheChanged );
                // The parsed movies are dropped once the loop ends.
                parser.movies = null;

                // The stored row is read before the updated kind is saved. If its ui page index
                // did not move in the meantime, scanMovies runs again with needLoadServerData true
                // to show the page without another fetch.
                VODKind vodKindOld = dbMgr.queryVodKind(movieCKind.getPid(), typeClass);
                String log = String.format("uiPageIndex=%d new uiPageIndex=%d", vodKind.getUiPageIndex(),  vodKindOld.getUiPageIndex());
                dbMgr.updateVodKind(vodKind);
                if (vodKindOld.getUiPageIndex() == vodKind.getUiPageIndex()) {
                    manager.scanMovies(movieCKind, activityCtx, backward, true, handler, color, info);
                }

                if (null != manager) {
                    long costTime = System.currentTimeMillis() - start;
                    String strCostTime = String.format("ScanMoviesForServerTask cost %d ms", costTime);
                }
                Thread.sleep(1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }
}
