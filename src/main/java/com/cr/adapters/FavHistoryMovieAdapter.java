/*
 * Backs a grid of FavHisBean entries: each cell looks up its movie in the database on bind and
 * loads the poster through Glide from the current VOD host. Click, long-click, key and focus-gain
 * events on any cell go, with the cell's adapter position, to every registered RvItemListener
 * through shared listener objects that release() disconnects. Focus changes also scale the cell up
 * or down, toggle its title's selected state and record the holder in selMVHolder. loadDatas
 * clamps selIndex into range and, after a frame, focuses it unless the RecyclerView's parent
 * blocks descendant focus.
 */
package com.cr.adapters;

import helper.StringHelper;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.bumptech.glide.Glide;
import com.cr.data.db.cls.DBMgr;
import com.cr.datas.FavHisBean;
import com.cr.datas.MovieBean;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class FavHistoryMovieAdapter extends RecyclerView.Adapter<FavHistoryMovieAdapter.MVHolder> {

    public static class MOnClickListener implements View.OnClickListener {

        private FavHistoryMovieAdapter hostCls;

        public MOnClickListener(FavHistoryMovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        /**
         * The position is resolved from the view at click time; an exception during dispatch is
         * swallowed and stops the remaining listeners.
         */
        public void onClick(View view) {
            if (hostCls == null) return;
            try {
                int childAdapterPosition = hostCls.rv.getChildAdapterPosition(view);
                for (int i = 0, len = hostCls.onRvItemListenerNum; i < len; i++) {
                    hostCls.onRvItemListeners.get(i).onItemClick(view, childAdapterPosition);
                }
            } catch (Exception ignored) {
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {

        private FavHistoryMovieAdapter hostCls;

        public MOnFocusChangeListener(FavHistoryMovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        private void focusIn(final View view) {
            // Grows the cell to 108% width and 113% height over 200 ms; focusOut runs the same
            // animation back from those fixed values to normal size.
            final float sx = 1.08f, sy = 1.13f;
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, sx);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, sy);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.play(anim1).with(anim2);
            set.start();
        }

        private void focusOut(View view) {
            final float sx = 1.08f, sy = 1.13f;
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", sx, 1.0f);
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", sy, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.setDuration(200);
            set.play(anim1).with(anim2);
            set.start();
        }

        /**
         * Handles both gain and loss: selMVHolder follows whichever cell's focus just changed, so
         * after a loss it holds the cell that lost focus until another gains it, and that title's
         * selected state follows b.
         */
        public void onFocusChange(View view, boolean b) {
            if (hostCls == null) return;
            try {
                int adapterPosition = hostCls.rv.getChildAdapterPosition(view);
                hostCls.selMVHolder = (MVHolder) hostCls.rv.findViewHolderForAdapterPosition(adapterPosition);
                if (hostCls.selMVHolder != null) hostCls.selMVHolder.focusText(hostCls, b);
                if (b) {
                    // Listeners hear only focus gain, before the grow animation starts.
                    for (int i = 0, len = hostCls.onRvItemListenerNum; i < len; i++) {
                        hostCls.onRvItemListeners.get(i).onItemSelected(view, adapterPosition);
                    }
                    focusIn(view);
                } else {
                    focusOut(view);
                }
            } catch (Exception ignored) {
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private FavHistoryMovieAdapter hostCls;

        public MOnKeyListener(FavHistoryMovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Forwards every action other than ACTION_UP and returns false so default key
            // handling, such as focus moves, still happens.
            if (event.getAction() != KeyEvent.ACTION_UP && hostCls != null) {
                try {
                    int adapterPosition = hostCls.rv.getChildAdapterPosition(view);
                    for (int i = 0, len = hostCls.onRvItemListenerNum; i < len; i++) {
                        hostCls.onRvItemListeners.get(i).onItemKey(view, adapterPosition, event, keyCode);
                    }
                } catch (Exception ignored) {
                }
            }
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnLongClickListener implements View.OnLongClickListener {

        private FavHistoryMovieAdapter hostCls;

        public MOnLongClickListener(FavHistoryMovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public boolean onLongClick(View view) {
            // Returning true consumes the long press, even after release(), so Android does not
            // also deliver a click when the press ends.
            if (hostCls == null) return true;
            try {
                int adapterPosition = hostCls.rv.getChildAdapterPosition(view);
                for (int i = 0, len = hostCls.onRvItemListenerNum; i < len; i++) {
                    hostCls.onRvItemListeners.get(i).onItemLongClick(view, adapterPosition);
                }
            } catch (Exception ignored) {
            }
            return true;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;

        public MVHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.vod_item_txtv);
            imageView = itemView.findViewById(R.id.vod_item_imgv);
        }

        /**
         * host is not used; only the title's selected state changes.
         */
        public void focusText(FavHistoryMovieAdapter host, boolean focus) {
            textView.setSelected(focus);
        }

        /**
         * Requests or drops focus on the whole cell through EXUtils, then mirrors it on the title.
         */
        public void handleFocus(FavHistoryMovieAdapter host, boolean focus) {
            EXUtils.focusV(itemView, focus, true);
            focusText(host, focus);
        }

        public void initListener(FavHistoryMovieAdapter host) {
            if (host == null || itemView == null) return;
            itemView.setOnClickListener(host.mOnClickListener);
            itemView.setOnFocusChangeListener(host.mOnFocusChangeListener);
            itemView.setOnKeyListener(host.mOnKeyListener);
            itemView.setOnLongClickListener(host.mOnLongClickListener);
        }

        /**
         * Runs a database lookup on every bind. If no movie matches the id, the row shows the
         * placeholder image and an empty title.
         */
        public void loadData(FavHisBean favHisBean) {
            MovieBean movieBean = DBMgr.Ins().queryMoviesById(favHisBean.getId());
            if (movieBean == null) {
                // Clears any pending Glide request on the recycled view so a late poster from an
                // earlier bind cannot replace the placeholder.
                Glide.with(itemView.getContext()).clear(imageView);
                imageView.setImageResource(R.drawable.default_poster);
                textView.setText("");
                return;
            }
            // The poster URL is the current VOD host concatenated with the movie's image path, so
            // getImg() must be relative to that host.
            Glide.with(itemView.getContext()).load(HostUtil.Ins().getCurVodHost() + movieBean.getImg())
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster)
                    .into(imageView);
            textView.setText(movieBean.getTitle());
            // Resets a selected title left over from the cell's previous bind.
            focusText(null, false);
        }
    }

    private final static String TAG = FavHistoryMovieAdapter.class.getSimpleName();
    /**
     * selIndex -1 means nothing chosen and loadDatas turns it into 0; spanCount is read once from
     * the grid layout manager.
     */
    private int size, selIndex = -1, spanCount;

    private List<FavHisBean> vodMovies;
    private RecyclerView rv;
    private LayoutInflater layoutInflater;

    private List<RvItemListener> onRvItemListeners;
    private int onRvItemListenerNum;
    private GridLayoutManager layoutManager;

    private MVHolder selMVHolder;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    private MOnLongClickListener mOnLongClickListener;

    private MOnFocusChangeListener mOnFocusChangeListener;

    private ViewGroup rvRootV;

    public FavHistoryMovieAdapter(Context cx, RecyclerView rv) {
        this.rv = rv;
        this.rvRootV = (ViewGroup) rv.getParent();
        // rv must already have a GridLayoutManager and a parent ViewGroup or these casts fail; the
        // span count stays fixed from here on.
        layoutManager = (GridLayoutManager) this.rv.getLayoutManager();
        spanCount = layoutManager.getSpanCount();
        this.layoutInflater = LayoutInflater.from(cx);
        initListener();
        onRvItemListeners = new ArrayList<>();
        resetSelIndex();
    }

    /**
     * Only drops the title's selected state on the last focused cell; its focus and scale are left
     * as they are.
     */
    public void clearSelVFocus() {
        if (selMVHolder != null) selMVHolder.focusText(this, false);
    }

    /**
     * Empties the previous list in place, so a list passed to loadDatas must not be the one
     * already held.
     */
    private void clearDatas() {
        if (vodMovies != null) {
            vodMovies.clear();
            vodMovies = null;
        }
    }

    private void initListener() {
        releaseListener();
        mOnClickListener = new MOnClickListener(this);
        mOnKeyListener = new MOnKeyListener(this);
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
        mOnLongClickListener = new MOnLongClickListener(this);
    }

    private void releaseListener() {
        if (mOnClickListener != null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if (mOnKeyListener != null) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if (mOnFocusChangeListener != null) {
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
        if (mOnLongClickListener != null) {
            mOnLongClickListener.release();
            mOnLongClickListener = null;
        }
    }

    /**
     * Skips null and already-registered listeners so onRvItemListenerNum matches the list size.
     */
    public void addRvItemListener(RvItemListener listener) {
        if (listener == null || onRvItemListeners == null) return;
        int i = onRvItemListeners.indexOf(listener);
        if (i < 0) {
            onRvItemListeners.add(listener);
            onRvItemListenerNum++;
        }
    }

    public void delVodKindListener(RvItemListener listener) {
        if (listener == null || onRvItemListeners == null) return;
        int i = onRvItemListeners.indexOf(listener);
        if (i >= 0) {
            onRvItemListeners.remove(listener);
            onRvItemListenerNum--;
        }
    }

    public void loadDatas(final List<FavHisBean> vodMovies) {
        clearDatas();
        this.vodMovies = vodMovies;
        this.size = vodMovies == null ? 0 : vodMovies.size();
        notifyDataSetChanged();
        rv.post(new Runnable() {
            @Override
            public void run() {
                MLog.d(TAG, StringHelper.newBuilder("loadDatas ").append(selIndex).toString());
                // The prior selection survives reloads but is clamped: -1 becomes 0, and 7 with 5
                // items becomes 4.
                if (selIndex < 0) {
                    selIndex = 0;
                } else if (selIndex >= size) {
                    selIndex = size - 1;
                }
                // Focus is only taken when the parent lets descendants receive it and the list is
                // non-empty; otherwise the clamped index is just stored.
                if (size > 0 && rvRootV.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    setSelection(selIndex);
                }
            }
        });
    }

    public void release() {
        rv = null;
        layoutInflater = null;
        releaseListener();
    }

    /**
     * Matches by equals from the end of the list. After the removal notice every remaining cell is
     * rebound at its shifted position; selIndex is not adjusted.
     */
    public void removeVodMovie(FavHisBean vodMovieBean) {
        int i = vodMovies.lastIndexOf(vodMovieBean);
        if (i != -1) {
            vodMovies.remove(i);
            size = vodMovies.size();
            notifyItemRemoved(i);
            notifyItemRangeChanged(0, size);
        }
    }

    /**
     * 设置下标
     */
    public void setSelection(final int index) {
        // Ignores indexes outside 0 to size-1.
        if (index < 0 || index >= size) return;
        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(index);
        // Off-screen cell: scroll so the grid lays it out, then retry after that pass; selIndex
        // only moves if the retry finds the holder.
        if (selMVHolder == null) {
            rv.scrollToPosition(index);
            rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(index);
                    if (selMVHolder != null) {
                        selIndex = index;
                        selMVHolder.handleFocus(FavHistoryMovieAdapter.this, true);
                    }
                }
            });
        } else {
            selIndex = index;
            selMVHolder.handleFocus(this, true);
        }
    }

    /**
     * Each bind queries the database for this entry and reattaches the shared listeners; event
     * positions are looked up later from the view.
     */
    public void onBindViewHolder(MVHolder holder, int position) {
        holder.loadData(this.vodMovies.get(position));
        holder.initListener(FavHistoryMovieAdapter.this);
    }

    public MVHolder onCreateViewHolder(ViewGroup p, int vtype) {
        return new MVHolder(layoutInflater.inflate(R.layout.item_vod, p, false));
    }

    public FavHisBean getCurItemObject() {
        return getItemObject(selIndex);
    }

    public int getItemCount() {
        return size;
    }

    /**
     * Returns null for a null list or an out-of-range position instead of throwing, as when
     * selIndex is still -1.
     */
    public FavHisBean getItemObject(int position) {
        try {
            return vodMovies.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * True when index lies past the first row: with spanCount 4, indexes 0 to 3 give false and 4
     * gives true.
     */
    public boolean isLastLine(int index) {
        return index >= spanCount;
    }

    public void resetSelIndex() {
        selIndex = -1;
    }

    /**
     * Only logs the request; no view changes.
     */
    public void setFocusBorderVisibility(boolean is) {
        MLog.d(TAG, "setFocusBorderVisibility " + is);
    }

    /**
     * No range check and no focus change, unlike setSelection.
     */
    public void setSelIndex(int i) {
        selIndex = i;
    }
}
