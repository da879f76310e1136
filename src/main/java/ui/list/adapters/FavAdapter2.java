/*
 * Shows channels in a RecyclerView, marking the one in AppMain.curChal, and turns row clicks,
 * focus gains, key downs and long clicks into OnAdapterItemListener calls. All bound rows share
 * one instance of each View listener, which forwards to the static dispatchItemEvent. That method
 * maps the row view to its adapter position through the RecyclerView saved on attachment.
 * loadDatas swaps the whole list and records where the playing channel sits, and setSelection
 * moves focus to a row.
 */
package ui.list.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.live.cherrytv.R;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.MLog;
import com.rendara.utils.RecyclerViewAdapterItemEvent;
import com.rendara.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import app.data.Channel;

import utils.AppMain;

import app.ui.adapter.DeferredAction;
import tasks.DelayedKeyAction;

public final class FavAdapter2 extends RecyclerView.Adapter<FavAdapter2.FavViewHolder> {

    private static final String Tag = "FavAdapter";

    /**
     * Caches the marker image, rank text and name text of an R.layout.chal_item row, found once
     * when the holder is created.
     */
    public static final class FavViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public TextView rankText;
        public TextView nameText;
        public FavViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.chal_mark);
            rankText = itemView.findViewById(R.id.chal_num);
            nameText = itemView.findViewById(R.id.chal_name);
        }
    }

    public static final class ClickListener implements View.OnClickListener {

        public FavAdapter2 adapter;

        public ClickListener(FavAdapter2 adapter) {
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

        public FavAdapter2 adapter;

        public FocusListener(FavAdapter2 adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter == null) return;
            // Assumes the row root is a ViewGroup with at least three children; child 2's selected
            // state follows focus, and only a focus gain is dispatched.
            ViewGroup g = (ViewGroup)v;
            View  name = g.getChildAt(2);
            name.setSelected(hasFocus);
            if (hasFocus) {
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.SELECTED, v, null, -1);
            }
        }
    }


    public static final class KeyListener implements View.OnKeyListener {

        public FavAdapter2 adapter;

        public KeyListener(FavAdapter2 adapter) {
            this.adapter = adapter;
        }


        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (adapter == null) return false;
            int action = event.getAction();
            // Action 0 is KeyEvent.ACTION_DOWN, so presses and auto-repeats are dispatched but
            // releases are not; returning false leaves the key unconsumed for default handling
            // such as focus movement.
            if (action==0){
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.KEYCODE, v, event, keyCode);
            }
            return false;
        }
    }

    public static final class LongClickListener implements View.OnLongClickListener {

        public FavAdapter2 adapter;

        public LongClickListener(FavAdapter2 adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View v) {
            MLog.d(Tag, "onLongClick " + v);
            if (adapter!=null)
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.LONG_CLICK, v, null, -1);
            // Returning true consumes the long press, even with a null adapter, so no click is
            // delivered for it.
            return true;
        }
    }

    public FavAdapter2() {}

    public RecyclerView recyclerView;
    public ArrayList<Channel> items = new ArrayList<>();
    /**
     * Position of the playing channel found by loadDatas, or -1; getSelIndex clamps -1 to 0.
     */
    public int selectedIndex;
    /**
     * Registered item listeners, called in insertion order; addAdapterItemListener keeps
     * duplicates out.
     */
    public ArrayList<OnAdapterItemListener> listeners = new ArrayList<>();


    @Override
    public FavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chal_item, parent, false);
        final FavViewHolder holder = new FavViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(FavViewHolder holder, int position) {
        Channel chal = items.get(position);
        holder.rankText.setText(String.valueOf(chal.order));
        holder.nameText.setText(chal.logoUrl);

        // The same listener objects go on every row and hold no per-row state; they identify the
        // row later from the view passed to them.
        holder.itemView.setOnClickListener(clickListener);
        holder.itemView.setOnFocusChangeListener(focusListener);
        holder.itemView.setOnKeyListener(keyListener);
        holder.itemView.setOnLongClickListener(longClickListener);

        // Both visibility branches are set on each bind because holders are recycled, so a row
        // reused for another channel drops the marker. The match uses Channel.equals.
        boolean found = (AppMain.curChal != null && AppMain.curChal.equals(chal));
        if (found) {
            holder.image.setVisibility(View.VISIBLE);
            holder.rankText.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.rankText.setVisibility(View.VISIBLE);
        }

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

    public ClickListener clickListener = new ClickListener(this);
    public FocusListener focusListener = new FocusListener(this);
    public KeyListener keyListener = new KeyListener(this);
    public LongClickListener longClickListener = new LongClickListener(this);


    public void addAdapterItemListener(OnAdapterItemListener listener) {
        if (listener == null || listeners==null) return;
        if (listeners.indexOf(listener)<0) {
            listeners.add(listener);
        }

    }

    public void delAdapterItemListener(OnAdapterItemListener listener) {
        if (listener == null || listeners==null) return;
        if (listeners.indexOf(listener)>=0) {
            listeners.remove(listener);
        }
    }

    public static void dispatchItemEvent(FavAdapter2 adapter, RecyclerViewAdapterItemEvent event, View view, KeyEvent keyEvent, int keyCode) {
        OnAdapterItemListener  listener;
        int size =  adapter.listeners == null ? 0 : adapter.listeners.size();
        for (int i=0; i<size; i++) {
            listener = adapter.listeners.get(i);
            // Returns RecyclerView.NO_POSITION (-1) when the row's position cannot be determined,
            // for example while adapter changes are pending, so listeners must handle -1.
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



    public int getSelIndex() {
        int s = Math.max(selectedIndex, 0);
        return s;
    }

    public void loadDatas(List<Channel> chals, int selectedIndex) {
        // The old count is read before clearing and the new count after adding, so with 5 old and
        // 3 new channels it notifies removal of 0..4, then insertion of 0..2.
        int count = getItemCount();
        items.clear();
        notifyItemRangeRemoved(0, count);
        items.addAll(chals);
        int count2 = getItemCount();
        int index = -1;
        // The playing channel is looked up only when the caller passes a negative index and the
        // new list is non-empty; otherwise the stored index is -1.
        if (selectedIndex<0 && count2>0 && AppMain.curChal!=null) {
            Channel chal = AppMain.curChal;
            index = items.indexOf(chal);
        }
        this.selectedIndex = index;
        notifyItemRangeInserted(0, count2);
        // When the playing channel is in the list, a DelayedKeyAction for this adapter is posted
        // to the RecyclerView's queue, so it runs after this method returns rather than during the
        // data change.
        if (this.selectedIndex>=0) {
            recyclerView.post(new DelayedKeyAction(this, 8));
        }
    }


    public void setSelection(final int position) {
        FavViewHolder holder = recyclerView==null ? null : (FavViewHolder)recyclerView.findViewHolderForAdapterPosition(position);
        if (holder==null) {
            if (recyclerView==null) return;
            // A null holder means the row is not laid out, for example because it is off screen.
            // Scrolling brings the row in, but its holder exists only after a later layout, so a
            // DeferredAction with the position is posted instead of focusing now.
            recyclerView.scrollToPosition(position);
            recyclerView.post(new DeferredAction(this, position, 2));
        } else {
            // With the row present, focus moves straight to its item view.
            Utils.changeViewFocus(holder.itemView, true, true);
        }
    }

}
