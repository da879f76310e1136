package callbacks;

import com.zalvetor.SearchActivity;

/** Up from the results (the home row, kind 1, or the grid's top row, kind 0): history or text box. */
public final class MovieFocusRunnable implements Runnable {
    public final SearchActivity.MovieItemListener listener;
    public final int kind;

    public MovieFocusRunnable(SearchActivity.MovieItemListener listener, int kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        SearchActivity a = listener.activity;
        if (a == null) return;
        SearchFocus.upFromMovies(a);
    }
}
