/*
 * Drives the favourites and history pages end to end under Robolectric. Each test seeds LocalMovie
 * rows through DBMgr, then reaches MoviesActivity by clicking through the home screen's side menu
 * and account cards. It waits for the grid to fill, deletes rows, and checks both the adapter and
 * the database counts. setUp points HostUtil at a local StandInServer, and tearDown resets the
 * shared singletons so no database, login or translation state carries from one test to the next.
 */
package com.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.data.db.cls.DBMgr;
import com.datas.LocalMovie;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.VodManager;
import app.home.HomeMenuFragment;
import app.home.MainFragment2;
import app.ui.adapter.MovieAdapter2;
import standin.StandInServer;

/**
 * Program 2's favourites/history page, opened from the account cards: rows from the LocalMovie
 * table (VodManager's loadFavOrHistoryMovies), deleted from the grid and that list's table only.
 * Posters come from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MoviesActivityTest {
    /**
     * A new server per test instance; JUnit builds a fresh instance for each test method.
     */
    private final StandInServer server = new StandInServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // Drops any VodManager left by an earlier test, so state it holds does not carry over into
        // this one.
        VodManager.instance = null;
    }

    /**
     * Undoes setUp in reverse: user, database and translator singletons are reset first, then
     * HostUtil stops pointing at the server before the server is stopped.
     */
    @After
    public void tearDown() {
        UsrInfo.Ins().reset();
        DBMgr.Ins().release();
        GoogleTranslationer.Ins().release();
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Both image paths are /img/<id>.png, so posters load from the test server; fav and his decide
     * which lists the row shows in, and one row may be in both.
     */
    private static LocalMovie movie(long id, String name, boolean fav, boolean his) {
        return new LocalMovie(id, name, "/img/" + id + ".png", "/img/" + id + ".png", null, 0, 0, fav, his);
    }

    /** Home → LEFT (side menu) → account → the favourites (first) or history (second) card: the
     * page the card starts, laid out once it shows its rows. */
    private static MoviesActivity open(boolean favourites, int rows) throws Exception {
        // Goes through the real navigation rather than starting MoviesActivity directly, so the
        // Intent the card builds is the one the page reads.
        MainFragment2 home = MainActivityTest.homeWithLabels();
        MainActivity activity = (MainActivity) home.getActivity();
        // Idling the looper lets the fragment transaction commit before the account fragment is
        // looked up in the container.
        MainActivityTest.openSideMenu(home).thirdView.performClick();
        ShadowLooper.idleMainLooper();
        HomeMenuFragment account = (HomeMenuFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        (favourites ? account.firstCard : account.secondCard).performClick();
        // Robolectric only records the start request, so the page is built by hand from that same
        // Intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        MoviesActivity page = Robolectric.buildActivity(MoviesActivity.class, intent).setup().get();
        assertEquals(page.getString(favourites ? R.string.favorite : R.string.history),
                page.<TextView>findViewById(R.id.movies_title).getText().toString());
        // Rows load asynchronously, so this waits until the adapter holds exactly the expected
        // count before layout.
        MainActivityTest.await("the page's rows", () -> MoviesActivity.getMovieAdapter(page).getItemCount() == rows);
        // Without a measure and layout pass the RecyclerView binds no view holders, and row()
        // would get null from findViewHolderForAdapterPosition; 1280 by 720 is a TV-sized screen.
        View root = page.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1280, 720);
        return page;
    }

    /**
     * Valid only after open() has laid the page out, and only for positions that fit on that
     * screen.
     */
    private static View row(MoviesActivity page, int position) {
        return ((MovieAdapter2.MovieViewHolder) page.<androidx.recyclerview.widget.RecyclerView>findViewById(R.id.movies_grid_rv)
                .findViewHolderForAdapterPosition(position)).itemView;
    }

    @Test
    public void favouritesListTheFavouriteRowsAndMultiSelectDeletesTheChosenOnes() throws Exception {
        // Favourite flags are set on ids 1 to 3 and history flags on ids 1 and 4, so the
        // favourites page shows three rows and the history table holds two.
        DBMgr.Ins().insertFavMovie(movie(1, "龙城追击", true, true));
        DBMgr.Ins().insertFavMovie(movie(2, "烈火边境", true, false));
        DBMgr.Ins().insertFavMovie(movie(3, "夜行者", true, false));
        DBMgr.Ins().insertFavMovie(movie(4, "暴风营救", false, true));
        MoviesActivity page = open(true, 3);
        MovieAdapter2 adapter = MoviesActivity.getMovieAdapter(page);
        assertEquals("龙城追击", ((MovieAdapter2.MovieViewHolder) page.<androidx.recyclerview.widget.RecyclerView>findViewById(
                R.id.movies_grid_rv).findViewHolderForAdapterPosition(0)).titleView.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.del).getVisibility());

        // a long press starts selecting; clicks tick rows 0 and 2; the button deletes them
        row(page, 0).performLongClick();
        ShadowLooper.idleMainLooper();
        assertTrue(adapter.selectionMode);
        row(page, 0).performClick();
        row(page, 2).performClick();
        assertEquals(2, adapter.selectedMovies.size());
        page.findViewById(R.id.del).performClick();
        ShadowLooper.idleMainLooper();

        // Rows 0 and 2 are ids 1 and 3, so only id 2 is left; id 1 also sits in history, and the
        // history count of 2 shows a favourite delete leaves history rows alone.
        assertEquals(1, adapter.getItemCount());
        assertEquals("烈火边境", adapter.getMovie(0).getName());
        assertFalse(adapter.selectionMode);
        assertEquals(1, DBMgr.Ins().queryFavMovieNum());
        assertEquals("the history keeps its rows", 2, DBMgr.Ins().queryHistoryMovieNum());
    }

    @Test
    public void historyDeleteRemovesTheFocusedRowAndKeepsItAsAFavourite() throws Exception {
        // Id 5 is history only and id 6 is in both lists, so the history page has two rows and
        // favourites has one.
        DBMgr.Ins().insertFavMovie(movie(5, "港湾迷踪", false, true));
        DBMgr.Ins().insertFavMovie(movie(6, "天际快线", true, true));
        MoviesActivity page = open(false, 2);
        MovieAdapter2 adapter = MoviesActivity.getMovieAdapter(page);
        // The history order is not fixed here, so the position of id 6 is looked up rather than
        // assumed.
        int pos = adapter.getMovie(0).getVod_id() == 6 ? 0 : 1;

        // focus on a row makes it the one the button deletes (outside selection mode)
        row(page, pos).requestFocus();
        ShadowLooper.idleMainLooper();
        assertEquals(pos, adapter.focusedPosition);
        page.findViewById(R.id.del).performClick();
        ShadowLooper.idleMainLooper();

        // Only id 5 remains in history, and the favourite count still being 1 shows id 6 kept its
        // favourite row.
        assertEquals(1, adapter.getItemCount());
        assertEquals("港湾迷踪", adapter.getMovie(0).getName());
        assertEquals(1, DBMgr.Ins().queryHistoryMovieNum());
        assertEquals(1, DBMgr.Ins().queryFavMovieNum());
    }
}
