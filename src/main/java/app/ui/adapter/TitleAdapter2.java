/*
 * Shows one row per title string in a RecyclerView, each row sized to its text. One shared
 * listener instance of each kind forwards clicks, focus gains and key-downs to every registered
 * RvItemListener. The RecyclerView reference is captured in onAttachedToRecyclerView, so event
 * handling and setSelection depend on the adapter being attached. Callers fill titles and
 * itemCount themselves; getItemCount returns itemCount, so it must not exceed titles.size().
 * setSelection scrolls to and focuses a row, retrying once after layout when that row is not yet
 * bound.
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

import listeners.RvItemListener;
import utils.EXUtils;

public final class TitleAdapter2 extends RecyclerView.Adapter {
    public ClickListener clickListener;
    public int focusedPosition;
    public FocusListener focusListener;
    public KeyListener keyListener;
    public int listenerCount;
    public ArrayList listeners;
    /**
     * Row labels, read by onBindViewHolder at each bound position.
     */
    public ArrayList<String> titles;
    /**
     * Row count reported to RecyclerView, kept separately from titles.
     */
    public int itemCount;
    public RecyclerView recyclerView;
    public TitleHolder focusedHolder;

    public TitleAdapter2() {
        // Starts at 0; setSelection replaces it once it focuses a row.
        this.focusedPosition = 0;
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
        Color.parseColor("#2cfcf9");
    }

    public static final class KeyListener implements View.OnKeyListener {
        public TitleAdapter2 adapter;

        public KeyListener(TitleAdapter2 adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnKeyListener
        public final boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Key-ups are dropped. Key-downs go to the listeners and are left unconsumed by the
            // false return below, so default focus movement still happens.
            if (keyEvent.getAction() == KeyEvent.ACTION_UP || this.adapter == null) {
                return false;
            }
            try {
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                int count = this.adapter.listenerCount;
                // An exception from one listener ends the loop, so the listeners after it miss
                // this event.
                for (int i2 = 0; i2 < count; i2++) {
                    ((RvItemListener) this.adapter.listeners.get(i2)).onItemKey(view, position, keyEvent, i);
                }
            } catch (Exception e) {
            }
            return false;
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {
        public TitleAdapter2 adapter;

        public FocusListener(TitleAdapter2 adapter) {
            this.adapter = adapter;
        }

        @Override // android.view.View.OnFocusChangeListener
        public final void onFocusChange(View view, boolean z) {
            if (this.adapter == null) {
                return;
            }
            try {
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                // The title's selected state follows focus in both directions, while listeners
                // hear only about focus gains.
                TitleHolder holder = (TitleHolder) this.adapter.recyclerView.findViewHolderForAdapterPosition(position);
                if (holder != null) {
                    holder.title_view.setSelected(z);
                }
                if (z) {
                    int count = this.adapter.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((RvItemListener) this.adapter.listeners.get(i)).onItemSelected(view, position);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static final class ClickListener implements View.OnClickListener {
        public TitleAdapter2 adapter;

        public ClickListener(TitleAdapter2 adapter) {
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

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final int getItemCount() {
        return this.itemCount;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stores the host list on attach; the listeners and setSelection read this field, so
        // neither works before this runs.
        this.recyclerView = recyclerView;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleHolder titleHolder = (TitleHolder) holder;
        // titles must hold at least itemCount entries, since position ranges over 0..itemCount-1.
        titleHolder.title_view.setText(titles.get(position));
        if (titleHolder.itemView != null) {
            titleHolder.itemView.setOnClickListener(clickListener);
            titleHolder.itemView.setOnFocusChangeListener(focusListener);
            titleHolder.itemView.setOnKeyListener(keyListener);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent (without attaching) supplies the layout params read here;
        // width -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so each row takes only the width of its
        // text.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record, parent, false);
        ViewGroup.LayoutParams layoutParams = inflate.getLayoutParams();
        layoutParams.width = -2;
        inflate.setLayoutParams(layoutParams);
        return new TitleHolder(inflate);
    }

    public final void setSelection(int position) {
        // Out-of-range positions are ignored; a bound row is focused now, otherwise the list
        // scrolls there and the posted task retries once after layout.
        if (position >= 0 && position < this.itemCount) {
            this.focusedHolder = (TitleHolder) recyclerView.findViewHolderForAdapterPosition(position);
            if (this.focusedHolder == null) {
                this.recyclerView.scrollToPosition(position);
                this.recyclerView.post(new Runnable() {
                    @Override // java.lang.Runnable
                    public final void run() {
                        TitleAdapter2.this.focusedHolder = (TitleHolder) recyclerView.findViewHolderForAdapterPosition(position);
                        // With no holder after the scroll, focusedPosition and focus stay
                        // unchanged.
                        if (focusedHolder != null) {
                            focusedPosition = position;
                            EXUtils.focusV(focusedHolder.itemView, true, true);
                        }
                    }
                });
                return;
            }
            this.focusedPosition = position;
            EXUtils.focusV(this.focusedHolder.itemView, true, true);
        }
    }

    public static final class TitleHolder extends RecyclerView.ViewHolder  {
        public TextView title_view;

        public TitleHolder(View view) {
            super(view);
            // The label view inside item_search_record, used by binding and by the focus listener.
            this.title_view = view.findViewById(R.id.text);
        }
    }
}
