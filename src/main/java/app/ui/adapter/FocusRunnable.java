/*
 * Applies a stored position to a LabelListAdapter. When the RecyclerView's parent blocks
 * descendant focus, it only tints the label at the adapter's current selectedPosition with
 * focusColor; otherwise it moves focus through setSelection. Either way it then records the
 * position.
 */
package app.ui.adapter;

import android.view.ViewGroup;

public final class FocusRunnable implements Runnable {
    public final int position;
    public final LabelListAdapter adapter;

    @Override
    public final void run() {
        if (adapter.itemCount > 0) {
            if (adapter.parentView.getDescendantFocusability() == ViewGroup.
                    FOCUS_BLOCK_DESCENDANTS) {
                LabelListAdapter.
                        LabelHolder t1 =
                        (LabelListAdapter.LabelHolder)
                                adapter.recyclerView.
                                        findViewHolderForAdapterPosition(adapter.selectedPosition);
                if (t1 != null) {
                    t1.label.setTextColor(adapter.focusColor);
                }
            } else
                adapter.setSelection(position);
        }
        // This runs even when there are no items. The holder lookup above reads the old
        // selectedPosition before this line replaces it.
        adapter.selectedPosition = position;
    }

    public FocusRunnable(LabelListAdapter adapter) {
        super();
        this.adapter = adapter;
        this.position = LabelListAdapter.ZERO;
    }
}
