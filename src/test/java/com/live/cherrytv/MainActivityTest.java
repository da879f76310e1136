/*
 * Drives the live screen from the home activity's first label. setUp resets the static managers,
 * moves the default zone to a local evening and clears cached EPG days. homeWithLabels signs a
 * user in by test code and loads the labels. openLiveLabel captures the intent the first label
 * starts. Each test builds the screen from that intent, either as it is or through
 * liveScreenPlaying, which first sets the login flag. Input is simulated with Android key codes
 * through press, and await advances the main looper's clock in 50 ms steps until a condition
 * holds. tearDown releases the singletons and restores the zone, so no state leaks between tests.
 */
package com.live.cherrytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;


import com.googletranslationer.db.GoogleTranslationer;
import com.data.db.cls.DBMgr;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.live.exact.datas.SamedayEpgBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.VodManager;
import app.data.Channel;
import app.data.SettingsPrefs;
import app.home.MainFragment2;
import app.task.TaskManager;
import bindings.ListLayoutBinding;
import bindings.MenuLayoutBinding;
import bindings.TimeLayoutBinding;
import epg.EpgEntry;
import standin.StandInServer;
import utils.AppMain;

/**
 * Program 2's live screen as its home screen opens it (the live label, startActivityForResult 0),
 * the stand-in answering every host. The licence check stays in force: the stand-in refuses, so
 * the screen closes at once and plays nothing; the jobs behind the check are reached by test code
 * that signs in (UsrInfo) and marks VodManager's login as passed.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started fresh for each test; it records every request line and its headers and bodies, which
     * the assertions search.
     */
    private final StandInServer server = new StandInServer();
    /**
     * Kept so tearDown can release its fragments; stays null in a test that fails before
     * openLiveLabel.
     */
    private com.zalvetor.MainActivity home;

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // Nulling the static instances makes getInstance build fresh managers, so a login flag or
        // task state set by an earlier test does not carry over.
        VodManager.instance = null;
        TaskManager.instance = null;
        // The zone has to change before the screen or the local server reads the clock.
        eveningHere();
        for (String epgId : new String[] {"cctv1", "cctv2"}) { // a day's EPG cached by another test (another zone)
            // Each EPG id has its own SPUtils file, named id + "_list.txt"; it is cleared because
            // a day cached under another zone would not match this test's day.
            com.blankj.utilcode.util.SPUtils.getInstance(epgId + "_list.txt").clear();
        }
    }

    private final java.util.TimeZone zone = java.util.TimeZone.getDefault();

    /** A zone where it is now 21:xx, so today's programmes up to 19:30 have begun (the stand-in and the screen share it). */
    private static void eveningHere() {
        // Picks the whole-hour offset that makes the local hour 21. At 09:xx UTC, 21-9 = 12 gives
        // GMT+12:00. At 03:xx UTC, 18 exceeds 12 and becomes -6, so GMT-06:00. floorMod keeps
        // negative differences in 0..23, and %+03d always prints a sign and two digits.
        int offset = Math.floorMod(21 - java.time.ZonedDateTime.now(java.time.ZoneOffset.UTC).getHour(), 24);
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone(String.format("GMT%+03d:00", offset > 12 ? offset - 24 : offset)));
    }

    @After
    public void tearDown() {
        java.util.TimeZone.setDefault(zone);
        // the home screen's fragments stay registered in the shared observer otherwise
        if (home != null) utils.FragmentObserver.Ins().release(home);
        UsrInfo.Ins().reset();
        // DBMgr and GoogleTranslationer are released after UsrInfo is reset; both are singletons
        // the next test initialises again.
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        // the data hosts the error test sets are cached in AppAdapter (a process singleton)
        AppAdapter.Ins().remove(RuntimeEnvironment.getApplication().getString(com.rendara.R.string.cache_data_hosts));
        // HostUtil's own state is released before its server override is cleared and the server
        // stops.
        HostUtil.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Waits at most 20 s. The looper is idled before each check, so the clock moves at least 50 ms
     * even if the condition already holds. On timeout it throws an AssertionError that names what
     * it was waiting for.
     */
    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // the screen's delayed messages (the start gate after 1 s) run on the main looper's clock
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private boolean requested(String what) {
        // Plain substring match over the recorded request lines, so "/live/" matches any live
        // stream path and "1-1-4" matches any path containing it.
        return server.getRequests().stream().anyMatch(r -> r.contains(what));
    }

    /** Program 2's home signed in by test code (translator, user, token, hosts) with its labels loaded. */
    public static MainFragment2 homeWithLabels(com.zalvetor.MainActivity home) throws Exception {
        GoogleTranslationer.Ins().init(home, true, true);
        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(RuntimeEnvironment.getApplication());
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
        // The token is set to expire one hour (3 600 000 ms) from now, so it stays valid for the
        // whole test.
        u.setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
        HostUtil.Ins().init(home, "https://vodapi.example/api/app-id");
        MainFragment2 fragment = com.zalvetor.MainActivity.getMainKindFragment(home);
        // The kinds are scanned with the fragment's own handler; the wait needs more than one
        // label and a bound holder at position 0, because the caller clicks that holder's view.
        VodManager.getInstance().scanMediaKindsForServer(fragment.getContext(), fragment.handler);
        await("home labels", () -> fragment.labelAdapter.itemCount > 1
                && fragment.labelList.findViewHolderForAdapterPosition(0) != null);
        return fragment;
    }

    /** Home with its labels; returns the intent its live label (type_id -1, index 0) started. */
    private ShadowActivity.IntentForResult openLiveLabel() throws Exception {
        home = Robolectric.buildActivity(com.zalvetor.MainActivity.class).setup().get();
        MainFragment2 fragment = homeWithLabels(home);
        fragment.labelList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Lets the click's posted work run, so the start request is recorded before it is read.
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(started);
        // The started screen is com.live.cherrytv.MainActivity, not the home's
        // com.zalvetor.MainActivity of the same simple name.
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** What a passed licence check leaves (the stand-in never grants one): VodManager's login flag. */
    public static void loginPassedByTest() throws Exception {
        // The field is declared on ActCls but read from VodManager's instance, so that instance is
        // an ActCls; the AtomicBoolean is set in place, not replaced.
        Field f = ActCls.class.getDeclaredField("loginOK");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(VodManager.getInstance())).set(true);
    }

    private MainActivity liveScreenPlaying(Intent intent) throws Exception {
        loginPassedByTest();
        MainActivity live = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // On timeout the rethrown error carries the request log, the screen's listOK field, the
        // translator's init state and the login flag, so the failure shows which precondition was
        // missing.
        try { await("the first channel's stream", () -> requested("GET /live/cctv1.m3u8") && AppMain.curChal != null); } catch (AssertionError e) { throw new AssertionError(server.getRequests() + " listOK=" + field(live, "listOK") + " tr=" + GoogleTranslationer.Ins().isInited() + " login=" + VodManager.getInstance().isLoginOK(), e); }
        return live;
    }

    private static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field declared in a superclass
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked; a wrong T fails later, as a ClassCastException where the caller
        // assigns the result.
        @SuppressWarnings("unchecked") T t = (T) f.get(o);
        return t;
    }

    @Test
    public void liveLabelOpensTheScreenRefusedItClosesElseTheChannelListLoadsAndTheFirstChannelPlays() throws Exception {
        ShadowActivity.IntentForResult started = openLiveLabel();

        // licence refused (nothing passed it): the screen closes with the text, nothing plays
        ActivityController<MainActivity> refused = Robolectric.buildActivity(MainActivity.class, started.intent).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(refused.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(refused.get()).getResultCode());
        // The result intent carries INFO_KEY, and it is passed back to home the same way a real
        // return would be.
        assertTrue(shadowOf(refused.get()).getResultIntent().hasExtra("INFO_KEY"));
        assertFalse(requested("/live/"));
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(refused.get()).getResultIntent());

        // behind the check: channel list (1-1-4), first channel on the ijk stand-in with the account's headers
        MainActivity live = liveScreenPlaying(started.intent);
        assertTrue(requested("1-1-4"));
        assertEquals("CCTV-1", AppMain.curChal.name);
        // The stream request carries the signed-in account's id and token as userid and usertoken
        // headers.
        assertEquals("test-id", server.getHeaders("/live/cctv1.m3u8").get("userid"));
        assertEquals("test-token", server.getHeaders("/live/cctv1.m3u8").get("usertoken"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_view).getVisibility());

        live.onBackPressed();
        assertTrue(live.isFinishing());
        // The back result is returned to home, which must stay open.
        shadowOf(home).receiveResult(started.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aTuneShowsTheLoadingOverlayInfoBarAndSpeedAPlayerErrorRetriesOnTheNextDataHost() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        // Port 1 on localhost has no listener, so the first data host fails and the screen has to
        // move on to the second.
        String dead = "http://127.0.0.1:1", standIn = "http://" + server.hostPort(); // nothing listens on the first
        HostUtil.Ins().setDataHosts(java.util.Arrays.asList(dead, standIn));
        // Index 1 of the first kind's list is the second channel; its relative URL only resolves
        // against whichever data host is current.
        AppMain.kindVals.get(AppMain.kindKeys.get(0).name).get(1).url = "/live/cctv2.m3u8"; // test data: on the data host
        PopupWindow overlay = field(live, "centerWindow");
        android.widget.TextView speed = ((bindings.CenterLoadLayoutBinding) field(live, "centerLoadLayoutBinding")).speedText;
        // Key code 19 is KEYCODE_DPAD_UP.
        press(live, 19);
        await("the error on the first host", () -> "CCTV-2".equals(AppMain.curChal.name) && standIn.equals(HostUtil.Ins().getCurDataHost()));
        // The switch to the second host has happened, but the stream has not yet been fetched from
        // it; that waits for the retry.
        assertFalse(requested("/live/cctv2.m3u8"));
        app.ui.ChanInfoDialog info = field(live, "chanInfoDialog");
        assertTrue(info.isShowing());
        assertEquals(live.getString(R.string.chan_info_format, AppMain.curChal.order, "CCTV-2"), info.infoText.getText().toString());
        await("the network speed on the loading overlay", () -> overlay.isShowing() && speed.getText().toString().endsWith("B/S"));

        // Moves the looper's clock 20 s forward, so the delayed retry fires.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS); // the retry, 20 s on
        await("CCTV-2 from the next host, the overlay gone", () -> requested("GET /live/cctv2.m3u8") && !overlay.isShowing());
    }

    private static void press(MainActivity live, int keyCode) {
        // Sends a key down and then a key up and then idles, since the screen tunes on release.
        live.onKeyDown(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, keyCode));
        live.onKeyUp(keyCode, new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, keyCode));
        ShadowLooper.idleMainLooper();
    }

    private static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        // Reads the toast's custom tv_msg view; it returns "" when no toast exists, so equality
        // checks never see null.
        return t == null ? "" : ((android.widget.TextView) t.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    @Test
    public void upRecallDigitsAndSwipesZapTuneByNumberAndChangeTheVolume() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        press(live, 19); // next channel, tuned on release
        await("channel 2", () -> requested("GET /live/cctv2.m3u8") && "CCTV-2".equals(AppMain.curChal.name));
        // 133 is KEYCODE_F3, the recall key.
        press(live, 133); // the previous channel again
        await("the recall", () -> "CCTV-1".equals(AppMain.curChal.name));
        // 10 is KEYCODE_3; channel number 3 is index 2 of the first kind.
        press(live, 10); // 3, looked up 1.5 s after the last digit
        await("number 3", () -> AppMain.curChal.name.equals(AppMain.kindVals.get(AppMain.kindKeys.get(0).name).get(2).name));
        press(live, 16);
        // 16 is KEYCODE_9; pressed twice it enters 99, beyond the list.
        press(live, 16); // 99: no such channel
        await("the miss's toast", () -> toastText().equals(live.getString(R.string.err_chal_id)));
        android.media.AudioManager audio = (android.media.AudioManager) live.getSystemService("audio");
        // Stream 3 is AudioManager.STREAM_MUSIC, and "audio" is the AUDIO_SERVICE name.
        int volume = audio.getStreamVolume(3);
        // Action 0 is ACTION_DOWN at x=10 and action 2 is ACTION_MOVE at x=300, both at y=200: a
        // 290 px rightward swipe with velocityX 800 and no vertical velocity.
        live.onFling(android.view.MotionEvent.obtain(0, 0, 0, 10, 200, 0), android.view.MotionEvent.obtain(0, 0, 2, 300, 200, 0), 800, 0);
        assertEquals(volume + 1, audio.getStreamVolume(3)); // swipe right: louder
    }

    @Test
    public void okOpensTheListWithKindsChannelsAndEpgAndADecoderRowSwitchesDecoding() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        // 23 is KEYCODE_DPAD_CENTER.
        press(live, 23);
        assertTrue(((PopupWindow) field(live, "listWindow")).isShowing());
        app.listing.ui.KindAdapter2 kinds = field(live, "kindAdapter");
        app.listing.ui.ChanAdapter chans = field(live, "chalAdapter");
        app.listing.ui.EpgAdapter epg = field(live, "foldEpgAdapter");
        assertEquals(AppMain.kindKeys.size(), kinds.getItemCount());
        assertEquals(AppMain.kindVals.get(AppMain.kindKeys.get(0).name).size(), chans.getItemCount());
        await("the focused channel's EPG column", () -> epg.getItemCount() > 0);
        // The first EPG item is a day header; its date is formatted in the shifted default zone,
        // which the screen also uses.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), ((SamedayEpgBean) epg.getItem(0)).date);

        // The last kind is the decoder kind, which lists exactly two rows.
        kinds.recyclerView.findViewHolderForAdapterPosition(AppMain.kindKeys.size() - 1).itemView.performClick(); // the decoder kind
        await("the decoder rows", () -> chans.getItemCount() == 2 && chans.recyclerView.findViewHolderForAdapterPosition(1) != null);
        int before = AppAdapter.Ins().getInt("dec_index");
        // 1 - before picks the other row: if before is 0, row 1 is clicked and dec_index becomes
        // 1; if before is 1, row 0 is clicked and it becomes 0.
        chans.recyclerView.findViewHolderForAdapterPosition(1 - before).itemView.performClick(); // the other decoder
        assertEquals(1 - before, AppAdapter.Ins().getInt("dec_index"));
        assertEquals(String.format(live.getString(R.string.change_dec), ((Channel) chans.getItem(1 - before)).name), toastText());
    }

    private long count(String what) {
        return server.getRequests().stream().filter(r -> r.contains(what)).count();
    }

    @Test
    public void focusingAChannelShowsItsDayOfProgrammesOnTheTimelineCachedPerDayOrTheEmptyState() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        press(live, 23);
        app.listing.ui.ChanAdapter chans = field(live, "chalAdapter");
        app.listing.ui.EpgAdapter epg = field(live, "foldEpgAdapter");
        ListLayoutBinding list = field(live, "listLayoutBinding");
        app.listing.ui.TimeAdapter timeline = field(live, "timeAdapter");
        // Index 0 is the day header, so the programmes sit at indexes 1 to 5 and index 3 is the
        // third of them.
        await("CCTV-1's day, expanded", () -> epg.getItemCount() == 6); // the day + its 5 programmes begun by now
        assertEquals("朝闻天下", ((SamedayEpgBean) epg.getItem(1)).title);
        assertEquals(7, timeline.getItemCount()); // the 5 on the timeline between its two live ends

        // Focus alone, without a click, makes the screen load the focused channel's EPG.
        chans.recyclerView.findViewHolderForAdapterPosition(1).itemView.requestFocus(); // CCTV-2: no EPG
        await("the empty state", () -> list.noEpgText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.epgList.getVisibility());
        assertEquals(live.getString(R.string.no_epg), list.noEpgText.getText().toString());
        TimeLayoutBinding time = field(live, "timeLayoutBinding");
        assertEquals(View.VISIBLE, time.emptyText.getVisibility());
        assertEquals(live.getString(R.string.no_timeline), time.emptyText.getText().toString());
        // Snapshot of the EPG loads for the first channel; refocusing it must not raise the count,
        // because its day is served from the SPUtils cache.
        long loads = count("/epg/cctv1/");
        chans.recyclerView.findViewHolderForAdapterPosition(0).itemView.requestFocus();
        await("CCTV-1's day again", () -> list.epgList.getVisibility() == View.VISIBLE && epg.getItemCount() > 0);
        assertEquals(loads, count("/epg/cctv1/")); // from the day's cache
        await("its programmes", () -> epg.getItemCount() == 6 && list.epgList.findViewHolderForAdapterPosition(3) != null);
        // 22 is KEYCODE_DPAD_RIGHT, sent to the focused channel row so focus moves to its EPG
        // column.
        chans.recyclerView.findViewHolderForAdapterPosition(0).itemView.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 22));
        ShadowLooper.idleMainLooper(); // right: into the EPG column
        View noon = list.epgList.findViewHolderForAdapterPosition(3).itemView;
        noon.requestFocus();
        noon.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 23));
        assertFalse(live.isLive); // OK on 12:00-13:00: its catch-up
        // A past programme switches the screen off live and sets the click URL to the server's
        // playback path for the same channel.
        assertTrue(live.clickCurrentUrl.endsWith(StandInServer.PLAYBACK_PATH + "cctv1.m3u8"));
    }

    @Test
    public void okOnAPastProgrammeOfTheTimeBarPlaysItsCatchUpInItsWindowBackReturnsLive() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        press(live, 22);
        TimeLayoutBinding time = field(live, "timeLayoutBinding");
        await("the time bar", () -> time.timeShiftView.getVisibility() == View.VISIBLE && time.timeList.getChildCount() > 0);
        assertTrue(live.timeWindow.isShowing());
        com.live.views.TimeShiftView bar = time.timeShiftView;
        // Throwaway 10x10 canvas that the bar is drawn onto after each step.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        // Presses left (21) until the bar sits at position 3 and is off live; the cap of 400
        // rounds stops the loop if it never gets there.
        for (int i = 0; i < 400 && (bar.position != 3 || bar.isLive); i++) { // back to 12:00-13:00
            bar.onKey(bar, 21, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 21));
            ShadowLooper.idleMainLooper();
            bar.draw(canvas);
        }
        // Saved before OK, so its start and end timestamps can bound the segment numbers checked
        // below.
        EpgEntry noon = (EpgEntry) bar.adapter.getItem(3);
        bar.onKey(bar, 23, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 23));
        assertFalse(live.isLive);
        // Catch-up plays on exoPlayerView, and the live video_view is hidden.
        assertEquals(View.VISIBLE, live.findViewById(R.id.exoPlayerView).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.video_view).getVisibility());
        await("a catch-up segment", () -> requested(StandInServer.PLAYBACK_PATH + "cctv1.m3u8") && count("/cctv1/1") > 0);
        assertTrue(server.getRequests().stream().filter(r -> r.contains(StandInServer.PLAYBACK_PATH + "cctv1/")).allMatch(r -> {
            // Takes the digits between "/cctv1/" and ".ts" as a number, e.g. ".../cctv1/123.ts"
            // gives 123; each catch-up segment must fall in [playTimestamp, endTimestamp).
            long t = Long.parseLong(r.replaceAll(".*/cctv1/(\\d+)\\.ts.*", "$1"));
            return t >= noon.playTimestamp && t < noon.endTimestamp;
        }));
        press(live, 22); // the time bar during catch-up: progress ticks
        // Waits for message 57 to be queued on the screen's static handler.
        await("the progress tick", () -> MainActivity.mHandler.hasMessages(57));

        // Snapshot of the live loads, so the return to live must cause one more load.
        long liveLoads = count("GET /live/cctv1.m3u8");
        // 4 is KEYCODE_BACK.
        press(live, 4); // back: live again
        assertTrue(live.isLive);
        assertEquals(View.GONE, live.findViewById(R.id.exoPlayerView).getVisibility());
        await("live again", () -> count("GET /live/cctv1.m3u8") > liveLoads);
    }

    @Test
    public void recallAfterTheChannelWasTunedAgainReturnsToThePreviousChannel() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        String dead = "http://127.0.0.1:1", standIn = "http://" + server.hostPort(); // nothing listens on the first
        HostUtil.Ins().setDataHosts(java.util.Arrays.asList(dead, standIn));
        AppMain.kindVals.get(AppMain.kindKeys.get(0).name).get(1).url = "/live/cctv2.m3u8"; // test data: on the data host
        press(live, 19);
        await("the error on the first host", () -> "CCTV-2".equals(AppMain.curChal.name) && standIn.equals(HostUtil.Ins().getCurDataHost()));
        // Moves the clock 20 s ahead, so the retry tunes the second channel again on the second
        // host; the recall must still go back to the first channel.
        ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.SECONDS); // the retry tunes CCTV-2 again
        await("CCTV-2 from the next host", () -> requested("GET /live/cctv2.m3u8"));
        press(live, 133);
        await("the recall", () -> "CCTV-1".equals(AppMain.curChal.name));
    }

    @Test
    public void recallAfterACatchUpOfTheSameChannelReturnsToThePreviousChannel() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        press(live, 19);
        await("channel 2", () -> requested("GET /live/cctv2.m3u8") && "CCTV-2".equals(AppMain.curChal.name));
        // 20 is KEYCODE_DPAD_DOWN, back to the first channel, which makes the second channel the
        // one to recall.
        press(live, 20);
        await("channel 1 again", () -> "CCTV-1".equals(AppMain.curChal.name));
        press(live, 23);
        app.listing.ui.EpgAdapter epg = field(live, "foldEpgAdapter");
        ListLayoutBinding list = field(live, "listLayoutBinding");
        app.listing.ui.ChanAdapter chans = field(live, "chalAdapter");
        await("CCTV-1's programmes", () -> epg.getItemCount() == 6 && list.epgList.findViewHolderForAdapterPosition(3) != null);
        chans.recyclerView.findViewHolderForAdapterPosition(0).itemView.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 22));
        ShadowLooper.idleMainLooper();
        View noon = list.epgList.findViewHolderForAdapterPosition(3).itemView;
        noon.requestFocus();
        noon.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, 23)); // CCTV-1's 12:00 catch-up
        assertFalse(live.isLive);
        // Back after the catch-up: the recall then has to skip the replay of the same channel and
        // return to the second channel.
        press(live, 4); // back: live again
        assertTrue(live.isLive);
        press(live, 133);
        await("the recall", () -> "CCTV-2".equals(AppMain.curChal.name));
    }

    @Test
    public void aChannelOnAYouTubePagePlaysThe720pVariantOfItsPlaylist() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        // The second channel's URL is replaced with a watch page, then tuned with up.
        AppMain.kindVals.get(AppMain.kindKeys.get(0).name).get(1).url = "https://www.youtube.com/watch?v=newslive"; // test data
        press(live, 19);
        // The page is fetched first, then the variant manifest, and only the 720 entry is
        // requested for playback.
        await("the 720p variant on the player", () -> requested("GET /api/manifest/hls_playlist/id/newslive/res/720/index.m3u8"));
        assertTrue(requested("GET /watch"));
        assertTrue(requested("GET /api/manifest/hls_variant/id/newslive/index.m3u8"));
    }

    @Test
    public void menuShowsTheAccountAndOpensTheVoiceLanguagesUnlessPaymentIsDue() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        UsrInfo.Ins().setNeedPay(true);
        // 82 is KEYCODE_MENU; while payment is due, the menu does not open.
        press(live, 82);
        assertFalse(live.menuWindow.isShowing());
        UsrInfo.Ins().setNeedPay(false);
        // The expiry value must be set before the menu opens, because the menu shows it through
        // expire_date.
        UsrInfo.Ins().setExpire("30");
        press(live, 82);
        assertTrue(live.menuWindow.isShowing());
        MenuLayoutBinding menu = live.menuLayoutBinding;
        assertEquals("1.0", menu.versionText.getText().toString()); // the manifest's versionName
        assertEquals(String.format(live.getString(R.string.usr_id), "test-id"), menu.userIdText.getText().toString());
        assertEquals(String.format(live.getString(R.string.expire_date), "30"), menu.expireText.getText().toString());
        // Only the text before the first % in switch_input_style is compared, so the inserted
        // value does not matter.
        assertTrue(menu.decodeItem.getText().toString().startsWith(live.getString(R.string.switch_input_style).split("%")[0]));
        menu.switchItem.performClick(); // voice language
        ShadowLooper.idleMainLooper();
        assertFalse(live.menuWindow.isShowing());
        app.ui.ChoicePopup voice = field(live, "voiceMenuWindow");
        assertTrue(voice.popup.isShowing());
    }

    @Test
    public void expiryDialogLeadsToTheNoticeTextAndTheCountryNoticeFollowsTheLookUp() throws Exception {
        // Set before the screen is built, so the screen sees a value of 1200.
        UsrInfo.Ins().setExpire("1200");
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        assertTrue(requested("GET /en")); // the country look-up, through the host setting: HK, no notice
        assertNull(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog());

        // The notice text and its duration are saved before message 66 arrives, because the
        // dialog's button reads them.
        AppAdapter.Ins().saveStr(live.getString(R.string.notice_text), "Service notice");
        AppAdapter.Ins().saveLong(live.getString(R.string.notice_duration), 5L);
        android.os.Bundle text = new android.os.Bundle();
        text.putString(live.getString(R.string.name_channel), "Your account expires soon");
        // Message 66 carries the dialog text in a Bundle under the name_channel key.
        com.rendara.utils.Utils.sendMsg(MainActivity.mHandler, text, 66);
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog expiry = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(expiry.isShowing());
        android.widget.Button change = expiry.getButton(android.content.DialogInterface.BUTTON_POSITIVE);
        assertEquals(live.getString(R.string.change_usr), change.getText().toString());
        change.performClick(); // not in need of payment: the notice scrolls (16) for its 5 s
        ShadowLooper.idleMainLooper();
        PopupWindow notice = field(live, "scrollTextWindow");
        assertTrue(notice.isShowing());
        assertEquals("Service notice", ((bindings.ScrollTextBinding) field(live, "scrollTextBinding")).scrollText.getText().toString());
        // Moving the clock past the 5 s duration closes the notice.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(notice.isShowing());

        // Message 20 carries a country code, here "CN".
        com.rendara.utils.Utils.sendMsg(MainActivity.mHandler, "CN", 20); // as the look-up answers for China
        ShadowLooper.idleMainLooper();
        android.app.AlertDialog china = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The check is by identity, so a new dialog must appear rather than the expiry dialog
        // again.
        assertTrue(china != expiry && china.isShowing());
        assertEquals(live.getString(R.string.close_china), shadowOf(china).getMessage().toString());
    }

    @Test
    public void longPressAddsAFavouriteAndTheMenuSwitchesAutostartAndDecoder() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        // Key down only, with a null event, to open the list.
        live.onKeyDown(23, null);
        ShadowLooper.idleMainLooper();
        // A bare FrameLayout is passed as the routed view, so the long press hits the focused
        // channel, the first one.
        live.onRoutedEvent(4, new FrameLayout(live), 0, null, 0, false); // long click on the first channel, routed
        await("the favourite", () -> {
            Object favs = AppAdapter.Ins().getObj("FAV-LIST");
            // The instanceof check also covers null, before any FAV-LIST is stored.
            return favs instanceof List && ((List<?>) favs).contains("CCTV-1");
        });
        List<Channel> favKind = AppMain.kindVals.get(live.getString(R.string.sc_tv));
        assertTrue(favKind.stream().anyMatch(c -> c.name.equals("CCTV-1")));
        await("its toast", () -> ShadowToast.getLatestToast() != null
                && ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg))
                        .getText().toString().contains(live.getString(R.string.fav_add).trim()));
        app.listing.ui.KindAdapter2 kinds = field(live, "kindAdapter");
        app.listing.ui.ChanAdapter chans = field(live, "chalAdapter");
        // Index of the favourites kind, found by its sc_tv name.
        int favIndex = AppMain.kindKeys.indexOf(AppMain.kindKeys.stream().filter(k -> k.name.equals(live.getString(R.string.sc_tv))).findFirst().get());
        // Scrolls first so a holder exists at that position before its view is clicked.
        kinds.recyclerView.scrollToPosition(favIndex);
        ShadowLooper.idleMainLooper();
        kinds.recyclerView.findViewHolderForAdapterPosition(favIndex).itemView.performClick(); // the favourites kind
        await("the favourite listed", () -> chans.getItemCount() == 1 && chans.recyclerView.findViewHolderForAdapterPosition(0) != null);
        // A second long press on the listed favourite removes it, and the favourites list becomes
        // empty.
        live.onRoutedEvent(4, chans.recyclerView.findViewHolderForAdapterPosition(0).itemView, 0, null, 0, false); // long press again
        await("the favourite gone from the list", () -> chans.getItemCount() == 0);

        live.onKeyDown(82, null); // menu
        ShadowLooper.idleMainLooper();
        assertTrue(live.menuWindow.isShowing());
        MenuLayoutBinding menu = live.menuLayoutBinding;
        assertEquals(String.format(live.getString(R.string.usr_id), "test-id"), menu.userIdText.getText().toString());
        boolean autoStart = SettingsPrefs.getInstance().isAutoStart();
        // As the code shows, decodeItem toggles the autostart setting and does not change the
        // decoder.
        menu.decodeItem.performClick();
        assertEquals(!autoStart, SettingsPrefs.getInstance().isAutoStart());
        // optionItem sets dec_index to 1 and closes the menu.
        menu.optionItem.performClick(); // software decoder
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppAdapter.Ins().getInt("dec_index"));
        assertFalse(live.menuWindow.isShowing());
    }
}
