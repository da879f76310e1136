/*
 * Shows a list of source labels in which one entry, sourceSelIndex, is checked and drawn in the
 * selected_text color, while selectedIndex tracks the entry meant to hold focus. The caller
 * supplies labels and itemCount through the public fields. setSrcSelIndex moves the check,
 * setSelIndex records a focus index without touching views, and setSelection scrolls to and
 * focuses a row. Each row's view is itself the TextView, and shared click, key and focus listeners
 * forward events with the row's adapter position to every registered RvItemListener. The right key
 * is consumed on the last row.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendara.R;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

/**
 * Uses the raw adapter type, so callbacks cast holders to SourceHolder, the only type
 * onCreateViewHolder returns.
 */
public final class SelectableListAdapter extends RecyclerView.Adapter {

    /**
     * Attached RecyclerView
     */
    public RecyclerView recyclerView;
    /**
     * List of data sources to be displayed
     */
    public List<String> labels;
    /**
     * Number of items shown
     */
    public int itemCount;
    /**
     * Index of the focused item
     */
    public int selectedIndex;
    /**
     * Index of the checked source item
     */
    public int sourceSelIndex;
    /**
     * Holder of the focused item
     */
    public SourceHolder selectedHolder;
    /**
     * Holder of the checked item
     */
    public SourceHolder checkedHolder;
    /**
     * Registered RvItemListener callbacks
     */
    public ArrayList listeners;
    /**
     * Listener count
     */
    public int listenerCount;
    /**
     * Click listener shared by all items
     */
    public SourceClickListener clickListener;
    /**
     * Key listener shared by all items
     */
    public SourceKeyListener keyListener;
    /**
     * Focus listener shared by all items
     */
    public SourceFocusListener focusListener;
    /**
     * Highlight item color
     */
    public int selectedColor;

    /**
     * The context is used only for the selected_text color. labels is left null, so the caller
     * must set it before itemCount becomes positive.
     */
    public SelectableListAdapter(Context context) {
        if (clickListener != null) {
            clickListener.owner = null;
            clickListener = null;
        }

        if (keyListener != null) {
            keyListener.owner = null;
            keyListener = null;
        }

        if (focusListener != null) {
            focusListener.owner = null;
            focusListener = null;
        }
        // Created once and shared by all rows; each listener finds the row from the view it
        // receives.
        clickListener = new SourceClickListener(this);
        keyListener = new SourceKeyListener(this);
        focusListener = new SourceFocusListener(this);
        listeners = new ArrayList();
        selectedColor = context.getResources().getColor(R.color.selected_text);
        // -1 matches no adapter position, so no row is checked until setSrcSelIndex is called.
        sourceSelIndex = -1;
    }

    /**
     * Add listeners
     *
     * @param listener Listener object
     */
    public void addRvItemListener(listeners.RvItemListener listener) {
        if (listener == null) {
            return;
        }
        // Null and already registered listeners (by equals) are skipped, so each listener is
        // called at most once per event.
        if (listeners != null && listeners.indexOf(listener) < 0) {
            listeners.add(listener);
            // listenerCount must track listeners.size(), because every event loop uses it as its
            // bound.
            listenerCount++;
        }
    }

    /**
     * Removal of listeners
     *
     * @param listener Listener object
     */
    public void delVodKindListener(listeners.RvItemListener listener) {
        if (listener == null) {
            return;
        }
        // Removing an unregistered listener changes neither the list nor the count.
        if (listeners != null && listeners.indexOf(listener) >= 0) {
            listeners.remove(listener);
            listenerCount--;
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Needed by setSelection, setSrcSelIndex and the listeners; it is null before attach.
        this.recyclerView = recyclerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of item_source_page must be a TextView, because SourceHolder casts the item
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_source_page, parent, false);
        return new SourceHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        SourceHolder sourceHolder = (SourceHolder) holder;

        // checkedHolder follows whichever holder last bound the checked position. Nothing here
        // clears it when that holder is later rebound to another row.
        boolean highlight = position == sourceSelIndex;
        if (highlight) {
            checkedHolder = sourceHolder;
        }

        // Also called with false, so a recycled row that showed the check goes back to white.
        sourceHolder.setHighlighted(this, highlight);

        // labels must be non-null and hold an entry at every position below itemCount.
        String label = labels.get(position);
        sourceHolder.label.setText(label);

        // label is the same object as itemView, so the listeners sit on the row root and
        // getChildAdapterPosition resolves it directly.
        View view = sourceHolder.label;
        if (view != null) {
            view.setOnClickListener(clickListener);
            sourceHolder.label.setOnFocusChangeListener(focusListener);
            sourceHolder.label.setOnKeyListener(keyListener);
        }

    }

    @Override
    public final int getItemCount() {
        // Set by the caller through the public field; it is 0 until then.
        return itemCount;
    }

    /**
     * Sets the focused index without moving focus
     *
     * @param index Focused index
     */
    public final void setSelIndex(int index) {
        MLog.d("f", String.format("setSelIndex %d", index));
        // Only records the index; no view is scrolled, focused or recolored.
        selectedIndex = index;
    }

    /**
     * Places the selected cursor at the specified index location
     *
     * @param index Location of the selection cursor
     */
    public final void setSelection(final int index) {
        MLog.d("f", String.format("setSelection %d", index));
        // Indexes outside 0 to itemCount - 1 do nothing and leave selectedIndex as it was.
        if (index >= 0 && index < itemCount) {
            // Returns null when the row is not laid out yet.
            selectedHolder = (SourceHolder) recyclerView.findViewHolderForAdapterPosition(index);
            if (selectedHolder == null) {
                // Scrolls the row into view and retries once from a posted runnable. selectedIndex
                // is updated only if the holder then exists.
                recyclerView.scrollToPosition(index);
                recyclerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        selectedHolder = (SourceHolder) recyclerView.findViewHolderForAdapterPosition(index);
                        if (selectedHolder == null) {
                            return;
                        }
                        selectedIndex = index;
                        EXUtils.focusV(selectedHolder.itemView, true, true);
                    }
                });
            } else {
                // This branch also scrolls, and it records selectedIndex before focusing, just as
                // the posted retry does.
                recyclerView.scrollToPosition(index);
                selectedIndex = index;
                EXUtils.focusV(selectedHolder.itemView, true, true);
            }
        }
    }

    /**
     * Set the location to be checked
     *
     * @param index Location of checked cursors
     */
    public final void setSrcSelIndex(final int index) {
        MLog.d("f", String.format("setSrcSelIndex %d", index));
        // Both indexes move together, so the checked entry also becomes the focus index.
        sourceSelIndex = index;
        selectedIndex = index;
        // Only a row that is currently bound is recolored here. Any other row, including one
        // checked earlier, gets its color from sourceSelIndex the next time it is bound. The
        // holder found goes into selectedHolder, not checkedHolder, and recyclerView must already
        // be attached.
        selectedHolder = (SourceHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (selectedHolder != null) {
            selectedHolder.setHighlighted(this, true);
        }
    }

    /**
     * Holder for a single source item
     */
    public static final class SourceHolder extends RecyclerView.ViewHolder {
        /**
         * Label text view
         */
        public TextView label;

        public SourceHolder(View itemView) {
            super(itemView);
            // The cast requires the inflated root to be a TextView and throws ClassCastException
            // otherwise.
            label = (TextView) itemView;
        }

        /**
         * Highlight Tag
         *
         * @param highlight Whether to highlight
         */
        public final void setHighlighted(SelectableListAdapter owner, boolean highlight) {
            // The checked row uses the selected_text color, and all other rows are drawn white.
            label.setTextColor(highlight ? owner.selectedColor : Color.WHITE);
        }

    }

    /**
     * Handling of click events
     */
    public static final class SourceClickListener implements View.OnClickListener {
        /**
         * Owning adapter
         */
        public SelectableListAdapter owner;

        public SourceClickListener(SelectableListAdapter owner) {
            // Every callback returns early while owner is null.
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            if (owner == null) {
                return;
            }

            try {
                // A view no longer tied to an item yields RecyclerView.NO_POSITION (-1), which is
                // passed on as is.
                int position = owner.recyclerView.getChildAdapterPosition(view);
                // The count is read once, and listeners run in registration order. Exceptions are
                // swallowed, so a failing listener stops the rest for this click.
                int count = owner.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((listeners.RvItemListener) owner.listeners.get(i)).onItemClick(view, position);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Key press event handling
     */
    public static final class SourceKeyListener implements View.OnKeyListener {
        /**
         * Owning adapter
         */
        public SelectableListAdapter owner;

        public SourceKeyListener(SelectableListAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only non-up actions, including repeats, are considered.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }

            if (owner == null) {
                return false;
            }

            // Swallow DPAD_RIGHT on the last item
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && owner.recyclerView.getChildAdapterPosition(view) == owner.itemCount - 1) {
                // Consuming the key keeps the default focus move from running and skips the
                // listeners for it.
                return true;
            }

            try {
                int position = owner.recyclerView.getChildAdapterPosition(view);
                int count = owner.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((listeners.RvItemListener) owner.listeners.get(i)).onItemKey(view, position, event, keyCode);
                }
            } catch (Exception e) {
            }

            // Forwarded keys stay unconsumed, so default navigation still follows.
            return false;
        }
    }

    /**
     * Focus selection event handling
     */
    public static final class SourceFocusListener implements View.OnFocusChangeListener {
        /**
         * Owning adapter
         */
        public SelectableListAdapter owner;

        public SourceFocusListener(SelectableListAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (owner == null) {
                return;
            }

            // Focus loss is ignored; only gaining focus notifies listeners.
            if (hasFocus) {
                try {
                    int position = owner.recyclerView.getChildAdapterPosition(view);
                    int count = owner.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((listeners.RvItemListener) owner.listeners.get(i)).onItemSelected(view, position);
                    }
                } catch (Exception e) {
                }
            }
        }
    }
}
