/*
 * Checks GestureEvent.getEventDirection codes for eight stroke directions, and that
 * OnRecyclerItemTouchListener reports only vertical flings. Flings counts onFlingUp and
 * onFlingDown calls. swipe sends a down through onInterceptTouchEvent, then three moves and an up
 * through onTouchEvent within 40 ms.
 */
package utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Gesture direction codes and the list's vertical flings. */
@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    static class Flings extends OnRecyclerItemTouchListener {
        int ups;
        int downs;

        Flings(RecyclerView rv) {
            super(rv);
        }

        @Override public void onItemClick(View view) { }
        @Override public void onItemLongClick(View view) { }
        @Override public void onFlingUp() { ups++; }
        @Override public void onFlingDown() { downs++; }
    }

    private static MotionEvent at(long down, long time, int action, float x, float y) {
        // Times are uptime milliseconds; meta state 0 means no modifier keys.
        return MotionEvent.obtain(down, time, action, x, y, 0);
    }

    /** Quick stroke from (400,400) by (dx,dy) in four steps, fed as the RecyclerView would. */
    private static void swipe(Flings listener, RecyclerView rv, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        listener.onInterceptTouchEvent(rv, at(t, t, MotionEvent.ACTION_DOWN, 400, 400));
        for (int i = 1; i <= 3; i++) {
            // For dy = -300, the moves reach y = 325, 250 and 175, and the up lands at y = 100.
            listener.onTouchEvent(rv, at(t, t + 10L * i, MotionEvent.ACTION_MOVE, 400 + dx * i / 4, 400 + dy * i / 4));
        }
        listener.onTouchEvent(rv, at(t, t + 40, MotionEvent.ACTION_UP, 400 + dx, 400 + dy));
    }

    @Test
    public void directionCodesClockwiseFromUp() {
        // Screen y grows downward, so {0,-100} is up; codes run clockwise from 1 for up to 8 for
        // up-left.
        float[][] ends = {{0, -100}, {100, -100}, {100, 0}, {100, 100}, {0, 100}, {-100, 100}, {-100, 0}, {-100, -100}};
        int[] codes = new int[ends.length];
        for (int i = 0; i < ends.length; i++) {
            MotionEvent from = at(0, 0, MotionEvent.ACTION_DOWN, 400, 400);
            MotionEvent to = at(0, 50, MotionEvent.ACTION_UP, 400 + ends[i][0], 400 + ends[i][1]);
            codes[i] = GestureEvent.getEventDirection(from, to);
        }
        assertArrayEquals(new int[]{1, 2, 3, 4, 5, 6, 7, 8}, codes);
    }

    @Test
    public void verticalFlingsReachTheListAndSidewaysOnesDoNot() {
        RecyclerView rv = new RecyclerView(RuntimeEnvironment.getApplication());
        Flings listener = new Flings(rv);

        swipe(listener, rv, 0, -300);
        // A stroke 30 sideways over 300 up still counts as up.
        swipe(listener, rv, 30, -300);
        swipe(listener, rv, 0, 300);
        swipe(listener, rv, 300, 0);
        swipe(listener, rv, -300, 0);

        // Two up strokes give 2 and one down stroke gives 1; both horizontal strokes fire neither
        // callback.
        assertEquals(2, listener.ups);
        assertEquals(1, listener.downs);
    }
}
