package app.worker;

/**
 * Volatile so a thread reading the error sees the latest write without locking.
 */
public final class TaskResult {
    public volatile Throwable error;
}
