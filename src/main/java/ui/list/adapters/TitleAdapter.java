/*
 * Lists TitleData show names as text-only rows and reports clicks, focus gains, key downs and long
 * clicks to registered OnAdapterItemListeners. Every row gets the same shared View listener
 * instances. They call the static dispatchItemEvent, which looks up the row's adapter position in
 * the RecyclerView saved by onAttachedToRecyclerView, so events need the adapter attached first.
 */
package ui.list.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.cherrytv.R;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.MLog;
import com.rendara.utils.RecyclerViewAdapterItemEvent;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;

public final class TitleAdapter extends RecyclerView.Adapter<TitleAdapter.TitleViewHolder> {

    private static final String Tag = "b";

    public static final int defaultPosition = 0;

    /**
     * Holds the title TextView of an R.layout.title_item row, found once when the holder is
     * created.
     */
    public static final class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }

    public static final class ClickListener implements View.OnClickListener {

        public TitleAdapter adapter;

        public ClickListener(TitleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            MLog.d(Tag, "onClick");
            if (adapter == null) return;
            dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.CLICK, v, null, -1);
        }
    }

    public static final class FocusListener implements View.OnFocusChangeListener {

        public TitleAdapter adapter;

        public FocusListener(TitleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter == null) return;
            // The row root must be a ViewGroup; its first child's selected state tracks focus, and
            // only a focus gain is dispatched as SELECTED.
            ViewGroup g = (ViewGroup)v;
            View title = g.getChildAt(0);
            title.setSelected(hasFocus);
            if (hasFocus) {
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.SELECTED, v, null, -1);
            }
        }
    }


    public static final class KeyListener implements View.OnKeyListener {

        public TitleAdapter adapter;

        public KeyListener(TitleAdapter adapter) {
            this.adapter = adapter;
        }


        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (adapter == null) return false;
            int action = event.getAction();
            // Action 0 is KeyEvent.ACTION_DOWN, so releases are not dispatched; the false return
            // lets default handling such as focus movement proceed.
            if (action==0){
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.KEYCODE, v, event, keyCode);
            }
            return false;
        }
    }

    public static final class LongClickListener implements View.OnLongClickListener {

        public TitleAdapter adapter;

        public LongClickListener(TitleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View v) {
            MLog.d(Tag, "onLongClick " + v);
            if (adapter!=null)
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.LONG_CLICK, v, null, -1);
            // Returns true even without an adapter, so a long press never turns into a click.
            return true;
        }
    }

    public TitleAdapter() {
    }

    /**
     * Set on attachment; dispatchItemEvent reads it to turn a row view into its adapter position.
     */
    public RecyclerView recyclerView;
    public ArrayList<TitleData> items = new ArrayList<>();
    public int selectedIndex;
    public ArrayList<OnAdapterItemListener> listeners = new ArrayList<>();


    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, leaving RecyclerView to add the row.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_item, parent, false);
        final TitleViewHolder holder = new TitleViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        TitleData data = items.get(position);
        if (data != null) {
            holder.titleText.setText(data.getShowName());
        }

        // The same four listener instances go on every row and keep no per-row state; the row is
        // identified later from the view they receive.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);
        holder.itemView.setOnKeyListener(keyListener);
        holder.itemView.setOnLongClickListener(longClickListener);

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * Built during construction with this adapter, so each listener forwards to this adapter's
     * listeners and RecyclerView.
     */
    public ClickListener clickListener = new ClickListener(this);
    public FocusListener focusListener = new FocusListener(this);
    public KeyListener keyListener = new KeyListener(this);
    public LongClickListener longClickListener = new LongClickListener(this);


    public void addAdapterItemListener(OnAdapterItemListener listener) {
        if (listener == null || listeners==null) return;
        // indexOf uses equals, so an equal listener is registered only once.
        if (listeners.indexOf(listener)<0) {
            listeners.add(listener);
        }

    }

    public void delAdapterItemListener(OnAdapterItemListener listener) {
        if (listener == null || listeners==null) return;
        // Removes the first equal entry, which is the only one because add blocks duplicates.
        if (listeners.indexOf(listener)>=0) {
            listeners.remove(listener);
        }
    }

    public static void dispatchItemEvent(TitleAdapter adapter, RecyclerViewAdapterItemEvent event, View view, KeyEvent keyEvent, int keyCode) {
        OnAdapterItemListener  listener;
        // The count is taken once, so a listener added during dispatch is first called on the next
        // event.
        int size =  adapter.listeners == null ? 0 : adapter.listeners.size();
        for (int i=0; i<size; i++) {
            listener = adapter.listeners.get(i);
            // Resolved for each listener; it may be RecyclerView.NO_POSITION (-1) when the row's
            // position is unknown, such as while updates are pending.
            int pos = adapter.recyclerView.getChildAdapterPosition(view);
            switch (event) {
                case SELECTED:
                    listener.onItemSelected(view, pos);
                    break;
                case CLICK:
                    listener.onItemClick(view, pos);
                    break;
                case LONG_CLICK:
                    listener.onItemLongClick(view, pos);
                    break;
                case KEYCODE:
                    listener.onItemKeyCode(view, keyCode, keyEvent, pos);
                    break;
            }
        }
    }


}
