/*
 * Shows a list of strings as TextView rows and passes clicks, gained focus and non-ACTION_UP key
 * events from each row to every registered RvItemListener with the row's adapter position, through
 * three listener objects shared by all rows. srcSelIndex marks the row painted in the highlight
 * colour when bound, and playedMVHolder keeps that row's holder; selIndex is the row moved to by
 * setSelection or setSrcSelIndex, and marketCurItem and resumeCurItem recolour whichever holder
 * sits there. rv arrives in onAttachedToRecyclerView, so every holder lookup needs the adapter
 * attached first; loadDatas replaces the rows and drops both cached holders.
 */
package com.cr.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cr.R;

import listeners.RvItemListener;

import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class JuJiCategoryAdapter extends RecyclerView.Adapter<JuJiCategoryAdapter.MVHolder> {
    private static final String TAG = JuJiCategoryAdapter.class.getSimpleName();

    private RecyclerView rv;
    /**
     * Starts at 0, not -1, so marketCurItem before any selection acts on the first row.
     */
    private int selIndex;
    /**
     * Row drawn in the highlight colour on bind; -1 until setSrcSelIndex, so no row is
     * highlighted.
     */
    private int srcSelIndex;
    /**
     * Taken from datas in loadDatas; onBindViewHolder indexes datas directly, so the list must
     * hold at least size entries while rows are bound.
     */
    private int size;
    /**
     * The caller's list itself is stored, so clearDatas empties that same list.
     */
    private List<String> datas;
    private MVHolder selMVHolder;
    /**
     * Holder last bound at srcSelIndex; resumePlayedItem repaints it white.
     */
    private MVHolder playedMVHolder;

    private MOnKeyListener mOnKeyListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnClickListener mOnClickListener;

    private List<RvItemListener> onRvItemListeners;
    private int onRvItemListenerNum;

    private int marketColorResId;

    public static class MOnKeyListener implements View.OnKeyListener {

        private JuJiCategoryAdapter hostCls;

        public MOnKeyListener(JuJiCategoryAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only ACTION_DOWN and ACTION_MULTIPLE reach the listeners, and false is returned so
            // the view still handles the key.
            if (event.getAction() != KeyEvent.ACTION_UP && this.hostCls != null) {
                try {
                    // An exception from the lookup or a listener ends the loop and is dropped;
                    // later listeners miss the event.
                    int pos = this.hostCls.rv.getChildAdapterPosition(v);
                    int count = this.hostCls.onRvItemListenerNum;
                    for (int i = 0; i < count; i++) {
                        this.hostCls.onRvItemListeners.get(i).onItemKey(v, pos, event, keyCode);
                    }
                } catch (Exception ignored) {
                }
            }
            return false;
        }

        public void release() {
            this.hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {

        private JuJiCategoryAdapter hostCls;

        public MOnFocusChangeListener(JuJiCategoryAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (null == this.hostCls) {
                return;
            }
            // Losing focus is not reported.
            if (hasFocus) {
                try {
                    int pos = this.hostCls.rv.getChildAdapterPosition(v);
                    int count = this.hostCls.onRvItemListenerNum;
                    for (int i = 0; i < count; i++) {
                        this.hostCls.onRvItemListeners.get(i).onItemSelected(v, pos);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        public void release() {
            this.hostCls = null;
        }
    }


    public static class MOnClickListener implements View.OnClickListener {

        private JuJiCategoryAdapter hostCls;

        public MOnClickListener(JuJiCategoryAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (null == this.hostCls) {
                return;
            }
            try {
                int pos = this.hostCls.rv.getChildAdapterPosition(v);
                int count = this.hostCls.onRvItemListenerNum;
                for (int i = 0; i < count; i++) {
                    // Each listener receives the row view and its adapter position.
                    this.hostCls.onRvItemListeners.get(i).onItemClick(v, pos);
                }
            } catch (Exception ignored) {
            }
        }

        public void release() {
            this.hostCls = null;
        }
    }

    /**
     * The context is used only to resolve the highlight colour resource.
     */
    public JuJiCategoryAdapter(Context context) {
        initListener();
        onRvItemListeners = new ArrayList<>();
        marketColorResId = context.getResources().getColor(R.color._eb0505);
        this.srcSelIndex = -1;
    }

    private void initListener() {
        // Any earlier listener objects are cut from this adapter before new ones are made.
        releaseListener();
        mOnClickListener = new MOnClickListener(this);
        mOnKeyListener = new MOnKeyListener(this);
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
    }

    private void releaseListener() {
        if (null != mOnClickListener) {
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if (null != mOnKeyListener) {
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if (null != mOnFocusChangeListener) {
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
    }

    /**
     * Duplicates by equals are ignored; after release the list is null and nothing is added.
     */
    public void addRvItemListener(RvItemListener listener) {
        if (listener != null && this.onRvItemListeners != null) {
            if (this.onRvItemListeners.indexOf(listener) < 0) {
                this.onRvItemListeners.add(listener);
                this.onRvItemListenerNum++;
            }
        }
    }

    /**
     * Neither size nor the row count is changed and nothing is notified, so rows bound later still
     * read datas.
     */
    public void clearDatas() {
        if (null != this.datas) {
            this.datas.clear();
            this.datas = null;
        }
    }

    public void delVodKindListener(RvItemListener listener) {
        if (listener != null && this.onRvItemListeners != null) {
            if (this.onRvItemListeners.indexOf(listener) >= 0) {
                this.onRvItemListeners.remove(listener);
                this.onRvItemListenerNum--;
            }
        }
    }

    /**
     * A null list gives zero rows, a three-item list gives three rows. Cached holders are dropped
     * because the rebind may reuse them for other text.
     */
    public void loadDatas(List<String> datas) {
        this.selMVHolder = null;
        this.playedMVHolder = null;
        this.datas = datas;
        this.size = (datas == null ? 0 : datas.size());
        notifyDataSetChanged();
    }

    /**
     * Looks up the row at selIndex; if it is not laid out, the cache becomes null and nothing is
     * painted.
     */
    public void marketCurItem() {
        this.selMVHolder = (MVHolder) this.rv.findViewHolderForAdapterPosition(this.selIndex);
        if (null != this.selMVHolder) {
            this.selMVHolder.market(this, true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.rv = recyclerView;
    }

    /**
     * The listener objects keep their host here; later events read the nulled list inside their
     * try, and the exception drops the event.
     */
    public void release() {
        clearDatas();
        this.rv = null;
        if (null != this.onRvItemListeners) {
            this.onRvItemListeners.clear();
            this.onRvItemListeners = null;
        }
    }

    public void resumeCurItem() {
        this.selMVHolder = (MVHolder) this.rv.findViewHolderForAdapterPosition(this.selIndex);
        if (null != this.selMVHolder) {
            this.selMVHolder.market(this, false);
        }
    }

    /**
     * Clears the highlight without changing srcSelIndex, so the next bind of that row paints it
     * again.
     */
    public void resumePlayedItem() {
        if (null != this.playedMVHolder) {
            this.playedMVHolder.market(this, false);
        }
    }

    public void setSelIndex(int selIndex) {
        MLog.d(TAG, String.format("setSelIndex %d", selIndex));
        this.selIndex = selIndex;
    }

    /**
     * Out-of-range positions are ignored; an off-screen row is scrolled to and a posted runnable
     * retries the lookup, leaving selIndex unchanged if it still finds nothing.
     */
    public void setSelection(int position) {
        MLog.d(TAG, String.format("setSelection %d", position));
        if (position >= 0 && position < this.size) {
            this.selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
            if (null == this.selMVHolder) {
                rv.scrollToPosition(position);
                rv.post(new Runnable() {
                    @Override
                    public void run() {
                        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
                        if (selMVHolder != null) {
                            selIndex = position;
                            selMVHolder.handleFocus(true);
                        }
                    }
                });
            } else {
                selIndex = position;
                this.selMVHolder.handleFocus(true);
            }
        }
    }

    /**
     * Moves both indices and paints the row at that position now. A row highlighted earlier keeps
     * its colour until resumePlayedItem or a rebind, and playedMVHolder only changes when a row is
     * bound.
     */
    public void setSrcSelIndex(int srcSelIndex) {
        MLog.d(TAG, String.format("setSrcSelIndex %d", srcSelIndex));
        this.srcSelIndex = srcSelIndex;
        this.selIndex = srcSelIndex;
        marketCurItem();
    }

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        // Example: with srcSelIndex 2, only the holder bound at position 2 is highlighted and
        // cached as played; every other row is painted white.
        boolean marketEndSel = position == this.srcSelIndex;
        if (marketEndSel) {
            this.playedMVHolder = holder;
        }
        holder.market(this, marketEndSel);
        holder.setText(this.datas.get(position));
        // Reattaching on each bind lets a recycled row report its new position.
        holder.initListener(this);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout root must be a TextView, because MVHolder casts itemView to one.
        return new MVHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gestures_text_follow_layout, parent, false));
    }

    @Override
    public int getItemCount() {
        return this.size;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public int getSrcSelIndex() {
        return srcSelIndex;
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MVHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;
        }

        public void initListener(JuJiCategoryAdapter adapter) {
            if (adapter != null && textView != null) {
                textView.setOnClickListener(adapter.mOnClickListener);
                textView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
                textView.setOnKeyListener(adapter.mOnKeyListener);
            }
        }

        public void handleFocus(boolean hasFocus) {
            EXUtils.focusV(itemView, hasFocus, true);
        }

        /**
         * Applies the adapter's highlight colour or white; this is the only place the highlight
         * colour is used.
         */
        public void market(JuJiCategoryAdapter adapter, boolean marketEndSel) {
            this.textView.setTextColor(marketEndSel ? adapter.marketColorResId : Color.WHITE);
        }

        public void setText(String text) {
            this.textView.setText(text);
        }

        /**
         * Sets an arbitrary colour directly, not the highlight colour or white.
         */
        public void setTextColor(int color) {
            this.textView.setTextColor(color);
        }
    }
}
