/*
 * Shows movies as poster-and-title rows in a grid RecyclerView that is driven by key focus.
 * Clicks, focus gains and key presses on an item go to each registered RvItemListener, along with
 * the item's adapter position. One click, key and focus listener per adapter is attached to every
 * bound view, and each reaches back into the adapter for the RecyclerView, listener list and
 * selected holder. loadDatas swaps the data, then a posted runnable moves focus to the initial
 * position through setSelection. release nulls the RecyclerView and detaches the listeners, so
 * later events do nothing.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.bumptech.glide.Glide;
import com.cr.R;
import com.cr.datas.MovieBean;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

/** 电影列表适配 */
public class MovieAdapter extends RecyclerView.Adapter<MovieAdapter.MVHolder> {
    private static final String TAG = MovieAdapter.class.getSimpleName();

    private RecyclerView rv;
    private ViewGroup rvRootV;// rv的父View（主视图）
    private LayoutInflater layoutInflater;
    private GridLayoutManager layoutManager;
    /**
     * Read once in the constructor, so a later change to the layout manager's span count is not
     * seen here.
     */
    private int spanCount;// 设置为表格默认是多少列
    /**
     * Cached item count returned by getItemCount. Only loadDatas updates it, so direct edits to
     * the list show up only after the next loadDatas call.
     */
    private int size;
    private List<MovieBean> vodMovies;
    /**
     * -1 means no selection. It is set by resetSelIndex in the constructor, by loadDatas, by
     * setSelIndex, and by setSelection once a holder is found.
     */
    private int selIndex;// 当前选中的index

    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnKeyListener mOnKeyListener;
    private MOnClickListener mOnClickListener;

    private List<RvItemListener> onRvItemListeners;// 核心：外部可以通过监听它进行操作（比如点击，焦点变化，按键事件）
    /**
     * Add and delete keep this beside the list, and it bounds every notify loop, so it must stay
     * equal to the list size.
     */
    private int onRvItemListenerNum;

    /**
     * Holder last focused by setSelection or last touched by the focus listener, on gain or loss
     * of focus; clearSelVFocus acts on it.
     */
    private MVHolder selMVHolder;

    /***********************与外部交互方法开始****************************/

    public MovieAdapter(RecyclerView rv) {
        // The parent must be a ViewGroup and the layout manager a GridLayoutManager already set on
        // the RecyclerView, otherwise these casts throw. The listeners exist before any item is
        // bound.
        this.rv = rv;
        rvRootV = (ViewGroup)rv.getParent();
        layoutManager = (GridLayoutManager)this.rv.getLayoutManager();
        spanCount = layoutManager.getSpanCount();
        layoutInflater = LayoutInflater.from(rv.getContext());
        initListener();
        onRvItemListeners = new ArrayList<>();
        resetSelIndex();
    }

    // 位置是否不在第一行（跟spanCount作比较）
    public boolean isLastLine(int indexx) {
        // True for any index outside the first row: with spanCount 5, index 4 gives false and
        // index 5 gives true.
        return indexx >= spanCount;
    }

    private void clearDatas() {
        // Empties the previously loaded list object itself before dropping the reference, so a
        // caller still holding that list sees it empty.
        if(vodMovies!=null) {
            vodMovies.clear();
            vodMovies = null;
        }
    }

    private void initListener() {
        // Releasing first detaches any earlier listeners from this adapter so they stop forwarding
        // events.
        releaseListener();
        mOnClickListener = new MOnClickListener(this);
        mOnKeyListener = new MOnKeyListener(this);
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
    }

    private void releaseListener() {
        if(mOnClickListener!=null) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if(mOnKeyListener!=null) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if(mOnFocusChangeListener!=null) {
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
    }

    public void addRvItemListener(RvItemListener onRvItemListener) {
        if(onRvItemListener!=null && onRvItemListeners!=null) {
            // Duplicates are ignored, so a listener is notified once per event however often it is
            // added.
            if(onRvItemListeners.indexOf(onRvItemListener)<0) {
                onRvItemListeners.add(onRvItemListener);
                onRvItemListenerNum++;
            }
        }
    }

    public void delVodKindListener(RvItemListener onRvItemListener) {
        if(onRvItemListener!=null && onRvItemListeners!=null) {
            // The count is only decremented when the listener was present, which keeps count and
            // list size equal.
            if(onRvItemListeners.indexOf(onRvItemListener)>=0) {
                onRvItemListeners.remove(onRvItemListener);
                onRvItemListenerNum--;
            }
        }
    }

    public MovieBean getItemObject(int position) {
        try {
            // With an out-of-range index or no data loaded, the stack trace is printed and null is
            // returned.
            return vodMovies.get(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public void loadDatas(List<MovieBean> vodMovies, int initPos) {
        clearDatas();
        this.vodMovies = vodMovies;
        // A null list is treated as empty.
        size = this.vodMovies==null ? 0 : this.vodMovies.size();
        notifyDataSetChanged();
        // Posted so the selection runs after the layout requested by notifyDataSetChanged, when
        // the item views exist.
        rv.post(new Runnable() {
            @Override
            public void run() {
                // selIndex takes initPos even when focus is not moved, so getSelIndex reports it
                // while the parent blocks focus from its descendants.
                selIndex = initPos;
                if(size>0 && rvRootV.getDescendantFocusability()!=ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                    setSelection(initPos);
                }
            }
        });
    }

    public void release() {
        rv = null;
        layoutInflater = null;
        releaseListener();
    }

    public void resetSelIndex() {
        selIndex = -1;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    public void setFocusBorderVisibility(boolean flag) {
        // Only logs the flag and changes nothing on screen.
        MLog.d(TAG, "setFocusBorderVisibility "+flag);
    }

    // 清除选中焦点
    public void clearSelVFocus() {
        // Only unselects the title of the held row; focus itself and selMVHolder stay as they are.
        if(selMVHolder!=null) {
            selMVHolder.focusText(this, false);
        }
    }

    public void setSelection(int selIndex) {
        // Out-of-range positions are ignored, including -1 and any position when no data is
        // loaded.
        if(selIndex<0 || selIndex>=size) return;
        selMVHolder = (MVHolder)rv.findViewHolderForAdapterPosition(selIndex);
        // A null holder means the row is not laid out. Scrolling lays it out later, so the lookup
        // is repeated once on a posted runnable; if the row is still missing, selIndex keeps its
        // old value.
        if(selMVHolder==null) {
            rv.scrollToPosition(selIndex);// 返回的是异步
            rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = (MVHolder)rv.findViewHolderForAdapterPosition(selIndex);
                    if(selMVHolder!=null) {
                        MovieAdapter.this.selIndex = selIndex;
                        selMVHolder.handleFocus(MovieAdapter.this, true);
                    }
                }
            });
        } else {
            MovieAdapter.this.selIndex = selIndex;
            selMVHolder.handleFocus(this, true);
        }
    }

    /****************** Override methods start ******************/

    @Override
    public void onBindViewHolder(MovieAdapter.MVHolder holder, int position) {
        // The list can hold null rows, which MVHolder.loadData handles.
        holder.loadData(vodMovies.get(position));
        // Rebinding re-attaches the adapter's shared listeners, which is how each recycled view
        // reports to this adapter.
        holder.initListener(this);
    }

    @Override
    public MovieAdapter.MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MovieAdapter.MVHolder(layoutInflater.inflate(R.layout.item_movie, parent, false));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**************** 监听器 start ****************/

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private MovieAdapter hostCls;

        public MOnFocusChangeListener(MovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // hostCls is null after release, so events on views still on screen are dropped.
            if(hostCls==null) return;
            try {
                // The position is looked up from the view each time because one listener serves
                // all rows and views are recycled.
                int pos = hostCls.rv.getChildAdapterPosition(v);
                // Updated on focus loss as well as gain, so after leaving a row selMVHolder still
                // points at it.
                hostCls.selMVHolder = (MVHolder) hostCls.rv.findViewHolderForAdapterPosition(pos);
                if(hostCls.selMVHolder!=null) {
                    hostCls.selMVHolder.focusText(hostCls, hasFocus);
                }
                if(hasFocus) {
                    int num = hostCls.onRvItemListenerNum;
                    // The loop bound is the cached count. An exception from a listener, or from rv
                    // being null, is swallowed by the catch below and skips the remaining
                    // listeners and the animation.
                    for (int i = 0; i<num; i++) {
                        hostCls.onRvItemListeners.get(i).onItemSelected(v, pos);
                    }
                    // 缩放
                    focusIn(v);
                } else {
                    focusOut(v);
                }
            } catch (Exception e) {
            }
        }

        // 缩放
        private void focusIn(View v) {
            // Grows the item from normal size to 1.08 times wide and 1.13 times tall over 200 ms,
            // both axes together; focusOut plays the same values in reverse.
            ObjectAnimator animX = ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.F, 1.08F});
            ObjectAnimator animY = ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.F, 1.13F});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200L);
            animatorSet.play(animX).with(animY);
            animatorSet.start();
        }

        // 缩放
        private void focusOut(View v) {
            ObjectAnimator animX = ObjectAnimator.ofFloat(v, "scaleX", new float[]{1.08F, 1.F});
            ObjectAnimator animY = ObjectAnimator.ofFloat(v, "scaleY", new float[]{1.13F, 1.F});
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200L);
            animatorSet.play(animX).with(animY);
            animatorSet.start();
        }

        public void release() {
            // After this the listener ignores every event.
            hostCls = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private MovieAdapter hostCls;

        public MOnClickListener(MovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if(hostCls==null) return;
            try {
                // Each registered listener in turn gets onItemClick with the clicked view and its
                // position; an exception stops the loop silently. No focus or selection changes
                // here.
                int pos = hostCls.rv.getChildAdapterPosition(v);
                int num = hostCls.onRvItemListenerNum;
                for (int i = 0; i<num; i++) {
                    hostCls.onRvItemListeners.get(i).onItemClick(v, pos);
                }
            } catch (Exception e) {
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private MovieAdapter hostCls;

        public MOnKeyListener(MovieAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Fires on every action other than ACTION_UP, so a held key that repeats ACTION_DOWN
            // notifies each time.
            if(event.getAction()!=KeyEvent.ACTION_UP && hostCls!=null) {
                try {
                    int pos = hostCls.rv.getChildAdapterPosition(v);
                    int num = hostCls.onRvItemListenerNum;
                    for (int i = 0; i<num; i++) {
                        hostCls.onRvItemListeners.get(i).onItemKey(v, pos, event, keyCode);
                    }
                } catch (Exception e) {
                }
            }
            // Returning false leaves the event unconsumed, so default focus navigation still runs
            // after the listeners are notified.
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    /*********************** holder ***************************/

    public static class MVHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView textView;

        public MVHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_movie_imgv);
            textView = itemView.findViewById(R.id.item_movie_textv);
        }

        // 监听器
        public void initListener(MovieAdapter host) {
            // Called on every bind with the same listener instances, replacing whatever a recycled
            // view had.
            if(host!=null && itemView!=null) {
                itemView.setOnClickListener(host.mOnClickListener);
                itemView.setOnFocusChangeListener(host.mOnFocusChangeListener);
                itemView.setOnKeyListener(host.mOnKeyListener);
            }
        }

        public void loadData(MovieBean movie) {
            // A filtered page's movie can be missing from the local catalogue (null row).
            if (movie == null) {
                // Clearing the Glide request stops an image loading for the row's previous movie
                // from landing in this recycled view.
                Glide.with(itemView.getContext()).clear(imageView);
                imageView.setImageResource(R.drawable.xx10);
                textView.setText("");
                focusText(null, false);
                return;
            }
            // The image URL is the current VOD host followed by the movie's image path, joined
            // with no separator. One drawable serves for both loading and failure.
            Glide.with(itemView.getContext())
                    .load(HostUtil.Ins().getCurVodHost()+movie.getImg())
                    .placeholder(R.drawable.xx10)// 占位图
                    .error(R.drawable.xx10).into(imageView);
            textView.setText(movie.getTitle());
            // Reset because a recycled view may still show a selected title from its previous row.
            focusText(null, false);
        }

        // 设置标题的选中状态
        public void focusText(MovieAdapter host, boolean hasFocus) {
            // host is not used; only the title's selected state changes.
            textView.setSelected(hasFocus);
        }

        public void handleFocus(MovieAdapter host, boolean hasFocus) {
            // Passes the item view and flag to EXUtils.focusV, then mirrors the flag on the title.
            EXUtils.focusV(itemView, hasFocus, true);
            focusText(host, hasFocus);
        }
    }
}
