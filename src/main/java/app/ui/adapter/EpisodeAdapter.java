/*
 * Shows a window of a movie's episode list as focusable rows, one label per episode, and colors
 * one episode index as highlighted. loadDatas sets the half-open window [startIndex, endIndex) and
 * the highlighted index, then rebinds. onBindViewHolder adds startIndex to each adapter position
 * to get an absolute episode index, and falls back to a 1-based number when the episode title is
 * empty. Three listener objects are shared by every row and pass click, key-down and focus-gain
 * events, with the row's adapter position, to each registered RvItemListener. The adapter must be
 * attached before loadDatas or setSelection is called, because both use recyclerView.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.MovieDetail;
import com.rendara.R;
import com.rendara.utils.MLog;

import java.util.ArrayList;

import utils.EXUtils;

/**
 * Uses the raw RecyclerView.Adapter type, so each callback casts the holder to EpisodeHolder. The
 * cast holds because onCreateViewHolder only ever returns EpisodeHolder instances.
 */
public final class EpisodeAdapter extends RecyclerView.Adapter {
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
     * Supplies the titles through getPlay_url(), which onBindViewHolder reads by absolute episode
     * index, not by adapter position.
     */
    public MovieDetail movie;
    /**
     * Number of items shown, the episode range and the highlighted episode index
     */
    public int itemCount, startIndex, endIndex, initialPosition;
    /**
     * Holders of the highlighted and of the focused item
     */
    public EpisodeHolder focusedHolder, selectedHolder;
    /**
     * Click listener shared by all items
     */
    public EpisodeClickListener clickListener;
    /**
     * Key listener shared by all items
     */
    public EpisodeKeyListener keyListener;
    /**
     * Focus listener shared by all items
     */
    public EpisodeFocusListener focusListener;
    /**
     * Highlight item color
     */
    public int selectedColor;

    /**
     * The three listeners are created once per adapter and reused for every bound row. The context
     * is used only to resolve the selected_text color and is not kept.
     */
    public EpisodeAdapter(Context context, MovieDetail movie) {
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

        clickListener = new EpisodeClickListener(this);
        keyListener = new EpisodeKeyListener(this);
        focusListener = new EpisodeFocusListener(this);
        this.listeners = new ArrayList();

        this.selectedColor = context.getResources().getColor(R.color.selected_text);
        this.movie = movie;
    }

    /**
     * Add listeners
     *
     * @param listener Listener object
     */
    public void addRvItemListener(listeners.RvItemListener listener) {
        // A null listener is ignored. A listener already in the list (by equals) is not added
        // again, so each listener is told about each event at most once.
        if (listener == null) {
            return;
        }

        if (listeners != null && listeners.indexOf(listener) < 0) {
            listeners.add(listener);
            // listenerCount mirrors listeners.size(), and every event loop iterates up to this
            // count, so the count must only change together with the list.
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

        // Removing a listener that is not registered leaves both the list and listenerCount
        // unchanged.
        if (listeners != null && listeners.indexOf(listener) >= 0) {
            listeners.remove(listener);
            listenerCount--;
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the listeners can turn a row view into its position and setSelection can look up
        // holders. It stays null until the adapter is attached.
        this.recyclerView = recyclerView;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached to it, so the row gets layout params from the
        // parent while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_episode, parent, false);
        return new EpisodeHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EpisodeHolder episodeHolder = (EpisodeHolder) holder;
        // Adapter positions run from 0 to itemCount - 1, and adding startIndex turns them into
        // indexes of getPlay_url(). After loadDatas(20, 30, 23, ...), adapter position 3 becomes
        // episode 23.
        position += startIndex;

        String title = movie.getPlay_url().get(position).getTitle();
        if (TextUtils.isEmpty(movie.getPlay_url().get(position).getTitle())) {
            // An empty or null title falls back to the 1-based episode number, so episode index 4
            // is shown as "5".
            title = String.valueOf(position + 1);
            episodeHolder.label.setText(title);
        } else {
            title = movie.getPlay_url().get(position).getTitle();
            episodeHolder.label.setText(title);
        }
        // Compares absolute indexes, so in the 20 to 30 example only episode 23 matches.
        // focusedHolder then points at that row's holder.
        boolean highlight = position == initialPosition;
        if (highlight) {
            focusedHolder = episodeHolder;
        }
        // Also called with false, so a recycled holder that last showed the highlighted episode is
        // reset to white.
        episodeHolder.setHighlighted(this, highlight);


        View view = episodeHolder.itemView;
        if (view != null) {
            // Set again on every bind because holders are recycled. These are the same shared
            // instances each time, and they find the row from the view rather than from per-holder
            // state.
            view.setOnClickListener(clickListener);
            episodeHolder.itemView.setOnFocusChangeListener(focusListener);
            episodeHolder.itemView.setOnKeyListener(keyListener);
        }

    }

    @Override
    public final int getItemCount() {
        // Stays 0 until loadDatas runs, so no rows are created or bound before then.
        return itemCount;
    }

    /**
     * Shows the episodes from start up to end
     *
     * @param start      Index of the first episode
     * @param end        Index after the last episode
     * @param pos        Episode index to highlight
     * @param reqFoucus  Unused
     */
    public final void loadDatas(int start, int end, int pos, boolean reqFoucus) {
        MLog.d("g", String.format("loadDatas start=%d end=%d initPos=%d reqFocus=%b", start, end, pos, Boolean.FALSE));
        // Holders kept from the previous window would point at rows that now show other episodes.
        // focusedHolder is filled again when the highlighted row is rebound.
        focusedHolder = null;
        selectedHolder = null;
        this.startIndex = start;
        this.endIndex = end;
        // The window is half-open: loadDatas(0, 10, ...) shows episodes 0 to 9 as 10 rows, and
        // getPlay_url() must hold an entry for each of them.
        this.itemCount = end - start;
        if (pos != -1) {
            int lastPos = pos % 10;
        }
        // pos is an absolute episode index. -1 never equals a bound index while start is not
        // negative, so it highlights nothing.
        this.initialPosition = pos;
        // Rebinds every row, so the new labels and highlight replace the old window's.
        notifyDataSetChanged();
        // Queued on the RecyclerView's message queue, so the runnable runs after this call returns
        // rather than inside it. recyclerView must already be set by onAttachedToRecyclerView, or
        // this line throws a NullPointerException.
        recyclerView.post(new SelectRunnable(this, pos));
    }

    /**
     * Places the selected cursor at the specified index location
     *
     * @param index Location of the selection cursor
     */
    public final void setSelection(final int index) {
        MLog.d("g", String.format("setSelection %d", index));
        // index is an adapter position from 0 to itemCount - 1. Values outside that range are
        // ignored without any scroll.
        if (index < 0) {
            return;
        } else if (index >= itemCount) {
            return;
        }

        // Returns null when the row is not laid out, for example when it is scrolled off screen.
        selectedHolder = (EpisodeHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (selectedHolder == null) {
            // Scrolls the row into view and retries once from a posted runnable. If the holder is
            // still missing then, the selection is dropped and selectedHolder stays null.
            recyclerView.scrollToPosition(index);
            recyclerView.post(new Runnable() {
                @Override
                public final void run() {
                    selectedHolder = (EpisodeHolder) recyclerView.findViewHolderForAdapterPosition(index);
                    if (selectedHolder == null) {
                        return;
                    }

                    EXUtils.focusV(selectedHolder.itemView, true, true);
                }
            });
        } else {
            EXUtils.focusV(selectedHolder.itemView, true, true);
        }
    }

    /**
     * Holder for a single episode item
     */
    public static final class EpisodeHolder extends RecyclerView.ViewHolder {
        /**
         * Label text view
         */
        public TextView label;

        public EpisodeHolder(View itemView) {
            super(itemView);
            // item_episode must contain a view with id episode_label; otherwise label is null and
            // the first setText in onBindViewHolder fails.
            label = itemView.findViewById(R.id.episode_label);
        }

        /**
         * Highlight Tag
         *
         * @param highlight Whether to highlight
         */
        public final void setHighlighted(EpisodeAdapter owner, boolean highlight) {
            // Highlighted rows use the adapter's selected_text color, and all other rows are drawn
            // white.
            label.setTextColor(highlight ? owner.selectedColor : Color.WHITE);
        }

    }

    /**
     * Handling of click events
     */
    public static final class EpisodeClickListener implements View.OnClickListener {
        /**
         * Owning adapter
         */
        public EpisodeAdapter owner;

        public EpisodeClickListener(EpisodeAdapter owner) {
            // owner is a public field so it can be set to null. Every callback checks it and does
            // nothing while it is null.
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            if (owner == null) {
                return;
            }

            try {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a view that no
                // longer maps to an adapter item, and listeners receive that value as is.
                int position = owner.recyclerView.getChildAdapterPosition(view);
                // The count is read once, and the listeners are called in registration order. Any
                // exception from the lookup or from a listener is caught and ignored, which also
                // skips the listeners after it for this click.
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
    public static final class EpisodeKeyListener implements View.OnKeyListener {
        /**
         * Owning adapter
         */
        public EpisodeAdapter owner;

        public EpisodeKeyListener(EpisodeAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final boolean onKey(View view, int keyCode, KeyEvent event) {
            // Every action other than up reaches the listeners, including repeats while a key is
            // held. Up events are returned unconsumed.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return false;
            }

            if (owner == null) {
                return false;
            }
            // Swallow DPAD_RIGHT on the last item
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    && owner.recyclerView.getChildAdapterPosition(view) == owner.itemCount - 1) {
                // Returning true consumes the key, so the default focus move for it does not run
                // and no listener is told about it.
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
            // Keys are not consumed past this point, so default focus handling still runs after
            // the listeners have seen the event.
            return false;
        }
    }

    /**
     * Focus selection event handling
     */
    public static final class EpisodeFocusListener implements View.OnFocusChangeListener {
        /**
         * Owning adapter
         */
        public EpisodeAdapter owner;

        public EpisodeFocusListener(EpisodeAdapter owner) {
            this.owner = owner;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            if (owner == null) {
                return;
            }

            // Only focus gain is reported; losing focus calls no listener.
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
