/*
 * Runs program 1's live-TV MainActivity under Robolectric against a StandInServer. It checks the
 * channel list, playback start, zapping, volume, the channel popup, favourites, the menu and
 * decoder switching through keys, touches and clicks. Most tests go through startSignedIn, which
 * initialises VodManager as program 1 does and sets the login flag and a token before the activity
 * is built. step() runs one due main-looper task or advances real and looper time by 10 ms, and
 * await() repeats it for up to 20 seconds before failing with a summary of state. Which stream
 * played is told by counting the GET lines the server logged.
 */
package com.cr.live.cherrytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.googletranslationer.db.GoogleTranslationer;
import com.live.media.IjkVideoView;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.interfaces.OnActListener;
import com.rendara.utils.HostUtil;
import com.cr.live.exact.ExActCls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.VodManager;
import standin.StandInServer;
import utils.AppMain;
import utils.Settings;

/**
 * Program 1's live-TV screen on the stand-in. The licence stays refused (the activation dialog
 * shows and nothing plays); the jobs behind it are reached by test code giving VodManager a login
 * and UsrInfo a token that has not expired, then letting the screen's listener hear the token, as
 * VodManager's InitTask does after a granted login.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STREAM = "/live/cctv1.m3u8";
    private StandInServer server;
    private static StandInServer current; // for the waits' failure text
    private static ActivityController<MainActivity> screen; // static: the waits' failure text reads it

    @Before
    public void setUp() throws Exception {
        current = server = new StandInServer();
        screen = null;
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // Granted before the screen starts, so its permission checks pass without a prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO");
        // Cleared so this test's VodManager.getInstance builds a new instance bound to this test's
        // application.
        VodManager.instance = null;
        app.data.SettingsPrefs.instance = null; // its preferences are the last test's application's
    }

    @After
    public void tearDown() throws Exception {
        // the screen stops its player: no prepare thread of this test reports into the next one
        if (screen != null) screen.pause().stop();
        // The old ExActCls gets onStop before its static field is cleared, so its jobs are stopped
        // before any later test can create a new instance.
        Field ins = ExActCls.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ExActCls old = (ExActCls) ins.get(null);
        if (old != null) old.onStop(RuntimeEnvironment.getApplication());
        ins.set(null, null);
        VodManager.instance = null;
        // program 1's VOD engine, which its start runs once signed in, and the databases it filled
        Field exIns = com.cr.exact.ExActer.class.getDeclaredField("ins");
        exIns.setAccessible(true);
        com.cr.exact.ExActer ex = (com.cr.exact.ExActer) exIns.get(null);
        if (ex != null) {
            ex.onStop(RuntimeEnvironment.getApplication());
            ex.release(RuntimeEnvironment.getApplication());
            exIns.set(null, null);
        }
        // The cr DBMgr and the data.db DBMgr are separate classes with separate singletons, so
        // both are released.
        com.cr.data.db.cls.DBMgr.Ins().release();
        com.data.db.cls.DBMgr.Ins().release();
        UsrInfo.Ins().reset();
        GoogleTranslationer.Ins().release();
        // AppMain keeps kinds, the current channel and indexes in static fields, which would
        // otherwise carry into the next test.
        AppMain.kindKeys = null;
        AppMain.kindVals = null;
        AppMain.curChal = null;
        // The chained assignment sets all four indexes to 0.
        AppMain.curChalIndex = AppMain.kindIndex = AppMain.selKindIndex = AppMain.selChalIndex = 0;
        // the data hosts the error test sets are cached in AppAdapter (a process singleton)
        com.rendara.utils.AppAdapter.Ins().remove(RuntimeEnvironment.getApplication()
                .getString(com.rendara.R.string.cache_data_hosts));
        HostUtil.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /** Test code only: the login and token the stand-in never grants. */
    private static void signInByTest() throws Exception {
        // loginOK is an AtomicBoolean declared in ActCls and read from the VodManager instance.
        // Setting it through reflection marks the login as granted without any server answer.
        Field f = ActCls.class.getDeclaredField("loginOK");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(VodManager.getInstance())).set(true);
        UsrInfo u = UsrInfo.Ins();
        u.setUsrID("u1001");
        u.setUsrTOKEN("tok-42");
        // The token expires 3,600,000 ms, one hour, after now, well beyond the 20-second waits.
        u.setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
    }

    /** Runs one main-looper task that is due, else lets 10 ms pass (real and looper time). */
    private static void step() throws InterruptedException {
        ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
        // Running one task at a time lets await check its condition between tasks instead of
        // draining the whole queue at once.
        if (!looper.isIdle()) {
            looper.runOneTask();
            return;
        }
        Thread.sleep(10);
        // Both clocks move: background threads sleep on wall time, while delayed main-looper posts
        // wait on the shadowed clock.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
    }

    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) step();
        // The condition is checked once more after the loop, so a success on the last step is not
        // reported as a timeout.
        if (done.getAsBoolean()) return;
        TextView hint = screen == null ? null : screen.get().findViewById(R.id.hint_text); // the list's error, if its fetch failed
        throw new AssertionError("timed out: " + what + " (requests " + current.getRequests() + ", kinds " + AppMain.kindKeys
                + ", channel " + (AppMain.curChal == null ? null : AppMain.curChal.name) + ", login " + VodManager.getInstance().isLoginOK()
                + ", translator " + GoogleTranslationer.Ins().isInited() + (screen == null ? "" : ", listOK " + screen.get().getlistOK())
                + (hint == null ? "" : ", hint " + hint.getText()) + ")");
    }

    /** The views of every window (activity, popups, dialogs). */
    private static List<View> roots() {
        WindowManagerGlobal g = WindowManagerGlobal.getInstance();
        List<View> out = new ArrayList<>();
        for (String name : g.getViewRootNames()) out.add(g.getRootView(name));
        return out;
    }

    private static View shown(int id) {
        for (View r : roots()) {
            View v = r.findViewById(id);
            // isShown is false if the view or any ancestor is hidden or detached, so a closed
            // popup yields null and await keeps waiting.
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    private static String text(int id) {
        View v = shown(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private long streamRequests(String path) {
        // Only exact GET lines count, so one stream's count is not raised by a longer path that
        // contains it.
        return server.getRequests().stream().filter(r -> r.equals("GET " + path)).count();
    }

    private static AlertDialog actDialogOf(MainActivity live) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // A dialog's context wraps the activity, so its base context is compared to pick the
            // dialog that belongs to this screen.
            if (d instanceof AlertDialog && d.isShowing() && d.getContext() instanceof ContextWrapper
                    && ((ContextWrapper) d.getContext()).getBaseContext() == live) return (AlertDialog) d;
        }
        return null;
    }

    private static String message(AlertDialog d) {
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void press(MainActivity live, int keyCode) {
        // Both down and up are sent because some actions happen only on release, as the zapping
        // test shows.
        live.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        live.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** A quick stroke by (dx,dy) from the screen's middle, fed to the screen's touch handling. */
    private static void fling(MainActivity live, float dx, float dy) {
        long t = android.os.SystemClock.uptimeMillis();
        live.onTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 400, 400, 0));
        for (int i = 1; i <= 3; i++) {
            // The moves fall at 1/4, 2/4 and 3/4 of the offset, 10 ms apart, and the release at
            // the full offset 40 ms after the press. With dx 0 and dy 300, the last move is at
            // (400, 625) and the release at (400, 700).
            live.onTouchEvent(android.view.MotionEvent.obtain(t, t + 10L * i, android.view.MotionEvent.ACTION_MOVE,
                    400 + dx * i / 4, 400 + dy * i / 4, 0));
        }
        live.onTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 400 + dx, 400 + dy, 0));
    }

    /** The item view at a position once the list has laid it out. */
    private static View item(RecyclerView list, int position) throws InterruptedException {
        await("item " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String toastText() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The toast uses its own view, so the text is read from tv_msg.
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.tv_msg)).getText().toString();
    }

    private static void key(View v, int keyCode) {
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        v.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /** Playing, and the buffering start/end the player posted have run (a start removes a pending message 3). */
    private static boolean playing(IjkVideoView video) {
        if (!video.isPlaying()) return false;
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The screen signed in by test code, channel 1 playing. */
    private MainActivity playingFirstChannel() throws Exception {
        MainActivity live = startSignedIn();
        IjkVideoView video = live.findViewById(R.id.video_view);
        // The first channel counts as playing once its stream was requested, the banner shows
        // number 1 and the player reports playing.
        await("first channel", () -> streamRequests(STREAM) >= 1 && "1".equals(text(R.id.chal_num_text)) && playing(video));
        return live;
    }

    /** What program 1's start does before the live screen opens (its account settings; the app store). */
    private static void program1Init() {
        VodManager.getInstance().init(RuntimeEnvironment.getApplication(), "https://vodapi.example/api/app-id", "9999",
                "forcetv", "conf", "com.dream.hqyc.new.fileprovider", "vod", true, 17177175);
    }

    /** The live screen started the way program 1 starts it, behind the test's login. */
    private MainActivity startSignedIn() throws Exception {
        program1Init();
        signInByTest();
        // Keeping the controller in screen lets teardown pause and stop it and lets await's
        // failure text read it.
        return (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();
    }

    @Test
    public void liveButtonOpensTheScreenAndTheChannelListLoads() throws Exception {
        com.cr.zalvetor.MainActivity vod = Robolectric.buildActivity(com.cr.zalvetor.MainActivity.class).setup().get();
        // program 1's licence check: refused by the stand-in, so its nav buttons stay blocked
        await("program 1's refusal", () -> server.getRequests().stream().anyMatch(r -> r.contains("1-1-2"))
                && ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AlertDialog && d.isShowing()));
        // The same view is clicked before and after the test's sign-in, and only the second click
        // starts an activity.
        vod.findViewById(2131361902).performClick();
        assertNull(Shadows.shadowOf(vod).getNextStartedActivity());

        // behind the check: the live button opens the live screen
        signInByTest();
        vod.findViewById(2131361902).performClick();
        Intent next = Shadows.shadowOf(vod).getNextStartedActivity();
        assertNotNull("the live button starts an activity", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // The live screen is built from the intent the button produced, as the system would launch
        // it.
        MainActivity live = (screen = Robolectric.buildActivity(MainActivity.class, next).setup()).get();
        await("channel list", () -> live.getlistOK());
        assertTrue(server.getRequests().contains("GET " + StandInServer.CHANNEL_LIST_PATH));
        String all = live.getString(R.string.all_tv), fav = live.getString(R.string.sc_tv),
                dec = live.getString(R.string.decoder);
        // The kinds are the localised all-channels entry, the three categories from the channel
        // list, then favourites and decoder, six in all.
        assertEquals(Arrays.asList(all, "央视", "卫视", "体育", fav, dec),
                AppMain.kindKeys.stream().map(k -> k.name).collect(Collectors.toList()));
        assertNull(actDialogOf(live));

        // OK opens the list: the kinds on the left, the playing kind's channels in the grid
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        await("channel list popup", () -> shown(R.id.kind_list) != null);
        RecyclerView kinds = (RecyclerView) shown(R.id.kind_list), grid = (RecyclerView) shown(R.id.chal_list);
        assertEquals(6, kinds.getAdapter().getItemCount());
        // The grid holds the ten channels of the all-channels kind.
        assertEquals(10, grid.getAdapter().getItemCount());
    }

    @Test
    public void refusedLicenceShowsActivationDialogAndNothingPlays() throws Exception {
        program1Init();
        MainActivity live = (screen = Robolectric.buildActivity(MainActivity.class).setup()).get();
        // Without signInByTest the licence stays refused, so the activation dialog appears.
        await("activation dialog", () -> actDialogOf(live) != null);
        AlertDialog dialog = actDialogOf(live);
        assertEquals(live.getString(R.string.preferences_reconnect), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());

        // its button signs in again on VodManager; the stand-in refuses and the screen hears the answer
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog is looked up again on every check because the answer may show in a newly
        // built dialog rather than the one clicked.
        await("the refusal's text", () -> actDialogOf(live) != null && message(actDialogOf(live)).contains("403"));
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("1-1-2")));
        // Behind the refusal nothing else ran: no channel list, no request under /live/ and no
        // playback.
        assertFalse(server.getRequests().contains("GET " + StandInServer.CHANNEL_LIST_PATH));
        assertEquals(0, server.getRequests().stream().filter(r -> r.contains("/live/")).count());
        assertFalse(((IjkVideoView) live.findViewById(R.id.video_view)).isPlaying());
    }

    @Test
    public void startGatePlaysTheFirstChannelWithOverlayAndBanner() throws Exception {
        // A 64 KiB body is served for the first stream, so the player has data to prepare.
        server.putFile(STREAM, new byte[64 * 1024]);
        MainActivity live = startSignedIn();
        IjkVideoView video = live.findViewById(R.id.video_view);

        // list + login + translator: message 0 lets playback start; the loading overlay and the
        // number/name banner show while the first channel prepares
        await("overlay and banner", () -> shown(R.id.loading_image) != null && "1".equals(text(R.id.chal_num_text)));
        assertEquals("CCTV-1", text(R.id.chal_name_text));
        assertEquals(View.GONE, live.findViewById(R.id.loading_layout).getVisibility());
        assertTrue(live.findViewById(R.id.video_view).isShown());
        assertNull(actDialogOf(live));

        await("the player prepared the stream", () -> video.isPlaying() || streamRequests(STREAM) > 1);
        // The user id and token set by signInByTest are sent as stream request headers, under
        // names taken from rendara resources.
        assertEquals("u1001", server.getHeaders(STREAM).get(live.getString(com.rendara.R.string.http_headers_userid)));
        assertEquals("tok-42", server.getHeaders(STREAM).get(live.getString(com.rendara.R.string.http_headers_usertoken)));
        await("overlay hidden once prepared", () -> shown(R.id.loading_image) == null);
    }

    @Test
    public void playerErrorSwitchesDataHostAndRetriesCompletionReplays() throws Exception {
        String list = "{\"data\":[{\"name\":\"Local One\",\"url\":\"/live/one.m3u8\",\"category\":\"Local\"}]}";
        server.putFile(StandInServer.CHANNEL_LIST_PATH, list.getBytes(StandardCharsets.UTF_8));
        server.putFile("/live/one.m3u8", "#EXTM3U\n".getBytes(StandardCharsets.UTF_8));
        // two data hosts: nothing listens on the first, the stand-in is the second
        String dead = "http://127.0.0.1:1", standIn = "http://" + server.hostPort();
        HostUtil.Ins().setDataHosts(Arrays.asList(dead, standIn));
        // The first host in the list is current until a player error moves on to the next one.
        assertEquals(dead, HostUtil.Ins().getCurDataHost());

        startSignedIn();
        // the first host refuses: the error switches to the next host and plays again 3 s later;
        // the stream ends and the same channel plays again
        await("played from the next host, then again after completion", () -> streamRequests("/live/one.m3u8") >= 2);
        // After the error, the second host stays current.
        assertEquals(standIn, HostUtil.Ins().getCurDataHost());
    }

    @Test
    public void numberEntryAcceptsChannelOne() throws Exception {
        MainActivity live = startSignedIn();
        await("first channel", () -> streamRequests(STREAM) >= 1);

        press(live, KeyEvent.KEYCODE_3);
        // The digit shows in num_text before the channel changes.
        assertEquals("3", ((TextView) live.findViewById(R.id.num_text)).getText().toString());
        await("channel 3", () -> streamRequests("/live/cctv5.m3u8") >= 1 && "3".equals(text(R.id.chal_num_text)));
        // before is read after channel 3 played, so a larger count later proves channel 1 was
        // requested again.
        long before = streamRequests(STREAM);

        press(live, KeyEvent.KEYCODE_1);
        await("channel 1", () -> streamRequests(STREAM) > before && "1".equals(text(R.id.chal_num_text)));
        assertEquals("CCTV-1", AppMain.curChal.name);
        // num_text is hidden once the entry has been taken.
        assertEquals(View.GONE, live.findViewById(R.id.num_text).getVisibility());
    }

    @Test
    public void zappingMovesIndexAndBannerPlaysOnReleaseFlingPlaysAtOnce() throws Exception {
        MainActivity live = playingFirstChannel();
        IjkVideoView video = live.findViewById(R.id.video_view);
        // key-down moves the index and the banner only; the release plays
        live.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        await("banner 2", () -> "2".equals(text(R.id.chal_num_text)));
        assertEquals("CCTV-2", text(R.id.chal_name_text));
        // With the key still held there are no requests for cctv2, so the key-down alone does not
        // play.
        assertEquals(0, streamRequests("/live/cctv2.m3u8"));
        live.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
        await("channel 2", () -> streamRequests("/live/cctv2.m3u8") >= 1 && playing(video));

        press(live, KeyEvent.KEYCODE_CHANNEL_UP);
        assertTrue("the release plays (it did not know channel ±)", live.getMhandle().hasMessages(3));
        // (a zap while the last one still prepares is lost: onPrepared and buffering start drop message 3)
        await("channel 3", () -> streamRequests("/live/cctv5.m3u8") >= 1 && "3".equals(text(R.id.chal_num_text)) && playing(video));
        // two is read after channel 2 played, so a larger count later proves it was played again.
        long two = streamRequests("/live/cctv2.m3u8");
        live.onKeyDown(0, new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, 0, 0, 0, 0, 402)); // a remote's channel + by scan code
        live.onKeyUp(0, new KeyEvent(0, 0, KeyEvent.ACTION_UP, 0, 0, 0, 0, 402));
        assertTrue(live.getMhandle().hasMessages(3));
        await("channel 4", () -> streamRequests("/live/cctv13.m3u8") >= 1 && "4".equals(text(R.id.chal_num_text)) && playing(video));
        // Previous and channel-down each step back one, taking channel 4 to 2.
        press(live, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        press(live, KeyEvent.KEYCODE_CHANNEL_DOWN);
        await("channel 2 again", () -> streamRequests("/live/cctv2.m3u8") > two && "2".equals(text(R.id.chal_num_text)) && playing(video));

        // a vertical fling plays at once: down = previous
        long before = streamRequests(STREAM);
        fling(live, 0, 300);
        // curChalIndex is zero-based, so channel 1 is index 0. It has already changed before any
        // looper task runs.
        assertEquals(0, AppMain.curChalIndex);
        await("channel 1 by fling", () -> streamRequests(STREAM) > before && "1".equals(text(R.id.chal_num_text)));
    }

    @Test
    public void recallPreviousChannelAndVolumeByKeysAndSidewaysFlings() throws Exception {
        MainActivity live = playingFirstChannel();
        IjkVideoView video = live.findViewById(R.id.video_view);
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        await("channel 2", () -> streamRequests("/live/cctv2.m3u8") >= 1 && playing(video));

        // F3 goes back to the channel played before, and again to the one before that
        long one = streamRequests(STREAM), two = streamRequests("/live/cctv2.m3u8");
        press(live, KeyEvent.KEYCODE_F3);
        await("back to channel 1", () -> streamRequests(STREAM) > one && "1".equals(text(R.id.chal_num_text)) && playing(video));
        press(live, KeyEvent.KEYCODE_F3);
        await("back to channel 2", () -> streamRequests("/live/cctv2.m3u8") > two && "2".equals(text(R.id.chal_num_text)));

        // left/right and sideways flings turn the music stream down/up
        android.media.AudioManager audio = (android.media.AudioManager) live.getSystemService(android.content.Context.AUDIO_SERVICE);
        // Starting at 5, each key or fling moves the volume by one: right gives 6, left twice
        // gives 4, the right fling 5, the left fling 4.
        audio.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 5, 0);
        press(live, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(6, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        press(live, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals(4, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        fling(live, 300, 0);
        assertEquals(5, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        fling(live, -300, 0);
        assertEquals(4, audio.getStreamVolume(android.media.AudioManager.STREAM_MUSIC));
        // The volume keys and flings left the channel at CCTV-2.
        assertEquals("CCTV-2", AppMain.curChal.name);
    }

    @Test
    public void channelListPopupFocusAutoCloseClickPlaysAndRemembersDecoderRows() throws Exception {
        MainActivity live = playingFirstChannel();
        IjkVideoView video = live.findViewById(R.id.video_view);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        await("list", () -> shown(R.id.kind_list) != null);
        RecyclerView kinds = (RecyclerView) shown(R.id.kind_list), grid = (RecyclerView) shown(R.id.chal_list);
        assertEquals(3, ((androidx.recyclerview.widget.GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        View first = item(grid, 0);
        // Focus lands on position 0 because CCTV-1, the playing channel, is first in the grid.
        await("the playing channel focused", first::hasFocus);
        // left from the first column into the kinds, right back into the grid
        key(grid.findFocus(), KeyEvent.KEYCODE_DPAD_LEFT);
        await("kinds focused", () -> kinds.hasFocus());
        key(kinds.findFocus(), KeyEvent.KEYCODE_DPAD_RIGHT);
        await("grid focused", () -> grid.hasFocus());
        // ten seconds without a key: the list closes
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("closed", () -> shown(R.id.kind_list) == null && playing(video)); // a replay the idle time started has settled

        // another kind's channel: plays, and the kind is the one the list opens on next time
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        await("list again", () -> shown(R.id.kind_list) != null);
        item(kinds, 2).performClick();
        // 卫视 is kind index 2 and holds three channels.
        await("卫视's channels", () -> grid.getAdapter().getItemCount() == 3);
        item(grid, 0).performClick();
        await("湖南卫视", () -> streamRequests("/live/hunan.m3u8") >= 1 && shown(R.id.kind_list) == null && playing(video));
        // The clicked channel's kind is stored under CUR-KIND, and the list opens on that kind
        // next time.
        assertEquals("卫视", com.rendara.utils.AppAdapter.Ins().getStr("CUR-KIND"));
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        await("opens on 卫视", () -> shown(R.id.kind_list) != null && grid.getAdapter().getItemCount() == 3);

        // the decoder kind's rows: software, then hardware decoding, each replaying the channel
        item(kinds, 5).performClick();
        await("decoder rows", () -> grid.getAdapter().getItemCount() == 2);
        long hunan = streamRequests("/live/hunan.m3u8");
        item(grid, 1).performClick();
        assertEquals(1, com.rendara.utils.AppAdapter.Ins().getInt("dec_index"));
        assertFalse(new Settings(live).getUsingMediaCodec());
        await("replayed", () -> streamRequests("/live/hunan.m3u8") > hunan && playing(video));
        item(grid, 0).performClick();
        assertEquals(0, com.rendara.utils.AppAdapter.Ins().getInt("dec_index"));
        assertTrue(new Settings(live).getUsingMediaCodec());
    }

    @Test
    public void longPressTogglesAFavouriteAndTheMenuFavouritesPlayFromIt() throws Exception {
        MainActivity live = playingFirstChannel();
        IjkVideoView video = live.findViewById(R.id.video_view);
        String fav = live.getString(R.string.sc_tv);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        await("list", () -> shown(R.id.chal_list) != null);
        RecyclerView grid = (RecyclerView) shown(R.id.chal_list);
        item(grid, 1).performLongClick();
        await("added", () -> ("CCTV-2" + live.getString(R.string.fav_add)).equals(toastText()));
        // The favourite goes both into the in-memory favourites kind and into the FAV-LIST entry
        // in AppAdapter.
        assertEquals(Arrays.asList("CCTV-2"), AppMain.kindVals.get(fav).stream().map(c -> c.name).collect(Collectors.toList()));
        assertEquals(Arrays.asList("CCTV-2"), com.rendara.utils.AppAdapter.Ins().getObj("FAV-LIST"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("list closed", () -> shown(R.id.chal_list) == null && playing(video)); // a replay the idle time started has settled

        // the menu's favourites list (shown while its button has focus) plays from the favourites kind
        press(live, KeyEvent.KEYCODE_MENU);
        await("favourites list", () -> shown(R.id.fav_list) != null);
        RecyclerView favs = (RecyclerView) shown(R.id.fav_list);
        item(favs, 0).performClick();
        await("CCTV-2 from favourites", () -> streamRequests("/live/cctv2.m3u8") >= 1 && !live.menuWindow.isShowing() && playing(video));
        // Playing from the menu's favourites makes the favourites kind the current kind.
        assertEquals(fav, AppMain.kindKeys.get(AppMain.kindIndex).name);

        // a second long press removes it
        press(live, KeyEvent.KEYCODE_MENU);
        await("favourites list again", () -> shown(R.id.fav_list) != null);
        item(favs, 0).performLongClick();
        await("removed", () -> ("CCTV-2" + live.getString(R.string.fav_remove)).equals(toastText()));
        // The second long press leaves the favourites kind empty.
        assertTrue(AppMain.kindVals.get(fav).isEmpty());
    }

    @Test
    public void menuOnlyWithoutPaymentDueShowsAccountAndSwitchesAutostartAndDecoder() throws Exception {
        MainActivity live = playingFirstChannel();
        IjkVideoView video = live.findViewById(R.id.video_view);
        // UsrInfo is changed directly. With needPay true, the menu key leaves the menu closed.
        UsrInfo.Ins().setExpire("30");
        UsrInfo.Ins().setNeedPay(true);
        press(live, KeyEvent.KEYCODE_MENU);
        assertFalse(live.menuWindow.isShowing());

        UsrInfo.Ins().setNeedPay(false);
        press(live, KeyEvent.KEYCODE_MENU);
        assertTrue(live.menuWindow.isShowing());
        bindings.MenuLayoutBinding menu = live.menuLayoutBinding;
        assertEquals("1.0", menu.versionText.getText().toString()); // the manifest's versionName
        assertEquals(live.getString(R.string.usr_mac, "u1001"), menu.usrIdText.getText().toString());
        assertEquals(live.getString(R.string.menu_expire, "30"), menu.expireText.getText().toString());
        assertEquals(live.getString(R.string.autolaunch, live.getString(R.string.turn_off)), menu.autoStartText.getText().toString());

        // Toggling autostart stores it in SettingsPrefs, changes the row text and closes the menu.
        menu.autoStartText.performClick();
        assertTrue(app.data.SettingsPrefs.getInstance().isAutoStart());
        assertEquals(live.getString(R.string.str_reboot_auto_play, live.getString(R.string.enable)), menu.autoStartText.getText().toString());
        await("menu closed", () -> !live.menuWindow.isShowing());

        // software, then hardware decoding (its button: SwitchClickListener mode 0 -> MenuListen); each replays
        long before = streamRequests(STREAM);
        press(live, KeyEvent.KEYCODE_MENU);
        menu.softDecodeText.performClick();
        assertFalse(new Settings(live).getUsingMediaCodec());
        await("replayed soft", () -> streamRequests(STREAM) > before && !live.menuWindow.isShowing() && playing(video));
        long soft = streamRequests(STREAM);
        press(live, KeyEvent.KEYCODE_MENU);
        menu.hardDecodeText.performClick();
        // The hard-decode button leaves dec_index 0 with MediaCodec on, the same state as the
        // decoder kind's first row.
        assertEquals(0, com.rendara.utils.AppAdapter.Ins().getInt("dec_index"));
        assertTrue(new Settings(live).getUsingMediaCodec());
        assertEquals(live.getString(R.string.str_using_dec, live.getString(R.string.str_insoft)), toastText());
        await("replayed hard", () -> streamRequests(STREAM) > soft);
    }

    /** CCTV-2 starred from the grid and played from the menu's favourites (the favourites kind playing). */
    private RecyclerView playingFromFavourites(MainActivity live) throws Exception {
        IjkVideoView video = live.findViewById(R.id.video_view);
        press(live, KeyEvent.KEYCODE_DPAD_CENTER);
        await("list", () -> shown(R.id.chal_list) != null);
        item((RecyclerView) shown(R.id.chal_list), 1).performLongClick();
        await("added", () -> ("CCTV-2" + live.getString(R.string.fav_add)).equals(toastText()));
        // The grid closes after 10 idle seconds, so the menu key that follows opens the menu
        // rather than acting on the list.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        await("list closed", () -> shown(R.id.chal_list) == null && playing(video));
        press(live, KeyEvent.KEYCODE_MENU);
        await("favourites list", () -> shown(R.id.fav_list) != null);
        RecyclerView favs = (RecyclerView) shown(R.id.fav_list);
        item(favs, 0).performClick();
        await("CCTV-2 from favourites", () -> streamRequests("/live/cctv2.m3u8") >= 1 && !live.menuWindow.isShowing() && playing(video));
        return favs;
    }

    @Test
    public void menuClosedFromItsFavouritesGivesTheFocusBackToTheFavouritesButton() throws Exception {
        MainActivity live = playingFirstChannel();
        RecyclerView favs = playingFromFavourites(live);
        press(live, KeyEvent.KEYCODE_MENU);
        // Opening the menu after playing from favourites puts focus on the favourites button.
        await("favourites button focused", () -> live.menuLayoutBinding.favButton.hasFocus());
        key(live.menuLayoutBinding.favButton, KeyEvent.KEYCODE_DPAD_LEFT);
        await("favourites focused", () -> favs.hasFocus());
        live.menuWindow.dismiss(); // back closes the menu
        // Idling runs what the dismissal posted before the menu is opened again.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        press(live, KeyEvent.KEYCODE_MENU);
        await("favourites button focused again", () -> live.menuLayoutBinding.favButton.hasFocus());
    }

    @Test
    public void menuClosedAfterTheLastFavouriteWasRemovedZapsInTheFirstKind() throws Exception {
        MainActivity live = playingFirstChannel();
        RecyclerView favs = playingFromFavourites(live);
        press(live, KeyEvent.KEYCODE_MENU);
        await("favourites list again", () -> shown(R.id.fav_list) != null);
        item(favs, 0).performLongClick();
        await("removed", () -> ("CCTV-2" + live.getString(R.string.fav_remove)).equals(toastText()));
        live.menuWindow.dismiss(); // back closes the menu
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // With the favourites kind empty, up zaps within kind 0, from the CCTV-2 that was playing
        // to channel 3.
        press(live, KeyEvent.KEYCODE_DPAD_UP);
        await("channel 3 of the first kind", () -> streamRequests("/live/cctv5.m3u8") >= 1 && "3".equals(text(R.id.chal_num_text)));
        assertEquals(0, AppMain.kindIndex);
    }
}
