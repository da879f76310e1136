/*
 * Focuses one MovieAdapter2 row: it looks up the holder at position and, if the row is laid out,
 * stores it as focusedHolder and records focusedPosition. It then focuses the row view and marks
 * its title selected. If no holder is found, it clears focusedHolder and leaves focusedPosition as
 * it was.
 */
package app.ui.adapter;

import utils.EXUtils;

public final class ScrollFocusTask implements Runnable {
    public final MovieAdapter2 adapter;
    public final int position;

    public ScrollFocusTask(MovieAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        adapter.focusedHolder = (MovieAdapter2.MovieViewHolder)
                adapter.recyclerView.findViewHolderForAdapterPosition(position);
        if (adapter.focusedHolder != null) {
            adapter.focusedPosition = position;
            EXUtils.focusV(adapter.focusedHolder.itemView, true, true);
            adapter.focusedHolder.setTitleSelected(true);
        }
    }
}
