package app.ui.listeners;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import bindings.TimeLayoutBinding;

import com.live.cherrytv.MainActivity;

/**
 * Posted by the live screen's handler once an EPG has loaded (message 55): 0 expands the first EPG
 * day; 1 (live) scrolls the time line to its end; 2 (catch-up) scrolls it to the programme played
 * back (the time adapter's selected row).
 */
public final class HandlerTask implements Runnable {
    public final MainActivity.MessageHandler handler;
    public final int kind;

    public HandlerTask(MainActivity.MessageHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void run() {
        MainActivity activity = handler.activity;
        if (activity == null) return;
        if (kind == 0) {
            MainActivity.expandFirstEpg(activity);
            return;
        }
        TimeLayoutBinding time = DataBindingUtil.getBinding(activity.timeWindow.getContentView());
        if (time == null) return;
        RecyclerView list = time.timeList;
        RecyclerView.Adapter<?> adapter = list.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) return;
        int position = kind == 1 ? adapter.getItemCount() - 1 : time.timeShiftView.adapter.selectedPosition;
        list.scrollToPosition(Math.max(0, Math.min(position, adapter.getItemCount() - 1)));
    }
}
