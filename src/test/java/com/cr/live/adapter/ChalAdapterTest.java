/*
 * Puts a ChalAdapter into a RecyclerView with a three-column GridLayoutManager on a Robolectric
 * activity, loads four channels and checks the bound rows and a click. The grid is measured and
 * laid out at a fixed 1200 by 800 size, so view holders exist for the positions read.
 * AppMain.curChal is a static that the test sets to the playing channel; it is reset afterwards so
 * later tests do not see it.
 */
package com.cr.live.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendara.listeners.OnAdapterItemListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.data.Channel;
import utils.AppMain;

/**
 * The channel grid as the live screen sets it up (3 columns): rows from the channel-row layout,
 * the playing channel marked, and a click reported with its position.
 */
@RunWith(RobolectricTestRunner.class)
public class ChalAdapterTest {
    @After
    public void tearDown() {
        AppMain.curChal = null;
    }

    @Test
    public void gridMarksThePlayingChannelAndReportsClicks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView grid = new RecyclerView(activity);
        grid.setLayoutManager(new GridLayoutManager(activity, 3));
        ChalAdapter adapter = new ChalAdapter(activity);
        grid.setAdapter(adapter);
        activity.setContentView(grid);

        List<Channel> chals = new ArrayList<>();
        // Channels get order 1 to 4 and logoUrl text Channel 1 to 4. The row at position 1 is
        // expected to show 2 and Channel 2 in two of its text views.
        for (int i = 1; i <= 4; i++) {
            Channel c = new Channel();
            c.name = "CH-" + i;
            c.logoUrl = "Channel " + i;
            c.order = i;
            chals.add(c);
        }
        // The third channel, position 2, is the one playing, so its row shows one view and hides
        // the order view, unlike the other rows.
        AppMain.curChal = chals.get(2);
        List<Integer> clicks = new ArrayList<>();
        adapter.addAdapterItemListener(new OnAdapterItemListener() {
            public void onItemClick(View v, int position) { clicks.add(position); }
            public void onItemLongClick(View v, int position) { }
            public void onItemSelected(View v, int position) { }
            public void onItemKeyCode(View v, int keyCode, KeyEvent e, int position) { }
        });
        adapter.loadDatas(chals, -1);
        // EXACTLY specs fix the grid at 1200 by 800, so layout binds the rows at positions 1 and 2
        // before they are looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1200, 800);
        // Idling runs anything posted during binding before the views are read.
        ShadowLooper.idleMainLooper();

        View row1 = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2", ((TextView) row1.findViewById(2131362000)).getText().toString());
        assertEquals("Channel 2", ((TextView) row1.findViewById(2131361999)).getText().toString());
        View playing = grid.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(View.VISIBLE, playing.findViewById(2131362001).getVisibility());
        assertEquals(View.GONE, playing.findViewById(2131362000).getVisibility());

        // The click must reach the listener with the adapter position, 1.
        row1.performClick();
        assertEquals(List.of(1), clicks);
    }
}
