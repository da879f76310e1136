package callbacks;

import com.zalvetor.SearchActivity;

/** From the history row: kind 0 (up) the text box, 1 (down) the results. */
public final class RecordFocusRunnable implements Runnable {
    public final SearchActivity.RecordItemListener listener;
    public final int kind;

    public RecordFocusRunnable(SearchActivity.RecordItemListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        SearchActivity a = listener.activity;
        if (a == null) return;
        if (kind == 0) SearchFocus.toEdit(a); else SearchFocus.toMovies(a);
    }
}
