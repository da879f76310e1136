/*
 * Shows thumbnail rows, each with a TitleData's show name and an image that Glide loads from the
 * current data host joined to the item's image path. Clicks, focus gains, key downs and long
 * clicks on any row reach the registered OnAdapterItemListeners through the static
 * dispatchItemEvent. That method needs the RecyclerView stored by onAttachedToRecyclerView. All
 * rows share one instance of each View listener.
 */
package ui.list.adapters;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.live.cherrytv.R;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.RecyclerViewAdapterItemEvent;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;

public final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder> {

    private static final String Tag = "c";

    public static final int defaultPosition = 0;

    /**
     * Holds the title text and thumbnail image of an R.layout.thumb_item row, found once per
     * holder.
     */
    public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public ImageView thumbnail;
        public ThumbnailViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.thumb_title);
            thumbnail = itemView.findViewById(R.id.thumb_image);
        }
    }

    public static final class ClickListener implements View.OnClickListener {

        public ThumbnailAdapter adapter;

        public ClickListener(ThumbnailAdapter adapter) {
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

        public ThumbnailAdapter adapter;

        public FocusListener(ThumbnailAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (adapter == null) return;
            // The row root must be a ViewGroup with a child at index 1, whose selected state
            // follows focus; only a focus gain is dispatched as SELECTED.
            ViewGroup g = (ViewGroup)v;
            View title = g.getChildAt(1);
            title.setSelected(hasFocus);
            if (hasFocus) {
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.SELECTED, v, null, -1);
            }
        }
    }


    public static final class KeyListener implements View.OnKeyListener {

        public ThumbnailAdapter adapter;

        public KeyListener(ThumbnailAdapter adapter) {
            this.adapter = adapter;
        }


        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (adapter == null) return false;
            int action = event.getAction();
            // Action 0 is KeyEvent.ACTION_DOWN, so listeners see presses and repeats but not
            // releases; returning false keeps default key handling such as focus movement.
            if (action==0){
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.KEYCODE, v, event, keyCode);
            }
            return false;
        }
    }

    public static final class LongClickListener implements View.OnLongClickListener {

        public ThumbnailAdapter adapter;

        public LongClickListener(ThumbnailAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View v) {
            MLog.d(Tag, "onLongClick " + v);
            if (adapter!=null)
                dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.LONG_CLICK, v, null, -1);
            // Returning true consumes the long press so no click follows it.
            return true;
        }
    }

    public ThumbnailAdapter() {
    }

    /**
     * Stored on attachment; dispatchItemEvent uses it to map a row view to its adapter position.
     */
    public RecyclerView recyclerView;
    public ArrayList<TitleData> items = new ArrayList<>();
    public int selectedIndex;
    public ArrayList<OnAdapterItemListener> listeners = new ArrayList<>();


    @Override
    public ThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching to the parent, since RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumb_item, parent, false);
        final ThumbnailViewHolder holder = new ThumbnailViewHolder(view);
        return holder;
    }


    @Override
    public void onBindViewHolder(ThumbnailViewHolder holder, int position) {
        TitleData data = items.get(position);
        if (data != null) {
            holder.titleText.setText(data.getShowName());

            String img = data.getImg();
            // A null or empty img skips loading, and the recycled ImageView is cleared.
            if (!TextUtils.isEmpty(img)) {
                // Host and path are joined with no separator, so one of them must supply the
                // slash. For example, a host ending in a slash plus a path of a.jpg gives the host
                // followed directly by a.jpg.
                String url = String.format("%s%s", HostUtil.Ins().getCurDataHost(), img);
                MLog.d(Tag, "img="+url);
                // Glide.with on the view's context ties the request to that context's lifecycle,
                // and into() on a recycled ImageView replaces any earlier request still pending
                // for it.
                Glide.with(holder.thumbnail.getContext()).load(url).into(holder.thumbnail);
            } else {
                Glide.with(holder.thumbnail.getContext()).clear(holder.thumbnail);
                holder.thumbnail.setImageDrawable(null);
            }
        }

        // Listeners are set on every bind, including for a null entry, so each row still reports
        // events.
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

    public ClickListener clickListener = new ClickListener(this);
    public FocusListener focusListener = new FocusListener(this);
    public KeyListener keyListener = new KeyListener(this);
    public LongClickListener longClickListener = new LongClickListener(this);


    public void addAdapterItemListener(OnAdapterItemListener listener) {
        // Null listeners, and listeners already present by equals, are ignored.
        if (listener == null || listeners==null) return;
        if (listeners.indexOf(listener)<0) {
            listeners.add(listener);
        }

    }

    public void delAdapterItemListener(OnAdapterItemListener listener) {
        if (listener == null || listeners==null) return;
        if (listeners.indexOf(listener)>=0) {
            // Removes the first equal entry; since add blocks duplicates, that is the only one.
            listeners.remove(listener);
        }
    }

    public static void dispatchItemEvent(ThumbnailAdapter adapter, RecyclerViewAdapterItemEvent event, View view, KeyEvent keyEvent, int keyCode) {
        OnAdapterItemListener  listener;
        int size =  adapter.listeners == null ? 0 : adapter.listeners.size();
        for (int i=0; i<size; i++) {
            listener = adapter.listeners.get(i);
            // The position is re-read for each listener and may be RecyclerView.NO_POSITION (-1)
            // while adapter updates are pending.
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
