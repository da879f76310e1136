package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import bindings.TimeLayoutBinding;
import com.live.views.TimeShiftView;

/**
 * Moves program 2's time line under the time-shift marker: each left/right key scrolls the
 * programme row list one step, then the row under the marker's x is the programme chosen and the
 * marker's place inside it becomes the bar's progMs (0..1 of the programme).
 */
public final class TimeShiftScrollCallback implements TimeShiftView.SeekListener {
    /** Direction numbers TimeShiftView sends: back (left key) and forward (right key). */
    public static final int BACK = 2;
    public static final int FORWARD = 3;

    public final TimeLayoutBinding binding;
    /** Pixels per key press (one twentieth of the list's width, at least one). */
    public int step;

    public TimeShiftScrollCallback(TimeLayoutBinding binding) {
        this.binding = binding;
    }

    @Override
    public int adjustScroll(int centerX, int direction) {
        RecyclerView list = binding.timeList;
        int dx = step > 0 ? step : Math.max(1, list.getWidth() / 20);
        list.scrollBy(direction == BACK ? -dx : dx, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            float x = child.getX();
            if (centerX >= x && centerX < x + child.getWidth()) {
                binding.timeShiftView.progMs = (centerX - x) / child.getWidth();
                return list.getChildAdapterPosition(child);
            }
        }
        return binding.timeShiftView.position;
    }
}
