/*
 * Starts ActCls against StandInServer and checks what listeners hear from its init task and its
 * speed meter. The start-up test registers two recorders and a speed listener. It expects each
 * recorder to get one failed act carrying the server's login refusal, and it checks that the
 * start-up request reached the server. The fallback test caches a single unreachable API host and
 * checks that the current host ends on the server's address. setUp and tearDown start and stop the
 * server and its host mapping around init and release.
 */
package com.rendara.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.rendara.R;
import com.rendara.listeners.OnSimpleActListener;
import com.rendara.utils.AppAdapter;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ActClsTest {
    private static final String API = "https://vodapi.example/api/app-id";
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    private final ActCls act = new ActCls() {};

    /**
     * Each onAct call becomes "ok msg", for example "false " followed by the refusal text. One
     * string then lets a test check both the flag and the message.
     */
    static class Recorder extends OnSimpleActListener {
        final List<String> acts = new CopyOnWriteArrayList<>();

        @Override
        public void onAct(boolean ok, String msg) {
            acts.add(ok + " " + msg);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        act.init(app, API, "20310", "key", "conf", "partner", "tags", false, 0);
    }

    @After
    public void tearDown() {
        act.release(app);
        server.stop();
        HostUtil.setStandIn(null);
    }

    /**
     * Idles the main looper and sleeps 50 ms per round until done holds or ms have passed, then
     * fails with "timed out".
     */
    private static void await(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void startUpRefusalReachesEveryListenerAndSpeedIsMetered() throws Exception {
        Recorder a = new Recorder(), b = new Recorder();
        List<String> speeds = new CopyOnWriteArrayList<>();
        act.addActListener(a);
        act.addActListener(b);
        act.addSpeedListener(speeds::add);
        act.startUpdateSpeed();
        act.startInitTask(app);

        // Waits for both recorders and for at least two speed readings, so the speed format is
        // checked on more than one value.
        await(() -> !a.acts.isEmpty() && !b.acts.isEmpty() && speeds.size() >= 2, 10000);
        for (Recorder r : new Recorder[]{a, b}) {
            assertEquals(1, r.acts.size());
            assertTrue(r.acts.get(0), r.acts.get(0).startsWith("false "));
            assertTrue(r.acts.get(0), r.acts.get(0).contains(StandInServer.LOGIN_REFUSAL));
        }
        assertFalse(act.isLoginOK());
        // If the start-up POST is missing, the whole request log is printed in the failure
        // message.
        assertTrue(server.getRequests().toString(), server.getRequests().contains("POST /api/app-id 1-1-2"));
        // The group is optional, so an empty reading passes, as does a value such as "512KB/S" or
        // "1.5MB/S".
        for (String s : speeds) assertTrue(s, s.matches("(\\d+KB/S|[\\d.]+MB/S)?"));
    }

    @Test
    public void unreachableApiHostFallsOverToTheNextOne() throws Exception {
        int deadPort;
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        String dead = "http://127.0.0.1:" + deadPort + "/api/app-id";
        // The cached host list holds only a closed port. It is saved before startInitTask runs, so
        // the task sees it.
        AppAdapter.Ins().saveObj(app.getString(R.string.cache_api_hosts), Collections.singletonList(dead));
        Recorder a = new Recorder();
        act.addActListener(a);
        act.startInitTask(app);

        await(() -> !a.acts.isEmpty(), 15000);
        assertTrue(a.acts.get(0), a.acts.get(0).contains(StandInServer.LOGIN_REFUSAL));
        assertEquals("http://" + server.hostPort() + "/api/app-id", HostUtil.Ins().getCurApiHost());
    }
}
