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

import androidx.databinding.DataBindingUtil;

import com.googletranslationer.db.GoogleTranslationer;
import com.data.db.cls.DBMgr;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;
import com.live.exact.datas.PlayBackData;

import org.junit.After;
import org.junit.Assume;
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import app.VodManager;
import app.data.Channel;
import app.data.EpgDatabase;
import app.data.SettingsPrefs;
import app.home.MainFragment2;
import app.task.TaskManager;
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
    private final StandInServer server = new StandInServer();
    private com.zalvetor.MainActivity home;

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        VodManager.instance = null;
        TaskManager.instance = null;
    }

    @After
    public void tearDown() {
        // the home screen's fragments stay registered in the shared observer otherwise
        if (home != null) utils.FragmentObserver.Ins().release(home);
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    static void await(String what, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            // the screen's delayed messages (the start gate after 1 s) run on the main looper's clock
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private boolean requested(String what) {
        return server.getRequests().stream().anyMatch(r -> r.contains(what));
    }

    /** Home with its labels; returns the intent its live label (type_id -1, index 0) started. */
    private ShadowActivity.IntentForResult openLiveLabel() throws Exception {
        home = Robolectric.buildActivity(com.zalvetor.MainActivity.class).setup().get();
        GoogleTranslationer.Ins().init(home, true, true);
        UsrInfo u = UsrInfo.Ins();
        u.readUserInfo(RuntimeEnvironment.getApplication());
        u.setUsrID("test-id");
        u.setUsrPS("test-ps");
        u.setUsrTOKEN("test-token");
        u.setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
        HostUtil.Ins().init(home, "https://vodapi.example/api/app-id");
        MainFragment2 fragment = com.zalvetor.MainActivity.getMainKindFragment(home);
        VodManager.getInstance().scanMediaKindsForServer(fragment.getContext(), fragment.handler);
        await("home labels", () -> fragment.labelAdapter.itemCount > 1
                && fragment.labelList.findViewHolderForAdapterPosition(0) != null);
        fragment.labelList.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(MainActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    /** What a passed licence check leaves (the stand-in never grants one): VodManager's login flag. */
    private static void loginPassedByTest() throws Exception {
        Field f = ActCls.class.getDeclaredField("loginOK");
        f.setAccessible(true);
        ((AtomicBoolean) f.get(VodManager.getInstance())).set(true);
    }

    private MainActivity liveScreenPlaying(Intent intent) throws Exception {
        loginPassedByTest();
        MainActivity live = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        try { await("the first channel's stream", () -> requested("GET /live/cctv1.m3u8") && AppMain.curChal != null); } catch (AssertionError e) { throw new AssertionError(server.getRequests() + " listOK=" + field(live, "listOK") + " tr=" + GoogleTranslationer.Ins().isInited() + " login=" + VodManager.getInstance().isLoginOK(), e); }
        return live;
    }

    private static <T> T field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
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
        assertTrue(shadowOf(refused.get()).getResultIntent().hasExtra("INFO_KEY"));
        assertFalse(requested("/live/"));
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(refused.get()).getResultIntent());

        // behind the check: channel list (1-1-4), first channel on the ijk stand-in with the account's headers
        MainActivity live = liveScreenPlaying(started.intent);
        assertTrue(requested("1-1-4"));
        assertEquals("CCTV-1", AppMain.curChal.name);
        assertEquals("test-id", server.getHeaders("/live/cctv1.m3u8").get("userid"));
        assertEquals("test-token", server.getHeaders("/live/cctv1.m3u8").get("usertoken"));
        assertEquals(View.VISIBLE, live.findViewById(R.id.video_view).getVisibility());

        live.onBackPressed();
        assertTrue(live.isFinishing());
        shadowOf(home).receiveResult(started.intent, shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertFalse(home.isFinishing());
    }

    @Test
    public void longPressAddsAFavouriteAndTheMenuSwitchesAutostartAndDecoder() throws Exception {
        MainActivity live = liveScreenPlaying(openLiveLabel().intent);
        live.onKeyDown(23, null);
        ShadowLooper.idleMainLooper();
        live.onRoutedEvent(4, new FrameLayout(live), 0, null, 0, false); // long click on the first channel, routed
        await("the favourite", () -> {
            Object favs = AppAdapter.Ins().getObj("FAV-LIST");
            return favs instanceof List && ((List<?>) favs).contains("CCTV-1");
        });
        List<Channel> favKind = AppMain.kindVals.get(live.getString(R.string.sc_tv));
        assertTrue(favKind.stream().anyMatch(c -> c.name.equals("CCTV-1")));
        await("its toast", () -> ShadowToast.getLatestToast() != null
                && ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_msg))
                        .getText().toString().contains(live.getString(R.string.fav_add).trim()));

        live.onKeyDown(82, null); // menu
        ShadowLooper.idleMainLooper();
        assertTrue(live.menuWindow.isShowing());
        MenuLayoutBinding menu = live.menuLayoutBinding;
        assertEquals(String.format(live.getString(R.string.usr_id), "test-id"), menu.userIdText.getText().toString());
        boolean autoStart = SettingsPrefs.getInstance().isAutoStart();
        menu.decodeItem.performClick();
        assertEquals(!autoStart, SettingsPrefs.getInstance().isAutoStart());
        menu.optionItem.performClick(); // software decoder
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppAdapter.Ins().getInt("dec_index"));
        assertFalse(live.menuWindow.isShowing());
    }
}
