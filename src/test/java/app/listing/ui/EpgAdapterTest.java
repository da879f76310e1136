/*
 * Drives EpgAdapter on a RecyclerView under Robolectric. One test fetches yesterday's cctv1
 * schedule through TaskManager from StandInServer, then checks that clicking the day row inserts
 * its programme rows under it and that a second click removes them. The other test builds three
 * synthetic days, scrolls until the expanded row's holder is reused for a later day, and checks
 * that clicking that day expands it. After every click or scroll, layout() must run so that
 * holders exist for findViewHolderForAdapterPosition. tearDown stops TaskManager's work, clears
 * the database singleton and the host override, and stops the server.
 */
package app.listing.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.live.cherrytv.R;
import com.live.exact.datas.SamedayEpgBean;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import app.data.EpgDatabase;
import app.task.TaskManager;
import standin.StandInServer;

/** The EPG column of program 2's channel list with a day TaskManager loaded from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EpgAdapterTest {
    /**
     * Answers TaskManager's requests. It is started only inside yesterdayOfCctv1, and it is
     * stopped in tearDown for both tests.
     */
    private final StandInServer server = new StandInServer();

    @After
    public void tearDown() {
        // Stops TaskManager first, so none of its tasks is still running when the database
        // singleton and host override are cleared below.
        TaskManager.getInstance().onStop(RuntimeEnvironment.getApplication());
        EpgDatabase.instance = null;
        // Clears HostUtil's override, so later tests do not send requests to this server's port.
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Starts the server and points HostUtil at it. It resets both singletons so that init runs on
     * a fresh TaskManager, then asks for yesterday's cctv1 day and waits for the message carrying
     * the result.
     */
    private ArrayList<SamedayEpgBean> yesterdayOfCctv1() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // Makes the first SPUtils call from the test's main thread, before any task can touch it.
        SPUtils.getInstance();
        TaskManager.instance = null;
        EpgDatabase.instance = null;
        TaskManager tm = TaskManager.getInstance();
        tm.init(RuntimeEnvironment.getApplication(), "https://vodapi.example/api/app-id", "9999", "forcetv", "conf",
                "com.dream.hqyc.new.fileprovider", "vod", true, 17177175);
        HostUtil.Ins().init(RuntimeEnvironment.getApplication(), "https://vodapi.example/api/app-id");
        List<Message> msgs = new CopyOnWriteArrayList<>();
        // Each dispatched message is copied with Message.obtain, because Android recycles the
        // original after dispatch. The copy-on-write list lets the polling loop read while the
        // handler appends.
        Handler handler = new Handler(Looper.getMainLooper(), m -> msgs.add(Message.obtain(m)));
        Calendar c = Calendar.getInstance();
        // Yesterday's date, formatted as dotted year.month.day in the English locale, which is the
        // form loadForeshow is given here.
        c.add(Calendar.DAY_OF_MONTH, -1);
        tm.loadForeshow(RuntimeEnvironment.getApplication(), "cctv1",
                new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH).format(c.getTime()), handler);
        // Polls for up to ten seconds at 20 ms intervals. Each pass idles the main looper so
        // posted messages reach the handler, and the first message with code 55 supplies its
        // load_datas list.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            ShadowLooper.idleMainLooper();
            for (Message m : msgs) if (m.what == 55) return m.getData().getParcelableArrayList("load_datas");
        }
        // The failure message lists everything received, so a wrong code or an error reply is
        // visible.
        throw new AssertionError("no EPG day: " + msgs);
    }

    @Test
    public void dayRowExpandsIntoItsProgrammesAndFoldsBack() throws Exception {
        ArrayList<SamedayEpgBean> days = yesterdayOfCctv1();
        RecyclerView list = listOnScreen();
        EpgAdapter adapter = new EpgAdapter(list);
        list.setAdapter(adapter);
        adapter.setList(days);
        layout(list);
        // Row 0 is the day row; its dateTv must show that bean's date.
        TextView dayText = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dateTv);
        assertEquals(days.get(0).date, dayText.getText().toString());

        // The first click on the day row expands it.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(list);
        // Six rows: the day row plus the five programme rows inserted after it.
        assertEquals(6, adapter.getItemCount());
        // Positions 1 to 5 must be programme rows (itemType 1) in the same order as the day's
        // epgList.
        for (int i = 1; i <= 5; i++) {
            SamedayEpgBean row = (SamedayEpgBean) adapter.getItem(i);
            assertEquals(1, row.itemType);
            assertEquals(days.get(0).epgList.get(i - 1).title, row.title);
        }
        TextView firstTitle = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.titleTv);
        assertEquals("朝闻天下", firstTitle.getText().toString());

        // Clicking the same row again folds it, leaving only the day row.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(list);
        assertEquals(1, adapter.getItemCount());
    }

    /**
     * Builds one day of programmes titled "date #i", in 1800-unit slots from a fixed start. The
     * units are seconds, unlike the milliseconds used in EpgDatabaseTest; for example, i = 2 gives
     * a start of 1_700_003_600 and an end of 1_700_005_400.
     */
    private static SamedayEpgBean day(String date, int programmes) {
        SamedayEpgBean day = new SamedayEpgBean();
        day.date = date;
        day.epgList = new ArrayList<>();
        for (int i = 0; i < programmes; i++) {
            epg.EpgEntry e = new epg.EpgEntry();
            e.title = date + " #" + i;
            e.playTimestamp = 1_700_000_000L + i * 1800L;
            e.endTimestamp = e.playTimestamp + 1800L;
            e.foreId = "cctv1";
            day.epgList.add(e);
        }
        return day;
    }

    /**
     * Several days: the first expanded, the list scrolled down past it (its row's holder is reused for
     * a later day), that later day clicked: it expands (the first folds), it does not just fold the first.
     */
    @Test
    public void aLaterDayClickedAfterScrollingExpandsThatDay() throws Exception {
        RecyclerView list = listOnScreen();
        EpgAdapter adapter = new EpgAdapter(list);
        list.setAdapter(adapter);
        ArrayList<SamedayEpgBean> days = new ArrayList<>();
        // Three days with 40 programmes each, so the expanded first day pushes the other day rows
        // far down the list.
        for (int d = 1; d <= 3; d++) days.add(day("2026-01-0" + d, 40));
        adapter.setList(days);
        layout(list);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        layout(list);
        // Three day rows plus the first day's 40 programme rows.
        assertEquals(3 + 40, adapter.getItemCount());
        // Scrolls 60 px per step, for at most 100 steps, until the last row is laid out. This
        // moves the first day's row off screen so that its holder can be reused.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(adapter.getItemCount() - 1) == null; i++) {
            list.scrollBy(0, 60);
            layout(list);
        }
        // the later day whose row now has the first day's holder
        int at = -1;
        // With day 1 expanded, positions 41 and 42 are the rows of days 2 and 3; this finds which
        // of them now holds the adapter's expandedHolder.
        for (int p = 41; p <= 42; p++) {
            if (list.findViewHolderForAdapterPosition(p) == adapter.expandedHolder) at = p;
        }
        assertTrue("no later day took the first day's holder", at > 0);
        // The bean is captured before the click, because the click shifts positions.
        SamedayEpgBean clicked = (SamedayEpgBean) adapter.getItem(at);
        list.findViewHolderForAdapterPosition(at).itemView.performClick();
        layout(list);
        // The count is still 43: the first day's 40 rows are removed and the clicked day's 40 rows
        // are inserted.
        assertEquals(3 + 40, adapter.getItemCount());
        // Looks up the clicked day's new position; the row after it must be that day's first
        // programme.
        int row = adapter.getData().indexOf(clicked);
        assertEquals(1, ((SamedayEpgBean) adapter.getItem(row + 1)).itemType);
        assertEquals(clicked.date + " #0", ((SamedayEpgBean) adapter.getItem(row + 1)).title);
    }

    /** A vertical list shown as an activity's content. */
    private static RecyclerView listOnScreen() {
        // setup() takes the activity through create, start and resume, so the list is attached as
        // its content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(list);
        return list;
    }

    /**
     * Idles the main looper so posted adapter changes run, then measures the list at exactly
     * 600×2000 and lays it out. Without this no holders are bound, and
     * findViewHolderForAdapterPosition returns null.
     */
    private static void layout(RecyclerView list) {
        ShadowLooper.idleMainLooper();
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(600, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(2000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 2000);
    }
}
