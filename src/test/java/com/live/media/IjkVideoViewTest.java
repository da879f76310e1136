/*
 * Drives binding.videoView the way the live screen does and checks the callback sequence of two
 * plays. The first play asks for a playlist that StandInServer serves. It must report prepared,
 * info 701, info 702 and completion in that order, and it must send the usertoken header. The
 * second play points at a local port with no listener and must report only error 1. setUp maps
 * hosts to the server before each test, and tearDown removes the mapping before it stops the
 * server.
 */
package com.live.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.databinding.DataBindingUtil;

import com.cr.live.cherrytv.R;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import bindings.MainBinding;
import standin.StandInServer;

/**
 * The live screen's player as the screen drives it: main layout through DataBindingUtil, the four
 * listeners on binding.videoView, auth headers, setVideoPath + start of a channel URL (mapped to
 * the stand-in by the host setting), then a stream host that does not answer.
 */
@RunWith(RobolectricTestRunner.class)
public class IjkVideoViewTest {
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
    }

    @After
    public void tearDown() {
        HostUtil.setStandIn(null);
        server.stop();
    }

    @Test
    public void channelPlaysFromTheStandInAndDeadHostReportsError() throws Exception {
        // A playlist with only the header and the end tag has no media segments, so playback can
        // run to completion without any real media.
        server.putFile("/live/cctv1.m3u8", "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes(StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainBinding binding = DataBindingUtil.setContentView(activity, R.layout.main);
        IjkVideoView view = binding.videoView;

        // Each listener appends one string here, so the assertions compare the exact order of the
        // callbacks. The list is thread-safe because callbacks add to it while the await loop
        // reads it.
        List<String> events = new CopyOnWriteArrayList<>();
        view.setOnPreparedListener(mp -> events.add("prepared"));
        view.setOnErrorListener((mp, what, extra) -> events.add("error " + what));
        view.setOnInfoListener((mp, what, extra) -> events.add("info " + what));
        view.setOnCompletionListener(mp -> events.add("completion"));
        view.setHeaders(Map.of("usertoken", "tok-42"));

        view.setVideoPath("http://live.example:26789/live/cctv1.m3u8");
        view.start();
        await(() -> events.contains("completion"));
        assertEquals(List.of("prepared", "info 701", "info 702", "completion"), events);
        assertEquals("tok-42", server.getHeaders("/live/cctv1.m3u8").get("usertoken"));

        int closedPort;
        // Binding to port 0 lets the system pick a free port. Closing the socket at once leaves
        // that port with no listener, so the connection for cctv2 fails.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        // Cleared so that the second assertion sees only the events of the failing play.
        events.clear();
        view.setVideoPath("http://127.0.0.1:" + closedPort + "/live/cctv2.m3u8");
        view.start();
        await(() -> !events.isEmpty());
        assertEquals(List.of("error 1"), events);
        view.release(true);
    }

    /**
     * Polls for up to 15 s. Before each 20 ms sleep it runs the queued main-looper tasks, so
     * callbacks posted to the main thread get delivered. The final assertion fails with "timed
     * out" if the condition never held.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
