package com.data.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.cr.datas.FavHisBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Favourites / history / progress of the cr apps: one FavHisBean row per movie id in oth.db. */
@RunWith(RobolectricTestRunner.class)
public class FavHisBeanDaoTest {

    @Test
    public void favouriteAndProgressStoredByMovieIdAndReadBack() {
        DaoSession session = new DaoMaster(new DaoMaster.DevOpenHelper(
                RuntimeEnvironment.getApplication(), "oth.db", null).getWritableDatabase()).newSession();
        FavHisBeanDao dao = session.getFavHisBeanDao();
        dao.insertOrReplace(new FavHisBean(42L, 1700000000, true, 90, 3600, "http://127.0.0.1/1.m3u8"));

        FavHisBean bean = dao.load(42L);
        bean.setIsFav(false);
        bean.setPlayProgress(120);
        dao.update(bean);
        session.clear();

        FavHisBean read = dao.queryBuilder().where(FavHisBeanDao.Properties.Id.eq(42L)).unique();
        assertFalse(read.getIsFav());
        assertEquals(120, read.getPlayProgress());
        assertEquals("http://127.0.0.1/1.m3u8", read.getUrl());
        assertTrue(dao.queryBuilder().where(FavHisBeanDao.Properties.IsFav.eq(true)).list().isEmpty());
    }
}
