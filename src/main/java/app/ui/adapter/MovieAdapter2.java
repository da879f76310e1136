/*
 * Shows LocalMovie rows in a RecyclerView using one of three item layouts chosen by viewMode,
 * loading each poster with Glide from the current VOD host followed by the row's picture path.
 * Rows arrive through addMovie, which also turns VODMovie pages into LocalMovie rows, and leave
 * through removeMovie or clearMovies; getItemCount reads movies.size() directly. Shared click,
 * key, focus and long-click listeners map each row view to its position and forward events to
 * registered RvItemListeners; the focus listener also records focusedHolder and scales the row up
 * or back down. On a selectable adapter a long press toggles a selection mode that shows check
 * boxes on every row, and Back turns it off. changeFocusToItem hands focusing to ScrollFocusTask,
 * which shares focusedHolder and focusedPosition with the focus listener.
 */
package app.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.VodManager;
import listeners.RvItemListener;

import com.bumptech.glide.Glide;
import com.datas.LocalMovie;
import com.datas.VODMovie;
import com.rendara.R;
import com.rendara.utils.HostUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import utils.AppMain;

public final class MovieAdapter2 extends RecyclerView.Adapter {

    /**
     * Takes the RecyclerView directly rather than on attachment, so changeFocusToItem and the
     * listeners can use it from construction on; the inflater comes from its context.
     */
    public MovieAdapter2(RecyclerView recyclerView, int viewMode, boolean selectable) {
        this.recyclerView = recyclerView;
        final ViewGroup rvParent = (ViewGroup) recyclerView.getParent();
        this.inflater = LayoutInflater.from(recyclerView.getContext());
        if(clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if(keyListener != null) {
            keyListener.adapter = null;
            keyListener = null;
        }
        if(focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
        if(longClickListener != null) {
            longClickListener.adapter = null;
            longClickListener = null;
        }
        // One listener of each kind, tied to this adapter, is set on every row in
        // onBindViewHolder.
        clickListener = new MovieClickListener(this);
        keyListener = new MovieKeyListener(this);
        focusListener = new MovieFocusListener(this);
        longClickListener = new MovieLongClickListener(this);

        this.rvItemListeners = new ArrayList<>();
        focusedPosition = -1;
        this.viewMode = viewMode;
        this.selectable = selectable;
        AppMain.res().getDimension(R.dimen.tag_margin_top);
    }

    /**
     * Row data; addMovie stores only LocalMovie objects, which onBindViewHolder and getMovie cast
     * to.
     */
    public ArrayList movies = new ArrayList();

    /**
     * 0 selects item_vod_mode0, 2 selects item_vod_mode2, and any other value item_vod_mode1.
     */
    public int viewMode = 0;

    /**
     * While true, every bound row shows an unchecked check box. A long press flips it; Back,
     * removeMovie, clearMovies and clearSelectedMovies turn it off.
     */
    public boolean selectionMode = false;
    /**
     * Emptied whenever selection mode is toggled or left.
     */
    public ArrayList<LocalMovie> selectedMovies = new ArrayList<>();
    /**
     * Only a selectable adapter enters or leaves selection mode by long press or Back.
     */
    public boolean selectable;

    public RecyclerView recyclerView;

    /**
     * Written by ScrollFocusTask; -1 from construction until it focuses a row, and again after
     * clearMovies.
     */
    public int focusedPosition;
    /**
     * Holder from the latest focus event, gained or lost, or from the latest ScrollFocusTask
     * lookup; may be null.
     */
    public MovieViewHolder focusedHolder;

    public MovieClickListener clickListener;
    public MovieKeyListener keyListener;
    public MovieFocusListener focusListener;
    public MovieLongClickListener longClickListener;

    public ArrayList rvItemListeners;
    /**
     * The mutators keep it equal to movies.size(), though getItemCount reads the list itself.
     */
    public int itemCount;
    public LayoutInflater inflater;
    public int listenerCount;

    /**
     * Registers a listener once; null or already present (by equals) listeners are ignored, so
     * listenerCount counts each listener once.
     */
    public void addRvItemListener(RvItemListener listener){
        if(listener != null && rvItemListeners != null) {
            if(rvItemListeners.indexOf(listener) < 0) {
                rvItemListeners.add(listener);
                listenerCount++;
            }
        }
    }
    /**
     * Unregisters a listener and lowers listenerCount; null or absent listeners leave both
     * unchanged.
     */
    public void delVodKindListener(RvItemListener listener){
        if(listener != null && rvItemListeners != null) {
            if(rvItemListeners.indexOf(listener) >= 0) {
                rvItemListeners.remove(listener);
                listenerCount--;
            }
        }

    }

    // ======================= ViewHolder 创建 =======================
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        View view;
        // The layout is fixed per adapter by viewMode; viewType plays no part.
        if(viewMode == 0){
            view = inflater.inflate(R.layout.item_vod_mode0, parent, false);
            return new MovieViewHolder(view, this);
        }else if(viewMode == 2){
            view = inflater.inflate(R.layout.item_vod_mode2, parent, false);
            return new MovieViewHolder(view, this);
        }
        view = inflater.inflate(R.layout.item_vod_mode1, parent, false);
        return new MovieViewHolder(view, this);
    }

    // ======================= ViewHolder绑定 =======================
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MovieViewHolder holder = (MovieViewHolder) viewHolder;
        final LocalMovie movie = (LocalMovie) movies.get(position);

        // default_poster is shown while the image loads and whenever loading fails.
        Glide.with(holder.itemView.getContext())
                .load(HostUtil.Ins().getCurVodHost() + movie.getVod_pic())
                .placeholder(R.drawable.default_poster)
                .error(R.drawable.default_poster)
                .into(holder.posterView);
        holder.titleView.setText(movie.getName());
        // Reset because a recycled holder may still have the selected title of a row that had
        // focus.
        holder.setTitleSelected(false);
        if(holder.itemView != null){
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setOnFocusChangeListener(focusListener);
            holder.itemView.setOnKeyListener(keyListener);
            holder.itemView.setOnLongClickListener(longClickListener);
        }
        // Check boxes are reset unchecked on each bind, so any rebind, such as the full rebind
        // after each toggle, clears every tick.
        if(selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.checkBox.setChecked(false);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
        if (preloadListener != null
                && getItemCount() - position <= 40
                && VodManager.getInstance().isScanMoviesDone()
                && VodManager.getInstance().isScanServerDone()) {
            Objects.requireNonNull(preloadListener);
        }

    }
    /**
     * Returns null instead of throwing when the index is out of range or the element is not a
     * LocalMovie.
     */
    public final LocalMovie getMovie(int index) {
        try {
            return (LocalMovie) movies.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final int getItemCount() {return movies.size();}

    public final void removeMovie(LocalMovie movie) {
        // Matches by equals and removes the last equal row; a movie not in the list leaves
        // everything untouched.
        final int rowPosition = movies.lastIndexOf(movie);
        if (rowPosition != -1) {
            movies.remove(rowPosition);
            itemCount = movies.size();
            // Removal also ends selection mode. Example: removing row 2 of 5 announces the removal
            // at 2, then rebinds rows 0 to 3, which hides their check boxes.
            selectionMode = false;
            notifyItemRemoved(rowPosition);
            notifyItemRangeChanged(0, itemCount);
        }
    }

    /**
     * Appends a page of rows. Favourites/history pages are LocalMovie rows; the catalogue pages of
     * VodManager.scanMovies are VODMovie rows, kept as LocalMovie (id, title, poster) so every row
     * binds the same way.
     */
    public final void addMovie(List list) {
        // Null or empty pages return without any notification.
        if (list == null || list.isEmpty()) {
            return;
        }
        int start = movies.size();
        // Elements that are neither LocalMovie nor VODMovie are skipped.
        for (Object o : list) {
            if (o instanceof LocalMovie) {
                movies.add(o);
            } else if (o instanceof VODMovie) {
                VODMovie v = (VODMovie) o;
                // A null id becomes 0, and the image string is passed as both the third and fourth
                // constructor arguments.
                movies.add(new LocalMovie(v.getId() == null ? 0 : v.getId(), v.getTitle(), v.getImg(), v.getImg(),
                        null, 0, 0, false, false));
            }
        }
        itemCount = movies.size();
        // Only the rows actually added are announced: with 10 rows and a page of 3 convertible
        // items, the inserted range starts at 10 with count 3.
        notifyItemRangeInserted(start, itemCount - start);
    }

    /** Empties the grid (and any selection). */
    public final void clearMovies() {
        movies.clear();
        selectedMovies.clear();
        selectionMode = false;
        itemCount = 0;
        // Focus state is forgotten too, so focusedPosition stays -1 and focusedHolder null until a
        // row is focused again.
        focusedPosition = -1;
        focusedHolder = null;
        notifyDataSetChanged();
    }

    /** Leaves selection mode with nothing selected; every row is rebound without its check box. */
    public final void clearSelectedMovies() {
        selectedMovies.clear();
        selectionMode = false;
        // Rebinding every row lets onBindViewHolder hide the check boxes.
        notifyItemRangeChanged(0, getItemCount());
    }

    /** Focuses the row at position once it is laid out (ScrollFocusTask); off-screen rows are scrolled to first. */
    public final void changeFocusToItem(int position) {
        // Positions outside 0 to movies.size() - 1 are ignored.
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        // A null holder means the row is not laid out, so the task is posted to run after the
        // scroll's layout. Otherwise it runs synchronously.
        if (recyclerView.findViewHolderForAdapterPosition(position) == null) {
            recyclerView.scrollToPosition(position);
            recyclerView.post(new ScrollFocusTask(this, position));
        } else {
            new ScrollFocusTask(this, position).run();
        }
    }

    public PreloadListener preloadListener;

    public void setOnPreloadListener(PreloadListener listener) {
        this.preloadListener = listener;
    }

    public interface PreloadListener {

    }

    public static final class MovieViewHolder extends RecyclerView.ViewHolder{
        public ImageView posterView;
        public TextView titleView;
        public CheckBox checkBox;

        /**
         * Caches the poster, title and check box views; every layout needs cover, title and
         * checkbox ids, since binding uses all three.
         */
        public MovieViewHolder(View itemView, MovieAdapter2 adapter) {
            super(itemView);

            // 查找视图
            final CardView itemRoot = itemView.findViewById(R.id.cv);  // CardView

            posterView = itemView.findViewById(R.id.cover);
            titleView = itemView.findViewById(R.id.title);
            checkBox = itemView.findViewById(R.id.checkbox);

            if(adapter.viewMode == 1){
                TextView tv2 = itemView.findViewById(R.id.movie_desc);
                TextView tv3 = itemView.findViewById(R.id.movie_director);
                TextView tv4 = itemView.findViewById(R.id.movie_actor);
                TextView tv5 = itemView.findViewById(R.id.movie_postdate);
                TextView tv6 = itemView.findViewById(R.id.movie_area);
            }

        }
        /**
         * Called with false on bind, with the focus flag on focus change, and with true from
         * ScrollFocusTask.
         */
        public final void setTitleSelected(boolean selected) {
            titleView.setSelected(selected);
        }
    }

    public static final class MovieClickListener implements View.OnClickListener {
        public MovieAdapter2 adapter;
        public MovieClickListener(MovieAdapter2 adapter) {
            this.adapter = adapter;
        }
        @Override
        public final void onClick(View v) {
            if(adapter == null) return;
            try {
                // A view without an adapter position gives RecyclerView.NO_POSITION (-1),
                // forwarded as is; a throwing listener stops the loop and later listeners miss the
                // click.
                int pos = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((RvItemListener) adapter.rvItemListeners.get(i))
                            .onItemClick(v, pos);
                }
            } catch (Exception e) {}
        }
    }

    public static final class MovieKeyListener implements View.OnKeyListener {
        public MovieAdapter2 adapter;
        public MovieKeyListener(MovieAdapter2 adapter) {
            this.adapter = adapter;
        }
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up is ignored, so Back and every other key act on key-down.
            if(event.getAction() == KeyEvent.ACTION_UP) return false;
            if(adapter == null) return false;
            // Back with selection mode on turns it off, clears the selection and rebinds rows to
            // hide check boxes. It then consumes the key, so listeners never see that press.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (adapter.selectionMode && adapter.selectable) {
                    adapter.selectionMode = !adapter.selectionMode;
                    adapter.selectedMovies.clear();
                    adapter.notifyItemRangeChanged(0, adapter.getItemCount());
                    return true;
                }
            }
            // Any other key goes to every listener and is never consumed here.
            try {
                int pos = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((RvItemListener) adapter.rvItemListeners.get(i))
                            .onItemKey(v, pos, event, keyCode);
                }
            } catch (Exception e) {}
            return false;
        }
    }

    public static final class MovieFocusListener implements View.OnFocusChangeListener {
        public MovieAdapter2 adapter;
        public MovieFocusListener(MovieAdapter2 adapter) {
            this.adapter = adapter;
        }
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(adapter == null) return;
            try {
                final int pos = adapter.recyclerView.getChildAdapterPosition(v);
                // Recorded on both gain and loss, so focusedHolder follows whichever row had the
                // latest focus event.
                adapter.focusedHolder = (MovieViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(pos);
                if (adapter.focusedHolder != null) {
                    adapter.focusedHolder.setTitleSelected(hasFocus);
                }
                // Listeners hear only focus gained.
                if (hasFocus) {
                    // 通知选中项变化
                    int count = adapter.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((RvItemListener) adapter.rvItemListeners.get(i))
                                .onItemSelected(v, pos);
                    }
                    // Grows the row 5% wider and 10% taller over 250 ms; a 200 by 300 pixel row
                    // becomes 210 by 330, and losing focus animates back to 1 from those same
                    // values.
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.05f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.1f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.setDuration(250);
                    animSet.play(scaleX).with(scaleY);
                    animSet.start();
                } else {
                    ObjectAnimator scaleX = ObjectAnimator.ofFloat(v, "scaleX", 1.05f, 1f);
                    ObjectAnimator scaleY = ObjectAnimator.ofFloat(v, "scaleY", 1.1f, 1f);
                    AnimatorSet animSet = new AnimatorSet();
                    animSet.setDuration(250);
                    animSet.play(scaleX).with(scaleY);
                    animSet.start();
                }
            } catch (Exception e) {
            }
        }
    }

    public static final class MovieLongClickListener implements View.OnLongClickListener {
        public MovieAdapter2 adapter;
        public MovieLongClickListener(MovieAdapter2 adapter) {
            this.adapter = adapter;
        }
        @Override
        public final boolean onLongClick(View v) {
            // A listener with no adapter still consumes the long press.
            if(adapter == null) return true;
            try {
                // On a non-selectable adapter the long press is left unconsumed.
                if (!adapter.selectable) {
                    return false;
                }
                // Each long press flips selection mode and empties the selection; rebinding all
                // rows then shows or hides the check boxes.
                adapter.selectionMode = !adapter.selectionMode;
                adapter.selectedMovies.clear();
                adapter.notifyItemRangeChanged(0, adapter.getItemCount());
            } catch (Exception e) {

            }
            return true;
        }
    }
}
