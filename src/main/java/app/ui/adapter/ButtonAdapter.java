/*
 * Supplies an on-screen keyboard grid for a RecyclerView. Each entry of a string array becomes one
 * SuperTextView key: the entries "del", "empty" and "ok" are drawn as icons and every other entry
 * as text. Every row shares one click listener, one focus listener and one key listener. Each of
 * them maps the row view back to its adapter position and then calls every registered
 * RvItemListener in turn. requestFocusDefault posts a FocusScrollTask, which sets selectedHolder
 * and selectedPosition once the first key exists.
 */
package app.ui.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.rendara.R;

import java.util.ArrayList;

import listeners.RvItemListener;

public final class ButtonAdapter extends RecyclerView.Adapter {
    public ClickListener clickListener;
    /**
     * Cached by setItems and returned by getItemCount, so the rows only reflect keys passed
     * through setItems.
     */
    public int itemCount;
    /**
     * Mirrors listeners.size(): add and delete keep it in step, and every dispatch loop iterates
     * up to this count rather than the list size.
     */
    public int listenerCount;
    public ArrayList listeners;
    public KeyListener keyListener;
    public FocusListener focusListener;
    public LayoutInflater inflater;
    public RecyclerView recyclerView;
    public String[] items;
    /**
     * Set by FocusScrollTask when it finds and focuses the first key.
     */
    public int selectedPosition = 0;
    public ButtonHolder selectedHolder = null;
    /**
     * Picks the row layout through getItemViewType.
     */
    public boolean compact = false;

    public static final class KeyListener implements View.OnKeyListener {
        public ButtonAdapter adapter;

        public KeyListener(ButtonAdapter adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnKeyListener
        public final boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only key-down events reach the listeners, including the repeated downs of a held
            // key, so each press is reported once and key-ups are ignored.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP || this.adapter == null) {
                return false;
            }
            try {
                // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view not tied
                // to an adapter position, and listeners receive that value as is.
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                int count = this.adapter.listenerCount;
                // An exception from any listener leaves the try block, so the listeners after it
                // in the list miss this event and nothing is propagated.
                for (int i2 = 0; i2 < count; i2++) {
                    ((RvItemListener) this.adapter.listeners.get(i2)).onItemKey(view, position, keyEvent, i);
                }
            } catch (Exception e) {
            }
            // Returning false leaves the key unconsumed, so default handling such as focus
            // movement still runs after the listeners.
            return false;
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public ButtonAdapter adapter;

        public FocusListener(ButtonAdapter adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnFocusChangeListener
        public final void onFocusChange(View view, boolean z) {
            if (this.adapter == null) {
                return;
            }
            // Only focus gains are reported; losing focus notifies no listener.
            if (z) {
                try {
                    int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                    int count = this.adapter.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((RvItemListener) this.adapter.listeners.get(i)).onItemSelected(view, position);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public ButtonAdapter adapter;

        public ClickListener(ButtonAdapter adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
            if (this.adapter == null) {
                return;
            }
            try {
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                int count = this.adapter.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((RvItemListener) this.adapter.listeners.get(i)).onItemClick(view, position);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adds a listener once: a null listener, a listener already in the list (by equals), or a null
     * list leaves everything unchanged.
     */
    public void addRvItemListener(RvItemListener listener) {
        if (listener == null || this.listeners == null) {
            return;
        }
        int i = this.listeners.indexOf(listener);
        if (i < 0) {
            this.listeners.add(listener);
            this.listenerCount++;
        }
    }

    /**
     * Removes a registered listener and decrements listenerCount; an unknown or null listener
     * leaves both unchanged.
     */
    public void delVodKindListener(RvItemListener listener) {
        if (listener == null || this.listeners == null) {
            return;
        }
        int i = this.listeners.indexOf(listener);
        if (i >= 0) {
            this.listeners.remove(listener);
            this.listenerCount--;
        }
    }

    /**
     * Builds one instance of each listener bound to this adapter for all rows to share; the
     * inflater comes from the RecyclerView's context, so recyclerView must be non-null.
     */
    public ButtonAdapter(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.inflater = LayoutInflater.from(recyclerView.getContext());
        if (this.clickListener != null) {
            this.clickListener.adapter = null;
            this.clickListener = null;
        }
        if (this.keyListener != null) {
            this.keyListener.adapter = null;
            this.keyListener = null;
        }
        if (this.focusListener != null) {
            this.focusListener.adapter = null;
            this.focusListener = null;
        }
        this.clickListener = new ClickListener(this);
        this.keyListener = new KeyListener(this);
        this.focusListener = new FocusListener(this);
        this.listeners = new ArrayList();
    }

    /** The keys of the tab shown (labels; "del", "empty", "ok" are the control keys). */
    public final void setItems(String[] keys) {
        this.items = keys;
        // A null array yields zero rows; otherwise the count is the array length, e.g. 12 keys
        // give 12 rows.
        this.itemCount = keys == null ? 0 : keys.length;
    }

    /** Compact rows (item_key_compact) when the grid has side padding and spacing. */
    public final void setCompactMode(boolean compact) {
        this.compact = compact;
    }

    /** Focuses the first key once the grid has laid it out (FocusScrollTask). */
    public final void requestFocusDefault() {
        // post defers the lookup until after the pending layout pass, when the holder for position
        // 0 may exist; if it still does not, nothing is focused.
        recyclerView.post(new FocusScrollTask(this));
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return itemCount;
    }

    // the view type is the layout resource inflated in onCreateViewHolder
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemViewType(int position) {
        // Flipping compact changes the view type, so RecyclerView will not reuse a row built from
        // the other layout.
        return compact ? R.layout.item_key_compact : R.layout.item_key;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ButtonHolder btnHolder = (ButtonHolder) holder;
        // Each entry must be non-null, since equals is called on it, and the root view of both key
        // layouts must be a SuperTextView for the cast below.
        String item = this.items[position];
        SuperTextView childview = (SuperTextView) btnHolder.itemView;
        // The three control words get an icon through setShowState(true) and setDrawable; any
        // other string turns that state off and becomes the key's text.
        if (item.equals("del")) {
            childview.setShowState(true);
            childview.setDrawable(R.drawable.key_del);
        }
        else if (item.equals("empty")) {
            childview.setShowState(true);
            childview.setDrawable(R.drawable.key_empty);
        }
        else if (item.equals("ok")) {
            childview.setShowState(true);
            childview.setDrawable(R.drawable.key_ok);
        }
        else {
            childview.setShowState(false);
            childview.setText(item);
        }
        // The same shared listener instances are reattached on every bind, which is why they
        // resolve the position when an event arrives instead of storing it here.
        btnHolder.itemView.setOnClickListener(this.clickListener);
        btnHolder.itemView.setOnFocusChangeListener(this.focusListener);
        btnHolder.itemView.setOnKeyListener(this.keyListener);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the layout resource id returned by getItemViewType, so it is inflated
        // directly.
        return new ButtonHolder(inflater.inflate(viewType, parent, false));
    }

    public static final class ButtonHolder extends RecyclerView.ViewHolder  {
        public ButtonHolder(View view) { super(view); }
    }
}
