/*
 * Runs VodManager's VOD jobs against a local StandInServer and checks the Bundle that each job
 * posts to a main-looper handler. Every test begins with a fresh VodManager singleton and an empty
 * NEW_VOD_SP preference file. Most tests then sign in through signInByTest. Results are collected
 * as copied Messages and read with await, which drives the main looper until the expected what
 * code appears. Stored data is read back through DBMgr, SPUtils and the server's request log.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;

import com.blankj.utilcode.util.SPUtils;
import com.cr.datas.parser.MarketParser;
import com.data.db.cls.DBMgr;
import com.datas.Class_all;
import com.datas.LocalMovie;
import com.datas.MovieDetail;
import com.datas.Movie_list;
import com.datas.Play_url;
import com.datas.Primary_label;
import com.datas.Search_list;
import com.datas.VODKind;
import com.datas.VODMovie;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Collectors;

import standin.StandInServer;
import utils.EXUtils;

/** Program 2's VOD jobs through VodManager's tasks, answered by the stand-in; the Bundle each task posts. */
@RunWith(RobolectricTestRunner.class)
public class VodManagerTest {
    /**
     * VodManager.init and HostUtil.init both receive this base. The setStandIn call in setUp
     * points the app at the local server's host and port.
     */
    private static final String API = "https://vodapi.example/api/app-id";
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    private final List<Message> msgs = new CopyOnWriteArrayList<>();
    /**
     * Message.obtain(m) copies each message, because the looper recycles the original after
     * dispatch and that clears its what and data before the test can read them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> msgs.add(Message.obtain(m)));
    private VodManager vod;

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        GoogleTranslationer.Ins().init(app, true, true);
        SPUtils.getInstance("NEW_VOD_SP").clear();
        // Clearing the field forces getInstance to build a new manager, so futures from an earlier
        // test are not reused.
        VodManager.instance = null;
        vod = VodManager.getInstance();
        vod.init(app, API, "9999", "forcetv", "conf", "com.dream.hqyc.new.fileprovider", "vod", true, 17177175);
        HostUtil.Ins().init(app, API);
    }

    @After
    public void tearDown() {
        // The host override is cleared before the server stops, so a later test cannot reach a
        // dead port.
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /** The login the stand-in never grants, done by test code: the account the VOD requests carry. */
    private static void signInByTest() {
        // Saved user info is loaded first, then all three credentials are overwritten. The VOD
        // requests need these credentials to be answered.
        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(RuntimeEnvironment.getApplication());
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
    }

    /**
     * Polls for up to 10 seconds in 20 ms steps. Each pass runs the main looper's pending work, so
     * results that background tasks posted reach the handler. It then returns the first collected
     * message with that code. Older messages still match, so tests clear msgs between calls that
     * post the same code.
     */
    private Message await(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (Message m : msgs) if (m.what == what) return m;
        }
        throw new AssertionError("no message " + what + " in " + msgs);
    }

    /**
     * Reads the parcelable list stored under movie_list_key_value and maps each item to a name.
     * The caller's lambda fixes the item type.
     */
    private <T extends Parcelable> List<String> names(Message m, Function<T, String> name) {
        ArrayList<T> list = m.getData().getParcelableArrayList(app.getString(R.string.movie_list_key_value));
        return list.stream().map(name).collect(Collectors.toList());
    }

    /**
     * Counts logged requests that contain part. Tests use it to prove that a result came from data
     * already stored rather than from a new request.
     */
    private long requests(String part) {
        return server.getRequests().stream().filter(r -> r.contains(part)).count();
    }

    @Test
    public void typeTagsBecomePrimaryLabelRowsOnlyWithAnAccount() throws Exception {
        // Without an account no message is expected, so the test waits on the future instead of
        // calling await.
        vod.scanMediaKindsForServer(app, handler);
        vod.mediaKindsFuture.get(10, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // no account: the body goes out as "null" (no 1-1-33 method), the stand-in refuses it, nothing is stored or posted
        assertTrue(server.getRequests().contains("POST " + StandInServer.VOD_API + "getTypeTags "));
        assertTrue(msgs.isEmpty());
        assertTrue(DBMgr.Ins().findAllPrimarylabels().isEmpty());

        signInByTest();
        vod.scanMediaKindsForServer(app, handler);
        await(1);
        List<Primary_label> labels = DBMgr.Ins().findAllPrimarylabels();
        assertEquals(List.of("电影", "电视剧", "动漫"), labels.stream().map(Primary_label::getTypeName).collect(Collectors.toList()));
        Primary_label film = DBMgr.Ins().findPrimarylabelByTypeId(1);
        assertEquals(List.of("动作片", "喜剧片"), film.getType_extend().getClass_all().stream().map(Class_all::getZh).collect(Collectors.toList()));
        assertEquals(3, film.getType_extend().getArea_all().size());
    }

    @Test
    public void kindPageIsFetchedOncePagedByTheCountersAndNarrowedByFilters() throws Exception {
        signInByTest();
        // Page 1 of 动作片 gives seven rows and sets the two SP counters to 1 and 2. Page 2 then
        // comes back empty, and the log still shows a single getVideoList request.
        vod.initCkindMovies(1, "动作片", app, handler, 1, null);
        Message page1 = await(3);
        assertEquals(7, names(page1, Movie_list::getName).size());
        assertEquals(1, page1.getData().getInt("LOAD_DATA_2"));
        SPUtils sp = SPUtils.getInstance("NEW_VOD_SP");
        assertEquals(1, sp.getInt("1_动作片_total"));
        assertEquals(2, sp.getInt("1_动作片_cache"));

        // Cleared so that await cannot return the previous code-3 message.
        msgs.clear();
        vod.initCkindMovies(1, "动作片", app, handler, 2, null);
        assertEquals(List.of(), names(await(3), Movie_list::getName));
        assertEquals("the counters say there is no second server page", 1, requests("getVideoList"));

        msgs.clear();
        // The two filter values narrow 喜剧片 to one row, and the _filter_size counter records that
        // 1.
        vod.initCkindMovies(1, "喜剧片", app, handler, 1, new String[]{"香港", "2021"});
        assertEquals(List.of("喜从天降"), names(await(3), Movie_list::getName));
        assertEquals(1, sp.getInt("1_喜剧片_filter_size"));
    }

    @Test
    public void keywordSearchBecomesSearchRows() throws Exception {
        signInByTest();
        // The keyword 港 yields two search rows, and SEARCH_TOTAL is stored as 1.
        vod.searchMovies("港", app, handler, 10, 2);
        assertEquals(List.of("港湾迷踪", "港岛情缘"), names(await(3), Search_list::getName));
        assertEquals(1, SPUtils.getInstance("NEW_VOD_SP").getInt("SEARCH_TOTAL"));
    }

    @Test
    public void voiceSearchMatchesTitleActorOrDirector() throws Exception {
        signInByTest();
        vod.voiceSearchMovies("陈浩", app, handler, 1);
        // The expected list is ordered, so these five titles must arrive in exactly this order.
        assertEquals(List.of("龙城追击", "港湾迷踪", "差馆笑传", "廉政风云", "急诊室"), names(await(3), Search_list::getName));
    }

    @Test
    public void detailIsStoredWithPlayUrlsAndPageTitlesThenRelatedMoviesFollow() throws Exception {
        signInByTest();
        Movie_list movie = new Movie_list();
        movie.setVod_id(14);
        movie.setName("名著红楼梦");
        movie.setType_id_1(2);
        // The task is submitted directly, with its future kept in detailsFuture. Message 7 means
        // the detail is stored, and a message 3 with seven related movies follows. The 12 play
        // urls are grouped ten per page, which gives the page titles "1-10" and "11-12".
        vod.detailsFuture = vod.submitTask(new VodManager.ScanMovieDetailsTask(vod, app, movie, handler));
        await(7);
        MovieDetail detail = DBMgr.Ins().queryVodMovieDetail(14);
        assertEquals("名著红楼梦", detail.getName());
        assertEquals(12, detail.getPlay_url().size());
        assertEquals(StandInServer.vodPlayPath(14, 1), detail.getPlay_url().get(0).getPlay_url());
        assertEquals(List.of("1-10", "11-12"), detail.getPageTitles());
        assertEquals(7, names(await(3), Movie_list::getName).size());
    }

    @Test
    public void kindPageFromMethod1113IsParsedIntoVodMovieRows() throws Exception {
        signInByTest();
        DBMgr db = DBMgr.Ins();
        // A parent kind and child kind 11 are stored before the scan. The header joins the two
        // names with the count 7, and the footer reads page 1 of 1.
        VODKind film = new VODKind(null, 0, 1, 0, -1, 0, 0, 0, 0, 0, 0, "电影");
        VODKind action = new VODKind(null, 1, 11, 0, -1, 0, 0, 0, 1, 0, 0, "动作片");
        db.insertVodKind(film);
        db.insertVodKind(action);
        vod.scanMovies(action, app, false, false, handler, 0, null);
        Message m = await(3);
        assertEquals(List.of("天际快线", "暴风营救", "烈火边境", "龙城追击", "夜行者", "港湾迷踪", "黑夜恐怖屋"), names(m, VODMovie::getTitle));
        assertEquals("电影 - 动作片 (7)", m.getData().getString(app.getString(R.string.list_header_title_key_value)));
        assertEquals("1/1", m.getData().getString(app.getString(R.string.list_footer_title_key_value)));
        assertEquals(7, db.queryVodKind(1, 11).getTotalMovieNum());
        // The count is written back onto the stored kind, and exactly one 1-1-13 request is made.
        assertEquals(1, requests("1-1-13"));
    }

    @Test
    public void filterNamesShownTranslatedAreSentAsTheServerKnowsThem() throws Exception {
        signInByTest();
        // A saved translation maps 香港 to Hong Kong, and the filter kind's name holds the
        // translated value. The two matching titles show that the request used the untranslated
        // name.
        TranslationDBMgr.Ins().saveEntries(List.of(new TranslationEntry(null, "香港", "Hong Kong", EXUtils.getDstLang(app))));
        String all = app.getString(R.string.category_all_item);
        VODKind filter = new VODKind(null, -4, -4, 0, -1, 0, 0, 0, 1, 0, 0, "动作片|Hong Kong|" + all + "|" + all);
        DBMgr.Ins().insertVodKind(filter);
        vod.scanMovies(filter, app, false, false, handler, 0, "11");
        // The results are sorted first, so the test does not depend on the order the server
        // returns.
        assertEquals(List.of("港湾迷踪", "龙城追击"), names(await(3), VODMovie::getTitle).stream().sorted().collect(Collectors.toList()));
    }

    @Test
    public void playedMovieGoesToHistoryAndFavouritesListSeparately() throws Exception {
        MovieDetail detail = new MovieDetail();
        detail.setVod_id(3);
        detail.setName("夜行者");
        Play_url url = new Play_url();
        url.setPlay_url(StandInServer.vodPlayPath(3, 1));
        detail.setPlay_url(List.of(url));
        // Message 8 carries the LocalMovie. The future is then awaited, so the history write
        // finishes before history is loaded.
        vod.recordPlayedMovie(app, detail, handler);
        LocalMovie played = await(8).getData().getParcelable(app.getString(R.string.movie_list_key_value));
        assertEquals(StandInServer.vodPlayPath(3, 1), played.getPlayUrl());
        vod.recordPlayedFuture.get(10, TimeUnit.SECONDS);

        VODKind history = new VODKind();
        history.setName("History");
        // A kind named History lists the played movie with isFavList false. A kind named fav_name
        // lists it only after insertFavMovie.
        vod.loadFavOrHistoryMovies(app, handler, history, 0);
        Message h = await(3);
        assertEquals(List.of("夜行者"), names(h, LocalMovie::getName));
        assertEquals("History (1)", h.getData().getString(app.getString(R.string.list_header_title_key_value)));
        assertFalse(h.getData().getBoolean("isFavList"));

        msgs.clear();
        played.setFav(true);
        DBMgr.Ins().insertFavMovie(played);
        VODKind fav = new VODKind();
        fav.setName(app.getString(R.string.fav_name));
        vod.loadFavOrHistoryMovies(app, handler, fav, 0);
        Message f = await(3);
        assertEquals(List.of("夜行者"), names(f, LocalMovie::getName));
        assertTrue(f.getData().getBoolean("isFavList"));
    }

    @Test
    public void marketOffersANewerVersionOnlyAndItIsDownloaded() throws Exception {
        List<File> updates = new CopyOnWriteArrayList<>();
        vod.addActListener(new OnSimpleActListener() {
            @Override
            public void onUpdate(File apkFile, String tips) {
                updates.add(apkFile);
            }
        });
        // The built app package is served as the download file.
        byte[] apk = Files.readAllBytes(Paths.get("target/app.ap_"));
        server.putFile("/market/zalvetor.apk", apk);
        // Without an account the method value is "", so there is nothing for the parser to act on.
        assertEquals("no account, no market", "", vod.getOthMethodVal("1-1-5"));

        signInByTest();
        String market = vod.getOthMethodVal("1-1-5");
        new MarketParser(app).parse(market);
        // The pause gives the parser time to start a download, and the count of 0 shows that none
        // starts while the installed version is the same.
        Thread.sleep(300);
        assertEquals("the same version is not fetched", 0, requests("zalvetor.apk"));

        // With versionCode set to -1 the offered version is newer. The loop waits up to 10 seconds
        // for onUpdate, and the received file must have the served byte length.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;
        new MarketParser(app).parse(market);
        for (long end = System.currentTimeMillis() + 10000; updates.isEmpty() && System.currentTimeMillis() < end; ) Thread.sleep(50);
        assertEquals(1, updates.size());
        assertEquals(apk.length, updates.get(0).length());
    }

    @Test
    public void countryCodeComesFromThePublicIpLookUp() throws Exception {
        vod.submitTask(new VodManager.FetchCountryCodeTask(handler));
        // Message 40 carries the country code in obj rather than in its data.
        assertEquals("HK", await(40).obj);
    }

    @Test
    public void voiceTitleOfAnAppTypeGoesBackToTheVoiceHandlerInTheParser() throws Exception {
        MeanParser parser = new MeanParser(0);
        TitleData title = new TitleData();
        title.setSrcText("设置");
        title.setTextType("APP_settings_1");
        // run() is called on the test thread instead of being submitted. From the text type
        // "APP_settings_1", the posted parser's jumpAppName is "APP_settings", with the full type
        // and the source text kept.
        new VodManager.VoiceTitleTask(handler, handler, parser, title).run();
        MeanParser sent = await(54).getData().getParcelable(app.getString(R.string.parser_key_value));
        assertEquals("APP_settings", sent.jumpAppName);
        assertEquals("APP_settings_1", sent.titleTextTypeName);
        assertEquals("设置", sent.srcText);
    }
}
