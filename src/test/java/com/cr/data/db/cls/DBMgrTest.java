/*
 * Applies DBMgr's favourite, history and play-progress calls to movie 42 and checks that all three
 * land in one bean read back by id. It then checks that the favourite and history counts move
 * independently when either flag is deleted. The singleton is released after each test so the next
 * one does not reuse this instance.
 */
package com.cr.data.db.cls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cr.datas.FavHisBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites, history and play progress of the cr apps: one FavHisBean row per movie id (oth.db). */
@RunWith(RobolectricTestRunner.class)
public class DBMgrTest {

    @After
    public void tearDown() {
        DBMgr.Ins().release();
    }

    @Test
    public void favouriteHistoryAndProgressShareOneRowPerMovie() {
        DBMgr db = DBMgr.Ins();
        db.insertFavMovieById(42, true);
        db.insertHisMovieById(42);
        db.insertHisMovieById(7);
        db.insertPlayedMovieUrl(new FavHisBean(42, 0, false, 90, 3600, null));

        FavHisBean bean = db.queryFavHisBeanById(42, "http://127.0.0.1/42.m3u8");
        assertTrue(bean.getIsFav());
        assertEquals(90, bean.getPlayProgress());
        assertEquals(3600, bean.getPlayTotalProgress());
        assertEquals(1, db.queryFavMovieNum());
        assertEquals(2, db.queryHistoryMovieNum());

        db.delFavMovie(bean);
        // Movie 7 carries only the history flag, so removing its history leaves 42 as the single
        // history row, still listed after its favourite was dropped.
        db.delHistoryMovie(db.queryFavHisBeanById(7, ""));
        assertFalse(db.queryFavMoviesById(42));
        assertEquals(0, db.queryFavMovieNum());
        assertEquals(42, db.queryHistoryVodMovies().get(0).getId());
        assertEquals(1, db.queryHistoryMovieNum());
    }
}
