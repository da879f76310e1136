/*
 * Checks that EpgDatabase.replaceEpgList swaps out a channel's stored programmes instead of adding
 * to them, and leaves other channels' rows alone. It also checks that a playback row inserted
 * through the session is returned by queryPlayBack for its channel.
 */
package app.data;

import static org.junit.Assert.assertEquals;

import com.data.db.EpgObjDao;
import com.live.exact.datas.PlayBackData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import epg.EpgEntry;

@RunWith(RobolectricTestRunner.class)
public class EpgDatabaseTest {

    @After
    public void tearDown() {
        // Clearing the static singleton means the next test's getInstance does not hand back this
        // database and its rows.
        EpgDatabase.instance = null;
    }

    /**
     * Builds consecutive one-hour entries from the given start, with empty trailing text fields;
     * for example, start M with three titles gives [M, M+1h), [M+1h, M+2h) and [M+2h, M+3h).
     */
    private static ArrayList<EpgEntry> day(String channel, long midnight, String... titles) {
        ArrayList<EpgEntry> list = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            long start = midnight + i * 3_600_000L;
            list.add(new EpgEntry(start, start + 3_600_000L, channel, titles[i], "", ""));
        }
        return list;
    }

    @Test
    public void replacedListIsReadBackForTheDayAndCatchUpIsFound() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Takes midnight of the previous day, so every built programme has already started
        // whenever the test runs and passes the query's playTimestamp < now filter.
        long midnight = c.getTimeInMillis() - 86_400_000L;
        EpgDatabase db = EpgDatabase.getInstance();
        db.replaceEpgList(day("cctv1", midnight, "old news", "old film"));
        // Gives hunan a different start so its single row is distinct; the count assertion below
        // shows that replacing cctv1 afterwards does not touch it.
        db.replaceEpgList(day("hunan", midnight + 1, "morning show"));
        // A second replace for cctv1: the three-title assertion only holds if the two earlier
        // cctv1 rows were removed rather than kept alongside these.
        db.replaceEpgList(day("cctv1", midnight, "朝闻天下", "电视剧", "新闻30分"));
        db.session.getPlayBackDataDao().insert(new PlayBackData(null, "cctv1", "http://live.example:26789/tvod/cctv1.m3u8"));

        // the player's read: the channel's programmes that have started, in time order
        List<EpgEntry> programmes = db.session.getEpgObjDao().queryBuilder()
                .where(EpgObjDao.Properties.ForeId.eq("cctv1"), EpgObjDao.Properties.PlayTimestamp.lt(System.currentTimeMillis()))
                .orderAsc(EpgObjDao.Properties.PlayTimestamp).list();
        assertEquals(List.of("朝闻天下", "电视剧", "新闻30分"), programmes.stream().map(e -> e.title).toList());
        assertEquals(1, db.session.getEpgObjDao().queryBuilder().where(EpgObjDao.Properties.ForeId.eq("hunan")).count());
        assertEquals("http://live.example:26789/tvod/cctv1.m3u8", db.queryPlayBack("cctv1").playUrl);
    }
}
