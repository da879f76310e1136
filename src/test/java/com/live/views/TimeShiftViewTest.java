/*
 * Tests the time-shift bar's key handling against a real TimeAdapter and RecyclerView laid out at
 * 800 x 480. The test class itself is the bar's Host, so playback requests, the chosen URL and the
 * handler messages land where the assertions can read them. Each key press is followed by a layout
 * pass and a draw before position, progMs or isLive are checked. The OK test inserts a
 * PlayBackData row through EpgDatabase, and tearDown clears that database's static instance.
 */
package com.live.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.live.cherrytv.R;
import com.live.exact.datas.PlayBackData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data.EpgDatabase;
import app.listing.ui.TimeAdapter;
import app.ui.listeners.TimeShiftScrollCallback;
import bindings.TimeLayoutBinding;
import epg.EpgEntry;

/**
 * Program 2's time-shift bar over six programmes of 30 min, rows 160 px wide, the marker at
 * x = 400 (the middle of an 800 px bar): row 2 (320..480) is under it.
 */
@RunWith(RobolectricTestRunner.class)
public class TimeShiftViewTest implements TimeShiftView.Host {
    /**
     * Bound to the main looper, so the messages the bar posts through getMhandle can be checked
     * with hasMessages.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EpgEntry> programmes = new ArrayList<>();
    private TimeLayoutBinding binding;
    private TimeShiftView bar;
    private String url;
    private EpgEntry played;
    /**
     * -1 means startPlayBackVideo has not been called yet.
     */
    private float playedAt = -1;

    @Override public Handler getMhandle() { return handler; }
    @Override public void setClickCurrentUrl(String url) { this.url = url; }
    @Override public void startPlayBackVideo(EpgEntry epg, float position) { played = epg; playedAt = position; }
    @Override public void showToast(String text) { }

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        binding = DataBindingUtil.inflate(activity.getLayoutInflater(), R.layout.time_layout, null, false);
        for (int i = 0; i < 6; i++) {
            // Programme i runs from the base time plus i * 1800 s to the base time plus (i + 1) *
            // 1800 s. The six entries are back to back with no gaps, all on channel cctv1 and
            // titled P0 to P5.
            programmes.add(new EpgEntry(1714557600L + i * 1800L, 1714557600L + (i + 1) * 1800L, "cctv1", "P" + i, null, null));
        }
        TimeAdapter adapter = new TimeAdapter(binding.timeList);
        binding.timeList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        binding.timeList.setAdapter(adapter);
        adapter.setList(programmes);
        bar = binding.timeShiftView;
        bar.setVisibility(View.VISIBLE);
        // Points the bar's host at this test, so the bar's callbacks are recorded in the fields
        // above.
        bar.activity = this;
        bar.adapter = adapter;
        bar.setOnProgChange(new TimeShiftScrollCallback(binding));
        activity.setContentView(binding.getRoot());
        layout();
    }

    @After
    public void tearDown() {
        // Clears the static instance that the OK test reaches through EpgDatabase.getInstance, so
        // it is not carried into the next test.
        EpgDatabase.instance = null;
    }

    /**
     * Runs the pending main-looper tasks, then measures and lays out the root at exactly 800 x
     * 480. This gives the bar the 800 px width that the first test asserts.
     */
    private void layout() {
        ShadowLooper.idleMainLooper();
        View root = binding.getRoot();
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
    }

    /**
     * Sends only the key-down event, then lays the view out again so the list scroll takes effect.
     * It draws once onto an 800 x 24 bitmap before the caller reads the bar's fields.
     */
    private void press(int keyCode) {
        bar.onKey(bar, keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        layout();
        bar.onDraw(new Canvas(Bitmap.createBitmap(800, 24, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void leftAndRightMoveTheTimeLineUnderTheMarker() {
        assertEquals(800, bar.getWidth());
        press(KeyEvent.KEYCODE_DPAD_RIGHT); // forward one step of 40 px: row 2 now at 280..440
        // Worked numbers: the marker at x = 400 lies 120 px into row 2's 160 px span (280..440),
        // and 120 / 160 gives the 0.75 expected for progMs.
        assertEquals(2, bar.position);
        assertEquals(0.75f, bar.progMs, 0.001f);
        press(KeyEvent.KEYCODE_DPAD_RIGHT); // 80 px: row 3 now starts at the marker
        assertEquals(3, bar.position);
        // After 80 px, row 2 spans 240..400 and row 3 spans 400..560. The marker sits on row 3's
        // left edge, so the fraction into that row is 0.
        assertEquals(0f, bar.progMs, 0.001f);
        press(KeyEvent.KEYCODE_DPAD_LEFT); // back 40 px: row 2 again
        assertEquals(2, bar.position);
        assertEquals(0.75f, bar.progMs, 0.001f);
    }

    @Test
    public void okPlaysTheCatchUpOfTheProgrammeUnderTheMarker() {
        // Gives channel cctv1 a catch-up URL, which the OK press is expected to pass to
        // setClickCurrentUrl.
        EpgDatabase.getInstance().session.getPlayBackDataDao().insert(new PlayBackData(null, "cctv1", "/pb/cctv1.m3u8"));
        press(KeyEvent.KEYCODE_DPAD_RIGHT);
        // OK after one right step plays programme 2 from 0.75 of its length, the same fraction as
        // in the first test, and marks row 2 as selected in the adapter.
        press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertSame(programmes.get(2), played);
        assertEquals(0.75f, playedAt, 0.001f);
        assertEquals("/pb/cctv1.m3u8", url);
        assertEquals(2, bar.adapter.selectedPosition);

        // at the first programme the marker counts as live: OK tunes live (message 3), no catch-up
        played = null;
        // Setting position 0 directly and then drawing puts the marker on the first programme
        // without any scrolling.
        bar.position = 0;
        bar.onDraw(new Canvas(Bitmap.createBitmap(800, 24, Bitmap.Config.ARGB_8888)));
        bar.onKey(bar, KeyEvent.KEYCODE_ENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertNull(played);
        assertEquals(true, handler.hasMessages(3));
    }

    @Test
    public void anEmptyTimelineDrawsTheLiveMarkerAndOkTunesLive() {
        // With no rows, the draw at position 0 must still mark the bar live. OK then posts message
        // 3 instead of calling startPlayBackVideo.
        bar.adapter.setList(new ArrayList<>()); // no programme of the channel has begun
        bar.position = 0;
        bar.onDraw(new Canvas(Bitmap.createBitmap(800, 24, Bitmap.Config.ARGB_8888)));
        assertEquals(true, bar.isLive);
        bar.onKey(bar, KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertNull(played);
        assertEquals(true, handler.hasMessages(3));
    }
}
