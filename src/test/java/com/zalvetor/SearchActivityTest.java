/*
 * Exercises SearchActivity end to end. Each test reaches it through MainActivity's SEARCH
 * navigation and waits for the initial hot row. It then searches either by typing into the edit
 * box or through SearchKeyboardDialog. Both the results grid and the JSON body the local
 * StandInServer received on SEARCH_PATH are checked. Layout type MODE_NONE is the home layout with
 * the hot and history rows, and type 1 is the results grid.
 */
package com.zalvetor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.data.db.cls.DBMgr;
import com.datas.Search_list;
import com.googletranslationer.db.GoogleTranslationer;
import com.rendara.data.UsrInfo;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.VodManager;
import app.menu2.SearchKeyboardDialog;
import app.ui.adapter.SearchResultAdapter;
import standin.StandInServer;
import utils.Constants;

/**
 * Program 2's search screen, opened from the launcher's navigation (SEARCH), its searches answered
 * by the stand-in's videoSearch. Signed in by test code (UsrInfo), as the licence stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * The server records search request bodies under this path, and getBody reads them back for
     * the asserts.
     */
    private static final String SEARCH_PATH = "/d9camca7/mac/api/videoSearch";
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

    /** The launcher's SEARCH entry starts the screen; the hot row (empty keyword) fills first. */
    private SearchActivity openSearch() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Sign-in and HostUtil setup come after MainActivity is built and before the search screen
        // starts, so its first request runs with both in place.
        MainActivityTest.signInByTest();
        HostUtil.Ins().init(main, "https://vodapi.example/api/app-id");
        // selectFragment with SEARCH starts an activity instead of swapping a fragment; the
        // recorded Intent is checked and then used to build the screen.
        main.selectFragment(Constants.SEARCH);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), started.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        // On a failed wait the error is rethrown with the server's request log and search body, so
        // the failure shows whether a request was sent and what it carried.
        try { MainActivityTest.await("the hot row", () -> SearchActivity.getMovieAdapter(search).getItemCount() > 0); } catch (AssertionError e) { throw new AssertionError(server.getRequests() + " " + server.getBody(SEARCH_PATH), e); }
        assertEquals(SearchActivity.MODE_NONE, SearchActivity.getLayoutType(search));
        return search;
    }

    /**
     * Requires the results layout and every item to contain the title, so the hot row's items,
     * held by the same adapter, cannot end the wait on their own.
     */
    private static void awaitGridOf(SearchActivity search, String title) throws InterruptedException {
        MainActivityTest.await("the results grid", () -> {
            SearchResultAdapter a = SearchActivity.getMovieAdapter(search);
            return SearchActivity.getLayoutType(search) == 1 && a.getItemCount() > 0
                    && a.items.stream().allMatch(m -> ((Search_list) m).getName().contains(title));
        });
    }

    @Test
    public void typedKeywordSearchesInSimplifiedChineseAndTheHistoryRowKeepsItAsTyped() throws Exception {
        SearchActivity search = openSearch();
        EditText edit = search.findViewById(R.id.search_edit);
        // The keyword is typed in traditional characters; the asserts below expect the request to
        // carry the simplified form while the history row keeps the typed one.
        edit.setText("龍城");
        search.findViewById(R.id.search_btn).performClick();

        awaitGridOf(search, "龙城");
        assertEquals("龙城追击", ((Search_list) SearchActivity.getMovieAdapter(search).items.get(0)).getName());
        // Checks the converted keyword in the JSON request body, not only the results the server
        // sent back.
        assertTrue(server.getBody(SEARCH_PATH).contains("\"searchValue\":\"龙城\""));

        // BACK on the results returns to the home layout: the history row shows the keyword as typed
        search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(SearchActivity.MODE_NONE, SearchActivity.getLayoutType(search));
        assertEquals(View.VISIBLE, SearchActivity.getRecordsRootV(search).getVisibility());
        // Only one history entry exists, so the new keyword sits at index 0.
        assertEquals("龍城", SearchActivity.getRecordAdapter(search).titles.get(0));
        assertEquals(1, SearchActivity.getRecordAdapter(search).getItemCount());
    }

    @Test
    public void keyboardDialogSwitchesTabsAndItsOkSearchesTheTypedInitials() throws Exception {
        SearchActivity search = openSearch();
        // The keyboard button shows SearchKeyboardDialog; ShadowDialog hands back the newest
        // dialog once the looper has run.
        search.findViewById(R.id.keyboard).performClick();
        ShadowLooper.idleMainLooper();
        SearchKeyboardDialog dialog = (SearchKeyboardDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Tab zero's keys come from search_key_zero and are reused below to find each key's
        // adapter position.
        String[] letters = search.getResources().getStringArray(R.array.search_key_zero);
        assertArrayEquals(letters, dialog.keyAdapter.items);

        // Tab two swaps the key set and marks its button shown; switching back restores tab zero's
        // keys so the positions looked up below hold.
        dialog.tabButtonTwo.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, dialog.currentTab);
        assertArrayEquals(search.getResources().getStringArray(R.array.search_key_two), dialog.keyAdapter.items);
        assertTrue(dialog.tabButtonTwo.showState);
        dialog.tabButtonZero.performClick();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(letters, dialog.keyAdapter.items);

        // the dialog window is not laid out by the host's frames: lay it out at a TV screen's size
        View decor = dialog.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1280, 720);
        // Letters append to the input field, while ok closes the dialog and runs the search, which
        // the body shows as lowercase initials with searchType 2.
        for (String key : new String[]{"L", "C", "ok"}) {
            int pos = java.util.Arrays.asList(letters).indexOf(key);
            dialog.keyboardList.findViewHolderForAdapterPosition(pos).itemView.performClick();
            ShadowLooper.idleMainLooper();
            if (!key.equals("ok")) {
                assertTrue(dialog.inputField.getText().toString().endsWith(key));
            }
        }
        assertTrue(!dialog.isShowing());
        awaitGridOf(search, "龙城追击");
        assertEquals(1, SearchActivity.getMovieAdapter(search).getItemCount());
        String body = server.getBody(SEARCH_PATH);
        assertTrue(body, body.contains("\"searchValue\":\"lc\"") && body.contains("\"searchType\":2"));
    }
}
