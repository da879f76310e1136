/*
 * Exercises two DBMgr singletons in a Robolectric application context: com.data.db.cls.DBMgr over
 * Movie_list and LocalMovie rows, and com.cr.data.db.cls.DBMgr over MovieBean rows. The catalogue
 * test fetches JSON once from a StandInServer through OKHttpUtils, parses it with Gson and stores
 * the beans in the cr manager. It also copies five fields of each bean into a Movie_list row for
 * the other manager, then checks lookups by type and class page, title, letters, actor, id and
 * cid. The favourites test builds its own LocalMovie rows and checks counts, ten-row paging, flags
 * and play positions. tearDown calls release on both singletons after every test.
 */
package com.data.db.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cr.datas.MovieBean;
import com.datas.LocalMovie;
import com.datas.Movie_list;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.rendara.utils.HostUtil;
import com.rendara.utils.OKHttpUtils;
import com.zalvetor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DBMgrTest {
    /**
     * The application context resolves the string resources and is passed to
     * findMovieListsByTypeClass.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        DBMgr.Ins().release();
        com.cr.data.db.cls.DBMgr.Ins().release();
    }

    /** The stand-in's full catalogue stored as MovieBean rows (oth.db) and as Movie_list rows (data.db). */
    @Test
    public void catalogueReadByKindPageTitleLetterActorAndId() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // With HostUtil pointed at the server, the URL in the cr_vod_host resource is fetched from
        // it. The server is stopped right after, because the rest of the test only reads the
        // databases.
        String json = OKHttpUtils.getIns().getUrlStr(ctx.getString(R.string.cr_vod_host));
        HostUtil.setStandIn(null);
        server.stop();
        // The anonymous TypeToken subclass keeps the generic List<MovieBean> type, so Gson builds
        // MovieBean objects rather than maps.
        List<MovieBean> beans = new Gson().fromJson(json, new TypeToken<List<MovieBean>>() {}.getType());
        com.cr.data.db.cls.DBMgr cr = com.cr.data.db.cls.DBMgr.Ins();
        cr.insertMovieBeans(beans);
        List<Movie_list> rows = new ArrayList<>();
        for (MovieBean b : beans) {
            Movie_list m = new Movie_list();
            // Maps id to vod_id, title to name, cid to type_id_1, category_name to vod_class and
            // language to vod_lang; the queries below can only match on these fields.
            m.setVod_id(b.getId());
            m.setName(b.getTitle());
            m.setType_id_1(b.getCid());
            m.setVod_class(b.getCategory_name());
            m.setVod_lang(b.getLanguage());
            rows.add(m);
        }
        DBMgr db = DBMgr.Ins();
        db.insertMovieLists(rows);
        // An empty list must insert without error and leave the counts checked below unchanged.
        db.insertMovieLists(new ArrayList<>());

        // All seven type-11 rows of class 动作 fit on page 1, so page 2 comes back empty.
        assertEquals(7, db.findMovieListsByTypeClass(11, "动作", 1, ctx).size());
        assertTrue(db.findMovieListsByTypeClass(11, "动作", 2, ctx).isEmpty());
        // the Cantonese category of the top-ten class: every movie whose language is 粤语
        assertEquals(9, db.findMovieListsByTypeClass(101, ctx.getString(R.string.TOPTENlNEED), 1, ctx).size());

        // These lookups go through the cr manager's MovieBean table, not the Movie_list rows.
        assertEquals("港湾迷踪", cr.queryMoviesById(5).getTitle());
        // Results are compared as ordered lists, so the order the manager returns counts as well
        // as the titles.
        assertEquals(List.of("夜行者", "天际快线"), titles(cr.queryMoviesByActor("Tom Hale")));
        assertEquals(List.of("夜行者", "鬼屋恐怖夜"), titles(cr.queryMoviesByName("night")));
        // The letter query "gw" must return exactly these two titles, in this order.
        assertEquals(List.of("港湾迷踪", "鬼屋恐怖夜"), titles(cr.queryMoviesByLetter("gw")));
        // Only the first row for cid 12 is checked.
        assertEquals("西游新记", cr.queryMoviesByCid(12).get(0).getTitle());
    }

    /** Favourites and history of the zalvetor app: LocalMovie rows by vod_id, 10 per page, with the play position. */
    @Test
    public void favouritesHistoryAndResumePosition() {
        // Twelve favourites with ids 1 to 12. This is enough to spill past one ten-row page.
        DBMgr db = DBMgr.Ins();
        for (int id = 1; id <= 12; id++) {
            db.insertFavMovie(new LocalMovie(id, "m" + id, "", "", "", 0, 0, true, false));
        }
        // The seventh constructor argument is the play position that getPlayProgress reads back
        // below. Id 20 is not a favourite, while id 3 is one of the twelve.
        db.insertPlayedMovieUrl(new LocalMovie(20, "m20", "", "", "", 0, 95000, false, false));
        db.insertPlayedMovieUrl(new LocalMovie(3, "m3", "", "", "", 0, 4000, false, false));

        assertEquals(12, db.queryFavMovieNum());
        // Page 0 holds ten favourites and page 1 holds the remaining two.
        assertEquals(10, db.queryFavVodMovies(0).size());
        assertEquals(2, db.queryFavVodMovies(1).size());
        assertEquals(2, db.queryHistoryMovieNum()); // the played favourite 3 is history too
        // Playing favourite 3 sets the history flag on the same row and keeps its favourite flag,
        // so each vod_id has a single row.
        assertTrue(db.queryPlayedMovieUrl(3).getIsFav() && db.queryPlayedMovieUrl(3).isHis());
        assertEquals(95000, db.queryPlayedMovieUrl(20).getPlayProgress());
        assertEquals(4000, db.queryPlayedMovieUrl(3).getPlayProgress());

        db.delFavMovie(db.queryPlayedMovieUrl(3)); // stays as history
        // Movie 20 is not a favourite, so dropping it from history removes the row entirely, which
        // is why the lookup below returns null.
        db.delHistoryMovie(db.queryPlayedMovieUrl(20));
        assertEquals(11, db.queryFavMovieNum());
        assertEquals(1, db.queryHistoryMovieNum());
        // Movie 3 is now the only history entry.
        assertEquals(3, db.queryHistoryVodMovies(0).get(0).getVod_id());
        assertNull(db.queryPlayedMovieUrl(20));

        // a favourite taken out of the history comes back to it when played again
        db.insertPlayedMovieUrl(new LocalMovie(5, "m5", "", "", "", 0, 7000, false, false));
        // Favourite 5 loses its history mark but keeps its row with the favourite flag, so the
        // history count drops back to one.
        db.delHistoryMovie(db.queryPlayedMovieUrl(5));
        assertEquals(1, db.queryHistoryMovieNum());
        assertTrue(db.queryPlayedMovieUrl(5).getIsFav());
        // Playing 5 again sets the history mark once more and the count returns to two.
        db.insertPlayedMovieUrl(new LocalMovie(5, "m5", "", "", "", 0, 9000, false, false));
        assertEquals(2, db.queryHistoryMovieNum());
    }

    private static List<String> titles(List<MovieBean> beans) {
        List<String> t = new ArrayList<>();
        for (MovieBean b : beans) t.add(b.getTitle());
        return t;
    }
}
