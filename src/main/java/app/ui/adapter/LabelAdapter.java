/*
 * Shows text labels as fixed-width, focusable rows and colors the row at selectedPosition with a
 * fixed highlight color. The caller fills labels and sets itemCount and selectedPosition directly
 * through the public fields. onBindViewHolder reads labels by adapter position and records the
 * highlighted row's holder in focusedHolder. Shared click, key and focus listeners report each
 * event, with the row's adapter position, to every registered RvItemListener. setSelection needs
 * the adapter to be attached, because it looks rows up through recyclerView and may scroll to them
 * first.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendara.R;

import java.util.ArrayList;

import utils.EXUtils;

/**
 * Uses the raw adapter type, so callbacks cast holders to LabelHolder, the only type
 * onCreateViewHolder returns.
 */
public final class LabelAdapter extends RecyclerView.Adapter {
    /**
     * Labels to display
     */
    public ArrayList<String> labels = new ArrayList<>();
    /**
     * Holder of the last focused or highlighted item
     */
    public LabelHolder focusedHolder;
    /**
     * Attached RecyclerView
     */
    public RecyclerView recyclerView;
    /**
     * Registered RvItemListener callbacks
     */
    public ArrayList listeners;
    /**
     * Listener count
     */
    public int listenerCount;
    /**
     * Width of each item
     */
    public int itemWidth;
    /**
     * Position last focused by setSelection
     */
    public int focusPosition;
    /**
     * Number of items shown
     */
    public int itemCount;
    /**
     * Index position of the currently selected item in the source list
     */
    public int selectedPosition;
    /**
     * Click listener shared by all items
     */
    public LabelClickListener clickListener;
    /**
     * Key listener shared by all items
     */
    public LabelKeyListener keyListener;
    /**
     * Focus listener shared by all items
     */
    public LabelFocusListener focusListener;
    /**
     * Highlight item color
     */
    public int selectedColor;

    /**
     * itemWidth is applied to every row in onCreateViewHolder. focusPosition and selectedPosition
     * start at -1, which matches no adapter position, so no row is highlighted until
     * selectedPosition is set.
     */
    public LabelAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
        focusPosition = -1;
        selectedPosition = -1;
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
        clickListener = new LabelClickListener(this);
        keyListener = new LabelKeyListener(this);
        focusListener = new LabelFocusListener(this);
        listeners = new ArrayList();
        selectedColor = Color.parseColor("#2cfcf9");
    }
    
    /**
     * Add listeners
     *
     * @param listener Listener object
     */
    public void addRvItemListener(listeners.RvItemListener listener) {
        // Null is ignored, and a listener already registered (by equals) is not added twice.
        if (listener == null) {
            return;
        }
        if (listeners != null && listeners.indexOf(listener) < 0) {
            listeners.add(listener);
            // listenerCount must stay equal to listeners.size(), because the event loops use it as
            // their bound.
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
        // An unregistered listener leaves both the list and the count unchanged.
        if (listeners != null && listeners.indexOf(listener) >= 0) {
            listeners.remove(listener);
            listenerCount--;
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Set here and used by setSelection and by all three listeners. It is null before attach.
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelHolder labelHolder = (LabelHolder) holder;

        // labels has no offset and must hold an entry at every position below itemCount, because
        // get throws for a missing index.
        String label = labels.get(position);
        labelHolder.label.setText(label);

        // selectedPosition is compared with the adapter position directly, so selectedPosition 2
        // highlights the third row.
        boolean highlight = position == selectedPosition;
        // Also called with false, so a recycled row that was highlighted goes back to white.
        labelHolder.setHighlighted(this, highlight);

        View view = labelHolder.itemView;
        if (view != null) {
            // Re-set on each bind because holders are recycled. The same shared listener objects
            // are used every time.
            view.setOnClickListener(clickListener);
            labelHolder.itemView.setOnFocusChangeListener(focusListener);
            labelHolder.itemView.setOnKeyListener(keyListener);
        }

        if (highlight) {
            // Points at the highlighted row after a bind; setSelection later overwrites it with
            // the row it focuses.
            focusedHolder = labelHolder;
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_label, parent, false);
        // Because parent was passed to inflate, the view already has layout params from it, so lp
        // is not null. Only the width is overridden, so itemWidth 200 makes every row 200 px wide.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = itemWidth;
        view.setLayoutParams(lp);
        return new LabelHolder(view);
    }

    @Override
    public final int getItemCount() {
        // itemCount is set by the caller and starts at 0, so nothing is shown until then.
        return itemCount;
    }

    /**
     * Places the selected cursor at the specified index location
     *
     * @param position Location of the selection cursor
     */
    public final void setSelection(final int position) {
        // Positions outside 0 to itemCount - 1 are ignored.
        if (position < 0) {
            return;
        } else if (position >= itemCount) {
            return;
        }

        // Returns null when the row is not currently laid out.
        focusedHolder = (LabelHolder) recyclerView.findViewHolderForAdapterPosition(position);
        if (focusedHolder == null) {
            // Scrolls the row into view and retries once from a posted runnable. If the holder is
            // still missing, nothing is focused.
            recyclerView.scrollToPosition(position);
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    focusedHolder = (LabelHolder) recyclerView.findViewHolderForAdapterPosition(position);
                    if (focusedHolder == null) {
                        return;
                    }

                    // focusPosition changes only when a holder is found, so a failed retry keeps
                    // the previous value while focusedHolder becomes null.
                    focusPosition = position;
                    EXUtils.focusV(focusedHolder.itemView, true, true);
                }
            });
        } else {
            focusPosition = position;
            EXUtils.focusV(focusedHolder.itemView, true, true);
        }
    }

    /**
     * Holder for a single label item
     */
    public static final class LabelHolder extends RecyclerView.ViewHolder {
        /**
         * Label text view
         */
        public TextView label;

        public LabelHolder(View itemView) {
            super(itemView);
            // item_filter_label must contain a view with id text, or label is null and binding
            // fails.
            label = itemView.findViewById(R.id.text);
        }

        /**
         * Highlight Tag
         *
         * @param highlight Whether to highlight
         */
        public final void setHighlighted(LabelAdapter owner, boolean highlight) {
            // Highlighted rows take the fixed highlight color, and all other rows are drawn white.
            label.setTextColor(highlight ? owner.selectedColor : Color.WHITE);
        }

    }

    /**
     * Handling of click events
     */
    public static final class LabelClickListener implements View.OnClickListener {
        /**
         * Owning adapter
         */
        public LabelAdapter owner;

        public LabelClickListener(LabelAdapter owner) {
            // Every callback returns early while owner is null.
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            if (owner == null) {
                return;
            }

            try {
                // A detached view yields RecyclerView.NO_POSITION (-1), which listeners receive as
                // is.
                int position = owner.recyclerView.getChildAdapterPosition(view);
                // The count is read once, and listeners run in registration order. Any exception
                // is caught and ignored, which skips the remaining listeners for this event.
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
    public static final class LabelKeyListener implements View.OnKeyListener {
        /**
         * Owning adapter
         */
        public LabelAdapter owner;

        public LabelKeyListener(LabelAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Only non-up actions, including key repeats, reach the listeners.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }
            
            if (owner == null) {
                return false;
            }

            // No key is consumed here: every forwarded event also returns false, so default focus
            // navigation still runs, including on the last row.
            try {
                int position = owner.recyclerView.getChildAdapterPosition(view);
                int count = owner.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((listeners.RvItemListener) owner.listeners.get(i)).onItemKey(view, position, event, keyCode);
                }
            } catch (Exception e) {
            }
            return false;
        }


    }

    /**
     * Focus selection event handling
     */
    public static final class LabelFocusListener implements View.OnFocusChangeListener {
        /**
         * Owning adapter
         */
        public LabelAdapter owner;

        public LabelFocusListener(LabelAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (owner == null) {
                return;
            }

            // Only focus gain is reported; focus loss is ignored.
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
