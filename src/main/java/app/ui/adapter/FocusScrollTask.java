/*
 * Runnable posted by ButtonAdapter.requestFocusDefault: when it runs, it looks up the holder at
 * position 0 and, if that row is laid out, records it on the adapter and focuses it through
 * EXUtils.focusV.
 */
package app.ui.adapter;

import utils.EXUtils;

public final class FocusScrollTask implements Runnable {
    public final int position;
    public final ButtonAdapter adapter;
    
    public FocusScrollTask(ButtonAdapter adapter) {
        this.adapter = adapter;
        this.position = 0;
    }

    @Override
    public final void run() {
        adapter.selectedHolder = (ButtonAdapter.ButtonHolder) adapter.recyclerView
                        .findViewHolderForAdapterPosition(position);
        if (adapter.selectedHolder != null) {
            adapter.selectedPosition = position;
            EXUtils.focusV(adapter.selectedHolder.itemView, true, true);
        }
    }
}
