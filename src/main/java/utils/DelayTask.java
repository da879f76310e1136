package utils;

import android.os.Handler;
import android.os.Looper;

/** One pending job on the main thread: a new one replaces the one still waiting. */
public class DelayTask {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void cancelAndDelayRun(Runnable task, long delayMs) {
        cancel();
        pending = task;
        handler.postDelayed(task, delayMs);
    }

    public void cancel() {
        if (pending != null) handler.removeCallbacks(pending);
        pending = null;
    }
}
