package com.cr.live.exact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.cr.live.exact.interfaces.OnExActListener;
import com.googletranslationer.db.GoogleTranslationer;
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

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.data.Channel;
import app.data.KindKey;
import standin.StandInServer;
import utils.AppMain;

/**
 * Program 1's live channel list, loaded by ExActCls's own scan task (scanChalList → ScanChalListTask
 * → ChalListParser) from the stand-in. The screen starts the scan from onToken only when the token
 * is not expired; the test stands behind that gate by giving UsrInfo a session itself (the stand-in
 * still refuses every login) and calls scanChalList as onToken does.
 */
@RunWith(RobolectricTestRunner.class)
public class ExActClsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    private ExActCls act;
    private final Recorder rec = new Recorder();

    /**
     * Counts onGetDataOver calls, so tests can wait on that count to know a scan has finished;
     * onChalList is ignored.
     */
    static class Recorder extends OnSimpleActListener implements OnExActListener {
        final AtomicInteger dataOver = new AtomicInteger();

        @Override
        public void onGetDataOver() {
            dataOver.incrementAndGet();
        }

        @Override
        public void onChalList() {
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        act = ExActCls.Ins();
        act.init(app, "https://vodapi.example/api/app-id", "20310", "key", "conf", "partner", "tags", false, 0);
        act.addActListener(rec);
        // the program's translator init (ExActCls.InitAppTask) sends message 0 once the cache is open
        AtomicInteger msg0 = new AtomicInteger();
        // The callback runs only when the main looper is drained, which await does on each round,
        // so msg0 can only change inside await.
        act.initApp(app, new Handler(Looper.getMainLooper(), m -> {
            if (m.what == 0) msg0.incrementAndGet();
            return true;
        }));
        // Waiting for exactly one message 0 means the translator cache is open before any scan
        // uses it.
        await(() -> msg0.get() == 1);
        // behind the screen's token gate: a session whose token has not expired
        act.usrInfo.setUsrID("u1001");
        act.usrInfo.setUsrTOKEN("tok-42");
        // Expiry one hour ahead (3600_000 ms), so tokenExpired stays false for the whole test.
        act.usrInfo.setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
        assertFalse(act.usrInfo.tokenExpired());
    }

    @After
    public void tearDown() throws Exception {
        act.onStop(app);
        act.release(app);
        // Resetting the private static instance makes the next ExActCls.Ins() build a new object,
        // so listeners and flags from this test cannot leak into the next one.
        Field ins = ExActCls.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ins.set(null, null);
        UsrInfo.Ins().reset();
        GoogleTranslationer.Ins().release();
        AppMain.kindKeys = null;
        AppMain.kindVals = null;
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Polls every 20 ms for up to 15 s, draining the main looper each round so posted callbacks
     * run. The condition is checked again after the loop, so one that turned true during the last
     * sleep still passes; otherwise the test fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Keeps list order, so the results can be compared with ordered expected lists.
     */
    private static List<String> names(List<Channel> chals) {
        return chals.stream().map(c -> c.name).collect(Collectors.toList());
    }

    @Test
    public void channelListLoadsFromTheStandInIntoKinds() throws Exception {
        // Two saved favourites that are in the served list and one, "gone", that is not.
        AppAdapter.Ins().saveObj("FAV-LIST", new ArrayList<>(Arrays.asList("CCTV-5", "湖南卫视", "gone")));

        act.scanChalList();
        await(() -> rec.dataOver.get() == 1);

        // the fixed list URL went through the host setting to the stand-in, with the auth headers
        assertTrue(server.getRequests().toString(), server.getRequests().contains("GET " + StandInServer.CHANNEL_LIST_PATH));
        Map<String, String> h = server.getHeaders(StandInServer.CHANNEL_LIST_PATH);
        assertEquals("u1001", h.get(app.getString(com.rendara.R.string.http_headers_userid)));
        assertEquals("tok-42", h.get(app.getString(com.rendara.R.string.http_headers_usertoken)));
        // The key must be one or more digits, a dot, then exactly 32 lowercase hex characters.
        assertTrue(h.toString(), h.get(app.getString(com.rendara.R.string.http_headers_xapikey)).matches("\\d+\\.[0-9a-f]{32}"));

        String all = app.getString(R.string.all_tv), fav = app.getString(R.string.sc_tv), dec = app.getString(R.string.decoder);
        // The three category names from the list sit between the all-channels entry and the
        // favourites and decoder entries.
        assertEquals(Arrays.asList(all, "央视", "卫视", "体育", fav, dec),
                AppMain.kindKeys.stream().map(k -> k.name).collect(Collectors.toList()));
        // the stand-in translator answers unchanged: the categories show their own names
        assertEquals(Arrays.asList(all, "央视", "卫视", "体育", fav, dec),
                AppMain.kindKeys.stream().map(k -> k.showName).collect(Collectors.toList()));
        assertEquals(6, AppMain.kindVals.size());
        // 4 + 3 + 3 = 10, so in this list every channel falls into exactly one category.
        assertEquals(10, AppMain.kindVals.get(all).size());
        assertEquals(Arrays.asList("CCTV-1", "CCTV-2", "CCTV-5", "CCTV-13"), names(AppMain.kindVals.get("央视")));
        assertEquals(3, AppMain.kindVals.get("卫视").size());
        assertEquals(3, AppMain.kindVals.get("体育").size());
        assertEquals(Arrays.asList("CCTV-5", "湖南卫视"), names(AppMain.kindVals.get(fav)));
        assertEquals(Arrays.asList(app.getString(R.string.hw_dec), app.getString(R.string.sf_dec)),
                names(AppMain.kindVals.get(dec)));
        // No kind key is left without a value list.
        for (KindKey k : AppMain.kindKeys) assertNotNull(k.name, AppMain.kindVals.get(k.name));
        // Index 9 is the tenth and last channel of the all-channels kind, and its order field is
        // 10.
        Channel golf = AppMain.kindVals.get(all).get(9);
        assertEquals("Golf TV", golf.logoUrl);
        assertEquals(10, golf.order);
        assertEquals("http://live.example:26789/live/golf.m3u8", golf.url);
        // kindNum matches the six keys, kindIndex 0 selects the all-channels kind, and chalNum
        // matches its ten channels.
        assertEquals(10, act.getChalTotalNum());
        assertEquals(6, AppMain.kindNum);
        assertEquals(0, AppMain.kindIndex);
        assertEquals(10, AppMain.chalNum);
        // a saved favourite no longer in the list is dropped from FAV-LIST
        assertEquals(Arrays.asList("CCTV-5", "湖南卫视"), AppAdapter.Ins().getObj("FAV-LIST"));
        assertFalse(act.scanChalListF);
    }

    @Test
    public void badReplyNullsTheKindsAndStillReportsTheEnd() throws Exception {
        // An HTML page in place of the list makes the reply unparseable.
        server.putFile(StandInServer.CHANNEL_LIST_PATH, "<html>bad gateway</html>".getBytes(StandardCharsets.UTF_8));
        // Starting from non-null empty tables is what lets the null checks below show that the
        // failed scan cleared them.
        AppMain.kindKeys = new ArrayList<>();
        AppMain.kindVals = new androidx.collection.ArrayMap<>();

        act.scanChalList();
        await(() -> rec.dataOver.get() == 1);

        assertTrue(server.getRequests().contains("GET " + StandInServer.CHANNEL_LIST_PATH));
        assertNull(AppMain.kindKeys);
        assertNull(AppMain.kindVals);
        // the scan guard is open again: the next scan runs
        assertFalse(act.scanChalListF);
        act.scanChalList();
        await(() -> rec.dataOver.get() == 2);
    }
}
