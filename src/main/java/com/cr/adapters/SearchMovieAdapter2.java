/*
 * Binds a list of MovieBean search results into a RecyclerView that must use a GridLayoutManager,
 * one poster plus title per item. Four listener objects are created once per adapter and attached
 * to every bound item view. Each one looks up the view's adapter position and passes click,
 * long-click, non-UP key and focus-gain events to the registered RvItemListener list; focus
 * changes also toggle the title's selected state and run a scale animation. selIndex tracks the
 * selected position: loadDatas clamps it after layout, and setSelection focuses the holder,
 * scrolling and retrying on the next frame when it is not laid out.
 */
package com.cr.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.bumptech.glide.Glide;
import com.cr.datas.MovieBean;
import com.datas.VODMovie;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

/**
 * 搜索结果影片 adapter
 */
public class SearchMovieAdapter2 extends RecyclerView.Adapter<SearchMovieAdapter2.MVHolder> {

    private static final String TAG = "SearchMovieAdapter2";
    private RecyclerView rv;
    private ViewGroup rvRootV;
    private LayoutInflater layoutInflater;
    private MVHolder selMVHolder;

    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnLongClickListener mOnLongClickListener;

    /**
     * Holds the caller's list itself, not a copy, so clearDatas empties the list that was passed
     * to loadDatas.
     */
    private List<MovieBean> vodMovies;
    /**
     * Cached list size, returned by getItemCount; it is updated by loadDatas and removeVodMovie.
     */
    private int size;
    private int selIndex;//选择的电影
    private List<RvItemListener> onRvItemListeners;
    /**
     * Kept equal to the listener list's size, because every dispatch loop uses it as the loop
     * bound instead of calling size().
     */
    private int onRvItemListenerNum;

    /**
     * Read once in the constructor, so later changes to the layout manager's span count are not
     * seen by getSpanCount or isLastLine.
     */
    private int spanCount;//单行 item 个数
    private GridLayoutManager layoutManager;

    /**
     * Precondition: rv already has a GridLayoutManager and a ViewGroup parent, otherwise the casts
     * throw; the parent is checked later for FOCUS_BLOCK_DESCENDANTS.
     */
    public SearchMovieAdapter2(Context context, RecyclerView rv) {
        this.rv = rv;
        rvRootV = (ViewGroup) rv.getParent();

        this.layoutManager = (GridLayoutManager) this.rv.getLayoutManager();
        this.spanCount = layoutManager.getSpanCount();

        layoutInflater = LayoutInflater.from(context);

        initListener();
        this.onRvItemListeners = new ArrayList<>();
        // Starting at -1 means the first loadDatas clamps the selection to item 0.
        resetSelIndex();
    }

    private void initListener() {
        // Earlier listener instances are cut off from the adapter before they are replaced, so
        // views still holding them stop forwarding events.
        releaseListener();
        this.mOnClickListener = new MOnClickListener(this);
        this.mOnKeyListener = new MOnKeyListener(this);
        this.mOnFocusChangeListener = new MOnFocusChangeListener(this);
        this.mOnLongClickListener = new MOnLongClickListener(this);
    }

    private void releaseListener() {
        if (this.mOnClickListener != null) {
            this.mOnClickListener.release();
            this.mOnClickListener = null;
        }
        if (this.mOnKeyListener != null) {
            this.mOnKeyListener.release();
            this.mOnKeyListener = null;
        }
        if (this.mOnFocusChangeListener != null) {
            this.mOnFocusChangeListener.release();
            this.mOnFocusChangeListener = null;
        }
        if (mOnLongClickListener != null) {
            this.mOnLongClickListener.release();
            this.mOnLongClickListener = null;
        }
    }

    /**
     * 设置item监听
     */
    public void addRvItemListener(RvItemListener rvItemListener) {
        // Duplicates are detected with indexOf (equals) and skipped, which keeps each listener
        // from being notified twice per event.
        if (rvItemListener != null && this.onRvItemListeners != null &&
                this.onRvItemListeners.indexOf(rvItemListener) < 0) {
            this.onRvItemListeners.add(rvItemListener);
            onRvItemListenerNum++;
        }
    }

    public void clearDatas() {
        if (vodMovies != null) {
            // Clearing here empties the list object the caller handed to loadDatas; size is left
            // as it was.
            vodMovies.clear();
            vodMovies = null;
        }
    }

    public void clearSelVFocus() {
        if (selMVHolder != null) {
            selMVHolder.focusText(this, false);
        }
    }

    /**
     * 删除item监听
     */
    public void delVodKindListener(RvItemListener rvItemListener) {
        // The count is decremented only when the listener was actually present, so it stays equal
        // to the list size.
        if (rvItemListener != null && this.onRvItemListeners != null &&
                this.onRvItemListeners.indexOf(rvItemListener) >= 0) {
            this.onRvItemListeners.remove(rvItemListener);
            onRvItemListenerNum--;
        }
    }

    /**
     * item焦点变化
     */
    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {

        private SearchMovieAdapter2 hostCls;

        public MOnFocusChangeListener(SearchMovieAdapter2 host) {
            this.hostCls = host;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (this.hostCls == null) {
                return;
            }
            try {
                // For a view that is not a child of rv this is NO_POSITION (-1), the holder lookup
                // returns null and only the animation runs.
                int childAdapterPosition = this.hostCls.rv.getChildAdapterPosition(v);
                // selMVHolder is updated on both gain and loss, so after a focus loss it may still
                // point at the item that just lost focus.
                this.hostCls.selMVHolder = (MVHolder) this.hostCls.rv.findViewHolderForAdapterPosition(childAdapterPosition);
                if (this.hostCls.selMVHolder != null) {
                    this.hostCls.selMVHolder.focusText(this.hostCls, hasFocus);
                }

                if (hasFocus) {
                    // If one listener throws, the catch below skips the remaining listeners and
                    // the animation for this event.
                    for (int i = 0; i < this.hostCls.onRvItemListenerNum; i++) {
                        this.hostCls.onRvItemListeners.get(i).onItemSelected(v, childAdapterPosition);
                    }
                }

                if (hasFocus) {
                    focusIn(v);
                } else {
                    focusOut(v);
                }
            } catch (Exception e) {
            }
        }

        /**
         * 获取焦点
         *
         * @param v item view
         */
        private void focusIn(View v) {
            // The item grows to 108% width and 113% height over 200 ms, with both axes running
            // together.
            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(v, "scaleX", 1f, 1.08f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(v, "scaleY", 1f, 1.13f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(scaleUpX).with(scaleUpY);
            animatorSet.start();
        }

        /**
         * 失去焦点
         *
         * @param v item view
         */
        private void focusOut(View v) {
            // The shrink always starts from the fixed 1.08/1.13 values, so losing focus mid-grow
            // makes the view jump to full size before it shrinks.
            ObjectAnimator scaleUpX = ObjectAnimator.ofFloat(v, "scaleX", 1.08f, 1f);
            ObjectAnimator scaleUpY = ObjectAnimator.ofFloat(v, "scaleY", 1.13f, 1f);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(scaleUpX).with(scaleUpY);
            animatorSet.start();
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * item按键监听
     */
    public static class MOnKeyListener implements View.OnKeyListener {
        private SearchMovieAdapter2 hostCls;

        public MOnKeyListener(SearchMovieAdapter2 host) {
            this.hostCls = host;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // DOWN and MULTIPLE actions are forwarded and UP is ignored, so each press reaches
            // listeners once (plus repeats while held).
            if (event.getAction() != KeyEvent.ACTION_UP && this.hostCls != null) {
                try {
                    int childAdapterPosition = this.hostCls.rv.getChildAdapterPosition(v);
                    for (int i = 0; i < this.hostCls.onRvItemListenerNum; i++) {
                        this.hostCls.onRvItemListeners.get(i).onItemKey(v, childAdapterPosition, event, keyCode);
                    }
                } catch (Exception e) {
                }
            }
            // Returning false leaves the key unconsumed, so RecyclerView focus navigation and
            // click handling still run.
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * item 点击事件
     */
    public static class MOnClickListener implements View.OnClickListener {

        private SearchMovieAdapter2 hostCls;

        public MOnClickListener(SearchMovieAdapter2 host) {
            this.hostCls = host;
        }

        @Override
        public void onClick(View v) {
            if (this.hostCls == null) return;

            try {
                int childAdapterPosition = this.hostCls.rv.getChildAdapterPosition(v);
                for (int i = 0; i < this.hostCls.onRvItemListenerNum; i++) {
                    this.hostCls.onRvItemListeners.get(i).onItemClick(v, childAdapterPosition);
                }
            } catch (Exception e) {
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * item长按事件
     */
    public static class MOnLongClickListener implements View.OnLongClickListener {

        private SearchMovieAdapter2 hostCls;

        public MOnLongClickListener(SearchMovieAdapter2 host) {
            this.hostCls = host;
        }

        @Override
        public boolean onLongClick(View view) {
            if (this.hostCls == null) return true;
            try {
                int childAdapterPosition = this.hostCls.rv.getChildAdapterPosition(view);
                for (int i = 0; i < this.hostCls.onRvItemListenerNum; i++) {
                    this.hostCls.onRvItemListeners.get(i).onItemLongClick(view, childAdapterPosition);
                }
            } catch (Exception e) {
            }
            // Returning true consumes the long press even when the listener was released, so no
            // click follows it.
            return true;
        }

        public void release() {
            hostCls = null;
        }
    }

    public void loadDatas(List<MovieBean> vodMovies) {
        clearDatas();
        this.vodMovies = vodMovies;
        this.size = vodMovies == null ? 0 : vodMovies.size();
        // Runs the clamp and focus step in a post so the rebind triggered here has been laid out
        // and holders exist when setSelection looks them up.
        notifyDataSetChanged();
        rv.post(new Runnable() {
            @Override
            public void run() {
                MLog.d(TAG, "loadDatas " + selIndex);
                // Example: selIndex -1 becomes 0; selIndex 7 with size 5 becomes 4; with size 0 a
                // non-negative selIndex ends at -1 and nothing is focused.
                if (selIndex < 0) {
                    selIndex = 0;
                } else if (selIndex >= size) {
                    selIndex = size - 1;
                }

                // Focus is not restored while the parent blocks descendant focus, for example
                // while another panel owns focus.
                if (size > 0 && rvRootV.getDescendantFocusability() != ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    setSelection(selIndex);
                }
            }
        });
    }

    /**
     * After this, rv is null, so loadDatas, setSelection and the event listeners must not be used
     * again.
     */
    public void release() {
        rv = null;
        layoutInflater = null;
        releaseListener();
    }

    public void removeVodMovie(VODMovie vodMovie) {
        int index;
        // Requires a loaded, non-null list; the last equal element is removed.
        if ((index = vodMovies.lastIndexOf(vodMovie)) != -1) {
            vodMovies.remove(index);
            size = vodMovies.size();
            notifyItemRemoved(index);
            // Rebinding every remaining item makes visible holders re-read their data after the
            // positions shift.
            notifyItemRangeChanged(0, size);
        }
    }

    /**
     * item ViewHolder
     */
    public static class MVHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public MVHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.cover);
            textView = itemView.findViewById(R.id.title);
        }

        /**
         * 处理焦点
         *
         * @param adapterHost adapter宿主
         * @param isFocus     是否焦点状态
         */
        public void handleFocus(SearchMovieAdapter2 adapterHost, boolean isFocus) {
            // EXUtils.focusV handles the item view's focus visuals, and then the title's selected
            // state is set to match.
            EXUtils.focusV(itemView, isFocus, true);
            focusText(adapterHost, isFocus);
        }

        public void initListener(SearchMovieAdapter2 adapterHost) {
            if (adapterHost != null && itemView != null) {
                itemView.setOnClickListener(adapterHost.mOnClickListener);
                itemView.setOnFocusChangeListener(adapterHost.mOnFocusChangeListener);
                itemView.setOnKeyListener(adapterHost.mOnKeyListener);
                itemView.setOnLongClickListener(adapterHost.mOnLongClickListener);
            }
        }

        public void loadData(MovieBean vodMovieBean) {
            // The poster URL is the current VOD host string followed by the bean's image path;
            // default_poster is shown while loading and on failure.
            Glide.with(itemView.getContext())
                    .load(HostUtil.Ins().getCurVodHost() + vodMovieBean.getImg())
                    .placeholder(R.drawable.default_poster)
                    .error(R.drawable.default_poster).into(imageView);

            textView.setText(vodMovieBean.getTitle());
            // Clears the title's selected state so a recycled view does not keep the focus state
            // of the item it showed before.
            focusText(null, false);
        }

        /**
         * 处理焦点
         *
         * @param adapterHost adapter宿主
         * @param isFocus     是否焦点状态
         */
        public void focusText(SearchMovieAdapter2 adapterHost, boolean isFocus) {
            textView.setSelected(isFocus);
        }
    }

    /**
     * Listeners are reattached on every bind so recycled views always point at the adapter's
     * current listener instances.
     */
    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        //绑定数据
        holder.loadData(vodMovies.get(position));
        //绑定事件
        holder.initListener(this);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MVHolder(layoutInflater.inflate(R.layout.item_search_movie, parent, false));
    }

    /**
     * 获取选中的MovieBean
     */
    public MovieBean getCurItemObject() {
        // Returns null while selIndex is -1 or out of range, through getItemObject's catch.
        return getItemObject(selIndex);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * 根据相应的 position 获取 item 上相应的数据
     *
     * @param position item所在位置
     */
    public MovieBean getItemObject(int position) {
        /*保护性代码*/
        try {
            // Any failure, such as a null list or an out-of-range position, is turned into a null
            // return.
            return vodMovies.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public int getSelIndex() {
        return this.selIndex;
    }

    public int getSpanCount() {
        return this.spanCount;
    }

    /**
     * 是否属于最后一行
     *
     * @param curPos 传入的当前视频所在数组内的索引
     */
    public boolean isLastLine(int curPos) {
        // Example with spanCount 5: positions 0 to 4 return false and 5 or higher return true.
        return curPos >= this.spanCount;
    }

    /**
     * 还原选中的item坐标
     */
    public void resetSelIndex() {
        selIndex = -1;
    }

    public void setFocusBorderVisibility(boolean visible) {
        // Only logs the flag; no view is changed.
        MLog.d(TAG, "setFocusBorderVisibility " + visible);
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    /**
     * 设置选中
     *
     * @param mIndex 焦点位置
     */
    public void setSelection(@IntRange(from = 0) int mIndex) {
        // The IntRange annotation is only a lint hint, so this explicit range check is what
        // rejects bad indexes at runtime.
        if (mIndex < 0 || mIndex >= size) return;
        selMVHolder = (MVHolder) this.rv.findViewHolderForAdapterPosition(mIndex);
        if (selMVHolder == null) {
            // A holder is null when the position is off screen, so the list scrolls first and the
            // lookup is retried after the next layout.
            this.rv.scrollToPosition(mIndex);
            this.rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(mIndex);
                    if (selMVHolder != null) {
                        // selIndex changes only once a holder is found; if the retry still finds
                        // none, the previous selection stands.
                        selIndex = mIndex;
                        selMVHolder.handleFocus(SearchMovieAdapter2.this, true);
                    }
                }
            });
        } else {
            selIndex = mIndex;
            selMVHolder.handleFocus(SearchMovieAdapter2.this, true);
        }
    }
}
