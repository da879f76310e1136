/*
 * Supplies a RecyclerView with 41 fixed-width text rows: a caller-given label at position 0, then
 * the current year counting down one year per row. Three listener objects, one set per adapter,
 * are attached to every bound row and pass clicks, gained focus and non-ACTION_UP key events to
 * each registered RvItemListener along with the row's adapter position. selIndex tracks the row
 * focused through setSelection, endSelIndex marks the row drawn in the highlight colour, and
 * selMVHolder caches the holder touched last by either path. getItemCount is 0 until loadDatas
 * runs, and rv is only set on attachment, so setSelection and a non-negative setEndSelIndex need
 * the adapter attached first.
 */
package com.cr.adapters;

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

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import utils.EXUtils;

public class FilterYearAdapter extends RecyclerView.Adapter<FilterYearAdapter.MVHolder> {
    private MOnKeyListener mOnKeyListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnClickListener mOnClickListener;

    /**
     * Width forced onto every inflated row's layout params in onCreateViewHolder, so all rows
     * share one width whatever the layout file says.
     */
    private final int itemWidth;
    private RecyclerView rv;
    /**
     * -1 means no row has been focused through setSelection.
     */
    private int selIndex;
    private int size;

    /**
     * Listeners see ACTION_DOWN and ACTION_MULTIPLE events; returning false leaves the key for the
     * view's own handling, such as focus movement, after listeners are told.
     */
    public static class MOnKeyListener implements View.OnKeyListener {

        /**
         * Nulled by release so events arriving afterwards are ignored.
         */
        private FilterYearAdapter hostCls;

        public MOnKeyListener(FilterYearAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getAction() != KeyEvent.ACTION_UP && this.hostCls != null) {
                try {
                    // An exception here or from a listener ends the loop and is dropped, so later
                    // listeners miss that event.
                    int pos = this.hostCls.rv.getChildAdapterPosition(v);
                    // Matches the list size because add and delete only change it together with
                    // the list.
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

        private FilterYearAdapter hostCls;

        public MOnFocusChangeListener(FilterYearAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (null == this.hostCls) {
                return;
            }
            // Only gaining focus is reported; losing focus notifies nobody.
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

        private FilterYearAdapter hostCls;

        public MOnClickListener(FilterYearAdapter hostCls) {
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
     * addRvItemListener rejects a listener already present by equals, so each one is called once
     * per event.
     */
    private List<RvItemListener> onRvItemListeners;
    private int onRvItemListenerNum;

    private MVHolder selMVHolder;
    /**
     * Row painted in the highlight colour on bind; -1 means none.
     */
    private int endSelIndex;
    private String firstText;
    /**
     * Year shown at position 1; later rows count down from it.
     */
    private int startYear;
    /**
     * Holds a parsed ARGB colour value, used directly by setTextColor.
     */
    private int marketColorResId;

    public FilterYearAdapter(int itemWidth) {
        this.itemWidth = itemWidth;
        // setEndSelIndex returns before touching rv when given -1, which matters because rv is
        // still null here.
        resetSelIndex();
        resetEndSelIndex();
        initListener();
        onRvItemListeners = new ArrayList<>();
        marketColorResId = Color.parseColor("#2cfcf9");
    }

    private void initListener() {
        // Old listener objects are detached from this adapter first, so rows still holding them
        // stop forwarding.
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

    public void addRvItemListener(RvItemListener listener) {
        if (listener != null && this.onRvItemListeners != null) {
            if (this.onRvItemListeners.indexOf(listener) < 0) {
                this.onRvItemListeners.add(listener);
                this.onRvItemListenerNum++;
            }
        }
    }

    /**
     * Removal matches by equals; the count drops only when the listener was present.
     */
    public void delVodKindListener(RvItemListener listener) {
        if (listener != null && this.onRvItemListeners != null) {
            if (this.onRvItemListeners.indexOf(listener) >= 0) {
                this.onRvItemListeners.remove(listener);
                this.onRvItemListenerNum--;
            }
        }
    }

    /**
     * No range check on selPos; a value of 41 or more simply highlights no row.
     */
    public void loadDatas(String firstText, int selPos) {
        this.firstText = firstText;
        startYear = Calendar.getInstance().get(Calendar.YEAR);
        // first entry is firstText, followed by the current year and the 39 years before it
        size = 41;
        // Both indices start on the same row, so the highlighted row is also the one reported by
        // getSelIndex.
        this.selIndex = selPos;
        this.endSelIndex = selPos;
        // Rebinding repaints every visible row and points selMVHolder at the highlighted row if it
        // is bound.
        notifyDataSetChanged();
    }

    /**
     * Repaints the cached holder in the highlight colour without changing endSelIndex;
     * resumeEndSel paints it white again.
     */
    public void marketEndSel() {
        if (selMVHolder != null) {
            selMVHolder.market(this, true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.rv = recyclerView;
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout must contain a TextView with id title, which MVHolder looks up.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_filter_item, parent, false);
        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        lp.width = this.itemWidth;
        itemView.setLayoutParams(lp);
        return new MVHolder(itemView);
    }

    /**
     * Listener objects are detached and not recreated, so rows bound after this get null listeners
     * set on them.
     */
    public void release() {
        this.rv = null;
        selMVHolder = null;
        releaseListener();
    }

    public void resumeEndSel() {
        if (selMVHolder != null) {
            selMVHolder.market(this, false);
        }
    }

    /**
     * A negative pos only stores the index; otherwise the cached holder becomes the row at pos, or
     * null if it is not laid out. No row is repainted.
     */
    public void setEndSelIndex(int pos) {
        this.endSelIndex = pos;
        if (pos < 0) {
            return;
        }
        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Positions outside 0..size-1 are ignored. A row already laid out is focused at once;
     * otherwise the list scrolls there and a posted runnable retries the lookup, and if the row is
     * still absent selIndex stays unchanged.
     */
    public void setSelection(int position) {
        if (position >= 0 && position < this.size) {
            selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
            if (null == selMVHolder) {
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
                selMVHolder.handleFocus(true);
            }
        }
    }

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        // Position 0 shows firstText; position 3 shows startYear - (3 - 1), two years before the
        // current one.
        holder.setText(position == 0 ? this.firstText : String.valueOf(this.startYear - (position - 1)));
        boolean marketEndSel = position == endSelIndex;
        holder.market(this, marketEndSel);
        // Every bind reattaches the adapter's shared listeners, so a recycled row reports its new
        // position.
        holder.initListener(this);
        if (marketEndSel) {
            // Keeps marketEndSel and resumeEndSel pointed at the highlighted row after it is
            // rebound.
            selMVHolder = holder;
        }
    }

    public int getEndSelIndex() {
        return this.endSelIndex;
    }

    @Override
    public int getItemCount() {
        return this.size;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public MVHolder getSelMVHolder() {
        return selMVHolder;
    }

    public void resetEndSelIndex() {
        setEndSelIndex(-1);
    }

    public void resetSelIndex() {
        setSelIndex(-1);
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MVHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.title);
        }

        public void initListener(FilterYearAdapter adapter) {
            if (adapter != null && itemView != null) {
                itemView.setOnClickListener(adapter.mOnClickListener);
                itemView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
                itemView.setOnKeyListener(adapter.mOnKeyListener);
            }
        }

        public String getText() {
            return textView.getText().toString();
        }

        public void handleFocus(boolean hasFocus) {
            EXUtils.focusV(itemView, hasFocus, true);
        }

        public void market(FilterYearAdapter adapter, boolean marketEndSel) {
            // Any row not highlighted is painted white, so rebinding clears an old highlight.
            textView.setTextColor(marketEndSel ? adapter.marketColorResId : Color.WHITE);
        }

        public void setText(String text) {
            textView.setText(text);
        }
    }
}
