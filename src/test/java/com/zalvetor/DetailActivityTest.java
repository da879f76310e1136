package com.zalvetor;

import static com.zalvetor.MainActivityTest.signInByTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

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
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        VodManager.instance = null;
    }

    @After
    public void tearDown() {
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /** Waits with the main looper's clock running (layout passes are frame callbacks). */
    static void await(String what, java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (done.getAsBoolean()) return;
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Home: the series label's row, its first movie clicked; the intent MainFragment2 sends. */
    private Intent openSeriesFromHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        GoogleTranslationer.Ins().init(activity, true, true);
        signInByTest();
        // a passed login's token time (the player's headers are the signed-in user's)
        UsrInfo.Ins().setTokenExpireTime(System.currentTimeMillis() + 3600_000L);
        HostUtil.Ins().init(activity, "https://vodapi.example/api/app-id");
        MainFragment2 home = MainActivity.getMainKindFragment(activity);
        VodManager.getInstance().scanMediaKindsForServer(home.getContext(), home.handler);
        await("home labels", () -> home.labelAdapter.itemCount > 2 && home.movieAdapter.itemCount > 0);
        home.labelList.findViewHolderForAdapterPosition(2).itemView.performClick();
        await("the series row", () -> home.movieAdapter.itemCount > 0 && home.movieAdapter.items.get(0).getVod_total() > 1);
        ShadowLooper.idleMainLooper();
        home.movieList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static DetailFragment detailOf(DetailActivity activity) {
        return (DetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static DetailFragment awaitDetail(DetailActivity activity) throws InterruptedException {
        await("detail, episodes and related", () -> detailOf(activity) != null
                && detailOf(activity).episodeAdapter != null && detailOf(activity).episodeAdapter.itemCount > 0
                && detailOf(activity).relatedAdapter != null && detailOf(activity).relatedList.getChildCount() > 0);
        return detailOf(activity);
    }

    @Test
    public void detailShowsTheMovieItsEpisodesAndRelatedMoviesFromTheStandIn() throws Exception {
        Intent intent = openSeriesFromHome();
        Movie_list movie = intent.getExtras().getParcelable(org.robolectric.RuntimeEnvironment.getApplication().getString(R.string.load_datas));
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail = awaitDetail(activity);

        assertEquals(movie.getName(), detail.titleView.getText().toString());
        assertEquals(Math.min(10, movie.getVod_total()), detail.episodeAdapter.itemCount);
        assertEquals("1", ((android.widget.TextView) detail.episodeList.findViewHolderForAdapterPosition(0)
                .itemView.findViewById(R.id.episode_label)).getText().toString());
        assertEquals(7, detail.relatedAdapter.getItemCount());
        assertEquals(detail.relatedAdapter.getItemCount(), detail.relatedList.getAdapter().getItemCount());
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("getVideoDetails")));
    }

    @Test
    public void episodeClickPlaysTheStandInUrlWithTheUsersHeadersAndResumesWhereItStopped() throws Exception {
        Intent intent = openSeriesFromHome();
        ActivityController<DetailActivity> controller = Robolectric.buildActivity(DetailActivity.class, intent).setup();
        DetailActivity activity = controller.get();
        DetailFragment detail = awaitDetail(activity);
        long id = detail.movieDetail.getVod_id();

        detail.episodeList.findViewHolderForAdapterPosition(1).itemView.performClick();
        IjkVideoView video = activity.findViewById(R.id.detail_video_view);
        String path = StandInServer.vodPlayPath((int) id, 2);
        await("episode 2 playing", video::isPlaying);
        assertTrue(server.getRequests().contains("GET " + path));
        assertEquals("test-token", server.getHeaders(path).get("usertoken"));
        assertEquals(1, DBMgr.Ins().queryPlayedMovieUrl(id).getUrlIndex());

        Thread.sleep(300);
        controller.pause().stop();
        int saved = DBMgr.Ins().queryPlayedMovieUrl(id).getPlayProgress();
        assertTrue("saved " + saved, saved >= 300);

        DetailActivity again = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        DetailFragment detail2 = awaitDetail(again);
        detail2.playCard.performClick();
        IjkVideoView video2 = again.findViewById(R.id.detail_video_view);
        await("playing again", video2::isPlaying);
        assertTrue(video2.getCurrentPosition() >= saved);
        assertTrue(server.getRequests().stream().filter(("GET " + path)::equals).count() == 2);
    }
}
