/*
 * Adapter that shows movie search results as a grid in a RecyclerView, with the poster loaded
 * through Glide and the title below it. Every bound item view shares one click listener, one key
 * listener and one focus listener. These map the view back to its adapter position and pass each
 * event on to the registered RvItemListeners. The focus listener also tracks the focused holder,
 * sets the title's selected state and scales the item. loadDatas swaps in a new list and then
 * posts a request to focus the start position once the grid has been rebuilt. release nulls the
 * listeners' back-references, so later events are dropped.
 */
package com.cr.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.bumptech.glide.Glide;
import com.datas.VODMovie;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

/**
 * 搜索结果Adapter
 */
public class SearchMovieAdapter extends RecyclerView.Adapter<SearchMovieAdapter.MVHolder> {
    /**
     * Used only by the log line in setFocusBorderVisibility.
     */
    private static final String TAG = SearchMovieAdapter.class.getSimpleName();

    // region ------------ MVHolder 点播项 ------------
    public static class MVHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public MVHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.item_vod_gird_imageview);
            textView = view.findViewById(R.id.item_vod_gird_title);
        }

        /**
         * The holder is passed on to focusText, which ignores it; only the item view and the
         * title's selected state change.
         */
        public void handleFocus(SearchMovieAdapter hostCls, boolean isGainFocus) {
            EXUtils.focusV(itemView, isGainFocus, true);
            focusText(hostCls, isGainFocus);

        }

        /**
         * The same three listener instances are set on every item, so they cannot store a position
         * and must ask rv for it on each event.
         */
        public void initListener(SearchMovieAdapter hostCls) {
            if (hostCls == null || itemView == null) {
                return;
            }

            itemView.setOnClickListener(hostCls.mOnClickListener);
            itemView.setOnFocusChangeListener(hostCls.mOnFocusChangeListener);
            itemView.setOnKeyListener(hostCls.mOnKeyListener);
        }

        /**
         * The placeholder is used both while loading and on error. Clearing the selected state
         * matters because a recycled holder may still carry it from its previous item.
         */
        public void loadData(VODMovie vodMovie) {
            //item 图片
            Glide.with(itemView.getContext()).load(vodMovie.getImg()).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(imageView);
            // 标题
            textView.setText(vodMovie.getTitle());
            focusText(null, false);
        }

        public void focusText(SearchMovieAdapter hostCls, boolean selected) {
            textView.setSelected(selected);
        }

    }
// endregion

    // region ------------ 监听器 ------------

    // region ------------ 点播项 item 的点击事件 ------------
    public static class MOnClickListener implements View.OnClickListener {
        private SearchMovieAdapter hostCls;

        public MOnClickListener(SearchMovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) {
                return;
            }
            try {
                // For a view that is no longer bound, getChildAdapterPosition gives
                // RecyclerView.NO_POSITION (-1), and listeners receive that value unchanged.
                int pos = hostCls.rv.getChildAdapterPosition(v);
                // 通知监听者
                int num = hostCls.onRvItemListenerNum;
                for (int i = 0; i < num; i++) {
                    hostCls.onRvItemListeners.get(i).onItemClick(v, pos);
                }
            } catch (Exception exception) {
            }
        }
    }
    // endregion

    // region ------------ 点播项 item 的按键事件 ------------
    public static class MOnKeyListener implements View.OnKeyListener {
        private SearchMovieAdapter hostCls;

        public MOnKeyListener(SearchMovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            // Only non-UP actions are forwarded, such as ACTION_DOWN and repeats.
            if (action != KeyEvent.ACTION_UP && hostCls != null) {
                try {
                    int pos = hostCls.rv.getChildAdapterPosition(v);
                    // 通知监听者
                    int num = hostCls.onRvItemListenerNum;
                    for (int i = 0; i < num; i++) {
                        hostCls.onRvItemListeners.get(i).onItemKey(v, pos, event, keyCode);
                    }
                } catch (Exception exception) {
                }
            }
            // Returning false never consumes the key, so RecyclerView's default focus movement
            // still runs after the listeners.
            return false;
        }
    }
    // endregion

    // region ------------ 点播项 item 的焦点事件 ------------
    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private SearchMovieAdapter hostCls;

        public MOnFocusChangeListener(SearchMovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void release() {
            hostCls = null;
        }

        // 获得焦点时, 放大动画
        private void focusIn(View v) {
            // The item grows by 8% in width and 13% in height over 200 ms; for example, a 200x300
            // item becomes 216x339.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.08f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.13f);
            AnimatorSet scaleXY = new AnimatorSet();
            scaleXY.setDuration(200);
            scaleXY.play(scaleXAnimator).with(scaleYAnimator);
            scaleXY.start();
        }

        // 失焦时, 缩小动画
        private void focusOut(View v) {
            // Start values are given explicitly, so the shrink always runs from 1.08/1.13 back to
            // 1, even if the grow animation was cut short.
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(v, "scaleX", 1.08f, 1f);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(v, "scaleY", 1.13f, 1f);
            AnimatorSet scaleXY = new AnimatorSet();
            scaleXY.setDuration(200);
            scaleXY.play(scaleXAnimator).with(scaleYAnimator);
            scaleXY.start();
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hostCls == null) {
                return;
            }
            try {
                int pos = hostCls.rv.getChildAdapterPosition(v);

                //当前获取焦点的对象
                hostCls.selMVHolder = (MVHolder) hostCls.rv.findViewHolderForAdapterPosition(pos);
                if (hostCls.selMVHolder != null) {
                    hostCls.selMVHolder.focusText(hostCls, hasFocus);
                }

                // Listeners hear only about gaining focus, and they are told before the grow
                // animation starts.
                if (hasFocus) {
                    // 通知监听者
                    int num = hostCls.onRvItemListenerNum;
                    for (int i = 0; i < num; i++) {
                        hostCls.onRvItemListeners.get(i).onItemSelected(v, pos);
                    }
                    focusIn(v);
                } else {
                    focusOut(v);
                }
            } catch (Exception exception) {
            }
        }
    }
    // endregion

    // endregion


    // region ------------ 属性 ------------

    private ViewGroup rvRootV;  // rv 的上级 ViewGroup
    private RecyclerView rv;
    private GridLayoutManager layoutManager;
    private LayoutInflater layoutInflater;
    private List<VODMovie> vodMovies;
    /**
     * Cached item count returned by getItemCount; it must change together with vodMovies and
     * before any notify call.
     */
    private int size;
    private int spanCount;
    /**
     * -1 means nothing is selected, as set by resetSelIndex.
     */
    private int selIndex;

    private MVHolder selMVHolder;   // 已选中的 item

    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnKeyListener mOnKeyListener;
    private MOnClickListener mOnClickListener;

    private List<RvItemListener> onRvItemListeners;
    /**
     * Count mirroring onRvItemListeners.size(), read by the three listeners.
     */
    private int onRvItemListenerNum;
    // endregion

    // region ---------------- 方法 ------------
    public SearchMovieAdapter(RecyclerView rv) {
        // rv must already have a parent ViewGroup and a GridLayoutManager; otherwise the casts
        // below fail. The span count is read only once, here.
        this.rv = rv;
        rvRootV = (ViewGroup) rv.getParent();
        layoutManager = (GridLayoutManager) this.rv.getLayoutManager();
        spanCount = layoutManager.getSpanCount();
        layoutInflater = LayoutInflater.from(rv.getContext());
        initListener();
        onRvItemListeners = new ArrayList<>();
        resetSelIndex();
    }

    /**
     * Empties the list object held before, not only the reference to it.
     */
    private void clearDatas() {
        if (vodMovies != null) {
            vodMovies.clear();
            vodMovies = null;
        }
    }

    private void initListener() {
        // Releasing the old instances first makes any view still holding them ignore its events.
        releaseListener();

        mOnClickListener = new MOnClickListener(this);
        mOnKeyListener = new MOnKeyListener(this);
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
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
    }

    public void addRvItemListener(RvItemListener l) {
        if (l == null || onRvItemListeners == null) {
            return;
        }
        // indexOf uses equals, so a listener already registered is not added a second time.
        if (onRvItemListeners.indexOf(l) < 0) {
            onRvItemListeners.add(l);
            onRvItemListenerNum++;
        }
    }

    public void clearSelVFocus() {
        if (selMVHolder != null) {
            selMVHolder.focusText(this, false);
        }
    }

    public void delVodKindListener(RvItemListener l) {
        if (l == null || onRvItemListeners == null) {
            return;
        }

        if (onRvItemListeners.indexOf(l) >= 0) {
            onRvItemListeners.remove(l);
            onRvItemListenerNum--;
        }
    }

    public void loadDatas(List<VODMovie> vodMovies, int initPos) {
        clearDatas();
        this.vodMovies = vodMovies;
        // A null list counts as an empty list, giving zero items.
        this.size = vodMovies == null ? 0 : vodMovies.size();
        notifyDataSetChanged();
        // Posting waits until the rebind after notifyDataSetChanged, so the holders exist.
        // selIndex takes initPos even when no focus is given, for example when the list is empty
        // or the parent has FOCUS_BLOCK_DESCENDANTS.
        rv.post(new Runnable() {
            @Override
            public void run() {
                selIndex = initPos;

                // 设置焦点
                if (size > 0 && rvRootV.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    //列表有数据，并且父视图未阻止子视图获得焦点
                    setSelection(initPos);
                }
            }
        });
    }

    /**
     * After this call, rv is null, so setSelection and loadDatas can no longer be used on this
     * adapter.
     */
    public void release() {
        rv = null;
        layoutInflater = null;
        releaseListener();
    }

    // 需要选中某个 position
    public void setSelection(final int pos) {
        // Positions outside 0..size-1, including -1, are ignored, and selIndex is left as it was.
        if (pos >= 0 && pos < size) {
            selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(pos);
            if (selMVHolder == null)    // 说明该item不在当前页
            {
                // The holder is looked up again only after the scroll has been laid out. If it is
                // still missing, selIndex is not updated.
                rv.scrollToPosition(pos);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(pos);
                        if (selMVHolder != null) {
                            selIndex = pos;
                            selMVHolder.handleFocus(SearchMovieAdapter.this, true);
                        }
                    }
                });
            } else {            // 说明该item在当前页
                selIndex = pos;
                selMVHolder.handleFocus(this, true);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        // Rebinding the listeners on every bind is cheap, because the same three instances are
        // reused.
        holder.loadData(vodMovies.get(position));
        holder.initListener(this);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item_vod_gird = layoutInflater.inflate(R.layout.item_vod_gird, parent, false);
        return new MVHolder(item_vod_gird);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public VODMovie getItemObject(int pos) {
        try {
            // Returns null for an out-of-range position or when no list is loaded.
            return vodMovies.get(pos);
        } catch (Exception e) {
            return null;
        }
    }

    public int getSelIndex() {
        return selIndex;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public boolean isLastLine(int pos) {
        // True for any position past the first row; with spanCount 4, position 3 gives false and
        // position 4 gives true.
        return pos >= spanCount;
    }

    public void resetSelIndex() {
        selIndex = -1;
    }

    public void setFocusBorderVisibility(boolean b) {
        // Only logs the request; nothing in the views changes.
        MLog.d(TAG, "setFocusBorderVisibility " + b);
    }

    public void setSelIndex(int selIndex) {
        // Stores the index only; focus and scrolling do not change.
        this.selIndex = selIndex;
    }
    // endregion
}
