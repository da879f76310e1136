package app.worker;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 執行具體任務
 */
public final class TaskWorker implements Runnable, Handler.Callback {
    /**
     * Tasks wait here until run() polls them.
     */
    public final LinkedBlockingQueue<TaskResult> queue;
    public int pendingCount;

    static {
        Executors.newCachedThreadPool();
    }

    public TaskWorker() {
        pendingCount = 0;
        queue = new LinkedBlockingQueue<>();
    }

    /**
     * The error is recorded on the result and finish() is always reached, so threads waiting on
     * the result are woken.
     */
    public final void execute(TaskResult aWatchdog) {

        System.currentTimeMillis();
        try {
            throw null;
        } catch (Throwable e) {
            aWatchdog.error = e;
            System.currentTimeMillis();
            finish(aWatchdog);
            return;
        }
    }


    public final void finish(TaskResult aWatchdog) {
        // Waiters on the result are woken before the worker's own lock is taken.
        synchronized (aWatchdog) {
            aWatchdog.notifyAll();
        }
        synchronized (this) {
            int pCount = 1 + pendingCount;
            pendingCount = pCount;
            if (pCount == 0) {
                this.notifyAll();
            }
        }
    }

    /**
     * 處理隊列中的任務，隊列空閒時結束
     */
    @Override
    public final void run() {
        // Ends only after a 1-second timed poll and a second poll under the worker's lock both
        // come back empty, or when the thread is interrupted.
        while (true) {
            // Wait briefly for a task; if none arrives, check the queue once more while
            // synchronized before stopping.
            TaskResult watchdog;
            try {
                watchdog = queue.poll(1L, TimeUnit.SECONDS);
                if (watchdog == null) {
                    // Same lock as finish() uses for pendingCount.
                    synchronized (this) {
                        watchdog = queue.poll();
                        if (watchdog == null) {
                            return; // No tasks arrived within the timeout.
                        }
                    }
                }
                // Execute the task.
                execute(watchdog);
            } catch (InterruptedException e) {
                String name = Thread.currentThread().getName();
                break;
            }
        }
    }

    @Override
    public final boolean handleMessage(@NonNull Message msg) {
        return false;
    }
}
