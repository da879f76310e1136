/*
 * Shows search-record strings as wrap-content text items in a RecyclerView. Shared listener
 * objects pass click, long-click, non-UP key and focus-gain events from each item to the
 * registered RvItemListeners. rv is captured in onAttachedToRecyclerView, so event dispatch and
 * setSelection need the adapter attached first. setDatas copies strings into an adapter-owned
 * list; size mirrors that list and is what getItemCount reports. selIndex starts at 0 and is moved
 * by setSelection once the target holder is found.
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

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class SearchRecordAdapter extends RecyclerView.Adapter<SearchRecordAdapter.MVHolder> {

    /**
     * Owned by the adapter and never replaced; setDatas and clearDatas change its contents in
     * place.
     */
    private ArrayList<String> datas;
    private RecyclerView rv;
    private int size;
    private List<RvItemListener> onRvItemListeners;
    /**
     * Kept equal to the listener list's size and used as the bound of every dispatch loop.
     */
    private int onRvItemListenerNum;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnLongClickListener mOnLongClickListener;
    private MVHolder selMVHolder;
    private int selIndex;
    private int marketColorResId;

    public SearchRecordAdapter() {
        datas = new ArrayList<>();
        resetSelIndex();
        initListener();
        onRvItemListeners = new ArrayList<>();
        // Holds an ARGB color int parsed from a hex string, not a resource id.
        this.marketColorResId = Color.parseColor("#2cfcf9");
    }

    /**
     * Only the list is emptied; callers that need getItemCount to follow must update size
     * themselves.
     */
    private void clearDatas() {
        if (datas != null) {
            datas.clear();
        }
    }

    private void initListener() {
        releaseListener();
        this.mOnClickListener = new MOnClickListener(this);
        this.mOnKeyListener = new MOnKeyListener(this);
        this.mOnFocusChangeListener = new MOnFocusChangeListener(this);
        this.mOnLongClickListener = new MOnLongClickListener(this);
    }

    /**
     * Cuts the adapter reference out of the click, key and focus listeners so their callbacks
     * return early.
     */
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
        if (rvItemListener != null && this.onRvItemListeners != null &&
                this.onRvItemListeners.indexOf(rvItemListener) < 0) {
            this.onRvItemListeners.add(rvItemListener);
            onRvItemListenerNum++;
        }
    }

    public void delVodKindListener(RvItemListener rvItemListener) {
        if (rvItemListener != null && this.onRvItemListeners != null &&
                this.onRvItemListeners.indexOf(rvItemListener) >= 0) {
            // The count changes only when something was removed, keeping it in step with the list.
            this.onRvItemListeners.remove(rvItemListener);
            onRvItemListenerNum--;
        }
    }

    /**
     * item焦点变化
     */
    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {

        private SearchRecordAdapter hostCls;

        public MOnFocusChangeListener(SearchRecordAdapter host) {
            this.hostCls = host;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (this.hostCls == null) {
                return;
            }
            try {
                // For a view outside rv this is -1, so the holder lookup gives null and only the
                // listener loop can run.
                int childAdapterPosition = this.hostCls.rv.getChildAdapterPosition(v);
                MVHolder mvHolder = (MVHolder) this.hostCls.rv.findViewHolderForAdapterPosition(childAdapterPosition);
                if (mvHolder != null) {
                    // Selecting the TextView follows focus, switching its selected-state styling
                    // on and off with the item.
                    mvHolder.scrollText(hasFocus);
                }

                if (hasFocus) {
                    // Listeners hear only focus gains; a throwing listener ends the loop for this
                    // event via the catch.
                    for (int i = 0; i < this.hostCls.onRvItemListenerNum; i++) {
                        this.hostCls.onRvItemListeners.get(i).onItemSelected(v, childAdapterPosition);
                    }
                }
            } catch (Exception e) {
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * item按键监听
     */
    public static class MOnKeyListener implements View.OnKeyListener {
        private SearchRecordAdapter hostCls;

        public MOnKeyListener(SearchRecordAdapter host) {
            this.hostCls = host;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // DOWN and MULTIPLE actions are forwarded and UP is skipped.
            if (event.getAction() != KeyEvent.ACTION_UP && this.hostCls != null) {
                try {
                    int childAdapterPosition = this.hostCls.rv.getChildAdapterPosition(v);
                    for (int i = 0; i < this.hostCls.onRvItemListenerNum; i++) {
                        this.hostCls.onRvItemListeners.get(i).onItemKey(v, childAdapterPosition, event, keyCode);
                    }
                } catch (Exception e) {
                }
            }
            // The key is never consumed, so default focus navigation still happens after the
            // listeners run.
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

        private SearchRecordAdapter hostCls;

        public MOnClickListener(SearchRecordAdapter host) {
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

        private SearchRecordAdapter hostCls;

        public MOnLongClickListener(SearchRecordAdapter host) {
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
            // Consuming the long press stops a click from also firing, even after release.
            return true;
        }

        public void release() {
            hostCls = null;
        }
    }

    /**
     * item ViewHolder
     */
    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MVHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text);
        }

        public void initListener(SearchRecordAdapter adapterHost) {
            if (adapterHost != null) {
                itemView.setOnClickListener(adapterHost.mOnClickListener);
                itemView.setOnFocusChangeListener(adapterHost.mOnFocusChangeListener);
                itemView.setOnKeyListener(adapterHost.mOnKeyListener);
                itemView.setOnLongClickListener(adapterHost.mOnLongClickListener);
            }
        }

        /**
         * 处理选中
         */
        public void handleFocus(boolean focus) {
            //缩放
            EXUtils.focusV(itemView, focus, true);
        }

        public void scrollText(boolean scroll) {
            textView.setSelected(scroll);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // This is the only place rv is set; before attachment it is null.
        this.rv = recyclerView;
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_record, parent, false);
        // Inflating with a parent and attachToRoot false gives the view layout params, so they are
        // non-null here; the width is forced to WRAP_CONTENT whatever the XML says.
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        itemView.setLayoutParams(layoutParams);
        return new MVHolder(itemView);
    }

    /**
     * Drops the holder and rv references and empties the data; size is not reset here.
     */
    public void release() {
        rv = null;
        selMVHolder = null;
        clearDatas();
        releaseListener();
    }

    public void removeRecordStr(String searchRecord) {
        // The last matching entry is removed; equality is String content, so duplicates further up
        // stay.
        int indexOf = datas.lastIndexOf(searchRecord);
        if (indexOf != -1) {
            datas.remove(indexOf);
            size = datas.size();
            notifyItemRemoved(indexOf);
            // Rebinds all remaining items so visible rows show the text for their new positions.
            notifyItemRangeChanged(0, size);
        }
    }

    public void setDatas(ArrayList<String> datas) {
        clearDatas();
        // Copies the given strings rather than keeping the caller's list; a null argument throws
        // from addAll.
        this.datas.addAll(datas);
        this.size = this.datas.size();
        notifyDataSetChanged();
    }

    /**
     * 设置选中位置
     */
    public void setSelection(int index) {
        if (index < 0 || index >= size) {
            return;
        }
        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(index);
        if (null == selMVHolder) {
            //不在可见范围内RecyclerView会回收ViewHolder
            int mIndex = index;
            // Scrolls the target into view, then looks it up in a post so the lookup runs after
            // the scroll's layout pass.
            rv.scrollToPosition(mIndex);
            rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(mIndex);
                    if (selMVHolder != null) {
                        // selIndex changes only once a holder is found; if the retry still finds
                        // none, it keeps its old value.
                        selIndex = mIndex;
                        selMVHolder.handleFocus(true);
                    }
                }
            });
        } else {
            selIndex = index;
            selMVHolder.handleFocus(true);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        String record = datas.get(position);
        // The text view is looked up again from the item view on each bind.
        TextView textView = holder.itemView.findViewById(R.id.text);
        textView.setText(datas.get(position));
        holder.initListener(SearchRecordAdapter.this);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * 获取item对象
     */
    public String getItemObject(int index) {
        // Example with size 3: indexes 0 to 2 return a string, while -1 or 3 return null.
        if (size > index && index >= 0) {
            return datas.get(index);
        }
        return null;
    }

    public int getSelIndex() {
        return this.selIndex;
    }

    public MVHolder getSelMVHolder() {
        return selMVHolder;
    }

    public void resetSelIndex() {
        // Resets to the first item, position 0.
        setSelIndex(0);
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

}
