package com.cr.zalvetor;

import static com.cr.zalvetor.HomeJobsTest.await;
import static com.cr.zalvetor.HomeJobsTest.fling;
import static com.cr.zalvetor.HomeJobsTest.key;
import static com.cr.zalvetor.HomeJobsTest.shown;
import static com.cr.zalvetor.HomeJobsTest.step;
import static com.cr.zalvetor.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.cr.adapters.FavHistoryMovieAdapter;
import com.cr.adapters.SearchMovieAdapter;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.MovieBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** Program 1's favourites/history and hot-search jobs, from the start HomeJobsTest gives the program. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-mdpi")
public class HistorySearchJobsTest {
    final HomeJobsTest home = new HomeJobsTest();

    @Before
    public void setUp() throws Exception {
        home.setUp();
    }

    @After
    public void tearDown() throws Exception {
        home.tearDown();
    }

    /** Movies 15 and 16 in both lists; MENU → the list's entry; long-press deletes its first row
     * from that list only; a click on the other row opens its detail. */
    void listCountsDeletesFromItsOwnListAndOpensTheDetail(int entry, int name, boolean fav) throws Exception {
        home.startSignedIn();
        DBMgr db = DBMgr.Ins();
        for (long id = 15; id <= 16; id++) {
            db.insertFavMovieById(id, true);
            db.insertHisMovieById(id);
        }
        home.main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shown(entry).performClick();
        await("the list page", () -> shown(R.id.content_rv) != null
                && ((RecyclerView) shown(R.id.content_rv)).getChildCount() == 2);
        RecyclerView grid = (RecyclerView) shown(R.id.content_rv);
        assertEquals(home.main.getString(name) + " (2)", text(R.id.content_title));
        long other = 15 + 16 - ((FavHistoryMovieAdapter) grid.getAdapter()).getItemObject(0).getId();
        grid.getChildAt(0).performLongClick();
        await("one row left", () -> grid.getChildCount() == 1);
        assertEquals(other, (fav ? db.queryFavVodMovies() : db.queryHistoryVodMovies()).get(0).getId());
        assertEquals(1, fav ? db.queryFavMovieNum() : db.queryHistoryMovieNum());
        assertEquals("the other list keeps its rows", 2, fav ? db.queryHistoryMovieNum() : db.queryFavMovieNum());
        grid.getChildAt(0).performClick();
        MovieBean opened = Shadows.shadowOf(home.main).getNextStartedActivity().getParcelableExtra("data");
        assertEquals(other, opened.getId());
    }

    @Test
    public void favouritesListTheirRowsDeleteFromTheirOwnListAndOpenTheDetail() throws Exception {
        listCountsDeletesFromItsOwnListAndOpensTheDetail(R.id.f_main_menu_menu_2_0_1_favImgV, R.string.fav_jl, true);
    }

    @Test
    public void historyListsItsRowsDeletesFromItsOwnListAndOpensTheDetail() throws Exception {
        listCountsDeletesFromItsOwnListAndOpensTheDetail(R.id.f_main_menu_menu_2_0_1_hisImgV, R.string.history_jl, false);
    }

    /** A history row whose movie the catalogue no longer holds (stored data) shows no other
     * movie's title after the list reloads (a fling) and the rows are rebound. */
    @Test
    public void aHistoryRowWithoutItsCatalogueMovieShowsNoOtherMoviesTitle() throws Exception {
        home.startSignedIn();
        DBMgr db = DBMgr.Ins();
        long[][] rows = {{999, 200}, {15, 100}}; // 999: not in the catalogue
        for (long[] r : rows) {
            com.cr.datas.FavHisBean b = db.queryFavHisBeanById(r[0], "");
            b.setHisTimestamp((int) r[1]);
            db.delFavMovie(b); // stores the row (history only)
        }
        home.main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        shown(R.id.f_main_menu_menu_2_0_1_hisImgV).performClick();
        await("two history rows", () -> shown(R.id.content_rv) != null
                && ((RecyclerView) shown(R.id.content_rv)).getChildCount() == 2);
        RecyclerView grid = (RecyclerView) shown(R.id.content_rv);
        db.insertHisMovieById(16); // watched since: now the newest row
        fling(grid, 300); // reloads the list
        await("three history rows", () -> grid.getChildCount() == 3);
        FavHistoryMovieAdapter adapter = (FavHistoryMovieAdapter) grid.getAdapter();
        assertEquals(999, adapter.getItemObject(1).getId());
        android.widget.TextView title = grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vod_item_txtv);
        assertEquals("", title.getText().toString());
    }

    @Test
    public void hotSearchListsTheCataloguePageByPageAndARowOpensItsDetail() throws Exception {
        home.startSignedIn();
        home.openSearch();
        RecyclerView kinds = (RecyclerView) shown(R.id.id_pkind_llv);
        await("search and hot-search entries", () -> kinds.getChildCount() == 2);
        for (int i = 0; i < 50; i++) step(); // the list's first selection (posted) is done
        kinds.getChildAt(1).requestFocus();
        await("the hot grid", () -> shown(R.id.id_search_movie_rv) != null);
        RecyclerView hot = (RecyclerView) shown(R.id.id_search_movie_rv);
        await("page 1", () -> hot.getChildCount() == 8);
        key(kinds.getFocusedChild(), KeyEvent.KEYCODE_DPAD_RIGHT); // into the grid; the kind list is blocked
        await("focus in the hot grid", hot::hasFocus);
        SearchMovieAdapter grid = (SearchMovieAdapter) hot.getAdapter();
        for (int page = 2; page <= 3; page++) {
            int before = grid.getItemObject(0).getMid();
            fling(hot, 300); // a downward fling: the next page
            await("page " + page, () -> hot.isShown() && hot.getChildCount() == 8 && grid.getItemObject(0).getMid() != before);
        }
        await("page 3 laid out", () -> hot.getChildAdapterPosition(hot.getChildAt(1)) == 1);
        hot.getChildAt(1).performClick(); // a hot row (no search results): its movie's detail
        MovieBean opened = Shadows.shadowOf(home.main).getNextStartedActivity().getParcelableExtra("data");
        assertEquals(grid.getItemObject(1).getMid(), opened.getId());
        assertTrue(home.server.getRequests().stream().anyMatch(r -> r.contains("/v1/list")));
    }

}
