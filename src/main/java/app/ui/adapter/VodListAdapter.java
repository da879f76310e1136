/*
 * Binds Movie_list items to a row of poster thumbnails with titles, and turns clicks, focus
 * changes and key presses on item views into RvItemListener callbacks. One click, one focus and
 * one key listener are shared by every item view. Each resolves the view's adapter position and
 * calls the registered listeners in the order they were added. The focus listener and setSelection
 * both write selectedHolder and highlight its title, while only setSelection writes
 * selectedPosition. Callers keep items and itemCount in step.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.Movie_list;
import com.rendara.R;
import com.rendara.utils.HostUtil;

import java.util.ArrayList;

import listeners.RvItemListener;
import utils.EXUtils;

public final class VodListAdapter extends RecyclerView.Adapter {
    public RecyclerView recyclerView;

    /**
     * Indexed by position while binding, so it must hold at least itemCount entries or get throws.
     */
    public ArrayList<Movie_list> items;
    public int itemCount;
    public VodHolder selectedHolder;
    /**
     * Starts at -1 from the constructor, meaning nothing has been selected yet.
     */
    public int selectedPosition;
    public LayoutInflater inflater;

    //item事件
    public ArrayList<RvItemListener> listeners;
    /**
     * Kept equal to listeners.size() by add and del, and the dispatch loops iterate up to this
     * count.
     */
    public int listenerCount;
    public VodClickListener clickListener;
    public VodFocusListener focusListener;
    public VodKeyListener keyListener;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                                       final int position) {
        final VodHolder h = (VodHolder) holder;
        Movie_list itemData = items.get(position);
        itemData.toString();
        // Sizes the request to the poster view's current laid-out width and height, and crops the
        // image to fill them.
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .override(h.poster.getWidth(), h.poster.getHeight())
                .centerCrop();
        // The URL is the current host string with vod_pic_thumb appended as-is; default_poster
        // shows while loading and when the load fails.
        com.bumptech.glide.Glide.with(h.itemView.getContext()).load(
                HostUtil.Ins()
                        .getCurVodHost() +
                        itemData.getVod_pic_thumb()
        )
                .placeholder(R.drawable.default_poster)
                .error(R.drawable.default_poster)
                .apply(options)
                .into(h.poster);
        h.title.setText(itemData.getName());//图片下方文字显示
        // Holders are recycled, so the highlight from an earlier item is cleared on every bind.
        h.setHighlighted(false);

        View view = h.itemView;
        if (view != null) {
            // The same shared listener instances are attached on every bind, so a recycled view
            // always dispatches through this adapter.
            view.setOnClickListener(this.clickListener);
            h.itemView.setOnFocusChangeListener(this.focusListener);
            h.itemView.setOnKeyListener(this.keyListener);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        // Because attachToRoot is false, RecyclerView adds the view itself, while the view still
        // gets the parent's layout params.
        View view = inflater.inflate(R.layout.item_vod_row, parent, false);
        return new VodHolder(view);
    }

    @Override
    public final int getItemCount() {
        return this.itemCount;
    }

    public VodListAdapter(RecyclerView rv) {
        super();
        // Starts empty with itemCount 0, so the list shows nothing until callers fill both.
        this.items = new ArrayList();
        this.recyclerView = rv;
        ViewGroup parentView = (ViewGroup) rv.getParent();
        Context context = rv.getContext();
        inflater = LayoutInflater.from(context);
        if (clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.adapter = null;
            keyListener = null;
        }
        if (focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
        // Each listener keeps a back-reference to this adapter and ignores events once that
        // reference is null.
        clickListener = new VodClickListener(this);
        keyListener = new VodKeyListener(this);
        focusListener = new VodFocusListener(this);
        listeners = new ArrayList();
        selectedPosition = -1;
    }

    /**
     * Null and already-registered listeners (matched by equals) are ignored, so each listener is
     * called at most once per event.
     */
    public void addRvItemListener(RvItemListener listener) {
        if (listener != null) {
            if (listeners != null && listeners.indexOf(listener) < 0) {
                listeners.add(listener);
                ++listenerCount;
            }
        }
    }

    /**
     * Removes one matching entry and decrements the count, but only when the listener is
     * registered.
     */
    public void delVodKindListener(RvItemListener listener) {
        if (listener != null) {
            if (listeners != null && listeners.indexOf(listener) >= 0) {
                listeners.remove(listener);
                --listenerCount;
            }
        }
    }

    /**
     * Positions outside 0 to itemCount-1 are ignored. If the holder is bound, it is focused and
     * highlighted at once; otherwise the list scrolls there and the lookup repeats in a posted
     * runnable.
     */
    public final void setSelection(final int pos) {
        if (pos >= 0 && pos < itemCount) {
            selectedHolder = (VodHolder) recyclerView.findViewHolderForAdapterPosition(pos);
            if (selectedHolder == null) {
                // The retry runs later on the UI thread, after the scroll can lay out the item. If
                // the holder is still missing, nothing changes and selectedPosition keeps its old
                // value.
                recyclerView.scrollToPosition(pos);
                recyclerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        selectedHolder =
                                (VodHolder) recyclerView.findViewHolderForAdapterPosition(pos);
                        if (selectedHolder != null) {
                            selectedPosition = pos;
                            EXUtils.focusV(selectedHolder.itemView, true, true);
                            selectedHolder.setHighlighted(true);
                        }
                    }
                });
            } else {
                selectedPosition = pos;
                EXUtils.focusV(selectedHolder.itemView, true, true);
                selectedHolder.setHighlighted(true);
            }
        }
    }

    /**
     * Highlighting only toggles the title's selected state; the poster is left as it is.
     */
    public static final class VodHolder extends RecyclerView.ViewHolder {
        public ImageView poster;
        public TextView title;

        public final void setHighlighted(boolean highlighted) {
            title.setSelected(highlighted);
        }

        public VodHolder(View itemView) {
            super(itemView);
            this.poster = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(R.id.title);
        }
    }

    public static final class VodClickListener implements View.OnClickListener {
        public VodListAdapter adapter;

        public VodClickListener(VodListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            // The position comes from getChildAdapterPosition and is NO_POSITION for a view with
            // no current adapter position. An exception from a listener ends the dispatch and is
            // discarded.
            if (adapter != null) {
                int position;
                try {
                    position = adapter.recyclerView.getChildAdapterPosition(view);
                    int count = adapter.listenerCount;
                    for (int inx = 0; inx < count; ++inx) {
                        adapter.listeners.get(inx).onItemClick(view, position);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    public static final class VodFocusListener implements View.OnFocusChangeListener {
        public VodListAdapter adapter;

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (adapter != null) {
                try {
                    int childAdapterPosition = adapter.recyclerView.getChildAdapterPosition(view);
                    // selectedHolder is overwritten on focus loss as well as gain, so it holds the
                    // holder from the latest focus change, or null if the lookup found none.
                    // Listeners are notified only on gain.
                    this.adapter.selectedHolder = (VodHolder) this.adapter.recyclerView.findViewHolderForAdapterPosition(childAdapterPosition);
                    VodHolder holder = adapter.selectedHolder;
                    if (holder != null) {
                        holder.setHighlighted(hasFocus);
                    }

                    if (hasFocus) {
                        int count = adapter.listenerCount;
                        for (int inx = 0; inx < count; ++inx) {
                            adapter.listeners.get(inx).onItemSelected(view, childAdapterPosition);
                        }
                    }
                } catch (Exception e) {
                }
            }
        }

        public VodFocusListener(VodListAdapter adapter) {
            super();
            this.adapter = adapter;
        }
    }


    public static final class VodKeyListener implements View.OnKeyListener {
        public VodListAdapter adapter;

        public VodKeyListener(VodListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view,
                                   int keyCode,
                                   KeyEvent event) {
            // Any action other than ACTION_UP is forwarded, so a key down and each repeat while
            // the key is held reach the listeners.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (adapter != null) {
                    int position;
                    try {
                        position = adapter.recyclerView.getChildAdapterPosition(view);
                        int count = adapter.listenerCount;
                        for (int inx = 0; inx < count; ++inx) {
                            adapter.listeners.get(inx)
                                    .onItemKey(view, position, event, keyCode);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Returning false leaves the event unconsumed, so default handling such as focus
            // movement still runs after the listeners.
            return false;
        }
    }
}
