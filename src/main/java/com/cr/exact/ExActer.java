/*
 * Runs the app's slow work on background runnables and reports results to callers through
 * Utils.sendMsg on an Android Handler, mostly as a Bundle with an integer message code. That work
 * covers network fetches, database reads and writes, translation setup and a download-speed
 * monitor. Callers use the lazily created singleton: most start methods first call the matching
 * stop method, then build a static nested Runnable and pass it to the inherited submitTask,
 * keeping the returned Future and, for many tasks, the Runnable too, so a later stop can cancel
 * one and release the other. Every Runnable holds a back reference to this object, which some use
 * to chain work: InitCkindMoviesTask ends by calling scanMovies, ScanMoviesTask can fall back to
 * scanMoviesForServer, and that task calls scanMovies again. Shared state lives mostly in DBMgr
 * tables, such as a kind's UI and cache page indexes, which these tasks read and write between
 * steps.
 */
package com.cr.exact;

import android.content.Context;
import android.content.res.Resources;
import android.net.TrafficStats;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cr.interfaces.OnVodKindListener;
import com.cr.interfaces.OnVodMovieListener;

import com.cr.data.db.cls.DBMgr;
import com.cr.datas.ActorBean;
import com.cr.datas.FavHisBean;
import com.cr.datas.KindBean;
import com.cr.datas.MovieBean;
import com.cr.datas.parser.FilterCategoryParser;
import com.cr.datas.parser.MarketParser;
import com.cr.datas.parser.VODDetailParser;
import com.cr.datas.parser.VODKindParser;
import com.cr.datas.parser.VODMovieParser;
import com.cr.zalvetor.R;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.rendara.cls.ActCls;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.MLog;
import com.rendara.utils.OKHttpUtils;
import com.rendara.utils.Utils;

import org.greenrobot.greendao.query.Query;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Future;

import utils.EXUtils;

/**
 * 功能：执行耗时操作的线程管理和反馈操作
 */
public class ExActer extends ActCls {
    /**
     * Also used by the static nested task classes for their MLog output.
     */
    private static final String TAG = ExActer.class.getSimpleName();

    /**
     * Private so that Ins() is the only way to get an instance.
     */
    private ExActer() {
    }

    /**
     * Runnable instances kept alongside their Futures so the stop methods can call release on
     * them; tasks without such a field, such as InitKindBeansTask or ScanMovieBeansTask, can only
     * be cancelled through their Future.
     */
    private InitAppTask initAppTaskObj;
    private ScanSpeedTask scanSpeedTaskObj;
    private InitCkindMoviesTask initCkindMoviesTaskObj;
    private ScanMoviesTask scanMoviesTaskObj;
    private ScanMoviesForServerTask scanMoviesForServerTaskObj;
    private ScanVodMoviePlayUrlTask scanVodMoviePlayUrlTaskObj;
    private ScanMediaKindsForServerTask scanMediaKindsForServerTaskObj;
    private ScanCkindTask scanCkindTaskObj;
    private ScanFavMovieTask scanFavMovieTaskObj;
    private ScanFilterCategoryTask scanFilterCategoryTaskObj;
    private ScanMovieDetailsTask scanMovieDetailsTaskObj;

    /**
     * Registered listeners. The add and del methods keep null and duplicate entries out and move
     * the matching counter with each real change, so each counter equals its list's size until
     * release sets the lists to null.
     */
    private List<OnVodKindListener> onVodKindListeners = new ArrayList<>();
    private List<OnVodMovieListener> onVodMovieListeners = new ArrayList<>();
    private int onVodMovieListenerNum = 0;
    private int onVodKindListenerNum = 0;

    /**
     * One Future slot per kind of task. A start method overwrites its slot only after its stop
     * method has cancelled the previous run, so each slot tracks the latest run of that kind. The
     * tasks started by handleFavHistoryDatasTask get no slot and cannot be cancelled from here.
     */
    private Future<?> initKindBeansTask;
    private Future<?> scanMovieBeansTask;
    private Future<?> initMovieByActorTask;
    /**
     * Typed through an unchecked cast in checkUpdate; stopCheckUpdate relies on get() yielding the
     * task object so it can call release on it.
     */
    private Future<CheckUpdateTask> checkUpdateTask;
    private Future<?> initAppTask;
    private Future<?> scanSpeedTask;
    private Future<?> initCkindMoviesTask;
    private Future<?> initSearchMoviesTask;
    private Future<?> scanMoviesTask;
    private Future<?> scanMoviesForServerTask;
    private Future<?> scanVodMoviePlayUrlTask;
    private Future<?> scanMediaKindsForServerTask;
    private Future<?> scanCkindTask;
    private Future<?> scanFavMovieTask;
    private Future<?> scanFilterCategoryTask;
    private Future<?> scanMovieDetailsTask;
    private Future<?> scanFavHisBeanPlayUrlTask;
    private Future<?> getAllMovieTask;

    private static ExActer ins;

    /**
     * Creates the instance on first use under the class lock, checking twice so that concurrent
     * first callers still end up sharing one object and one set of task slots.
     */
    public static ExActer Ins() {
        if (ins == null) {
            synchronized (ExActer.class) {
                if (ins == null) {
                    ins = new ExActer();
                }
            }
        }
        return ins;
    }

    private void stopCheckUpdate() {
        if (checkUpdateTask != null) {
            try {
                // Future.get blocks the calling thread until the update check finishes; only after
                // that are the runnable released and the slot cleared. This is the only place the
                // slot is set back to null, and checkUpdate submits nothing while it is set.
                checkUpdateTask.get().release();
                checkUpdateTask.cancel(true);
                checkUpdateTask = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancels first, then clears the runnable's fields; InitAppTask.run has no null check on
     * hostCls, so a run that is already going keeps whatever fields it has read.
     */
    private void stopInitApp() {
        if (initAppTask != null) {
            initAppTask.cancel(true);
            initAppTask = null;
        }
        if (initAppTaskObj != null) {
            initAppTaskObj.release();
            initAppTaskObj = null;
        }
    }

    /**
     * Releases before cancelling. ScanCkindTask.run has no hostCls guard, so a run reaching its
     * fields after this meets nulls, throws and ends in its catch without sending a message.
     */
    private void stopScanCkind() {
        if (scanCkindTaskObj != null) {
            scanCkindTaskObj.release();
            scanCkindTaskObj = null;
        }
        if (scanCkindTask != null) {
            scanCkindTask.cancel(true);
            scanCkindTask = null;
        }
    }

    /**
     * Same release-then-cancel order as stopScanCkind; ScanMediaKindsForServerTask.run returns at
     * its hostCls check if release wins the race before it starts.
     */
    private void stopScanMediaKindsForServerTask() {
        if (scanMediaKindsForServerTaskObj != null) {
            scanMediaKindsForServerTaskObj.release();
            scanMediaKindsForServerTaskObj = null;
        }
        if (scanMediaKindsForServerTask != null) {
            scanMediaKindsForServerTask.cancel(true);
            scanMediaKindsForServerTask = null;
        }
    }

    public void addVodKindListener(OnVodKindListener onVodViewKindListener) {
        if (onVodViewKindListener != null) {
            // A null listener or one already in the list changes nothing, so the counter is only
            // raised on a real insertion.
            if (onVodKindListeners != null && onVodKindListeners.indexOf(onVodViewKindListener) < 0) {
                onVodKindListeners.add(onVodViewKindListener);
                onVodKindListenerNum++;
            }
        }
    }

    public void addVodMovieListener(OnVodMovieListener onVodMovieListener) {
        // Same rule as addVodKindListener: nothing is added or counted for null or an
        // already-registered listener.
        if (onVodMovieListener != null && onVodKindListeners != null && onVodMovieListeners.indexOf(onVodMovieListener) < 0) {
            onVodMovieListeners.add(onVodMovieListener);
            onVodMovieListenerNum++;
        }
    }

    public void checkUpdate(Context context) {
        // At most one update check is pending; later calls return until stopCheckUpdate clears the
        // slot.
        if (checkUpdateTask != null) {
            return;
        }

        checkUpdateTask = (Future<CheckUpdateTask>) submitTask(new CheckUpdateTask(this, context));
    }

    public void delVodKindListener(OnVodKindListener onVodViewKindListener) {
        if (onVodViewKindListener != null) {
            // The counter is lowered only when the listener was actually found and removed.
            if (onVodKindListeners != null && onVodKindListeners.indexOf(onVodViewKindListener) >= 0) {
                onVodKindListeners.remove(onVodViewKindListener);
                onVodKindListenerNum--;
            }
        }
    }

    public void delVodMovieListener(OnVodMovieListener onVodMovieListener) {
        // Mirrors delVodMovieListener's counterpart for kinds: a listener not in the list leaves
        // list and counter untouched.
        if (onVodMovieListener != null && onVodKindListeners != null && onVodMovieListeners.indexOf(onVodMovieListener) >= 0) {
            onVodMovieListeners.remove(onVodMovieListener);
            onVodMovieListenerNum--;
        }
    }

    public void initApp(Context context, Handler handler) {
        // Any earlier initialisation run is cancelled and released before the new one is queued,
        // so only one InitAppTask posts to a handler at a time.
        stopInitApp();

        initAppTaskObj = new InitAppTask(this, context, handler);
        initAppTask = submitTask(initAppTaskObj);
    }

    public void initCkindMovies(VODKind ckind, Context context, Handler handler, int curPageType, String str4Search) {
        // The new task rewrites the movie tables for this kind and then calls scanMovies itself,
        // so callers do not need to start the page scan separately.
        stopInitCkindMovies();

        initCkindMoviesTaskObj = new InitCkindMoviesTask(this, ckind, context, handler, curPageType, str4Search);
        initCkindMoviesTask = submitTask(initCkindMoviesTaskObj);
    }

    public void initKindBeans(Handler handler, Context context) {
        // Reads every KindBean from the database and posts it with code 1; the previous run is
        // cancelled first.
        stopInitKindBeans();

        initKindBeansTask = submitTask(new InitKindBeansTask(this, handler, context));
    }

    public void initMovieByActor(Handler handler, Context context, ActorBean actorBean) {
        // Only a Future is kept, so stopping can cancel the lookup but not clear its fields.
        stopInitMovieByActor();

        initMovieByActorTask = submitTask(new InitMovieByActorTask(this, handler, context, actorBean));
    }

    public void initSearchMovies(VODKind ckind, Context context, Handler handler, int curPageType, String str4Search) {
        // Purely a database lookup; unlike initCkindMovies it neither clears tables nor touches
        // the network.
        stopInitSearchMovies();

        initSearchMoviesTask = submitTask(new InitSearchMoviesTask(this, ckind, context, handler, curPageType, str4Search));
    }

    @Override
    public void onStop(Context context) {
        // The parent class's onStop runs before the task slots here are stopped.
        super.onStop(context);

        // Stops the update check, app init, kind movie init and the scan tasks listed below. The
        // speed monitor, kind bean and actor loads, search, movie bean scan, favourite play-URL
        // scan and catalogue fetch are not stopped here and keep running.
        stopCheckUpdate();

        stopInitApp();

        stopInitCkindMovies();
        stopScanCkind();
        stopScanFavMovie();
        stopScanFilterCategory();
        stopScanMediaKindsForServerTask();
        stopScanMovieDetails();
        stopScanMovies();
        stopScanMoviesForServer();
        stopScanVodMoviePlayUrl();
    }

    @Override
    public void release(Context context) {
        // Drops both listener lists and stops the update check; other running tasks are left to
        // onStop or their own stop methods.
        super.release(context);

        // The lists become null rather than empty, so later add and del calls on kind listeners
        // fall through their null checks.
        if (onVodMovieListeners != null) {
            onVodMovieListeners.clear();
            onVodMovieListeners = null;
        }
        if (onVodKindListeners != null) {
            onVodKindListeners.clear();
            onVodKindListeners = null;
        }

        stopCheckUpdate();
    }

    public void scanCkind(Context context, Handler handler, VODKind vodKind) {
        // Posts the child kinds of the given kind with message code 2.
        stopScanCkind();

        scanCkindTaskObj = new ScanCkindTask(this, context, handler, vodKind);
        scanCkindTask = submitTask(scanCkindTaskObj);
    }

    /**
     * Unlike scanVodMoviePlayUrl, only the Future is kept, so stopFavHisBeanPlayUrl cancels this
     * task without releasing it.
     */
    public void scanFavHisBeanPlayUrl(Context context, MovieBean vodMovie, Handler handler) {
        // 扫描电影播放链接
        stopFavHisBeanPlayUrl();

        scanFavHisBeanPlayUrlTask = submitTask(new ScanFavHisBeanPlayUrlTask(this, context, vodMovie, handler));
    }

    public void scanFavMovie(Context context, Handler handler, VODKind vodKind, boolean isGoFront, boolean needInsertHistory) {
        // Loads the favourite or history list depending on the kind's name; see ScanFavMovieTask.
        stopScanFavMovie();

        scanFavMovieTaskObj = new ScanFavMovieTask(this, context, vodKind, handler, isGoFront, needInsertHistory);
        scanFavMovieTask = submitTask(scanFavMovieTaskObj);
    }

    public void scanFilterCategory(Context context, Handler handler) {
        // Loads the area, language and time filter lists, translated for display, and posts them
        // with code 23.
        stopScanFilterCategory();

        scanFilterCategoryTaskObj = new ScanFilterCategoryTask(this, context, handler);
        scanFilterCategoryTask = submitTask(scanFilterCategoryTaskObj);
    }

    public void scanMediaKindsForServer(Context context, Handler handler) {
        // The task it starts empties the kind and movie tables before refetching, so anything
        // reading those tables meanwhile may see them empty.
        stopScanMediaKindsForServerTask();

        scanMediaKindsForServerTaskObj = new ScanMediaKindsForServerTask(this, context, handler);
        scanMediaKindsForServerTask = submitTask(scanMediaKindsForServerTaskObj);
    }

    public void scanMovieBeans(Context context, Handler handler, KindBean kindBean) {
        // Reads MovieBeans for the kind's id from the database and posts them with code 3.
        stopScanMovieBeans();

        scanMovieBeansTask = submitTask(new ScanMovieBeansTask(this, handler, context, kindBean));
    }

    public void scanMovieDetails(Context context, VODMovie vodMovie, Handler handler) {
        // The task clears the stored detail and URL tables before fetching, so only the latest
        // movie's details remain stored.
        stopScanMovieDetails();

        scanMovieDetailsTaskObj = new ScanMovieDetailsTask(this, context, vodMovie, handler);
        scanMovieDetailsTask = submitTask(scanMovieDetailsTaskObj);
    }

    /**
     * Synchronized together with scanMoviesForServer and the two matching stop methods, because
     * ScanMoviesTask and ScanMoviesForServerTask call into each other from worker threads while
     * the UI thread may also stop or restart them; the lock keeps each stop-then-replace on these
     * slots from interleaving.
     */
    public synchronized void scanMovies(VODKind vodKind, Context context, boolean isGoFront, boolean isServer, Handler handler, int curPageType, String str4Search) {
        stopScanMovies();

        scanMoviesTaskObj = new ScanMoviesTask(this, vodKind, context, isGoFront, isServer, handler, curPageType, str4Search);
        scanMoviesTask = submitTask(scanMoviesTaskObj);
    }

    public synchronized void scanMoviesForServer(VODKind vodKind, Context context, boolean isGoFront, Handler handler, int curPageType, String str4Search) {
        // Reached from ScanMoviesTask when the requested page is not in the database; the task it
        // starts fetches pages and then calls scanMovies with isServer true.
        stopScanMoviesForServer();

        scanMoviesForServerTaskObj = new ScanMoviesForServerTask(this, vodKind, context, isGoFront, handler, curPageType, str4Search);
        scanMoviesForServerTask = submitTask(scanMoviesForServerTaskObj);
    }

    public void scanSpeedTask(Handler handler) {
        // Stopping releases the runnable first, which sets its running flag false so the loop
        // ends, then cancels the Future, which interrupts its one-second sleep.
        stopScanSpeedTask();

        scanSpeedTaskObj = new ScanSpeedTask(this, handler);
        scanSpeedTask = submitTask(scanSpeedTaskObj);
    }

    /**
     * vodMovieDetail supplies the play URL count used to choose a starting position when the movie
     * has none stored.
     */
    public void scanVodMoviePlayUrl(Context context, VODMovie vodMovie, VODMovieDetail vodMovieDetail, Handler handler) {
        // 扫描电影播放链接
        stopScanVodMoviePlayUrl();

        scanVodMoviePlayUrlTaskObj = new ScanVodMoviePlayUrlTask(this, context, vodMovie, vodMovieDetail, handler);
        scanVodMoviePlayUrlTask = submitTask(scanVodMoviePlayUrlTaskObj);
    }

    public void startGetAllMovieTask(Context context) {
        // The task itself decides whether twelve hours have passed since the last successful
        // fetch; within that window it only reads a preference and returns.
        stopGetAllMovieTask();

        getAllMovieTask = submitTask(new GetAllMovieTaskTask(context, ExActer.this));
    }

    public void stopFavHisBeanPlayUrl() {
        // Cancel only; the runnable's fields stay set until its own finally block runs.
        if (scanFavHisBeanPlayUrlTask != null) {
            scanFavHisBeanPlayUrlTask.cancel(true);
            scanFavHisBeanPlayUrlTask = null;
        }
    }

    public void stopGetAllMovieTask() {
        if (getAllMovieTask != null) {
            getAllMovieTask.cancel(true);
            getAllMovieTask = null;
        }
    }

    public void stopInitCkindMovies() {
        // Cancels before releasing; the order matters little because the task checks hostCls only
        // at the start of run.
        if (initCkindMoviesTask != null) {
            initCkindMoviesTask.cancel(true);
            initCkindMoviesTask = null;
        }

        if (initCkindMoviesTaskObj != null) {
            initCkindMoviesTaskObj.release();
            initCkindMoviesTaskObj = null;
        }
    }

    public void stopInitKindBeans() {
        if (initKindBeansTask != null) {
            initKindBeansTask.cancel(true);
            initKindBeansTask = null;
        }
    }

    public void stopInitMovieByActor() {
        if (initMovieByActorTask != null) {
            initMovieByActorTask.cancel(true);
            initMovieByActorTask = null;
        }
    }

    public void stopInitSearchMovies() {
        if (initSearchMoviesTask != null) {
            initSearchMoviesTask.cancel(true);
            initSearchMoviesTask = null;
        }
    }


    public void stopScanFavMovie() {
        // Releasing first makes a ScanFavMovieTask that has not yet started return at its hostCls
        // check instead of posting a stale list.
        if (scanFavMovieTaskObj != null) {
            scanFavMovieTaskObj.release();
            scanFavMovieTaskObj = null;
        }
        if (scanFavMovieTask != null) {
            scanFavMovieTask.cancel(true);
            scanFavMovieTask = null;
        }
    }

    public void stopScanFilterCategory() {
        if (scanFilterCategoryTaskObj != null) {
            scanFilterCategoryTaskObj.release();
            scanFilterCategoryTaskObj = null;
        }
        if (scanFilterCategoryTask != null) {
            scanFilterCategoryTask.cancel(true);
            scanFilterCategoryTask = null;
        }
    }

    public void stopScanMovieBeans() {
        if (scanMovieBeansTask != null) {
            scanMovieBeansTask.cancel(true);
            scanMovieBeansTask = null;
        }
    }

    public void stopScanMovieDetails() {
        // ScanMovieDetailsTask has no hostCls guard, so a run reaching its fields after this
        // release throws on the null context or movie and ends in its catch.
        if (scanMovieDetailsTaskObj != null) {
            scanMovieDetailsTaskObj.release();
            scanMovieDetailsTaskObj = null;
        }
        if (scanMovieDetailsTask != null) {
            scanMovieDetailsTask.cancel(true);
            scanMovieDetailsTask = null;
        }
    }

    /**
     * Synchronized with scanMovies so a start from a worker thread and a stop from the UI thread
     * cannot interleave their reads and writes of the two scanMovies slots.
     */
    public synchronized void stopScanMovies() {
        if (scanMoviesTask != null) {
            scanMoviesTask.cancel(true);
            scanMoviesTask = null;
        }
        if (scanMoviesTaskObj != null) {
            scanMoviesTaskObj.release();
            scanMoviesTaskObj = null;
        }
    }

    public synchronized void stopScanMoviesForServer() {
        if (scanMoviesForServerTask != null) {
            scanMoviesForServerTask.cancel(true);
            scanMoviesForServerTask = null;
        }
        if (scanMoviesForServerTaskObj != null) {
            scanMoviesForServerTaskObj.release();
            scanMoviesForServerTaskObj = null;
        }
    }

    public void stopScanSpeedTask() {
        // release sets the loop flag false; without it a run not interrupted by the cancel would
        // keep posting speed text every second.
        if (scanSpeedTaskObj != null) {
            scanSpeedTaskObj.release();
            scanSpeedTaskObj = null;
        }
        if (scanSpeedTask != null) {
            scanSpeedTask.cancel(true);
            scanSpeedTask = null;
        }
    }

    public void stopScanVodMoviePlayUrl() {
        if (scanVodMoviePlayUrlTask != null) {
            scanVodMoviePlayUrlTask.cancel(true);
            scanVodMoviePlayUrlTask = null;
        }
        if (scanVodMoviePlayUrlTaskObj != null) {
            scanVodMoviePlayUrlTaskObj.release();
            scanVodMoviePlayUrlTaskObj = null;
        }
    }

    public void handleFavHistoryDatasTask(Context context, VODKind vodKindCurSel, VODMovie vodMovie, boolean goFav, boolean isFav, Handler moveHandler) {
        // The Future is discarded, so this task cannot be cancelled through any stop method.
        submitTask(new HandleFavHistoryDatasTask(this, context, vodKindCurSel, vodMovie, goFav, isFav, moveHandler));
    }

    /**
     * Fetches a value from the parent class's getOthMethodVal and, if it is non-empty, hands it to
     * MarketParser; nothing is posted to a handler.
     */
    public static class CheckUpdateTask implements Runnable {
        private ExActer hostCls;
        private Context context;

        public CheckUpdateTask(ExActer hostCls, Context context) {
            this.hostCls = hostCls;
            this.context = context;
        }

        public void release() {
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            // A null hostCls means release already ran, for example through stopCheckUpdate, so
            // the fetch is skipped.
            if (hostCls == null) {
                return;
            }
            try {
                String jsonStr = null;
                int failNum = 0;
                // Stops at the first non-empty reply or after four empty ones: failNum is tested
                // at 0, 1 and 2 and allowed to continue, and at 3 the loop breaks.
                while (TextUtils.isEmpty(jsonStr = hostCls.getOthMethodVal("1-1-5"))) {
                    if (failNum++ >= 3) {
                        break;
                    }
                }
                if (!TextUtils.isEmpty(jsonStr)) {
                    MarketParser marketParser = new MarketParser(context);
                    marketParser.parse(jsonStr);
                    marketParser.release();
                }
                // If cancel(true) has interrupted this thread, the sleep throws
                // InterruptedException, which the catch below absorbs after the real work is done;
                // the same one-millisecond sleep ends most tasks here.
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure alike, so a finished runnable holds no Context,
                // Handler or host, and any second run of it sees a null hostCls.
                release();
            }
        }
    }

    /**
     * Initialises the translation singleton on a worker thread and posts message 57 only when the
     * singleton then reports itself initialised.
     */
    public static class InitAppTask implements Runnable {
        private ExActer hostCls;
        private Handler handler;
        private Context context;

        public InitAppTask(ExActer hostCls, Context context, Handler handler) {
            this.hostCls = hostCls;
            this.handler = handler;
            this.context = context;
        }

        public void release() {
            handler = null;
            context = null;
            hostCls = null;
        }

        @Override
        public void run() {
            try {
                // The two boolean arguments are passed through unchanged; their meaning belongs to
                // the translation class.
                GoogleTranslationer.Ins().init(context, true, false);

                if (GoogleTranslationer.Ins().isInited()) {
                    if (handler != null) {
                        // With no handler, or if initialisation did not complete, no message is
                        // posted at all.
                        handler.sendEmptyMessage(57);
                    }
                }
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Prepares a kind's first page of movies. It stores or renames the kind row, builds a list
     * query, fetches it with retries, clears the movie tables, parses the reply into them, records
     * the server's total movie count if not yet saved, and finally asks the host to scan the first
     * UI page.
     */
    public static class InitCkindMoviesTask implements Runnable {
        private ExActer hostCls;
        private VODKind vodKind;
        private Handler handler;
        private int curPageType;
        private String str4Search;
        private Context context;

        public InitCkindMoviesTask(ExActer hostCls, VODKind vodKind, Context context, Handler handler, int curPageType, String str4Search) {

            this.hostCls = hostCls;
            this.vodKind = vodKind;
            this.handler = handler;
            this.curPageType = curPageType;
            this.str4Search = str4Search;
            this.context = context;
        }

        public void release() {
            handler = null;
            vodKind = null;
            hostCls = null;
            context = null;
        }

        @Override
        public void run() {
            if (hostCls == null) {
                return;
            }
            try {
                long start = System.currentTimeMillis();
                DBMgr dbHelper = DBMgr.Ins();
                // A kind whose name is null, or a null context, throws here and the whole run ends
                // in the catch without a message.
                int kid = vodKind.getKid();
                VODKind retVodKind = dbHelper.queryVodKind(kid);
                String kindName = vodKind.getName();
                boolean isAllMovies = kindName.equals(context.getString(R.string.hot_search));

                EXUtils.isCN(context);

                // Keeps the stored kind row matching the passed kind: it inserts it when missing
                // and overwrites it when the names differ. In both cases the passed object becomes
                // the kind the parser attaches movies to; otherwise the stored row is used.
                if (retVodKind == null) {
                    dbHelper.insertVodKind(vodKind);
                    retVodKind = vodKind;
                } else if (!retVodKind.getName().equals(vodKind.getName())) {
                    // rewrite the new name
                    dbHelper.updateVodKind(vodKind);
                    retVodKind = vodKind;
                }

                StringBuilder stringBuilder = new StringBuilder();
                // Kid -1 marks a hot or letter/title search. Hot search sends an empty category;
                // otherwise page types 0 and 2 query by letter and type 1 by title, using the
                // kind's name. Any other page type appends nothing, so the query starts directly
                // with "&page=".
                if (kid == -1) {
                    if (isAllMovies) {
                        stringBuilder.append("?category=");
                    } else {
                        switch (curPageType) {
                            case 0:
                            case 2:
                                stringBuilder.append("?letter=");
                                stringBuilder.append(vodKind.getName());
                                break;
                            case 1:
                                stringBuilder.append("?title=");
                                stringBuilder.append(vodKind.getName());
                                break;
                        }
                    }
                } else {
                    // A parent id of -4 marks a filter kind whose name packs its choices,
                    // separated by '|', into fields 1 to 3: area, language and year. Field 0 is
                    // not used, and fewer than four fields throws ArrayIndexOutOfBoundsException
                    // into the catch.
                    if (vodKind.getPid() == -4) {
                        // 分类过滤
                        final String notlimit = context.getString(R.string.all);
                        final String[] arr = vodKind.getName().split("[|]");
                        final String area = arr[1];
                        final String language = arr[2];
                        final String year = arr[3];
                        boolean isAllArea = area.equals(notlimit);
                        boolean isAllLanguage = language.equals(notlimit);
                        boolean isAllYear = year.equals(notlimit);
                        final String lang = TransUtils.getDstLang(context, "");
                        // The filter names shown to the user are translated, see
                        // ScanFilterCategoryTask, so each chosen area and language is looked up by
                        // its shown text and destination language and replaced by the entry's
                        // source text. With no matching entry the shown text is sent as it is.
                        Query<TranslationEntry> query = TranslationDBMgr.Ins().getSourceEntryQuery("", "");
                        String newArea = area;
                        String newLanguage = language;
                        if (!isAllArea) {
                            query.setParameter(0, area);
                            query.setParameter(1, lang);
                            TranslationEntry translationEntry = query.unique();

                            if (translationEntry != null) {
                                newArea = translationEntry.getSrcText();
                            }
                        }

                        if (!isAllLanguage) {
                            query.setParameter(0, language);
                            query.setParameter(1, lang);
                            TranslationEntry translationEntry = query.unique();
                            if (translationEntry != null) {
                                newLanguage = translationEntry.getSrcText();
                            }
                        }

                        MLog.d(TAG, "exKindName " + str4Search);
                        // When str4Search is the text "-5" the category parameter is left out
                        // entirely; otherwise str4Search is sent as the category. For name
                        // "f|A|L|2020", with no field equal to the all text and str4Search "12",
                        // the query is "?category=12&area=<source of A>&language=<source of
                        // L>&year=2020".
                        if (str4Search.equals(String.valueOf(-5))) {
                            stringBuilder.append("?area=");
                            stringBuilder.append((isAllArea ? "" : newArea));
                            stringBuilder.append("&language=");
                            stringBuilder.append((isAllLanguage ? "" : newLanguage));
                            stringBuilder.append("&year=");
                            stringBuilder.append((isAllYear ? "" : year));
                        } else {
                            // A field equal to the all text sends an empty value for its
                            // parameter, which leaves that filter open.
                            stringBuilder.append("?category=");
                            stringBuilder.append(str4Search);
                            stringBuilder.append("&area=");
                            stringBuilder.append((isAllArea ? "" : newArea));
                            stringBuilder.append("&language=");
                            stringBuilder.append((isAllLanguage ? "" : newLanguage));
                            stringBuilder.append("&year=");
                            stringBuilder.append((isAllYear ? "" : year));
                        }
                    } else {
                        // An ordinary kind is requested by its own kid as category.
                        stringBuilder.append("?category=");
                        stringBuilder.append(kid);
                    }
                }
                // Only page 1 is requested here. Page size is 80 for searches (kid -1) and 180
                // otherwise, giving for kid 7 "?category=7&page=1&number=180".
                stringBuilder.append("&page=");
                stringBuilder.append(1);
                stringBuilder.append("&number=");
                stringBuilder.append(kid == -1 ? 80 : 180);

                int failNum = 0;
                String urlStr = null;
                // At most four requests; if all fail, urlStr is still empty and the steps below
                // run with it anyway.
                while (TextUtils.isEmpty(urlStr = OKHttpUtils.getIns().getUrlStr(context.getString(R.string.cr_list_fmt, context.getString(R.string.cr_api_host), stringBuilder.toString())))) {
                    if (failNum++ >= 3) {
                        break;
                    }
                }

                // The stored movie list and its cache are wiped before parsing, so after a failed
                // fetch the kind has no stored movies rather than stale ones.
                dbHelper.clearVodMovieDatas();
                dbHelper.clearVodMovieCache();

                VODMovieParser vodMovieParser = new VODMovieParser();
                // The true flag and the kind row passed here decide how the parser stores the
                // movies; ScanMoviesForServerTask passes false for later pages.
                vodMovieParser.parse(context, urlStr, retVodKind, true);

                String needScan = context.getString(R.string.m_total_num);
                // A negative stored count means the total has not been recorded yet, so a one-item
                // request with an empty category is sent only to read the server's overall count,
                // which is then saved under the same key.
                if (AppAdapter.Ins().getInt(needScan) < 0) {
                    stringBuilder.setLength(0);
                    stringBuilder.append("?category=");
                    stringBuilder.append("&page=");
                    stringBuilder.append(1);
                    stringBuilder.append("&number=");
                    stringBuilder.append(1);

                    // the retry counter carries over from the first request
                    while (TextUtils.isEmpty(urlStr = OKHttpUtils.getIns().getUrlStr(context.getString(R.string.cr_list_fmt, context.getString(R.string.cr_api_host), stringBuilder.toString())))) {
                        if (failNum++ >= 3) {
                            break;
                        }
                    }

                    // failNum was not reset, so if the first fetch used all its retries this
                    // request is made only once.
                    int totalMovieNum = vodMovieParser.parseTotalCount(context, urlStr);
                    AppAdapter.Ins().saveInt(needScan, totalMovieNum);
                }
                vodMovieParser.release();

                // Hands over to the page scan with isGoFront false and isServer false, so
                // ScanMoviesTask reads the page after the stored UI page index and may still fall
                // back to the server.
                hostCls.scanMovies(vodKind, context, false, false, handler, curPageType, str4Search);

                long end = System.currentTimeMillis();
                MLog.d(TAG, String.format("InitCkindMoviesTask cost %d ms", end - start));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Loads every KindBean stored locally and posts them with code 1; a null result is replaced by
     * an empty list so the receiver always finds a list under the key.
     */
    public static class InitKindBeansTask implements Runnable {
        private ExActer hostCls;
        private Handler handler;
        private Context context;

        public InitKindBeansTask(ExActer hostCls, Handler handler, Context context) {
            this.hostCls = hostCls;
            this.handler = handler;
            this.context = context;
        }

        public void release() {
            handler = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                // Runs without a hostCls check, so release before start does not skip the query; a
                // null context then throws into the catch.
                DBMgr dbHelper = DBMgr.Ins();
                ArrayList<KindBean> kindBeans = dbHelper.getKindBeansAll();
                if (kindBeans == null) {
                    kindBeans = new ArrayList<>();
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), kindBeans);
                Utils.sendMsg(handler, bundle, 1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Loads the movies whose actor matches the given ActorBean's name and posts them with code 3,
     * the same code ScanMovieBeansTask and ScanMoviesTask use.
     */
    public static class InitMovieByActorTask implements Runnable {
        private ExActer hostCls;
        private Handler handler;
        private Context context;
        private ActorBean actorBean;

        public InitMovieByActorTask(ExActer hostCls, Handler handler, Context context, ActorBean actorBean) {
            this.hostCls = hostCls;
            this.handler = handler;
            this.context = context;
            this.actorBean = actorBean;
        }

        public void release() {
            handler = null;
            hostCls = null;
            this.context = null;
            actorBean = null;
        }

        @Override
        public void run() {
            try {
                DBMgr dbHelper = DBMgr.Ins();
                // A null actorBean throws here and ends the run in the catch without posting.
                ArrayList<MovieBean> kindBeans = dbHelper.queryMoviesByActor(actorBean.getName());
                if (kindBeans == null) {
                    kindBeans = new ArrayList<>();
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), kindBeans);
                Utils.sendMsg(handler, bundle, 3);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Loads MovieBeans for the kind's id and posts them with code 3. Unlike its siblings it has no
     * try block or release call, so any exception leaves run and goes to whatever executes it, and
     * its fields stay set.
     */
    public static class ScanMovieBeansTask implements Runnable {
        private ExActer hostCls;
        private Handler handler;
        private Context context;
        private KindBean kindBean;

        public ScanMovieBeansTask(ExActer hostCls, Handler handler, Context context, KindBean kindBean) {
            this.hostCls = hostCls;
            this.handler = handler;
            this.context = context;
            this.kindBean = kindBean;
        }

        public void release() {
            handler = null;
            hostCls = null;
            this.context = null;
            kindBean = null;
        }

        @Override
        public void run() {
            DBMgr dbHelper = DBMgr.Ins();
            ArrayList<MovieBean> kindBeans = dbHelper.queryMoviesByCid(kindBean.getId());
            if (kindBeans == null) {
                kindBeans = new ArrayList<>();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(context.getString(R.string.load_datas), kindBeans);
            Utils.sendMsg(handler, bundle, 3);
        }
    }

    /**
     * Looks up search results only in the local database and posts them with code 3; no network
     * request is made.
     */
    public static class InitSearchMoviesTask implements Runnable {
        private ExActer hostCls;
        private VODKind vodKind;
        private Handler handler;
        private int curPageType;
        private String str4Search;
        private Context context;

        public InitSearchMoviesTask(ExActer hostCls, VODKind vodKind, Context context, Handler handler, int curPageType, String str4Search) {

            this.hostCls = hostCls;
            this.vodKind = vodKind;
            this.handler = handler;
            this.curPageType = curPageType;
            this.str4Search = str4Search;
            this.context = context;
        }

        public void release() {
            handler = null;
            vodKind = null;
            hostCls = null;
            context = null;
        }

        @Override
        public void run() {
            if (hostCls == null) {
                return;
            }
            try {
                DBMgr dbHelper = DBMgr.Ins();
                ArrayList vodMovies;

                // Page type 1 searches by the kind's name, matching the title query in
                // InitCkindMoviesTask; every other type searches by str4Search as a letter.
                switch (curPageType) {
                    case 1:
                        vodMovies = (ArrayList) dbHelper.queryMoviesByName(vodKind.getName());
                        break;
                    default:
                        vodMovies = (ArrayList) dbHelper.queryMoviesByLetter(str4Search);
                        break;
                }
                Bundle bundle = new Bundle();
                // The raw ArrayList casts let whatever list type the DBMgr queries return be
                // placed under the data key.
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), vodMovies);
                Utils.sendMsg(handler, bundle, 3);

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Records a favourite or history movie as played, then looks up its stored entry by id and URL
     * and posts it with code 8, the same code ScanVodMoviePlayUrlTask uses for a play URL.
     */
    public static class ScanFavHisBeanPlayUrlTask implements Runnable {
        private ExActer hostCls;
        private MovieBean vodMovie;
        private Handler handler;
        private Context context;

        public ScanFavHisBeanPlayUrlTask(ExActer hostCls, Context context, MovieBean vodMovie, Handler handler) {
            this.hostCls = hostCls;
            this.vodMovie = vodMovie;
            this.handler = handler;
            this.context = context;
        }

        public void release() {
            handler = null;
            vodMovie = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                DBMgr dbHelper = DBMgr.Ins();

                // The history insert runs before the lookup; a null movie throws here, so nothing
                // is inserted or posted.
                dbHelper.insertHisMovieById(vodMovie.getId());
                FavHisBean vodMovieUrl = dbHelper.queryFavHisBeanById(vodMovie.getId(), vodMovie.getUrl());
                Bundle bundle = new Bundle();
                // A null lookup result is still posted, as a null Parcelable under the data key.
                bundle.putParcelable(context.getString(R.string.load_datas), vodMovieUrl);
                Utils.sendMsg(handler, bundle, 8);

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Reads the child kinds whose parent id is the given kind's kid and posts them with code 2.
     */
    public static class ScanCkindTask implements Runnable {
        private ExActer hostCls;
        private VODKind vodKind;
        private Handler handler;
        private Context context;

        public ScanCkindTask(ExActer hostCls, Context context, Handler handler, VODKind vodKind) {

            this.hostCls = hostCls;
            this.handler = handler;
            this.vodKind = vodKind;
            this.context = context;
        }

        public void release() {
            handler = null;
            vodKind = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                DBMgr dbHelper = DBMgr.Ins();
                ArrayList<VODKind> vodKinds = dbHelper.queryVodKindsForPid(vodKind.getKid());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), vodKinds);
                Utils.sendMsg(handler, bundle, 2);

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Posts either the favourite or the history list, chosen by the kind's name, together with a
     * heading built from the kind name and the matching count, using code 3.
     */
    public static class ScanFavMovieTask implements Runnable {
        private ExActer hostCls;
        private Handler handler;
        private VODKind vodKind;
        private boolean isGoFront;
        private boolean needInsertHistory;
        private Context context;

        public ScanFavMovieTask(ExActer hostCls, Context context, VODKind vodKind, Handler handler, boolean isGoFront, boolean needInsertHistory) {

            this.hostCls = hostCls;
            this.handler = handler;
            this.vodKind = vodKind;
            this.isGoFront = isGoFront;
            this.needInsertHistory = needInsertHistory;
            this.context = context;
        }

        public void release() {
            vodKind = null;
            hostCls = null;
            handler = null;
            this.context = null;
        }

        @Override
        public void run() {
            // A null hostCls means the runnable was released before it started, so nothing is
            // posted.
            if (hostCls == null) {
                return;
            }
            try {

                DBMgr dbMgr = DBMgr.Ins();
                // Only a kind named exactly like the fav_jl string counts as favourites; any other
                // name, including a misspelled one, selects history.
                boolean isFav = vodKind.getName().equals(context.getString(R.string.fav_jl));
                int pageTotalNum = isFav ? dbMgr.queryFavMovieNum() : dbMgr.queryHistoryMovieNum();

                // The count and the list come from separate queries, so the heading number can
                // differ from the list size if the tables change in between.
                ArrayList<FavHisBean> listVodMovies = (ArrayList) (isFav ? DBMgr.Ins().queryFavVodMovies() : dbMgr.queryHistoryVodMovies());
                Bundle bundle = new Bundle();
                // A null list is replaced by an empty one so the receiver always finds a list.
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), listVodMovies == null ? new ArrayList<FavHisBean>() : listVodMovies);
                bundle.putString(context.getString(R.string.kind_info_key), context.getString(R.string.fav_history_kind_fmt, vodKind.getName(), pageTotalNum));
                Utils.sendMsg(handler, bundle, 3);

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Builds the three filter lists for the filter screen: kind rows with parent -4 and kid -3,
     * rows with parent -4 and kid -2, and rows with parent -5. It translates the names of the
     * first two into the display language and puts an "all" entry at the front of each list.
     */
    public static class ScanFilterCategoryTask implements Runnable {
        private Handler handler;
        private ExActer hostCls;
        private Context context;

        public ScanFilterCategoryTask(ExActer hostCls, Context context, Handler handler) {
            this.handler = handler;
            this.hostCls = hostCls;
            this.context = context;
        }

        public void release() {
            handler = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                DBMgr dbMgr = DBMgr.Ins();
                ArrayList<VODKind> listVodMovies = dbMgr.queryVodKindsForPidKid(-4, -3);
                ArrayList<VODKind> listLanguages = dbMgr.queryVodKindsForPidKid(-4, -2);
                ArrayList<VODKind> listTimes = dbMgr.queryVodKindsForPid(-5);

                final String lang = TransUtils.getDstLang(context, "");
                // Looks up each stored name with the destination language and, when an entry
                // exists, replaces the name with its translation. InitCkindMoviesTask and
                // ScanMoviesForServerTask reverse this with getSrcText before building requests.
                Query<TranslationEntry> query = TranslationDBMgr.Ins().getTranslationEntryQuery("", "");
                // A null list gives a length of zero, so the loop is skipped and the list stays
                // null.
                int len = listVodMovies == null ? 0 : listVodMovies.size();
                int i = 0;
                for (; i < len; i++) {
                    final VODKind kind = listVodMovies.get(i);
                    query.setParameter(0, kind.getName());
                    query.setParameter(1, lang);
                    TranslationEntry translationEntry = query.unique();

                    if (translationEntry != null) {
                        kind.setName(translationEntry.getTranslationText());
                    }
                }

                len = listLanguages == null ? 0 : listLanguages.size();
                i = 0;
                for (; i < len; i++) {
                    final VODKind kind = listLanguages.get(i);
                    query.setParameter(0, kind.getName());
                    query.setParameter(1, lang);
                    TranslationEntry translationEntry = query.unique();
                    if (translationEntry != null) {
                        kind.setName(translationEntry.getTranslationText());
                    }
                }

                // Each "all" entry goes to index 0 so it is the first choice. The first two get
                // the ids of their own lists (-4/-3 and -4/-2), while the time entry uses 0/0
                // rather than the parent id -5 of the rows it leads.
                final String notlimit = context.getString(R.string.all);
                if (listVodMovies != null) {
                    VODKind vodKind = new VODKind();
                    vodKind.setName(notlimit);
                    vodKind.setPid(-4);
                    vodKind.setKid(-3);
                    listVodMovies.add(0, vodKind);
                }
                if (listLanguages != null) {
                    VODKind vodKind = new VODKind();
                    vodKind.setName(notlimit);
                    vodKind.setPid(-4);
                    vodKind.setKid(-2);
                    listLanguages.add(0, vodKind);
                }
                if (listTimes != null) {
                    VODKind vodKind = new VODKind();
                    vodKind.setName(notlimit);
                    vodKind.setPid(0);
                    vodKind.setKid(0);
                    listTimes.add(0, vodKind);
                }
                // The kid -2 list is stored under the area key, the kid -3 list under the language
                // key and the parent -5 list under the category key; a null list is stored as
                // null.
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(context.getString(R.string.load_filter_area_datas), listLanguages);
                bundle.putParcelableArrayList(context.getString(R.string.load_filter_language_datas), listVodMovies);
                bundle.putParcelableArrayList(context.getString(R.string.load_filter_category_datas), listTimes);
                Utils.sendMsg(handler, bundle, 23);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Refreshes the kind tree from the server. It empties the kind and movie tables, fetches and
     * parses the category list, reads back the top-level kinds, then fetches and parses the tag
     * list. Only the top-level kinds are posted, with code 1.
     */
    public static class ScanMediaKindsForServerTask implements Runnable {
        private ExActer hostCls;
        private Handler handler;
        private Context context;

        public ScanMediaKindsForServerTask(ExActer hostCls, Context context, Handler handler) {

            this.hostCls = hostCls;
            this.handler = handler;
            this.context = context;
        }

        public void release() {
            handler = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            if (hostCls == null) {
                return;
            }
            try {
                DBMgr dbHelper = DBMgr.Ins();
                // Clears before fetching, so a failed fetch leaves the kind and movie tables empty
                // until the next successful refresh.
                dbHelper.clearVodKindDatas();

                dbHelper.clearVodKindCache();

                dbHelper.clearVodMovieDatas();
                dbHelper.clearVodMovieCache();

                String str = context.getString(R.string.cr_api_host);

                String urlStr = null;
                int failNum = 0;
                // At most four requests; an empty reply still reaches the parser.
                while (TextUtils.isEmpty(urlStr = OKHttpUtils.getIns().getUrlStr(context.getString(R.string.cr_category_fmt, str)))) {
                    if (failNum++ >= 3) {
                        break;
                    }
                }

                MLog.d(TAG, String.format("ScanMediaKindsForServerTask rVal=%s", urlStr));
                new VODKindParser().parse(context, urlStr);
                // Top-level kinds are those with parent id 0. They are read before the tag list is
                // parsed, so the posted list does not depend on the second request.
                ArrayList<VODKind> vodMovies = DBMgr.Ins().queryVodKindsForPid(0);

                /* FILTER category needs to be scanned */
                failNum = 0;
                // failNum was reset just above, so this request gets its own four attempts.
                while (TextUtils.isEmpty(urlStr = OKHttpUtils.getIns().getUrlStr(context.getString(R.string.cr_tag_fmt, str)))) {
                    if (failNum++ >= 3) {
                        break;
                    }
                }
                MLog.d(TAG, "ScanMediaKindsForServerTask filter " + urlStr);
                FilterCategoryParser filterCategoryParser = new FilterCategoryParser();
                filterCategoryParser.parse(context, urlStr);
                filterCategoryParser.release();

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(context.getString(R.string.load_datas), vodMovies);
                Utils.sendMsg(handler, bundle, 1);

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Fetches one movie's details and play URLs. It clears the stored detail and URL tables,
     * requests the movie by its mid with retries, lets the parser store the result, copies the
     * favourite, history and play position flags from the other database onto the passed object,
     * then posts code 7.
     */
    public static class ScanMovieDetailsTask implements Runnable {
        private ExActer hostCls;
        private VODMovie vodMovie;
        private Handler handler;
        private Context context;

        public ScanMovieDetailsTask(ExActer hostCls, Context context, VODMovie vodMovie, Handler handler) {
            this.hostCls = hostCls;
            this.vodMovie = vodMovie;
            this.handler = handler;
            this.context = context;
        }

        public void release() {
            hostCls = null;
            this.vodMovie = null;
            handler = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                long start = System.currentTimeMillis();
                DBMgr dbHelper = DBMgr.Ins();
                // Old detail and URL rows are removed even if the fetch below fails, so only the
                // latest movie's data is ever stored.
                dbHelper.clearVodMovieDetailDatas();
                dbHelper.clearVodMovieDetailCache();
                dbHelper.clearVodMovieUrlsDatas();
                dbHelper.clearVodMovieUrlsCache();

                String urlStr = null;
                int failNum = 0;
                while (TextUtils.isEmpty(urlStr = OKHttpUtils.getIns().getUrlStr(context.getString(R.string.cr_detail_url_fmt, context.getString(R.string.cr_api_host), vodMovie.getMid())))) {
                    if (failNum++ >= 3) {
                        break;
                    }
                }

                MLog.d(TAG, "ScanMovieDetailsTask rVal " + urlStr);
                VODDetailParser vodDetailParser = new VODDetailParser();
                vodDetailParser.parse(context, vodMovie, urlStr);
                vodDetailParser.release();

                // The passed VODMovie object is changed in place, so a receiver holding the same
                // object sees the restored favourite, history and position values.
                VODMovie vodMovie3 = dbHelper.queryVodMovieForOthDB(vodMovie);
                if (vodMovie3 != null) {
                    this.vodMovie.setIsFav(vodMovie3.getIsFav());
                    this.vodMovie.setIsHistory(vodMovie3.getIsHistory());
                    this.vodMovie.setPlayPos(vodMovie3.getPlayPos());
                }
                // No Bundle is attached; the message code alone signals that the details are
                // ready.
                Utils.sendMsg(handler, 7);

                long end = System.currentTimeMillis();
                MLog.d(TAG, String.format("ScanMovieDetailsTask cost %d ms", end - start));
                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Shows one UI page of a kind's movies from the database. It moves the stored UI page index
     * one step, either back (isGoFront) or forward, and posts the page with a heading and a page
     * label. It posts a toast request instead at either end of a kind with movies, and calls
     * scanMoviesForServer when the target page is not stored yet.
     */
    public static class ScanMoviesTask implements Runnable {
        private ExActer hostCls;
        private Class cls;
        private VODKind vodKind;
        private boolean isGoFront;
        private Handler handler;
        private boolean isServer;
        private int curPageType;
        private String str4Search;
        private Context context;

        public ScanMoviesTask(ExActer hostCls, VODKind vodKind, Context context, boolean isGoFront, boolean isServer, Handler handler, int curPageType, String str4Search) {

            this.hostCls = hostCls;
            this.cls = cls;
            this.vodKind = vodKind;
            this.isGoFront = isGoFront;
            this.isServer = isServer;
            this.handler = handler;
            this.curPageType = curPageType;
            this.str4Search = str4Search;
            this.context = context;
        }

        public void release() {
            handler = null;
            cls = null;
            vodKind = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            // A null hostCls means the task was released before running, for example by
            // stopScanMovies, so no page or toast is posted.
            if (hostCls == null) {
                return;
            }
            try {
                // Drops any toast message still waiting from an earlier run, so repeated presses
                // at a boundary do not queue several tips.
                Utils.removeMsg(handler, 6);

                DBMgr dbHelper = DBMgr.Ins();

                long start = System.currentTimeMillis();

                int kid = this.vodKind.getKid();
                VODKind vodKindVIew = dbHelper.queryVodKind(kid);

                // A missing kind row makes vodKindVIew null; the call throws and the run ends in
                // the catch without posting.
                int totalMovieNum = vodKindVIew.getTotalMovieNum();
                int uiPageIndex = vodKindVIew.getUiPageIndex();
                Resources resources = context.getResources();
                // Boundary tips apply only when the kind has movies; with a total of zero the
                // index is moved and the empty page is posted.
                if (totalMovieNum > 0) {
                    // isGoFront steps toward index 0, so on index 0 there is no earlier page and a
                    // first-page tip is posted instead.
                    if (uiPageIndex == 0 && isGoFront) {
                        MLog.e(TAG, "first page, needn't load data again");
                        Bundle bundle = new Bundle();
                        bundle.putString(context.getString(R.string.info_key), context.getString(R.string.first_page_tips));
                        int offset = 53;
                        // The toast parameters are an int array holding a fixed first value (53
                        // here, 85 for the last-page tip), then x, y and text size read from
                        // dimension resources and cut to int.
                        int[] xy = new int[]{offset, (int) resources.getDimension(R.dimen.first_page_tips_x), (int) resources.getDimension(R.dimen.first_page_tips_y), (int) resources.getDimension(R.dimen.page_tips_text_size)};
                        bundle.putIntArray(context.getString(R.string.toast_params_key), xy);
                        // Posted with a 200 ms delay, which the removal at the start of the next
                        // run can cancel.
                        Utils.sendMsg(handler, bundle, 6, 200L);
                        return;
                    }
                    // With 5 UI pages and the index at 4, 4 + 1 equals 5, so moving forward posts
                    // the last-page tip.
                    if ((uiPageIndex + 1) == vodKindVIew.getUiPageTotalNum() && !isGoFront) {
                        MLog.e(TAG, "last page, needn't load data again");
                        Bundle bundle = new Bundle();
                        bundle.putString(context.getString(R.string.info_key), context.getString(R.string.last_page_tips));
                        int offset = 85;
                        int[] xy = new int[]{offset, (int) resources.getDimension(R.dimen.last_page_tips_x), (int) resources.getDimension(R.dimen.last_page_tips_y), (int) resources.getDimension(R.dimen.page_tips_text_size)};
                        bundle.putIntArray(context.getString(R.string.toast_params_key), xy);
                        Utils.sendMsg(handler, bundle, 6, 200L);
                        return;
                    }
                }

                // For a stored index of 2, going forward reads page 3 and going back reads page 1.
                int pageIndex = uiPageIndex + (isGoFront ? -1 : 1);
                MLog.d(TAG, String.format("uiPageIndex=%d", pageIndex));
                ArrayList<VODMovie> vodMovies = (ArrayList<VODMovie>) dbHelper.queryVodMoviesForKind(kid, pageIndex);
                int ret = 0;
                if (vodMovies != null) {
                    ret = vodMovies.size();
                }
                // An empty page from a database-only run triggers a server fetch, which ends by
                // calling scanMovies with isServer true. That second run takes the else branch
                // even when the page is still empty, so the two tasks cannot keep calling each
                // other.
                if (ret == 0 && !isServer) {
                    hostCls.scanMoviesForServer(vodKind, context, isGoFront, handler, curPageType, str4Search);
                } else {
                    // Both the passed kind and the stored row take the new index, and only the
                    // stored row is saved.
                    vodKind.setUiPageIndex(pageIndex);
                    vodKindVIew.setUiPageIndex(pageIndex);
                    dbHelper.updateVodKind(vodKindVIew);

                    totalMovieNum = vodKindVIew.getTotalMovieNum();

                    // The parent kind is only used in the ordinary-kind heading; if it is missing
                    // there, the name lookup throws and no page is posted.
                    VODKind vodKind2 = dbHelper.queryVodKind(vodKindVIew.getPid());

                    String tip = null;
                    String pageNum = null;
                    // Kid -1 covers hot search and letter/title search. Hot search shows just the
                    // total; other searches show str4Search, or the kind name when str4Search is
                    // empty, with the total.
                    if (kid == -1) {
                        tip = vodKind.getName().equals(context.getString(R.string.hot_search)) ? context.getString(R.string.hot_search_fmt, totalMovieNum) : context.getString(R.string.search_kind_fmt, TextUtils.isEmpty(str4Search) ? vodKind.getName() : str4Search, totalMovieNum);
                        // The label shows the 1-based current page and the page count. Index 0 of
                        // 5 pages gives 1 and 5, and a total of zero gives -1 + 1 = 0 as the
                        // current page.
                        pageNum = context.getString(R.string.main_page_fmt, (totalMovieNum > 0 ? vodKindVIew.getUiPageIndex() : -1) + 1, vodKindVIew.getUiPageTotalNum());
                    } else if (kid == -4) {
                        // For a kid of -4 the heading lists the name's '|' fields, leaving out
                        // those equal to the all text. "c|A|<all>|2020" becomes "c|A|2020", and a
                        // name made only of all fields shows the all text by itself.
                        String temp = context.getString(R.string.all);
                        StringBuilder stringBuilder = new StringBuilder();
                        final String[] strings = vodKind.getName().split("[|]");
                        for (String text : strings) {
                            if (!text.equals(temp)) {
                                stringBuilder.append(text);
                                stringBuilder.append("|");
                            }
                        }

                        if (stringBuilder.length() == 0) {
                            stringBuilder.append(context.getString(R.string.all));
                        } else {
                            // Every kept field was followed by '|', so the last one found is the
                            // trailing separator and is removed.
                            int index = stringBuilder.lastIndexOf("|");
                            if (index > 0) {
                                stringBuilder.deleteCharAt(index);
                            }
                        }

                        tip = context.getString(R.string.filter_kind_fmt, stringBuilder, totalMovieNum);

                        pageNum = context.getString(R.string.main_page_fmt, (totalMovieNum > 0 ? vodKindVIew.getUiPageIndex() : -1) + 1, vodKindVIew.getUiPageTotalNum());
                    } else {
                        // Ordinary kinds are headed by the parent kind's name, the kind's own name
                        // and the movie total.
                        tip = context.getString(R.string.main_kind_fmt, vodKind2.getName(), vodKindVIew.getName(), totalMovieNum);

                        pageNum = context.getString(R.string.main_page_fmt, (totalMovieNum > 0 ? vodKindVIew.getUiPageIndex() : -1) + 1, vodKindVIew.getUiPageTotalNum());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList(context.getString(R.string.load_datas), vodMovies);
                    bundle.putString(context.getString(R.string.page_info_key), pageNum);
                    bundle.putString(context.getString(R.string.kind_info_key), tip);
                    Utils.sendMsg(handler, bundle, 3);

                }

                long end = System.currentTimeMillis();
                MLog.d(TAG, String.format("ScanMoviesTask cost %d ms", end - start));

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Fetches more list pages of a kind from the server into the database. It computes the next
     * cache page from the stored cache index, requests it if that page is not past the cached page
     * total, and repeats while the parser asks for another pass. It saves the kind row and re-runs
     * the page scan with isServer true if the stored UI page index did not change meanwhile.
     */
    public static class ScanMoviesForServerTask implements Runnable {
        private ExActer hostCls;
        private VODKind vodKind;
        private boolean isGoFront;
        private Handler handler;
        private int curPageType;
        private String str4Search;
        private Context context;

        public ScanMoviesForServerTask(ExActer hostCls, VODKind vodKind, Context context, boolean isGoFront, Handler handler, int curPageType, String str4Search) {
            this.hostCls = hostCls;
            this.vodKind = vodKind;
            this.isGoFront = isGoFront;
            this.curPageType = curPageType;
            this.handler = handler;
            this.str4Search = str4Search;
            this.context = context;
        }

        public void release() {
            handler = null;
            vodKind = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {

                long start = System.currentTimeMillis();

                DBMgr dbHelper = DBMgr.Ins();
                VODKind vodKindVIew;

                int kid = this.vodKind.getKid();

                VODMovieParser vodMovieParser = new VODMovieParser();

                int failNum = 0;
                String urlStr = null;
                StringBuilder stringBuilder = new StringBuilder();
                // Each pass rebuilds the query from scratch. The loop ends after any pass in which
                // the parser does not report isNeedReboot, including a pass that requested
                // nothing.
                while (true) {
                    stringBuilder.setLength(0);

                    // The kind row is re-read on every pass, so each pass starts from the stored
                    // cache index.
                    vodKindVIew = dbHelper.queryVodKind(kid);

                    int tmpUiPageIndex = vodKindVIew.getCachePageIndex();
                    vodKindVIew.getCachePageMod();
                    // A negative cache index counts as 0. With a stored index of 3, going forward
                    // asks for page 4 and going back for page 2; with -1 going forward asks for
                    // page 1.
                    tmpUiPageIndex = (tmpUiPageIndex > 0 ? tmpUiPageIndex : 0) + (isGoFront ? -1 : 1);
                    // past the last cached page nothing is requested
                    if (tmpUiPageIndex <= vodKindVIew.getCachePageTotalNum()) {
                        // Same page sizes as InitCkindMoviesTask: 80 for searches and 180 for
                        // other kinds, so the server's page numbers line up with the first page
                        // loaded there.
                        int pageSize = kid == -1 ? 80 : 180;

                        if (kid == -1) {
                            String kindName = vodKindVIew.getName();

                            // Here hot search is recognised by the stored row's name, while letter
                            // and title searches use the passed kind's name as the search text.
                            if (kindName.equals(context.getString(R.string.hot_search))) {
                                stringBuilder.append("?category=");
                            } else {
                                switch (curPageType) {
                                    case 0:
                                    case 2:
                                        stringBuilder.append("?letter=");
                                        stringBuilder.append(vodKind.getName());
                                        break;
                                    case 1:
                                        stringBuilder.append("?title=");
                                        stringBuilder.append(vodKind.getName());
                                        break;
                                }
                            }
                        } else {
                            // Filter kinds are rebuilt as in InitCkindMoviesTask, translating
                            // shown area and language back to source text, but str4Search is
                            // always sent as the category here.
                            if (vodKind.getPid() == -4) {
                                // 分类过滤
                                final String notlimit = context.getString(R.string.all);
                                final String[] arr = vodKind.getName().split("[|]");
                                final String area = arr[1];
                                final String language = arr[2];
                                final String year = arr[3];
                                boolean isAllArea = area.equals(notlimit);
                                boolean isAllLanguage = language.equals(notlimit);
                                boolean isAllYear = year.equals(notlimit);
                                final String dstLang = TransUtils.getDstLang(context, "");
                                Query<TranslationEntry> query = TranslationDBMgr.Ins().getSourceEntryQuery("", "");
                                String newArea = area, newLanguage = language;
                                if (!isAllArea) {
                                    query.setParameter(0, area);
                                    query.setParameter(1, dstLang);
                                    TranslationEntry translationEntry = query.unique();

                                    if (translationEntry != null) {
                                        newArea = translationEntry.getSrcText();
                                    }
                                }

                                if (!isAllLanguage) {
                                    query.setParameter(0, language);
                                    query.setParameter(1, dstLang);
                                    TranslationEntry translationEntry = query.unique();
                                    if (translationEntry != null) {
                                        newLanguage = translationEntry.getSrcText();
                                    }
                                }

                                stringBuilder.append("?category=");
                                stringBuilder.append(str4Search);
                                stringBuilder.append("&area=");
                                stringBuilder.append((isAllArea ? "" : newArea));
                                stringBuilder.append("&language=");
                                stringBuilder.append((isAllLanguage ? "" : newLanguage));
                                stringBuilder.append("&year=");
                                stringBuilder.append((isAllYear ? "" : year));
                            } else {
                                // Ordinary kinds are requested by the stored row's kid.
                                stringBuilder.append("?category=");
                                stringBuilder.append(vodKindVIew.getKid());
                            }
                        }
                        stringBuilder.append("&page=");
                        stringBuilder.append(tmpUiPageIndex);
                        stringBuilder.append("&number=");
                        stringBuilder.append(pageSize);

                        // the retry counter is shared by all page requests
                        while (TextUtils.isEmpty(urlStr = OKHttpUtils.getIns().getUrlStr(context.getString(R.string.cr_list_fmt, context.getString(R.string.cr_api_host), stringBuilder.toString())))) {
                            if (failNum++ >= 3) {
                                break;
                            }
                        }

                        // The false flag marks this as a follow-up page, while InitCkindMoviesTask
                        // passes true for page 1. Even an empty reply is handed to the parser.
                        vodMovieParser.parse(context, urlStr, vodKindVIew, false);

                        vodMovieParser.getVodMovies();
                        // Only the in-memory row records the new cache index; it reaches the
                        // database through the update after the loop.
                        vodKindVIew.setCachePageIndex(tmpUiPageIndex);
                    }
                    if (!vodMovieParser.isNeedReboot()) {
                        break;
                    }
                }
                vodMovieParser.release();

                // Read after the loop but before the write below, so it holds the UI page index as
                // another run may have left it.
                VODKind zalveTorKind = dbHelper.queryVodKind(kid);
                MLog.d(TAG, String.format("uiPageIndex=%d new uiPageIndex=%d",
                        vodKindVIew.getUiPageIndex(), zalveTorKind.getUiPageIndex()));
                // Writes back the row from the last pass, including its new cache index.
                dbHelper.updateVodKind(vodKindVIew);

                // If the stored UI page index now differs from the one read at the start of the
                // last pass, the UI has moved on and the page scan is not restarted for this
                // fetch.
                if (zalveTorKind.getUiPageIndex() == vodKindVIew.getUiPageIndex()) {
                    hostCls.scanMovies(vodKind, context, isGoFront, true, handler, curPageType, str4Search);
                }

                long end = System.currentTimeMillis();
                MLog.d(TAG, String.format("ScanMoviesForServerTask cost %d ms", end - start));

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Posts the device's download rate roughly once a second as text with code 10 until release
     * clears the running flag or an interrupt breaks the sleep.
     */
    public static class ScanSpeedTask implements Runnable {
        private boolean runnIng;
        private ExActer hostCls;
        private Handler handler;

        public ScanSpeedTask(ExActer hostCls, Handler handler) {
            this.hostCls = hostCls;
            this.handler = handler;
        }

        public void release() {
            runnIng = false;
            hostCls = null;
            handler = null;
        }

        @Override
        public void run() {
            // Set at the start of run, so a release that happens before the task starts does not
            // stop the loop.
            runnIng = true;
            StringBuilder stringBuilder = new StringBuilder();
            // Both baselines start at zero, so the first figure divides total received bytes by
            // the epoch milliseconds, which integer division usually brings down to 0KB/S.
            long lastBytes = 0L;
            try {

                long lastTime = 0L;
                try {
                    while (runnIng) {
                        long newBytes = TrafficStats.getTotalRxBytes();
                        long currentTimeMillis = System.currentTimeMillis();
                        long bytes = newBytes - lastBytes;
                        // When no new bytes arrived the builder keeps the previous text, so the
                        // last rate, or an empty string on the first pass, is posted again.
                        if (bytes != 0 && currentTimeMillis - lastTime != 0) {
                            stringBuilder.setLength(0);
                            // Bytes are divided by elapsed milliseconds before scaling, so the
                            // rate is truncated to whole bytes per millisecond. For 2,048,000
                            // bytes in 1000 ms that is 2048, times 1000 and divided by 1024 gives
                            // 2000 KB/s, which passes the threshold and shows as 2000 / 1024.0 =
                            // 1.95MB/S. Fewer bytes than milliseconds shows 0KB/S.
                            long speed = (bytes / (currentTimeMillis - lastTime) * 1000) / 1024;
                            if (speed >= 1000) {
                                stringBuilder.append(new DecimalFormat("#.##").format(speed / 1024.0));
                                stringBuilder.append("MB/S");
                            } else {
                                stringBuilder.append(speed);
                                stringBuilder.append("KB/S");
                            }
                        }

                        Utils.sendMsg(handler, stringBuilder.toString(), 10);
                        Thread.sleep(1000);
                        // The baselines are updated after the sleep using the values read before
                        // it, so the next pass measures across the sleep.
                        lastBytes = newBytes;
                        lastTime = currentTimeMillis;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                release();
            }
        }
    }

    /**
     * Chooses the play URL for a movie from the stored URLs and posts it with code 8. It then
     * writes the movie to history and the URL to the played list in the other database.
     */
    public static class ScanVodMoviePlayUrlTask implements Runnable {
        private ExActer hostCls;
        private VODMovie vodMovie;
        private Handler handler;
        private VODMovieDetail vodMovieDetail;
        private Context context;

        public ScanVodMoviePlayUrlTask(ExActer hostCls, Context context, VODMovie vodMovie, VODMovieDetail vodMovieDetail, Handler handler) {

            this.hostCls = hostCls;
            this.vodMovie = vodMovie;
            this.handler = handler;
            this.vodMovieDetail = vodMovieDetail;
            this.context = context;
        }

        public void release() {
            this.vodMovieDetail = null;
            handler = null;
            this.vodMovie = null;
            hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                DBMgr dbHelper = DBMgr.Ins();
                // A movie without a stored position starts at the first URL only when the detail
                // lists at least one URL; otherwise the position stays negative for the lookup.
                if (vodMovie.getPlayPos() < 0) {
                    if (vodMovieDetail.getPlayUrlNum() > 0) {
                        vodMovie.setPlayPos(0);
                    }
                }
                VODMovieUrl vodMovieUrl = dbHelper.queryVodMovieUrl(vodMovie);
                // A null lookup result throws here, so nothing is posted and nothing is written to
                // history.
                vodMovieUrl.toString();
                Bundle bundle = new Bundle();
                bundle.putParcelable(context.getString(R.string.load_datas), vodMovieUrl);
                // Posted before the history writes, so the receiver gets the URL without waiting
                // for them.
                Utils.sendMsg(handler, bundle, 8);

                // oth.db numbers its own rows: data.db ids start again after each refill and clash there
                vodMovie.setId(null);
                vodMovieUrl.setId(null);
                dbHelper.insertHistoryMovie(vodMovie);
                dbHelper.insertPlayedMovieUrl(vodMovieUrl);

                Thread.sleep(1L);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Fetches the full movie catalogue at most once per twelve hours. It parses the JSON array
     * with Gson into MovieBeans, stores them, derives distinct kinds and actors from them, and
     * saves the fetch time, in milliseconds, only after a non-empty reply.
     */
    public static class GetAllMovieTaskTask implements Runnable {
        private Context context;
        private ExActer hostCls;

        public GetAllMovieTaskTask(Context context, ExActer hostCls) {
            this.context = context;
            this.hostCls = hostCls;
        }

        public void release() {
            this.hostCls = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                com.blankj.utilcode.util.SPUtils spUtils = com.blankj.utilcode.util.SPUtils.getInstance();
                // The stored value is the wall-clock milliseconds of the last successful fetch; 0
                // means there has been none yet.
                long last_time = spUtils.getLong("SP_HOME_PLAY_TIME", 0l);

                long now_time = System.currentTimeMillis() / 1000;
                long time_diff = now_time - last_time / 1000;

                int time_diff_flag = time_diff < 12 * 60 * 60 ? -1 : (time_diff == 12 * 60 * 60 ? 0 : 1);

                // 距上次拉取超过 12 小时才重新拉取全部影片
                if (last_time == 0 || System.currentTimeMillis() / 1000 - last_time / 1000 > 12 * 60 * 60) {
                    // Reached when no fetch is stored or more than 43200 seconds have passed: a
                    // fetch 13 hours ago gives 46800 > 43200 and refetches, one exactly 12 hours
                    // ago does not.
                    String urlStr = null;
                    int failNum = 0;
                    // At most four requests; when all fail nothing is stored and the time is not
                    // saved, so the next call tries again at once.
                    while (TextUtils.isEmpty(urlStr = OKHttpUtils.getIns().getUrlStr(context.getString(R.string.cr_vod_host)))) {
                        if (failNum++ >= 3) {
                            break;
                        }
                    }

                    if (!TextUtils.isEmpty(urlStr)) {

                        // The anonymous TypeToken subclass keeps the generic element type, so Gson
                        // builds MovieBean objects instead of generic maps.
                        Type type = new TypeToken<List<MovieBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<MovieBean> movieBeans = (List<MovieBean>) gson.fromJson(urlStr, type);

                        DBMgr.Ins().insertMovieBeans(movieBeans);
                        // The HashSets drop duplicate kinds and actors using KindBean's and
                        // ActorBean's equals and hashCode, so one entry per distinct value remains
                        // however many movies share it.
                        HashSet<KindBean> kindBeans = new HashSet<>();
                        HashSet<ActorBean> actorBeans = new HashSet<>();
                        for (int i = 0; i < movieBeans.size(); i++) {
                            MovieBean movieBean = movieBeans.get(i);
                            KindBean kindBean = new KindBean();
                            kindBean.setId(movieBean.getCid());
                            kindBean.setName(movieBean.getCategory_name());
                            kindBeans.add(kindBean);
                            ActorBean actorBean = new ActorBean();
                            actorBean.setName(movieBean.getActor());
                            actorBean.setImg(movieBean.getImg());
                            // An actor is kept only when the content contains "###". The part
                            // before it must hold at least two '|'-separated fields, year first
                            // and height second. With a single field no actor is kept for that
                            // movie.
                            if (movieBean.getContent().contains("###")) {
                                // Content "1990|170###text" gives year "1990" and height "170";
                                // the kind for the movie was already added above, so continue
                                // skips only the actor.
                                String time = movieBean.getContent().split("###")[0];
                                if (time.split("\\|").length < 2) {
                                    continue;
                                }
                                actorBean.setYear(time.split("\\|")[0]);
                                actorBean.setHeight(time.split("\\|")[1]);
                                // The flag is true when the category name lacks the two-character
                                // marker checked here, and false when it contains it.
                                boolean isWithCode = !movieBean.getCategory_name().contains("无码");
                                actorBean.setIsWithCode(isWithCode);
                                actorBeans.add(actorBean);
                            }
                        }
                        ArrayList<KindBean> kindBeanList = new ArrayList<>(kindBeans);
                        DBMgr.Ins().insertKindBeans(kindBeanList);
                        ArrayList<ActorBean> actorBeanlist = new ArrayList<>(actorBeans);
                        DBMgr.Ins().insertActorBeans(actorBeanlist);

                        // Saving the time last means a failure anywhere above, caught below,
                        // leaves the old time in place and allows an immediate retry.
                        long play_time = System.currentTimeMillis();
                        spUtils.put("SP_HOME_PLAY_TIME", play_time);
                    }
                }

                Thread.sleep(1L);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }

    /**
     * Refreshes the favourite or history list after a change. When a handler is given it simply
     * restarts scanFavMovie for the stored kind; the movie and the two flags are stored but not
     * read in run.
     */
    public static class HandleFavHistoryDatasTask implements Runnable {
        private ExActer hostCls;
        private VODKind vodKind;
        private Handler handler;
        private boolean insertOrsave;
        private VODMovie vodMovie;
        private boolean isFav;
        private Context context;

        public HandleFavHistoryDatasTask(ExActer hostCls, Context context, VODKind vodKind, VODMovie vodMovie,
                                         boolean insertOrsave, boolean isFav, Handler handler) {

            this.hostCls = hostCls;
            this.vodKind = vodKind;
            this.handler = handler;
            this.insertOrsave = insertOrsave;
            this.vodMovie = vodMovie;
            this.isFav = isFav;
            this.context = context;
        }

        public void release() {
            handler = null;
            hostCls = null;
            vodKind = null;
            this.vodMovie = null;
            this.context = null;
        }

        @Override
        public void run() {
            try {
                DBMgr dbMgr = DBMgr.Ins();
                if (vodKind != null) {
                    boolean isFav = vodKind.getName().equals(context.getString(R.string.fav_jl));
                }
                // The restart replaces any running ScanFavMovieTask through scanFavMovie's own
                // stop call; a null vodKind reaches that task and ends in its catch.
                if (handler != null) {
                    hostCls.scanFavMovie(context, handler, this.vodKind, false, true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                release();
            }
        }
    }
}
