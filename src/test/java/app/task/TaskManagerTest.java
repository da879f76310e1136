/*
 * Runs TaskManager's channel, EPG, playback, speech, translation and lookup tasks against
 * StandInServer under Robolectric. Every message the tasks send to a main-looper handler is copied
 * into msgs, and await polls that list for a given what code. setUp resets the singletons,
 * initialises TaskManager and HostUtil with one API address, counts VodManager's onGetDataOver
 * calls, and waits for the translator init before clearing msgs. Tests that need an account call
 * signInByTest first. tearDown stops TaskManager, then clears the user, translator, database, kind
 * tables and host override, so state does not carry from one test to the next.
 */
package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.blankj.utilcode.util.SPUtils;
import com.data.db.EpgObjDao;
import com.googletranslationer.db.GoogleTranslationer;
import com.googletranslationer.db.cls.TranslationDBMgr;
import com.googletranslationer.db.datas.TranslationEntry;
import com.googletranslationer.db.utils.TransUtils;
import com.googletranslationer.remote.TranslateService;
import com.live.exact.datas.SamedayEpgBean;
import com.melmeria.datas.MeanParser;
import com.melmeria.db.datas.TitleData;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

import app.VodManager;
import app.data.Channel;
import app.data.EpgDatabase;
import app.data.KindKey;
import epg.EpgEntry;
import speech.SpeechManager;
import standin.StandInServer;
import utils.AppMain;

/**
 * Program 2's live/voice jobs through TaskManager's own tasks, called as the live screen calls
 * them, answered by the stand-in. The account the API methods need is set by test code (the
 * stand-in refuses every login).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
    /**
     * The API address given to both TaskManager.init and HostUtil.init.
     */
    private static final String API = "https://vodapi.example/api/app-id";
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    /**
     * A copy-on-write list, because await iterates it while the handler appends to it.
     */
    private final List<Message> msgs = new CopyOnWriteArrayList<>();
    /**
     * Messages are copied with Message.obtain, because the originals are recycled after dispatch.
     */
    private final Handler handler = new Handler(Looper.getMainLooper(), m -> msgs.add(Message.obtain(m)));
    /**
     * Counts onGetDataOver calls, so scanChannels can tell that a scan has finished.
     */
    private final AtomicInteger dataOver = new AtomicInteger();
    private TaskManager tm;

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // utilcodex starts on the main thread (in an app its provider does it before any task)
        SPUtils.getInstance();
        // Clears both singletons, so init runs on a new TaskManager and the database starts empty
        // for this test.
        TaskManager.instance = null;
        EpgDatabase.instance = null;
        tm = TaskManager.getInstance();
        tm.init(app, API, "9999", "forcetv", "conf", "com.dream.hqyc.new.fileprovider", "vod", true, 17177175);
        HostUtil.Ins().init(app, API);
        // the live screen registers its listener on VodManager (the channel task notifies there)
        VodManager.instance = null;
        VodManager.getInstance().addActListener(new OnSimpleActListener() {
            @Override
            public void onGetDataOver() {
                dataOver.incrementAndGet();
            }
        });
        // the screen's module init: the translator, then message 0
        tm.submitTask(new TaskManager.TranslationInitTask(app, handler));
        // Waits for the translator init's message 0, then clears it so later awaits cannot match
        // it.
        await(0);
        msgs.clear();
    }

    @After
    public void tearDown() {
        // Stops TaskManager's tasks before the state they use is cleared below.
        tm.onStop(app);
        UsrInfo.Ins().reset();
        GoogleTranslationer.Ins().release();
        EpgDatabase.instance = null;
        // Clears the kind tables, so channelListFillsKindsOnlyWithAnAccount's assertNull holds
        // whatever order the tests run in.
        AppMain.kindKeys = null;
        AppMain.kindVals = null;
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Reads the stored user info first, then overwrites the id, password and token with test
     * values, with an expiry one hour from now.
     */
    private static void signInByTest() {
        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(RuntimeEnvironment.getApplication());
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
        u.setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
    }

    /**
     * Polls for up to ten seconds at 20 ms intervals, idling the main looper on each pass, and
     * returns the first collected message with the given code. On failure it reports both the
     * messages and the server's requests.
     */
    private Message await(int what) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (Message m : msgs) if (m.what == what) return m;
        }
        throw new AssertionError("no message " + what + " in " + msgs + " requests " + server.getRequests());
    }

    /**
     * Notes the counter, starts a scan, and waits up to ten seconds for the counter to move. It
     * then requires exactly one onGetDataOver per scan.
     */
    private void scanChannels() throws InterruptedException {
        int before = dataOver.get();
        tm.scanChalList(app);
        for (long end = System.currentTimeMillis() + 10000; dataOver.get() == before && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertEquals(before + 1, dataOver.get());
    }

    /**
     * Counts the recorded requests whose line contains the given text.
     */
    private long requests(String part) {
        return server.getRequests().stream().filter(r -> r.contains(part)).count();
    }

    /**
     * Today plus the offset in days, as a dotted year.month.day string in the English locale; an
     * offset of -1 gives yesterday.
     */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(c.getTime());
    }

    @Test
    public void channelListFillsKindsOnlyWithAnAccount() throws Exception {
        // no account: 1-1-4 is not sent, the listeners still hear the end
        scanChannels();
        assertEquals(0, requests("1-1-4"));
        assertNull(AppMain.kindKeys);

        signInByTest();
        // One saved favourite matches a channel and one does not. The assertions below show the
        // unmatched name is dropped from both the favourites kind and the stored list.
        AppAdapter.Ins().saveObj("FAV-LIST", new ArrayList<>(Arrays.asList("湖南卫视", "gone")));
        scanChannels();
        assertEquals(1, requests("1-1-4"));
        String all = app.getString(R.string.all_tv), fav = app.getString(R.string.sc_tv), dec = app.getString(R.string.decoder);
        // Expected kind order: all, favourites, three categories from the reply, then the decoder
        // kind. The names and showNames must both match it.
        List<String> kinds = Arrays.asList(all, fav, "央视", "卫视", "体育", dec);
        assertEquals(kinds, AppMain.kindKeys.stream().map(k -> k.name).collect(Collectors.toList()));
        assertEquals(kinds, AppMain.kindKeys.stream().map(k -> k.showName).collect(Collectors.toList()));
        // All ten channels fall under "all", and four of them under the first category.
        assertEquals(10, AppMain.kindVals.get(all).size());
        assertEquals(4, AppMain.kindVals.get("央视").size());
        assertEquals(List.of("湖南卫视"), AppMain.kindVals.get(fav).stream().map(c -> c.name).collect(Collectors.toList()));
        assertEquals(List.of("湖南卫视"), AppAdapter.Ins().getObj("FAV-LIST"));
        // The decoder kind holds two entries, named by the hw_dec and sf_dec strings.
        assertEquals(Arrays.asList(app.getString(R.string.hw_dec), app.getString(R.string.sf_dec)),
                AppMain.kindVals.get(dec).stream().map(c -> c.name).collect(Collectors.toList()));
        Channel cctv1 = AppMain.kindVals.get(all).get(0);
        assertEquals("cctv1", cctv1.epgId);
        assertEquals("1", cctv1.tag);
        assertEquals("CCTV-1", cctv1.logoUrl);
        // kindNum matches the six kinds and chalNum the ten channels; the loading flag is cleared
        // once the scan ends.
        assertEquals(6, AppMain.kindNum);
        assertEquals(10, AppMain.chalNum);
        assertEquals(false, tm.chalListLoading);
    }

    @Test
    public void epgDayIsStoredGroupedByDayAndCachedForToday() throws Exception {
        String yesterday = day(-1);
        tm.loadForeshow(app, "cctv1", yesterday, handler);
        // Message 55 carries the days in load_datas; yesterday's request yields a single day.
        ArrayList<SamedayEpgBean> days = await(55).getData().getParcelableArrayList("load_datas");
        assertEquals(1, days.size());
        // The reply's date uses dashes where the request used dots.
        assertEquals(yesterday.replace('.', '-'), days.get(0).date);
        assertEquals(Arrays.asList("朝闻天下", "电视剧", "新闻30分", "新闻联播", "黄金剧场"),
                days.get(0).epgList.stream().map(e -> e.title).collect(Collectors.toList()));
        EpgEntry first = days.get(0).epgList.get(0);
        assertEquals("06:00", first.showPlayTime);
        // The timestamps are in seconds: 7200 is the first programme's two hours.
        assertEquals(7200L, first.endTimestamp - first.playTimestamp);
        List<EpgEntry> rows = EpgDatabase.getInstance().session.getEpgObjDao().queryBuilder()
                .where(EpgObjDao.Properties.ForeId.eq("cctv1")).list();
        // All five programmes are also stored in the database under cctv1.
        assertEquals(5, rows.size());

        // a channel with no programmes: "no EPG"
        msgs.clear();
        tm.loadForeshow(app, "cctv2", yesterday, handler);
        await(56);

        // today's day is fetched once, then read from <id>_list.txt
        String today = day(0);
        for (int i = 0; i < 2; i++) {
            msgs.clear();
            tm.loadForeshow(app, "hunan", today, handler);
            ArrayList<SamedayEpgBean> todays = await(55).getData().getParcelableArrayList("load_datas");
            // Today's list holds only programmes that have already started, comparing against the
            // current time in seconds.
            for (SamedayEpgBean b : todays) for (EpgEntry e : b.epgList) assertTrue(e.playTimestamp <= System.currentTimeMillis() / 1000);
        }
        // Two loads of today's hunan day but one request, and hunan_list.txt records today's date
        // under "time", so the second load is served from that store.
        assertEquals(1, requests("/epg/hunan/"));
        assertEquals(today, SPUtils.getInstance("hunan_list.txt").getString("time"));
    }

    @Test
    public void playbackListIsSavedPerChannel() throws Exception {
        signInByTest();
        for (int i = 0; i < 2; i++) {
            tm.clearPlayBack(app);
            // Blocks on clearFuture for up to ten seconds, so each clear finishes before the next
            // one starts or the table is checked.
            tm.clearFuture.get(10, TimeUnit.SECONDS);
        }
        assertEquals(2, requests("1-1-8"));
        EpgDatabase db = EpgDatabase.getInstance();
        // the table is emptied before each reply is saved: one row per catch-up channel
        assertEquals(5, db.session.getPlayBackDataDao().count());
        assertEquals(StandInServer.PLAYBACK_PATH + "cctv1.m3u8", db.queryPlayBack("cctv1").playUrl);
        assertEquals(StandInServer.PLAYBACK_PATH + "hunan.m3u8", db.queryPlayBack("hunan").playUrl);
        // A channel with no catch-up entry in the reply gives null.
        assertNull(db.queryPlayBack("cctv5"));
    }

    @Test
    public void spokenChannelSwitchesOrRepliesNoChannel() throws Exception {
        signInByTest();
        // Scans the channels first, so the spoken name can be matched against the kind tables.
        scanChannels();
        MeanParser east = parse("卫视的东方卫视");
        tm.handleSpeechResult(handler, east, null);
        Message reply = await(28);
        // Message 3 arrives first, before the reply message 28 that carries the text to speak.
        assertEquals(3, msgs.get(0).what);
        assertEquals(app.getString(R.string.speech_jump_chal_fmt, "东方卫视"),
                reply.getData().getString(app.getString(R.string.speech_final_speak)));
        KindKey satellite = new KindKey();
        satellite.name = "卫视";
        assertEquals(AppMain.kindKeys.indexOf(satellite), AppMain.kindIndex);
        // The match moves the current kind to the category, sets the channel index to 2, and saves
        // the kind under CUR-KIND.
        assertEquals(2, AppMain.curChalIndex);
        assertEquals("卫视", AppAdapter.Ins().getStr("CUR-KIND"));

        // not a channel name in the list (CCTV-1), and a number (the screen's own number switch)
        for (String text : new String[]{"中央一台", "第三个"}) {
            msgs.clear();
            tm.handleSpeechResult(handler, parse(text), null);
            reply = await(28);
            assertEquals(3, msgs.get(0).what);
            assertEquals(app.getString(R.string.speech_chal_bad), reply.getData().getString(app.getString(R.string.speech_final_speak)));
            assertEquals(2, AppMain.curChalIndex);
        }

        // a VOD title picked in the popup: handed to the screen for the jump, no switch
        msgs.clear();
        MeanParser pick = parse("中央一台");
        // With the VOD_TITLE type and a TitleData, the result is a message 27 carrying both,
        // followed by an empty spoken reply, instead of a channel switch.
        pick.titleTextTypeName = SpeechManager.VOD_TITLE;
        TitleData title = new TitleData();
        title.setSrcText("中央一台");
        tm.handleSpeechResult(handler, pick, title);
        Bundle jump = await(27).getData();
        assertEquals("VOD", ((MeanParser) jump.getParcelable(app.getString(R.string.speech_mean_parser))).jumpAppName);
        assertEquals("中央一台", ((TitleData) jump.getParcelable(app.getString(R.string.speech_oth_app_submit_titledata))).getSrcText());
        assertEquals("", await(28).getData().getString(app.getString(R.string.speech_final_speak)));
    }

    /**
     * Builds a parser for the live app and parses the text as a title.
     */
    private MeanParser parse(String text) {
        MeanParser p = new MeanParser(SpeechManager.APP_LIVE);
        p.parseTitle(app, text);
        return p;
    }

    @Test
    public void titlesShowCachedOrTranslatedNames() throws Exception {
        String dst = TransUtils.getDstLang(app, "");
        // Seeds a cached translation in the current target language, and clears the service's
        // request log, so only this run's requests are compared.
        TranslationDBMgr.Ins().saveEntries(List.of(new TranslationEntry(null, "湖南卫视", "Hunan TV", dst)));
        TranslateService.requests.clear();
        ArrayList<TitleData> titles = new ArrayList<>();
        for (String s : new String[]{"湖南卫视", "东方卫视", "Golf tv", "CNN"}) {
            TitleData t = new TitleData();
            t.setSrcText(s);
            titles.add(t);
        }
        Bundle bundle = new Bundle();
        bundle.putString(app.getString(R.string.speech_query_con), SpeechManager.LIVE_TITLE);
        bundle.putParcelableArrayList(app.getString(R.string.speech_final_page_result), titles);
        // as the live screen's message 26 (its SpeechDataTask/speechFuture)
        tm.translateFuture = tm.submitTask(new TaskManager.TranslateTitlesTask(app, handler, bundle));
        Bundle back = await(29).getData();
        assertEquals(SpeechManager.LIVE_TITLE, back.getString(app.getString(R.string.speech_query_con)));
        ArrayList<TitleData> shown = back.getParcelableArrayList(app.getString(R.string.speech_final_page_result));
        // The cached title shows its translation; the other three show unchanged.
        assertEquals(Arrays.asList("Hunan TV", "东方卫视", "Golf tv", "CNN"),
                shown.stream().map(TitleData::getShowName).collect(Collectors.toList()));
        // one batch of Chinese and one of lower-case titles; cached and upper-case ones are not sent
        assertEquals(Arrays.asList("东方卫视", "Golf tv"), TranslateService.requests);
    }

    @Test
    public void outsideLookUpsReachTheStandIn() throws Exception {
        // the screen's YouTube channel: the page's hlsManifestUrl, then its 720p variant
        TaskManager.HlsResolveTask task = new TaskManager.HlsResolveTask("https://www.youtube.com/watch?v=newslive", handler);
        // The task is stored in hlsTask and its future in hlsFuture, as the screen does. Message
        // 1's obj must be the 720 variant, and the server must have received the GET for the
        // manifest path.
        tm.hlsFuture = tm.submitTask(tm.hlsTask = task);
        assertEquals("https://manifest.googlevideo.com/api/manifest/hls_playlist/id/newslive/res/720/index.m3u8", await(1).obj);
        assertTrue(server.getRequests().contains("GET " + StandInServer.YT_MANIFEST + "newslive/index.m3u8"));

        tm.countryFuture = tm.submitTask(new TaskManager.CountryLookupTask(handler));
        // The country lookup replies with message 20, and its obj is the country code.
        assertEquals("HK", await(20).obj);
    }
}
