package callbacks;

import com.zalvetor.SearchActivity;

/** Down from the text box (posted after the key): kind 0 the history row, 1 the results. */
public final class KeyFocusRunnable implements Runnable {
    public final SearchActivity.KeyListener listener;
    public final int kind;

    public KeyFocusRunnable(SearchActivity.KeyListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        SearchActivity a = listener.activity;
        if (a == null) return;
        if (kind == 0) SearchFocus.toRecords(a); else SearchFocus.toMovies(a);
    }
}
