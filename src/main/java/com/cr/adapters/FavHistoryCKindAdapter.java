/*
 * Backs a RecyclerView of text labels, one SuperTextView per string, and forwards click, key and
 * focus-gain events from any row to every registered RvItemListener with that row's adapter
 * position. One instance of each forwarding listener is shared by all rows and reaches the adapter
 * through a back reference that release() cuts, after which events are dropped. loadDatas swaps in
 * a new list and, after the next frame, either focuses the initial row or, while the
 * RecyclerView's parent blocks descendant focus, only tints that row's text. selIndex tracks the
 * chosen row and feeds getCurItemObject.
 */
package com.cr.adapters;

import helper.StringHelper;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.coorchice.library.SuperTextView;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class FavHistoryCKindAdapter extends RecyclerView.Adapter<FavHistoryCKindAdapter.MVHolder> {

    /**
     * Shared by every row, so the clicked row's position is looked up from the view at click time
     * and a recycled row reports its current position.
     */
    public static class MOnClickListener implements View.OnClickListener {

        private FavHistoryCKindAdapter hostCls;

        public MOnClickListener(FavHistoryCKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void onClick(View view) {
            if (hostCls == null) return;
            try {
                int adapterPosition = hostCls.rv.getChildAdapterPosition(view);
                // The loop bound is the count read before the loop, which addRvItemListener and
                // delVodKindListener keep equal to the list size. Any exception during dispatch is
                // swallowed and ends the loop, so the remaining listeners are not told.
                for (int i = 0, len = hostCls.onRvItemListenerNum; i < len; i++) {
                    hostCls.onRvItemListeners.get(i).onItemClick(view, adapterPosition);
                }
            } catch (Exception ignored) {
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {

        private FavHistoryCKindAdapter hostCls;

        public MOnKeyListener(FavHistoryCKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Dispatches for every key action except ACTION_UP, so listeners see key-down and
            // repeated presses.
            if (event.getAction() != KeyEvent.ACTION_UP && hostCls != null) {
                try {
                    int adapterPosition = hostCls.rv.getChildAdapterPosition(view);
                    for (int i = 0, len = hostCls.onRvItemListenerNum; i < len; i++) {
                        hostCls.onRvItemListeners.get(i).onItemKey(view, adapterPosition, event, keyCode);
                    }
                } catch (Exception ignored) {
                }

            }
            // Returning false leaves the event unconsumed, so default handling such as focus
            // movement still runs.
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {

        private FavHistoryCKindAdapter hostCls;

        public MOnFocusChangeListener(FavHistoryCKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void onFocusChange(View view, boolean b) {
            if (hostCls == null) return;
            // Only focus gain is forwarded; losing focus reports nothing.
            if (b) {
                try {
                    int adapterPosition = hostCls.rv.getChildAdapterPosition(view);
                    for (int i = 0, len = hostCls.onRvItemListenerNum; i < len; i++) {
                        hostCls.onRvItemListeners.get(i).onItemSelected(view, adapterPosition);
                    }
                } catch (Exception ignored) {
                }
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MVHolder extends RecyclerView.ViewHolder {

        private SuperTextView superTextView;

        public MVHolder(View itemView) {
            super(itemView);
            // The inflated item layout's root is itself the SuperTextView, so the cast covers the
            // whole row.
            superTextView = (SuperTextView) itemView;
        }

        /**
         * Runs on each bind to attach the adapter's shared listener instances; after release()
         * those fields are null and the row is left without handlers.
         */
        public void initListener(FavHistoryCKindAdapter host) {
            if (host == null || superTextView == null) return;
            superTextView.setOnClickListener(host.mOnClickListener);
            superTextView.setOnFocusChangeListener(host.mOnFocusChangeListener);
            superTextView.setOnKeyListener(host.mOnKeyListener);
        }

        public void setText(String text) {
            superTextView.setText(text);
            // Resetting to white on every bind clears the marker color a recycled row may still
            // carry from marketFocusV.
            superTextView.setTextColor(Color.WHITE);
        }

        public void handleFocus(boolean is) {
            EXUtils.focusV(superTextView, is, true);
        }
    }

    private final static String TAG = FavHistoryCKindAdapter.class.getSimpleName();

    /**
     * selIndex is the chosen row, size mirrors the list size for getItemCount, and marketColorRes
     * holds a resolved color value rather than a resource id.
     */
    private int selIndex, size, marketColorRes;

    private List<String> vodKinds;
    private RecyclerView rv;
    private LayoutInflater layoutInflater;

    private MVHolder selMVHolder;
    private List<RvItemListener> onRvItemListeners;
    private int onRvItemListenerNum;

    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    private MOnFocusChangeListener mOnFocusChangeListener;

    private ViewGroup rvRootV;

    private boolean isCN;

    public FavHistoryCKindAdapter(Context cx, RecyclerView rv) {
        this.rv = rv;
        // rv must already have a parent ViewGroup; that parent's descendant focusability later
        // decides whether rows are focused or only tinted.
        this.rvRootV = (ViewGroup)rv.getParent();
        layoutInflater = LayoutInflater.from(cx);
        initListener();
        onRvItemListeners = new ArrayList<>();
        marketColorRes=cx.getResources().getColor(R.color.color_9800ff);
    }

    /**
     * Empties the previous list in place, so each loadDatas call needs a list object distinct from
     * the one it replaces.
     */
    private void clearDatas() {
        if (vodKinds != null) {
            vodKinds.clear();
            vodKinds = null;
        }
    }

    private void initListener() {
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

    /**
     * Ignores null and duplicates by equals, keeping onRvItemListenerNum equal to the list size.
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

    /**
     * initPos is applied one frame after notifyDataSetChanged so rows exist: initPos 2 with focus
     * blocked tints row 2, otherwise setSelection(2) focuses it. A null or empty list sets
     * selIndex but touches no row.
     */
    public void loadDatas(final List<String> vodKinds, final int initPos) {
        clearDatas();
        this.vodKinds = vodKinds;
        this.size = vodKinds == null ? 0 : vodKinds.size();
        notifyDataSetChanged();
        rv.post(new Runnable() {
            @Override
            public void run() {
                selIndex = initPos;
                if (size > 0) {
                    if(rvRootV.getDescendantFocusability()==ViewGroup.FOCUS_BLOCK_DESCENDANTS){
                        marketFocusV();
                    }else{
                        setSelection(initPos);
                    }
                }
            }
        });
    }

    /**
     * Marks the selected row by text color only, for use while focus is blocked; if that row is
     * not laid out nothing changes.
     */
    public void marketFocusV() {
        MLog.d(TAG, StringHelper.newBuilder("marketFocusV selIndex ").append(selIndex).toString());
        MVHolder mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selIndex);
        if (mvHolder != null) {
            mvHolder.superTextView.setTextColor(marketColorRes);
        }
    }

    public void release() {
        rv = null;
        layoutInflater = null;
        releaseListener();
    }

    /**
     * Undoes marketFocusV: restores white text, then posts the focus request so it runs after the
     * current UI-thread pass.
     */
    public void resumeFocusV() {
        MLog.d(TAG, StringHelper.newBuilder("resumeFocusV selIndex ").append(selIndex).toString());
        MVHolder mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selIndex);
        if (mvHolder != null) {
            mvHolder.superTextView.setTextColor(Color.WHITE);
            final MVHolder finalMvHolder = mvHolder;
            mvHolder.superTextView.post(new Runnable() {
                public void run() {
                    finalMvHolder.handleFocus(true);
                }
            });
        }
    }

    /**
     * 设置下标
     */
    public void setSelection(final int index) {
        // Out-of-range indexes, including any index while the list is empty, are ignored.
        if (index < 0 || index >= size) return;
        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(index);
        // The row is not attached yet, such as index 15 while scrolled away: scroll to it and
        // retry after layout. selIndex only changes once the row is found, so a failed retry keeps
        // the old selection.
        if (selMVHolder == null) {
            rv.scrollToPosition(index);
            rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(index);
                    if (selMVHolder != null) {
                        selIndex = index;
                        selMVHolder.handleFocus(true);
                    }
                }
            });
        } else {
            selIndex = index;
            selMVHolder.handleFocus(true);
        }
    }

    /**
     * Every bind reattaches the shared listeners, since positions are resolved at event time
     * rather than stored per row.
     */
    public void onBindViewHolder(MVHolder holder, int position) {
        holder.setText(this.vodKinds.get(position));
        holder.initListener(FavHistoryCKindAdapter.this);
    }

    public MVHolder onCreateViewHolder(ViewGroup p, int vtype) {
        return new MVHolder(layoutInflater.inflate(R.layout.item_vod_kind, p, false));
    }

    public String getCurItemObject() {
        return getItemObject(selIndex);
    }

    public int getItemCount() {
        return size;
    }

    /**
     * Returns null rather than throwing for a null list or an out-of-range position, as when
     * selIndex lies past the end.
     */
    public String getItemObject(int position) {
        try {
            return vodKinds.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    public int getSelIndex() {
        return selIndex;
    }

    /**
     * Stores the index without range checks or focus changes; setSelection does both.
     */
    public void setSelIndex(int i) {
        selIndex = i;
    }
}
