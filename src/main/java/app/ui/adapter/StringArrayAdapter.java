/*
 * Lists language titles from the language_titles array as focusable rows, and getSubtitle exposes
 * the matching language_codes entry by position. The data is fixed at construction: itemCount is
 * the number of titles, and onBindViewHolder only sets each row's title. Shared click, key and
 * focus listeners forward events, with the row's adapter position, to every registered
 * RvItemListener. releaseListener clears the owner of the three listener objects, so those still
 * set on row views do nothing when they fire.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.rendara.R;

import java.util.ArrayList;

public final class StringArrayAdapter extends RecyclerView.Adapter {
    /**
     * Attached RecyclerView
     */
    public RecyclerView recyclerView;
    /**
     * List of data sources to be displayed
     */
    public String[] titles;
    /**
     * Parallel to titles and read from language_codes. getSubtitle reads it with the same position
     * as titles.
     */
    public String[] subtitles;
    /**
     * Number of items shown
     */
    public int itemCount;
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
    public StringClickListener clickListener;
    /**
     * Key listener shared by all items
     */
    public StringKeyListener keyListener;
    /**
     * Focus listener shared by all items
     */
    public StringFocusListener focusListener;

    /**
     * The fragment must be attached to a context, because getResources is called on it. Only the
     * two arrays are read from it.
     */
    public StringArrayAdapter(Fragment fragment) {
        titles = fragment.getResources().getStringArray(R.array.language_titles);
        subtitles = fragment.getResources().getStringArray(R.array.language_codes);
        // itemCount follows titles only. getSubtitle relies on language_codes having an entry at
        // each of those positions, so 5 titles need at least 5 codes.
        itemCount = titles.length;
        releaseListener();
        clickListener = new StringClickListener(this);
        keyListener = new StringKeyListener(this);
        focusListener = new StringFocusListener(this);
        // Created after the listener objects, so registration works as soon as construction ends.
        listeners = new ArrayList();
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
        // Null and already registered listeners (by equals) are skipped.
        if (listeners != null && listeners.indexOf(listener) < 0) {
            listeners.add(listener);
            // listenerCount must stay equal to listeners.size(), because it bounds every event
            // loop.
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
        // Removing an unregistered listener leaves the list and count unchanged.
        if (listeners != null && listeners.indexOf(listener) >= 0) {
            listeners.remove(listener);
            listenerCount--;
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Used by all three listeners to turn a row view into its position.
        this.recyclerView = recyclerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // item_language must contain a SuperTextView with id stv for StringHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new StringHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        StringHolder stringHolder = (StringHolder) holder;

        // titles is indexed by adapter position; subtitles is not shown in the row.
        String title = titles[position];
        stringHolder.label.setText(title);

        View view = stringHolder.itemView;
        if (view != null) {
            // After releaseListener these fields are null, so rows bound later get no listeners at
            // all.
            view.setOnClickListener(clickListener);
            stringHolder.itemView.setOnFocusChangeListener(focusListener);
            stringHolder.itemView.setOnKeyListener(keyListener);
        }

    }

    /** The language code (language_codes) of the entry at the position. */
    public final String getSubtitle(int position) {
        // position is an adapter position, like the one passed to the RvItemListener callbacks. A
        // value outside subtitles, such as -1, throws ArrayIndexOutOfBoundsException.
        return subtitles[position];
    }

    @Override
    public final int getItemCount() {
        // Fixed at titles.length by the constructor.
        return itemCount;
    }

    /**
     * Detaches and clears all item listeners
     */
    public final void releaseListener() {
        // Clearing owner before dropping the reference matters, because row views still hold these
        // objects and each callback returns early once owner is null. The listeners list and
        // listenerCount are left unchanged.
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
    }

    /**
     * Holder for a single string item
     */
    public static final class StringHolder extends RecyclerView.ViewHolder {
        /**
         * Label text view
         */
        public SuperTextView label;

        public StringHolder(View itemView) {
            super(itemView);
            // findViewById returns null when stv is missing, which makes the first setText fail.
            label = itemView.findViewById(R.id.stv);
        }

    }

    /**
     * Handling of click events
     */
    public static final class StringClickListener implements View.OnClickListener {
        /**
         * Owning adapter
         */
        public StringArrayAdapter owner;

        public StringClickListener(StringArrayAdapter owner) {
            // Every callback checks owner, so this object goes inert once releaseListener clears
            // it.
            this.owner = owner;
        }

        @Override
        public final void onClick(View v) {
            if (owner == null) {
                return;
            }

            try {
                // A detached view yields RecyclerView.NO_POSITION (-1), which listeners receive
                // unchanged.
                int position = owner.recyclerView.getChildAdapterPosition(v);
                // The count is read once, and listeners run in registration order. Any exception
                // is caught and ignored, which skips the rest of them for this click.
                int count = owner.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((listeners.RvItemListener) owner.listeners.get(i)).onItemClick(v, position);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Key press event handling
     */
    public static final class StringKeyListener implements View.OnKeyListener {
        /**
         * Owning adapter
         */
        public StringArrayAdapter owner;

        public StringKeyListener(StringArrayAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only non-up actions, including repeats, reach the listeners.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }

            if (owner == null) {
                return false;
            }

            // No key is consumed here: every forwarded event returns false, so default focus
            // navigation still runs.
            try {
                int position = owner.recyclerView.getChildAdapterPosition(v);
                int count = owner.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((listeners.RvItemListener) owner.listeners.get(i)).onItemKey(v, position, event, keyCode);
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    /**
     * Focus selection event handling
     */
    public static final class StringFocusListener implements View.OnFocusChangeListener {
        /**
         * Owning adapter
         */
        public StringArrayAdapter owner;

        public StringFocusListener(StringArrayAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if (owner == null) {
                return;
            }

            // The whole handler is inside the try, so any failure in the lookups or in a listener
            // is dropped without a trace.
            try {
                int position = owner.recyclerView.getChildAdapterPosition(v);
                StringHolder stringHolder = (StringHolder) owner.recyclerView.findViewHolderForAdapterPosition(position);
                // Only focus gain notifies listeners; focus loss does nothing beyond the lookups.
                if (hasFocus) {
                    int count = owner.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((listeners.RvItemListener) owner.listeners.get(i)).onItemSelected(v, position);
                    }
                }
            } catch (Exception e) {
            }
        }
    }
}
