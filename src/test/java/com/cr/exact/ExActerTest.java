/*
 * Calls ExActer's scan and init jobs the way the screens do. It checks the messages they post to a
 * main-looper Handler, the rows left in the cr DBMgr and the requests the StandInServer logged.
 * Each result is a Message whose what value the tests match: 1 kinds, 2 child kinds, 3 a page of
 * movies, 6 a page-limit tip, 7 details, 8 a play URL and 23 filter tags. Its Bundle holds the
 * data under resource-string keys. The handler copies every message into a thread-safe list, and
 * next() pumps the main looper until a wanted one appears and takes it out. Teardown stops and
 * discards the singleton by reflection and releases both databases, the translator and the
 * HostUtil setting.
 */
package com.cr.exact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.blankj.utilcode.util.SPUtils;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.ActorBean;
import com.cr.datas.FavHisBean;
import com.cr.datas.KindBean;
import com.cr.datas.MovieBean;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.datas.VODMovieDetail;
import com.datas.VODMovieUrl;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.zalvetor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Collectors;

import app.VodManager;
import standin.StandInServer;

/** Program 1's VOD jobs through ExActer's tasks, as its screens call them, answered by the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ExActerTest {
    private static final String API = "https://vodapi.example/api/app-id";
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    private final List<Message> msgs = new CopyOnWriteArrayList<>();
    /**
     * Message.obtain(m) copies the message because the original is recycled after dispatch; the
     * callback returns add's true, which marks the message handled.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> msgs.add(Message.obtain(m)));
    private ExActer ex;

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        GoogleTranslationer.Ins().init(app, true, true);
        // SPUtils is cleared so a catalogue timestamp such as SP_HOME_PLAY_TIME left by an earlier
        // test cannot make a fetch look recent.
        SPUtils.getInstance().clear();
        startExActer();
    }

    /**
     * Also called mid-test after dropExActer, so it must set up everything a new singleton needs:
     * ExActer itself, AppAdapter and HostUtil.
     */
    private void startExActer() {
        ex = ExActer.Ins();
        ex.init(app, API, "9999", "key", "conf", "partner", "vod", true, 17177175);
        AppAdapter.Ins().init(app);
        HostUtil.Ins().init(app, API);
    }

    @After
    public void tearDown() throws Exception {
        dropExActer();
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        com.data.db.cls.DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /** Stops and forgets the singleton (the next Ins() makes a new one). */
    private void dropExActer() throws Exception {
        ex.onStop(app);
        ex.release(app);
        // getDeclaredField with setAccessible lets the test write the static field regardless of
        // its access modifier.
        Field ins = ExActer.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ins.set(null, null);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 10 seconds. Each round idles the main looper, so work posted
        // from background threads is delivered before the condition is checked again.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
        }
    }

    /** The next message `what` (taken from the list, so a later call waits for a newer one). */
    private Bundle next(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // Delayed posts are run too, so a message sent with a delay is found without waiting
            // out its delay in real time.
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            for (Message m : msgs) {
                if (m.what == what) {
                    // Removing from a CopyOnWriteArrayList while iterating is allowed because the
                    // loop walks a snapshot, and the method returns at once.
                    msgs.remove(m);
                    return m.getData();
                }
            }
        }
        // The messages still unclaimed are printed so a failure shows what did arrive.
        throw new AssertionError("no message " + what + " in " + msgs);
    }

    private <T extends Parcelable, V> List<V> list(Bundle b, Function<T, V> f) {
        // Reads the parcelable list stored under the load_datas key and maps each element, for
        // example VODKind to its name.
        ArrayList<T> l = b.getParcelableArrayList(app.getString(R.string.load_datas));
        return l.stream().map(f).collect(Collectors.toList());
    }

    private static VODKind kind(int pid, int kid, String name) {
        VODKind k = new VODKind();
        k.setPid(pid);
        k.setKid(kid);
        k.setName(name);
        return k;
    }

    private long requests(String part) {
        // Counts logged request lines that contain the fragment, such as /v1/list, all.json or
        // POST.
        return server.getRequests().stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void kindsAndFilterTagsBecomeAKindTreeAndFilterRows() throws Exception {
        ex.scanMediaKindsForServer(app, handler);
        // Set.copyOf checks membership only; it would also fold any duplicate names together.
        assertEquals(Set.of("All", "电影", "电视剧", "动漫"), Set.copyOf(list(next(1), VODKind::getName)));

        ex.scanCkind(app, handler, kind(0, 2, "电视剧"));
        assertEquals(List.of("国产剧", "港剧"), list(next(2), VODKind::getName));

        ex.scanFilterCategory(app, handler);
        // Message 23 carries both filter lists, and each begins with the localised all entry ahead
        // of the server's tags.
        Bundle filter = next(23);
        String all = app.getString(R.string.all);
        assertEquals(List.of(all, "香港", "大陆", "美国", "日本"), filter.getParcelableArrayList(app.getString(R.string.load_filter_area_datas))
                .stream().map(k -> ((VODKind) k).getName()).collect(Collectors.toList()));
        assertEquals(List.of(all, "粤语", "国语", "英语", "日语"), filter.getParcelableArrayList(app.getString(R.string.load_filter_language_datas))
                .stream().map(k -> ((VODKind) k).getName()).collect(Collectors.toList()));

        // a second scan replaces the rows
        ex.scanMediaKindsForServer(app, handler);
        next(1);
        // The counts equal the first scan's, two children of kind 2 and four areas, so no
        // duplicate rows were added.
        assertEquals(2, DBMgr.Ins().queryVodKindsForPid(2).size());
        assertEquals(4, DBMgr.Ins().queryVodKindsForPidKid(-4, -2).size());
    }

    @Test
    public void hotSearchPagesWalkTheUiCountersAndStopAtBothEnds() throws Exception {
        // Kid -1 with the hot_search name selects the hot-search listing.
        VODKind hot = kind(0, -1, app.getString(R.string.hot_search));
        ex.initCkindMovies(hot, app, handler, 0, "");
        Bundle page = next(3);
        assertEquals(8, list(page, VODMovie::getMid).size());
        // 30 movies at 8 per page give 4 UI pages holding 8, 8, 8 and 6 movies. The first one
        // shows as 1/4, and the cache page count stays 1.
        assertEquals("1/4", page.getString(app.getString(R.string.page_info_key)));
        assertEquals("Hot search (30)", page.getString(app.getString(R.string.kind_info_key)));
        assertEquals("the all-movies count is fetched once", 30, AppAdapter.Ins().getInt(app.getString(R.string.m_total_num)));
        VODKind row = DBMgr.Ins().queryVodKind(-1);
        assertEquals(30, row.getTotalMovieNum());
        assertEquals(4, row.getUiPageTotalNum());
        assertEquals(1, row.getCachePageTotalNum());

        // Stepping back (true) while on page 1 yields message 6 with the first-page tip instead of
        // a page.
        ex.scanMovies(hot, app, true, false, handler, 0, "");
        assertEquals(app.getString(R.string.first_page_tips), next(6).getString(app.getString(R.string.info_key)));

        // Three forward steps go from 2/4 to 4/4. The UI page index is zero-based, so page 4 is
        // stored as index 3, and its page holds the remaining 6 movies.
        for (int p = 2; p <= 4; p++) {
            ex.scanMovies(hot, app, false, false, handler, 0, "");
            page = next(3);
            assertEquals(p + "/4", page.getString(app.getString(R.string.page_info_key)));
        }
        assertEquals(6, list(page, VODMovie::getMid).size());
        assertEquals(3, DBMgr.Ins().queryVodKind(-1).getUiPageIndex());

        // One more forward step past page 4 yields the last-page tip and a four-element toast
        // parameter array instead of a page.
        ex.scanMovies(hot, app, false, false, handler, 0, "");
        Bundle last = next(6);
        assertEquals(app.getString(R.string.last_page_tips), last.getString(app.getString(R.string.info_key)));
        int[] toast = last.getIntArray(app.getString(R.string.toast_params_key));
        assertEquals(85, toast[0]);
        assertEquals(4, toast.length);

        // A backward step from the last page shows 3/4. The request count that follows shows pages
        // 2 to 4 and this step were served without new list requests.
        ex.scanMovies(hot, app, true, false, handler, 0, "");
        assertEquals("3/4", next(3).getString(app.getString(R.string.page_info_key)));
        assertEquals("page 1 and the count: two list requests", 2, requests("/v1/list"));
    }

    @Test
    public void kindAndFilterPagesCarryTheirTitles() throws Exception {
        ex.scanMediaKindsForServer(app, handler);
        next(1);
        // Kind 11 exists only once the kind scan above has stored it.
        VODKind action = DBMgr.Ins().queryVodKind(11);
        ex.initCkindMovies(action, app, handler, 0, "");
        Bundle page = next(3);
        // Seven movies fit on one page, so the page info is 1/1 and the title joins the parent and
        // child names with the count.
        assertEquals(List.of(1, 2, 3, 4, 5, 6, 7), list(page, VODMovie::getMid));
        assertEquals("电影 - 动作片 (7)", page.getString(app.getString(R.string.kind_info_key)));
        assertEquals("1/1", page.getString(app.getString(R.string.page_info_key)));

        // the filter window's choice: category 1, any area, Cantonese, any year
        String all = app.getString(R.string.all);
        // A filter kind uses pid and kid -4 and packs category, area, language and year into its
        // name, separated by |. The resulting title keeps only the chosen values, giving 电影|粤语.
        VODKind filter = kind(-4, -4, "电影|" + all + "|粤语|" + all);
        ex.initCkindMovies(filter, app, handler, 0, "1");
        page = next(3);
        assertEquals(List.of(1, 5, 9, 12), list(page, VODMovie::getMid));
        assertEquals("电影|粤语 (4)", page.getString(app.getString(R.string.kind_info_key)));
    }

    @Test
    public void filterChoiceShownTranslatedIsSentAsItsSourceText() throws Exception {
        // The entry is saved under the destination language TransUtils reports, so the filter list
        // shows Cantonese for 粤语.
        String lang = TransUtils.getDstLang(app, "");
        TranslationEntry cantonese = new TranslationEntry();
        cantonese.setSrcText("粤语");
        cantonese.setTranslationText("Cantonese");
        cantonese.setDstLang(lang);
        TranslationDBMgr.Ins().saveEntries(List.of(cantonese));
        ex.scanMediaKindsForServer(app, handler);
        next(1);
        ex.scanFilterCategory(app, handler);
        ArrayList<VODKind> languages = next(23).getParcelableArrayList(app.getString(R.string.load_filter_language_datas));
        assertEquals("Cantonese", languages.get(1).getName());

        String all = app.getString(R.string.all);
        // The translated name Cantonese yields the same four movies as 粤语 did.
        ex.initCkindMovies(kind(-4, -4, "电影|" + all + "|Cantonese|" + all), app, handler, 0, "1");
        assertEquals(List.of(1, 5, 9, 12), list(next(3), VODMovie::getMid));
            }

    @Test
    public void detailGivesEpisodeUrlsAndPlayingMarksHistory() throws Exception {
        ex.scanMediaKindsForServer(app, handler);
        next(1);
        ex.initCkindMovies(DBMgr.Ins().queryVodKind(21), app, handler, 0, "");
        ArrayList<VODMovie> movies = next(3).getParcelableArrayList(app.getString(R.string.load_datas));
        VODMovie red = movies.get(0);
        // Kind 21's first movie is mid 14, whose detail lists 12 episode URLs.
        assertEquals(14, red.getMid());

        ex.scanMovieDetails(app, red, handler);
        next(7);
        VODMovieDetail detail = DBMgr.Ins().queryVodMovieDetail();
        assertEquals("名著红楼梦", detail.getTitle());
        assertEquals(12, detail.getPlayUrlNum());

        ex.scanVodMoviePlayUrl(app, red, detail, handler);
        VODMovieUrl url = next(8).getParcelable(app.getString(R.string.load_datas));
        assertEquals(StandInServer.playUrl(14, 1), url.getUrl());
        // The history row may appear after message 8 has arrived, so the test polls for it rather
        // than reading it once.
        await(() -> DBMgr.Ins().queryVodMovieForOthDB(red) != null);
        assertTrue(DBMgr.Ins().queryVodMovieForOthDB(red).getIsHistory());

        // the next detail scan hands the stored history and position to the screen's movie
        VODMovie again = movies.get(0);
        again.setIsHistory(false);
        // Both fields are reset first, so the assertions below pass only if the detail scan copies
        // the stored history flag and position into this object.
        again.setPlayPos(-1);
        ex.scanMovieDetails(app, again, handler);
        next(7);
        assertTrue(again.getIsHistory());
        // Position 0 is the first episode, the one played above.
        assertEquals(0, again.getPlayPos());

        // another kind's page reuses data.db row ids: its movie still gets its own history row
        ex.initCkindMovies(DBMgr.Ins().queryVodKind(22), app, handler, 0, "");
        VODMovie clean = (VODMovie) next(3).getParcelableArrayList(app.getString(R.string.load_datas)).get(0);
        assertEquals(19, clean.getMid());
        ex.scanMovieDetails(app, clean, handler);
        next(7);
        ex.scanVodMoviePlayUrl(app, clean, DBMgr.Ins().queryVodMovieDetail(), handler);
        assertEquals(StandInServer.playUrl(19, 1), ((VODMovieUrl) next(8).getParcelable(app.getString(R.string.load_datas))).getUrl());
        // Each played movie keeps its own played-URL row: one for 19 here and, checked below,
        // still one for 14.
        await(() -> DBMgr.Ins().queryPlayedMovieUrlsForVodMovie(clean).size() == 1);
        assertTrue(DBMgr.Ins().queryVodMovieForOthDB(clean).getIsHistory());
        assertTrue(DBMgr.Ins().queryVodMovieForOthDB(red).getIsHistory());
        assertEquals(1, DBMgr.Ins().queryPlayedMovieUrlsForVodMovie(red).size());
    }

    @Test
    public void catalogueFillsMoviesKindsAndActorsOncePerTwelveHours() throws Exception {
        ex.startGetAllMovieTask(app);
        // The test treats a non-zero SP_HOME_PLAY_TIME as the sign that the catalogue task has
        // finished.
        await(() -> SPUtils.getInstance().getLong("SP_HOME_PLAY_TIME", 0L) != 0L);

        ex.initKindBeans(handler, app);
        // The kind ids come from the catalogue the task stored, not from the VOD kind scan.
        assertEquals(Set.of(3L, 11L, 12L, 21L, 22L), Set.copyOf(list(next(1), KindBean::getId)));
        List<ActorBean> actors = DBMgr.Ins().queryActorBeansByCode(true);
        assertEquals(9, actors.size());
        ActorBean lin = actors.stream().filter(a -> a.getName().equals("林雪")).findFirst().get();
        assertEquals("1985", lin.getYear());
        assertEquals("175", lin.getHeight());

        KindBean mainland = new KindBean();
        mainland.setId(21);
        ex.scanMovieBeans(app, handler, mainland);
        // Kind 21's movies come in descending id order, from 18 down to 14.
        assertEquals(List.of(18L, 17L, 16L, 15L, 14L), list(next(3), MovieBean::getId));
        ex.initMovieByActor(handler, app, lin);
        assertEquals(List.of(14L, 17L), list(next(3), MovieBean::getId));
        // Both searches run against the stored catalogue: the name text chamber, and with an empty
        // kind name the last argument hlm, each find only movie 14.
        ex.initSearchMovies(kind(0, -1, "chamber"), app, handler, 1, "");
        assertEquals(List.of(14L), list(next(3), MovieBean::getId));
        ex.initSearchMovies(kind(0, -1, ""), app, handler, 0, "hlm");
        assertEquals(List.of(14L), list(next(3), MovieBean::getId));

        ex.startGetAllMovieTask(app);
        // The 300 ms pause gives a second fetch time to reach the server log before requests are
        // counted.
        Thread.sleep(300);
        assertEquals("within 12 hours nothing is fetched", 1, requests("all.json"));
    }

    @Test
    public void playingACatalogueMovieFillsHistoryAndFavouritesListTheirOwnRows() throws Exception {
        ex.startGetAllMovieTask(app);
        await(() -> SPUtils.getInstance().getLong("SP_HOME_PLAY_TIME", 0L) != 0L);
        MovieBean red = DBMgr.Ins().queryMoviesById(14);

        ex.scanFavHisBeanPlayUrl(app, red, handler);
        FavHisBean played = next(8).getParcelable(app.getString(R.string.load_datas));
        assertEquals(14, played.getId());
        assertEquals(red.getUrl(), played.getUrl());

        DBMgr.Ins().insertFavMovieById(15, true); // DetailActivity's favourite button
        // History lists only 14, the played movie, and favourites only 15. Each flag therefore
        // selects its own rows, with the list title counting them.
        ex.scanFavMovie(app, handler, kind(0, 0, app.getString(R.string.history_jl)), false, false);
        Bundle history = next(3);
        assertEquals(List.of(14L), list(history, FavHisBean::getId));
        assertEquals("Watch history (1)", history.getString(app.getString(R.string.kind_info_key)));

        VODKind fav = kind(0, 0, app.getString(R.string.fav_jl));
        ex.handleFavHistoryDatasTask(app, fav, null, true, true, handler);
        Bundle favs = next(3);
        assertEquals(List.of(15L), list(favs, FavHisBean::getId));
        assertEquals("My favourites (1)", favs.getString(app.getString(R.string.kind_info_key)));
    }

    @Test
    public void updateCheckNeedsTheAccountAndDownloadsANewerVersion() throws Exception {
        // Cleared so this test builds and initialises its own VodManager.
        VodManager.instance = null;
        VodManager vod = VodManager.getInstance();
        vod.init(app, API, "9999", "forcetv", "conf", "com.dream.hqyc.new.fileprovider", "vod", true, 17177175);
        List<File> updates = new CopyOnWriteArrayList<>();
        vod.addActListener(new OnSimpleActListener() {
            @Override
            public void onUpdate(File apkFile, String tips) {
                updates.add(apkFile);
            }
        });
        // The built package bytes are served as the market file, so the update check has a real
        // download to fetch.
        byte[] apk = Files.readAllBytes(Paths.get("target/app.ap_"));
        server.putFile("/market/zalvetor.apk", apk);
        // A version code of -1 lets any version the server reports count as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;

        ex.checkUpdate(app);
        Thread.sleep(300);
        assertEquals("no account: 1-1-5 is not asked", 0, requests("POST"));
        dropExActer(); // a started check keeps its slot for the singleton's life: the signed-in run is a new program run
        startExActer();

        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(app);
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
        ex.checkUpdate(app);
        // onUpdate hands over the downloaded file. A length equal to the served bytes shows the
        // whole file arrived.
        await(() -> !updates.isEmpty());
        assertEquals(apk.length, updates.get(0).length());
        vod.release(app);
        // Cleared so later tests create a new VodManager.
        VodManager.instance = null;
    }
}
