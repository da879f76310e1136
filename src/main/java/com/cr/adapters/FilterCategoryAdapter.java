/*
 * Shows VODKind categories as fixed-width rows and tracks two indices: selIndex, the focused row,
 * and endSelIndex, the row whose text is drawn in the highlight colour while all other rows are
 * white. The RecyclerView is captured in onAttachedToRecyclerView, so setSelection and
 * setEndSelIndex with a position of 0 or more need the adapter to be attached first. Rows share
 * one click, key and focus listener per adapter, and these forward events with the row's adapter
 * position to the registered RvItemListeners. marketEndSel and resumeEndSel switch the colour of
 * the holder stored in selMVHolder.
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

import listeners.RvItemListener;

import com.datas.VODKind;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.MVHolder> {

    private ArrayList<VODKind> datas;
    private RecyclerView rv;
    /**
     * Width applied to every inflated row's layout params, in pixels.
     */
    private int itemWidth;
    private List<RvItemListener> onRvItemListeners;
    /**
     * Kept equal to the list size by add and delete; the dispatch loops run to this count.
     */
    private int onRvItemListenerNum;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private int size;
    private int selIndex;

    /**
     * -1 means no row is end-selected; onBindViewHolder compares each position with this value.
     */
    private int endSelIndex;

    /**
     * Set by binding the end-selected row and by setEndSelIndex, but setSelection also overwrites
     * it with the focused row's holder.
     */
    private MVHolder selMVHolder;
    /**
     * Colour int parsed from a hex string and used for the end-selected row's text.
     */
    private int marketColorResId;

    public FilterCategoryAdapter(int getItemWidth) {
        this.itemWidth = getItemWidth;
        resetSelIndex();
        // A value of -1 returns before rv is used, which matters because rv is still null until
        // attach.
        resetEndSelIndex();
        initListener();
        onRvItemListeners = new ArrayList<>();
        // Parsed here once and reused by market on every bind.
        this.marketColorResId = Color.parseColor("#2cfcf9");
    }

    private void clearDatas() {
        if (datas != null) {
            this.datas.clear();
            this.datas = null;
        }
    }

    private void initListener() {
        // 移除Listener
        releaseListener();
        this.mOnClickListener = new MOnClickListener(this);
        this.mOnKeyListener = new MOnKeyListener(this);
        this.mOnFocusChangeListener = new MOnFocusChangeListener(this);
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
    }

    public void addRvItemListener(RvItemListener rvItemListener) {
        if (rvItemListener == null) {
            return;
        }
        if (onRvItemListeners != null && onRvItemListeners.indexOf(rvItemListener) < 0) {
            onRvItemListeners.add(rvItemListener);
            onRvItemListenerNum++;
        }
    }

    public void delVodKindListener(RvItemListener rvItemListener) {
        if (rvItemListener == null) {
            return;
        }
        if (onRvItemListeners != null && onRvItemListeners.indexOf(rvItemListener) >= 0) {
            onRvItemListeners.remove(rvItemListener);
            onRvItemListenerNum--;
        }
    }

    /**
     * Applies the highlight colour to the stored holder, and resumeEndSel turns it back to white;
     * both do nothing when no holder is stored.
     */
    public void marketEndSel() {
        if (selMVHolder != null) {
            selMVHolder.market(this, true);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This is the only place rv is assigned.
        this.rv = recyclerView;
    }

    @Override
    public @NonNull MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemV = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adp_filter_category, parent, false);
        // Only the width is replaced; the height from the layout file stays.
        ViewGroup.LayoutParams itemVLayoutParams = itemV.getLayoutParams();
        itemVLayoutParams.width = itemWidth;
        itemV.setLayoutParams(itemVLayoutParams);
        return new MVHolder(itemV);
    }

    public void release() {
        this.rv = null;
        this.selMVHolder = null;
        // Empties the list object the caller passed to setDatas, not just this adapter's reference
        // to it.
        clearDatas();
        releaseListener();
    }

    public void resumeEndSel() {
        if (selMVHolder != null) {
            selMVHolder.market(this, false);
        }
    }

    /**
     * Both indices are set to defsel, so after the rebind the row at defsel is coloured and its
     * holder is stored in selMVHolder.
     */
    public void setDatas(ArrayList<VODKind> newDatas, int defsel) {
        clearDatas();
        this.datas = newDatas;
        this.size = (newDatas == null) ? 0 : newDatas.size();
        this.endSelIndex = defsel;
        this.selIndex = defsel;
        notifyDataSetChanged();
    }

    public void setEndSelIndex(int newIndex) {
        this.endSelIndex = newIndex;
        if (this.endSelIndex < 0) {
            return;
        }
        // The result is null if the row is not laid out; marketEndSel then does nothing.
        this.selMVHolder = ((MVHolder) rv.findViewHolderForAdapterPosition(endSelIndex));
    }

    /**
     * Positions outside 0..size-1 are ignored; for example, with 3 rows, selection 3 returns at
     * once. A row that is not attached is scrolled into view and looked up once more on the next
     * post. If it is still missing, selIndex is unchanged.
     */
    public void setSelection(final int selection) {
        if (selection < 0) {
            return;
        }
        if (selection >= size) {
            return;
        }

        selMVHolder = ((MVHolder) rv.findViewHolderForAdapterPosition(selection));
        if (selMVHolder != null) {
            selIndex = selection;
            selMVHolder.handleFocus(true);
        } else {
            rv.scrollToPosition(selection);
            rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = ((MVHolder) rv.findViewHolderForAdapterPosition(selection));
                    if (selMVHolder != null) {
                        selIndex = selection;
                        selMVHolder.handleFocus(true);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final MVHolder _MVHolder, final int position) {
        _MVHolder.setText(datas.get(position));
        // The colour is set on every bind because holders are recycled; a reused holder that was
        // highlighted turns white unless its new position is endSelIndex.
        boolean endSel = (position == endSelIndex);
        _MVHolder.market(this, endSel);
        _MVHolder.initListener(this);
        if (endSel) {
            selMVHolder = _MVHolder;
        }
    }

    public int getEndSelIndex() {
        return endSelIndex;
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public VODKind getItemObject(int selIndex) {
        // Bounds are checked before reading the list; for example, with size 3, index 3 or -1
        // gives null.
        return (size > selIndex && selIndex >= 0) ? datas.get(selIndex) : null;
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

    public void setSelIndex(int newIndex) {
        this.selIndex = newIndex;
    }

    public static class MVHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        public MVHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
        }

        /**
         * Attaches the adapter's shared listener instances, so every row reports to the same
         * objects.
         */
        public void initListener(FilterCategoryAdapter father) {
            if (father != null && itemView != null) {
                itemView.setOnClickListener(father.mOnClickListener);
                itemView.setOnFocusChangeListener(father.mOnFocusChangeListener);
                itemView.setOnKeyListener(father.mOnKeyListener);
            }
        }

        /**
         * Focus is requested only through EXUtils.focusV; unlike the text colour, the text's
         * selected state is left to the focus listener.
         */
        public void handleFocus(boolean hasFocus) {
            EXUtils.focusV(itemView, hasFocus, true);
        }

        // highlights the end-selected item's text, white otherwise
        public void market(FilterCategoryAdapter father, boolean endSel) {
            textView.setTextColor(endSel ? father.marketColorResId : Color.WHITE);
        }

        /**
         * Sets the TextView's selected state; the focus listener calls it on both focus gain and
         * focus loss.
         */
        public void scrollText(boolean focus) {
            textView.setSelected(focus);
        }

        public void setText(VODKind _VODKind) {
            this.textView.setText(_VODKind.getName());
        }

    }

    public static class MOnClickListener implements View.OnClickListener {

        private FilterCategoryAdapter hostCls;

        public MOnClickListener(FilterCategoryAdapter _FilterCategoryAdapter) {
            this.hostCls = _FilterCategoryAdapter;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) {
                return;
            }
            try {
                int position = hostCls.rv.getChildAdapterPosition(v);
                for (int i = 0; i < hostCls.onRvItemListenerNum; i++) {
                    hostCls.onRvItemListeners.get(i).onItemClick(v, position);
                }
            } catch (Exception e) {
            }
        }

        public void release() {
            this.hostCls = null;
        }

    }

    public static class MOnKeyListener implements View.OnKeyListener {

        private FilterCategoryAdapter hostCls;

        public MOnKeyListener(FilterCategoryAdapter _FilterCategoryAdapter) {
            this.hostCls = _FilterCategoryAdapter;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up events are dropped, and this listener never consumes a key, so default focus
            // navigation always runs.
            if (event.getAction() == KeyEvent.ACTION_UP || hostCls == null) {
                return false;
            }
            try {
                int position = hostCls.rv.getChildAdapterPosition(v);
                for (int i = 0; i < hostCls.onRvItemListenerNum; i++) {
                    hostCls.onRvItemListeners.get(i).onItemKey(v, position, event, keyCode);
                }
            } catch (Exception e) {
            }
            return false;
        }

        public void release() {
            this.hostCls = null;
        }

    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {

        private FilterCategoryAdapter hostCls;

        public MOnFocusChangeListener(FilterCategoryAdapter _FilterCategoryAdapter) {
            this.hostCls = _FilterCategoryAdapter;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hostCls == null) {
                return;
            }
            try {
                int position = hostCls.rv.getChildAdapterPosition(v);
                // The holder can be null for a row that is not attached; the text update is then
                // skipped.
                MVHolder _MVHolder = ((MVHolder) hostCls.rv.findViewHolderForAdapterPosition(position));
                if (_MVHolder != null) {
                    _MVHolder.scrollText(hasFocus);
                }
                // Only focus gains are reported to listeners.
                if (hasFocus) {
                    for (int i = 0; i < hostCls.onRvItemListenerNum; i++) {
                        hostCls.onRvItemListeners.get(i).onItemSelected(v, position);
                    }
                }
            } catch (Exception e) {
            }
        }

        public void release() {
            this.hostCls = null;
        }

    }

}
