/*
 * Robolectric tests of the detail screen, run against a StandInServer that answers every host.
 * Each test builds MainActivity, signs in from test code and clicks its way through the home rows
 * to capture the Intent that MainFragment2 starts. It then builds DetailActivity from that intent
 * and polls its fragment and player with await until the expected state appears. The static
 * singletons (UsrInfo, DBMgr, GoogleTranslationer, HostUtil, VodManager.instance) persist across
 * tests in one JVM, so setUp and tearDown reset them around each test. The server is started and
 * HostUtil pointed at it before any activity is built.
 */
package com.zalvetor;

import static com.zalvetor.MainActivityTest.signInByTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.data.db.cls.DBMgr;
import com.datas.LocalMovie;
import com.datas.Movie_list;
import com.googletranslationer.db.GoogleTranslationer;
import com.live.media.IjkVideoView;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.VodManager;
import app.home.DetailFragment;
import app.home.MainFragment2;
import standin.StandInServer;

/**
 * Program 2's detail screen as the home screen opens it (a series of the second label clicked in
 * the movie row), behind the licence gate passed by test code (UsrInfo), every host on the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own server; its
     * request log and stored headers are what the assertions read.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // This must run before any activity is built, so that every host the app resolves goes to
        // this server's port.
        HostUtil.setStandIn(server.hostPort());
        // Clearing the static field keeps a test from reusing the manager a previous test left
        // behind.
        VodManager.instance = null;
    }

    @After
    public void tearDown() {
        // Singletons survive between tests, so each one is released here; otherwise sign-in,
        // database and translator state would leak into the next test.
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        // The host override is cleared before the server stops, so no later lookup resolves to a
        // port that is about to close.
        HostUtil.setStandIn(null);
        server.stop();
    }

    /** Waits with the main looper's clock running (layout passes are frame callbacks). */
    static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        // Each pass sleeps 20 ms of wall time, which lets network threads progress, then advances
        // the main looper's clock by 20 ms and runs what fell due. The condition is checked after
        // each pass, for up to 20 s of wall time (about 1000 passes).
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
        }
        // The message names the condition, so a timeout shows which step never happened.
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Home: the series label's row, its first movie clicked; the intent MainFragment2 sends. */
    private Intent openSeriesFromHome() throws Exception {
        // With 2 episodes this picks the first series that has more than one episode.
        return openSeriesFromHome(2);
    }

    /** As above, the row's first series of at least that many episodes. */
    private Intent openSeriesFromHome(int episodes) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The translator is initialised before sign-in and the host setup, which the home screen's
        // data loading relies on.
        GoogleTranslationer.Ins().init(activity, true, true);
        // This sets the token "test-token"; the playback test later finds it in the player's
        // usertoken header.
        signInByTest();
        // a passed login's token time (the player's headers are the signed-in user's)
        UsrInfo.Ins().setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
        // HostUtil is given the API URL that a passed login would have set up; the StandInServer
        // never grants a login.
        HostUtil.Ins().init(activity, "https://vodapi.example/api/app-id");
        MainFragment2 home = MainActivity.getMainKindFragment(activity);
        // This runs what the screen runs once the licence check passes, with replies posted to the
        // home fragment's handler.
        VodManager.getInstance().scanMediaKindsForServer(home.getContext(), home.handler);
        // More than two labels are required because adapter position 2 is clicked next.
        await("home labels", () -> home.labelAdapter.itemCount > 2 && home.movieAdapter.itemCount > 0);
        home.labelList.findViewHolderForAdapterPosition(2).itemView.performClick();
        // The click reloads the movie row; the wait ends only once its first item is a series,
        // that is, has more than one episode.
        await("the series row", () -> home.movieAdapter.itemCount > 0 && home.movieAdapter.items.get(0).getVod_total() > 1);
        // This runs any remaining layout work before the items are scanned.
        ShadowLooper.idleMainLooper();
        // The scan stops at the first item with at least the requested episode count; for example,
        // with 11 requested and totals 2, 12, pos ends at 1.
        int pos = 0;
        while (home.movieAdapter.items.get(pos).getVod_total() < episodes) pos++;
        // RecyclerView only has view holders for positions that are laid out, so the row is
        // scrolled first and the holder awaited.
        home.movieList.scrollToPosition(pos);
        // The lambda below needs an effectively final copy of pos.
        final int at = pos;
        await("the series' card", () -> home.movieList.findViewHolderForAdapterPosition(at) != null);
        home.movieList.findViewHolderForAdapterPosition(pos).itemView.performClick();
        // The click only records the started intent under Robolectric; the test hands it back to
        // build DetailActivity itself.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static DetailFragment detailOf(DetailActivity activity) {
        // The detail is whatever fragment occupies fragment_container; the cast fails if another
        // fragment is there.
        return (DetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static DetailFragment awaitDetail(DetailActivity activity) throws InterruptedException {
        // The && chain short-circuits, so each field is read only after the ones before it are
        // non-null. Requiring laid-out children, not just adapter items, means the related row has
        // been drawn.
        await("detail, episodes and related", () -> detailOf(activity) != null
                && detailOf(activity).episodeAdapter != null && detailOf(activity).episodeAdapter.itemCount > 0
                && detailOf(activity).relatedAdapter != null && detailOf(activity).relatedList.getChildCount() > 0);
        return detailOf(activity);
    }

    @Test
    public void detailShowsTheMovieItsEpisodesAndRelatedMoviesFromTheStandIn() throws Exception {
        Intent intent = openSeriesFromHome();
        // The movie travels as a Parcelable under the key string R.string.load_datas.
        Movie_list movie = intent.getExtras().getParcelable(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.load_datas));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail = awaitDetail(activity);

        assertEquals(movie.getName(), detail.titleView.getText().toString());
        // Episodes are shown in pages of at most 10: a series of 2 shows 2, a series of 12 shows
        // 10.
        assertEquals(Math.min(10, movie.getVod_total()), detail.episodeAdapter.itemCount);
        // Episode labels are 1-based, so position 0 reads "1".
        assertEquals("1", ((android.widget.TextView) detail.episodeList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.episode_label)).getText().toString());
        // Seven related movies is the count the StandInServer serves.
        assertEquals(7, detail.relatedAdapter.getItemCount());
        assertEquals(detail.relatedAdapter.getItemCount(), detail.relatedList.getAdapter().getItemCount());
        // This proves the detail came from the server's getVideoDetails reply.
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("getVideoDetails")));
    }

    @Test
    public void episodeClickPlaysTheStandInUrlWithTheUsersHeadersAndResumesWhereItStopped() throws Exception {
        Intent intent = openSeriesFromHome();
        // The controller is kept so the test can drive pause and stop later.
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity activity = controller.get();
        DetailFragment detail = awaitDetail(activity);
        long id = detail.movieDetail.getVod_id();

        // Position 1 is the second episode. vodPlayPath takes the 1-based episode number (2),
        // while the stored urlIndex is 0-based (1).
        detail.episodeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        IjkVideoView video = activity.findViewById(R.id.detail_video_view);
        String path = StandInServer.vodPlayPath((int) id, 2);
        await("episode 2 playing", video::isPlaying);
        assertTrue(server.getRequests().contains("GET " + path));
        // The player's request carries the signed-in user's token as a header.
        assertEquals("test-token", server.getHeaders(path).get("usertoken"));
        assertEquals(1, DBMgr.Ins().queryPlayedMovieUrl(id).getUrlIndex());

        // The 300 ms of wall time lets playback advance before pause and stop save the progress.
        Thread.sleep(300);
        controller.pause().stop();
        int saved = DBMgr.Ins().queryPlayedMovieUrl(id).getPlayProgress();
        assertTrue("saved " + saved, saved >= 300);

        // A fresh activity from the same intent reads the saved progress back from DBMgr.
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail2 = awaitDetail(again);
        detail2.playCard.performClick();
        IjkVideoView video2 = again.findViewById(R.id.detail_video_view);
        await("playing again", video2::isPlaying);
        // The resumed position is at least the saved one, so playback continued rather than
        // restarting.
        assertTrue(video2.getCurrentPosition() >= saved);
        // Exactly two requests for the path: one per visit.
        assertTrue(server.getRequests().stream().filter(("GET " + path)::equals).count() == 2);
    }

    /**
     * The detail reply lost (no VOD host answers) on a second visit: the screen shows the detail the
     * first visit stored (message 7 is sent without a reply).
     */
    @Test
    public void aLostDetailReplyShowsTheDetailStoredByTheFirstVisit() throws Exception {
        Intent intent = openSeriesFromHome();
        // The first visit is what stores the detail that the second visit falls back on.
        DetailActivity first = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        String title = awaitDetail(first).titleView.getText().toString();

        HostUtil.setStandIn("127.0.0.1:1"); // nothing listens there
        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // Only the title is awaited, because episodes and related movies need replies this visit
        // never gets.
        await("the stored detail", () -> detailOf(again) != null && detailOf(again).titleView != null);
        assertEquals(title, detailOf(again).titleView.getText().toString());
    }

    /** The detail opens with the Play card focused (the episode grid's reload selects nothing). */
    @Test
    public void theDetailOpensOnThePlayCard() throws Exception {
        Intent intent = openSeriesFromHome();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail = awaitDetail(activity);
        // Pending focus requests are run before focus is checked; the assertion message names
        // whatever view holds focus.
        ShadowLooper.idleMainLooper();
        assertTrue(String.valueOf(activity.getCurrentFocus()), detail.playCard.hasFocus());
    }

    /**
     * A favourite set on the detail panel during playback (BACK shows the panel) is still shown as
     * one when the episode ends and the next starts.
     */
    @Test
    public void aFavouriteSetDuringPlaybackStaysShownWhenTheNextEpisodeStarts() throws Exception {
        Intent intent = openSeriesFromHome();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail = awaitDetail(activity);
        long id = detail.movieDetail.getVod_id();
        detail.playCard.performClick();
        IjkVideoView video = activity.findViewById(R.id.detail_video_view);
        await("episode 1 playing", video::isPlaying);
        // A second BACK is sent only when the first left the panel hidden, so the test passes
        // whichever of the two the first press does.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        if (activity.findViewById(R.id.fragment_container).getVisibility() != android.view.View.VISIBLE)
            activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.fragment_container).getVisibility());

        detail.favCard.performClick();
        assertTrue(DBMgr.Ins().queryPlayedMovieUrl(id).getIsFav());
        assertEquals(activity.getString(R.string.unfav), detail.favText.getText().toString());

        // /vod/ GETs are counted before the seek, so the next episode's start shows up as a rise
        // in the count.
        long before = server.getRequests().stream().filter(r -> r.startsWith("GET /vod/")).count();
        // Seeking to 500 ms before the end brings on completion, which starts the next episode.
        video.seekTo(video.getDuration() - 500);
        await("the next start after the end", () -> server.getRequests().stream()
                .filter(r -> r.startsWith("GET /vod/")).count() > before && video.isPlaying());
        // The favourite flag is checked both in the database and on the button's text after the
        // switch.
        assertTrue(DBMgr.Ins().queryPlayedMovieUrl(id).getIsFav());
        assertEquals(activity.getString(R.string.unfav), detail.favText.getText().toString());
    }

    private long requests(String path) {
        // Matching is exact, so only "GET " followed by that path counts.
        return server.getRequests().stream().filter(("GET " + path)::equals).count();
    }

    /**
     * Episodes: a series of 12 as the home screen opens it: pages of 10, the second page's
     * first episode clicked plays episode 11, the previous/next keys step to 10 and back to 11, and
     * the end of 11 plays 12.
     */
    @Test
    public void episodesComeInPagesOfTenAClickPlaysOneTheKeysStepAndTheEndPlaysTheNext() throws Exception {
        // At least 11 episodes are needed for a second page; the served series has 12.
        Intent intent = openSeriesFromHome(11);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail = awaitDetail(activity);
        long id = detail.movieDetail.getVod_id();
        assertEquals(12, detail.movieDetail.getPlay_url().size());
        // 12 episodes give ceil(12 / 10) = 2 source pages.
        assertEquals(2, detail.sourceAdapter.itemCount);
        assertEquals(10, detail.episodeAdapter.itemCount);

        // The second page starts at index 10 and holds 12 - 10 = 2 episodes.
        detail.sourceList.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(10, detail.episodeAdapter.startIndex);
        assertEquals(2, detail.episodeAdapter.itemCount);
        await("the second page's cells", () -> detail.episodeList.findViewHolderForAdapterPosition(0) != null);
        assertEquals("11", ((android.widget.TextView) detail.episodeList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.episode_label)).getText().toString());

        // The page's first cell is episode 11 (index 10); its path is vodPlayPath(id, 11).
        detail.episodeList.findViewHolderForAdapterPosition(0).itemView.performClick();
        IjkVideoView video = activity.findViewById(R.id.detail_video_view);
        String ep10 = StandInServer.vodPlayPath((int) id, 10), ep11 = StandInServer.vodPlayPath((int) id, 11),
                ep12 = StandInServer.vodPlayPath((int) id, 12);
        await("episode 11 playing", () -> video.isPlaying() && requests(ep11) == 1);
        // Starting playback hides the detail panel and moves focus to the video.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.fragment_container).getVisibility());
        assertTrue(video.hasFocus());

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PREVIOUS));
        // the seek bar is drawn at the end of the episode left, as completion draws it
        assertEquals(100, ((android.widget.SeekBar) activity.findViewById(R.id.detail_video_ctrl_seek_bar)).getProgress());
        await("episode 10 playing", () -> requests(ep10) == 1 && video.isPlaying());
        // Episode 10 is index 9, which lies on the first page, so the grid moves back to
        // startIndex 0.
        assertEquals(9, DBMgr.Ins().queryPlayedMovieUrl(id).getUrlIndex());
        assertEquals(0, detail.episodeAdapter.startIndex);

        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
        // The second request for episode 11 marks the step forward.
        await("episode 11 again", () -> requests(ep11) == 2 && video.isPlaying());
        assertEquals(10, DBMgr.Ins().queryPlayedMovieUrl(id).getUrlIndex());

        // the stand-in player completes when the position reaches the duration
        video.seekTo(video.getDuration() - 500);
        await("episode 12 after 11 ended", () -> requests(ep12) == 1 && video.isPlaying());
        // Episode 12 is index 11, on the second page, hence startIndex 10.
        assertEquals(11, DBMgr.Ins().queryPlayedMovieUrl(id).getUrlIndex());
        assertEquals(10, detail.episodeAdapter.startIndex);
    }

    /** A data host that takes connections and never answers (a stalled stream). */
    private static java.net.ServerSocket silentHost(java.util.concurrent.atomic.AtomicInteger accepted) throws Exception {
        // Port 0 takes a free port; the socket listens on loopback only, with a backlog of 50.
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        // Accepted sockets are held open and never read or written, so a client connects and then
        // waits for data that never comes.
        Thread t = new Thread(() -> {
            java.util.List<java.net.Socket> open = new java.util.ArrayList<>();
            try {
                while (true) {
                    open.add(socket.accept());
                    accepted.incrementAndGet();
                }
            } catch (java.io.IOException closed) {
                for (java.net.Socket c : open) try { c.close(); } catch (java.io.IOException ignored) { }
            }
        });
        // As a daemon, the thread cannot keep the JVM alive if it is left blocked.
        t.setDaemon(true);
        t.start();
        return socket;
    }

    /**
     * Playback: three data hosts, a stalled one, a refusing one, the stand-in: the 30 s
     * watchdog and then the player's error each move to the next host, the third plays; RIGHT/LEFT
     * (controls shown by the first press) seek +15 s and -15 s; MENU opens DetailsDialog, whose
     * speed, aspect and decoder entries reach the player.
     */
    @Test
    public void watchdogAndErrorMoveToTheNextDataHostKeysSeek15sAndThePlayerMenuSetsSpeedAspectDecoder() throws Exception {
        Intent intent = openSeriesFromHome();
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail = awaitDetail(activity);
        long id = detail.movieDetail.getVod_id();
        // Episode 1 is what the Play card starts.
        String path = StandInServer.vodPlayPath((int) id, 1);
        java.util.concurrent.atomic.AtomicInteger accepted = new java.util.concurrent.atomic.AtomicInteger();
        // Leaving the try block closes the silent host, which ends its accept thread.
        try (java.net.ServerSocket silent = silentHost(accepted)) {
            String stalled = "http://127.0.0.1:" + silent.getLocalPort(), refusing = "http://127.0.0.1:1",
                    standIn = "http://" + server.hostPort();
            // no VOD hosts handed out: play URLs are joined to the data host
            HostUtil.Ins().setDataHosts(java.util.Arrays.asList(stalled, refusing, standIn));

            detail.playCard.performClick();
            IjkVideoView video = activity.findViewById(R.id.detail_video_view);
            // One accepted connection shows the player reached the first host.
            await("the stalled host asked", () -> accepted.get() == 1);
            // Message 48 is pending while the player waits on the stalled host.
            assertTrue(activity.mHandler.hasMessages(48));
            // 30 s without the stream: the watchdog (48) goes to the refusing host, its error (48) to
            // the stand-in
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(31));
            await("played from the third host", () -> video.isPlaying() && requests(path) == 1);
            // The third host is now the current data host, and no message 48 remains pending.
            assertEquals(standIn, HostUtil.Ins().getCurDataHost());
            assertTrue(!activity.mHandler.hasMessages(48));
        }
        // The video variable inside the try block is out of scope here.
        IjkVideoView video = activity.findViewById(R.id.detail_video_view);

        // +15 s: the first RIGHT shows the controls, the second steps (the seek 500 ms later)
        int before = video.getCurrentPosition();
        // The first RIGHT only shows the control root; it does not seek.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(android.view.View.VISIBLE, activity.findViewById(R.id.detail_video_root).getVisibility());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // 600 ms covers the seek that runs 500 ms after the key.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        int ahead = video.getCurrentPosition();
        // The window allows for the playback that continues while the clock runs; for example,
        // from 2000 the result must land in 17000..19999.
        assertTrue(before + " -> " + ahead, ahead >= before + 15000 && ahead < before + 18000);
        // -15 s
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        // After the LEFT key, the seek again needs the delayed callback.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        int back = video.getCurrentPosition();
        // The result must lie between ahead - 16000 and ahead - 12000.
        assertTrue(ahead + " -> " + back, back <= ahead - 12000 && back >= ahead - 16000);

        // the controls hide after 5 s; MENU opens the player menu: speed 1.5
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
        // By now the controls have hidden, so MENU reaches the player menu.
        app.menu2.DetailsDialog menu = openPlayerMenu(activity);
        // The title entry lists speeds; the fourth option gives 1.5, and picking it closes the
        // dialog.
        menu.titleView.performClick();
        menu.optionViews[3].performClick();
        assertTrue(!menu.isShowing());
        assertEquals(1.5f, video.mediaPlayer.getSpeed(), 0f);
        // aspect 16:9 (5), kept under app_resolution
        menu = openPlayerMenu(activity);
        // The description entry lists aspects; the second price view gives aspect 5.
        menu.descriptionView.performClick();
        menu.priceTwoView.performClick();
        assertEquals(5, video.currentAspectRatio);
        // The aspect is also stored in AppAdapter under the app_resolution key.
        assertEquals(5, com.rendara.utils.AppAdapter.Ins().getInt(activity.getString(R.string.app_resolution)));
        // software decoder: the episode is opened again without mediacodec, at the same speed
        menu = openPlayerMenu(activity);
        // The third section option switches to the software decoder, which makes the player
        // request the episode a second time.
        menu.sectionView.performClick();
        menu.sectionThreeView.performClick();
        await("reopened with the software decoder", () -> requests(path) == 2 && video.isPlaying());
        tv.danmaku.ijk.media.player.IjkMediaPlayer player = video.mediaPlayer;
        // mediacodec set to 0 confirms the software decoder, and the speed 1.5 set earlier
        // survives the reopen.
        assertEquals(Long.valueOf(0), player.getOption(tv.danmaku.ijk.media.player.IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec"));
        assertEquals(1.5f, player.getSpeed(), 0f);
    }

    private static app.menu2.DetailsDialog openPlayerMenu(DetailActivity activity) {
        // MENU is dispatched to the activity, as a remote's key press would be.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // getLatestDialog gives the most recently shown dialog; the assertion message prints it if
        // it is not a showing DetailsDialog.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(d), d instanceof app.menu2.DetailsDialog && d.isShowing());
        return (app.menu2.DetailsDialog) d;
    }
}
