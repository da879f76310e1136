/*
 * Binds a list of Area_all entries to fixed-width text labels in a RecyclerView. Each label's text
 * comes from the getter for the language code that EXUtils reports: "en", "ms", or Chinese for
 * anything else. The row at selectedPosition is coloured with highlightColor. One click, one key
 * and one focus listener object are shared by every row, and each maps the row view back to its
 * adapter position and passes the event to every registered RvItemListener in registration order.
 * The caller fills areas and sets itemCount. The adapter must be attached to a RecyclerView before
 * setSelection or any listener callback runs, since those read recyclerView.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.Area_all;
import com.rendara.R;

import java.util.ArrayList;

import listeners.RvItemListener;
import utils.AppMain;
import utils.EXUtils;

public final class AreaAdapter extends RecyclerView.Adapter {

    /**
     * Rows to show, indexed by adapter position in onBindViewHolder, so it must hold at least
     * itemCount entries.
     */
    public ArrayList<Area_all> areas;
    /**
     * Set when the adapter is attached; setSelection and the three listeners resolve positions and
     * holders through it.
     */
    public RecyclerView recyclerView;
    public int highlightColor;

    /**
     * Row count reported to RecyclerView; it is not derived from areas and must be kept in step by
     * the caller.
     */
    public int itemCount;
    /**
     * Row drawn in highlightColor; -1, set in the constructor, matches no position, so no row is
     * highlighted until it is assigned.
     */
    public int selectedPosition;

    // 视频项目焦点的索引
    public int focusedPosition;
    /**
     * Holder of the highlighted row after its bind, or of the row setSelection last looked up;
     * null when that lookup finds nothing on screen.
     */
    public AreaViewHolder currentHolder;
    /**
     * Raw list of RvItemListener entries; listenerCount mirrors its size and bounds every dispatch
     * loop.
     */
    public ArrayList rvItemListeners;
    public int listenerCount;

    /**
     * Width in pixels given to every inflated row, replacing the layout's own width.
     */
    public int itemWidth;
    /**
     * Starts with no focused or selected row and builds one listener of each kind bound to this
     * adapter; those same objects are set on every row in onBindViewHolder.
     */
    public AreaAdapter(int itemWidth){
        this.itemWidth = itemWidth;
        focusedPosition = -1;
        selectedPosition = -1;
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
        clickListener = new AreaClickListener(this);
        keyListener = new AreaKeyListener(this);
        focusListener = new AreaFocusListener(this);
        this.rvItemListeners = new ArrayList<>();
        // Text colour of the selected row; every other row gets opaque white in
        // AreaViewHolder.setHighlight.
        highlightColor = Color.parseColor("#2cfcf9");
    }

    /**
     * Adds a listener once: a null or already present listener (compared by equals) is ignored, so
     * listenerCount never counts duplicates.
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
     * Removes a registered listener and lowers listenerCount; a null or unregistered listener
     * changes nothing.
     */
    public void delVodKindListener(RvItemListener listener){
        if(listener != null && rvItemListeners != null) {
            if(rvItemListeners.indexOf(listener) >= 0) {
                rvItemListeners.remove(listener);
                listenerCount--;
            }
        }
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so setSelection and the row listeners can map views to positions and back.
        this.recyclerView = recyclerView;
    }
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        // 1. 加载原始布局
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter_label,
                parent, false);

        // 2. 动态设置布局参数
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        // Only the width is replaced; the height stays as the item_filter_label layout defines it.
        params.width = itemWidth;
        itemView.setLayoutParams(params);

        return new AreaViewHolder(itemView); // 3. 创建ViewHolder
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final AreaViewHolder holder = (AreaViewHolder) viewHolder;
        final Area_all area_all = areas.get(position);
        // Read on every bind, so a language change shows on rows as they are rebound.
        String lang = EXUtils.getDstLang(AppMain.ctx());
        if(lang.equals("en")){
            holder.setText(area_all.getEn());
        }else if(lang.equals("ms")){
            holder.setText(area_all.getMs());
        }else{
            holder.setText(area_all.getZh());
        }
        // The colour is set on every bind because holders are recycled: with selectedPosition 3, a
        // holder that showed row 3 and is rebound to row 7 turns white again.
        final boolean isSelected = position == selectedPosition;
        holder.setHighlight(this, isSelected);
        if(holder.itemView != null){
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setOnFocusChangeListener(focusListener);
            holder.itemView.setOnKeyListener(keyListener);
        }
        // Only binding the selected row updates currentHolder; binding any other row leaves it as
        // it was.
        if(isSelected)currentHolder = holder;
    }

    /**
     * Holds the label TextView found by id text in the inflated row.
     */
    public static final class AreaViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public AreaViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.text);
        }

        public final void setHighlight(AreaAdapter adapter, boolean isSelected) {
            labelView.setTextColor(isSelected
                    ? adapter.highlightColor
                    : 0xFFFFFFFF);
        }
        public final void setText(String text) {
            labelView.setText(text);
        }
    }
    /**
     * Returns itemCount rather than areas.size(), so the two must agree before the adapter is
     * notified.
     */
    @Override
    public final int getItemCount() {return itemCount;}

    /**
     * 设置当前选中项
     */
    public final void setSelection(final int position) {
        // Positions outside 0 to itemCount - 1 are ignored. This moves focus only and never
        // changes selectedPosition or the highlight.
        if (position < 0 || position >= itemCount) return;

        // 1. 直接尝试获取已存在的ViewHolder
        currentHolder = (AreaViewHolder)
                recyclerView.findViewHolderForAdapterPosition(position);

        // 2. 如果未找到ViewHolder
        if(currentHolder == null){
            // 触发RecyclerView滚动到指定位置
            recyclerView.scrollToPosition(position);

            // 设置布局完成监听
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after the scroll has been queued and looks the holder up again. If the
                    // row is still not laid out, nothing is focused and focusedPosition keeps its
                    // old value.
                    currentHolder = (AreaViewHolder)
                            recyclerView.findViewHolderForAdapterPosition(position);
                    if (currentHolder != null) {
                        focusedPosition = position;
                        EXUtils.focusV(currentHolder.itemView, true, true);
                    }
                }
            });
        }else{
            // 3. 更新状态
            focusedPosition = position;
            // The row is already laid out, so focus moves at once with no scroll or post.
            EXUtils.focusV(currentHolder.itemView, true, true);
        }
    }

    /**
     * Shared by every row; once its adapter is null it does nothing.
     */
    public static final class AreaClickListener implements View.OnClickListener {
        public AreaAdapter adapter;
        public AreaClickListener(AreaAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public final void onClick(View v) {
            if(adapter == null) return;
            try {
                // getChildAdapterPosition gives RecyclerView.NO_POSITION (-1) for a view with no
                // current position, and that value is passed on unchanged.
                int pos = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                // An exception from any listener is swallowed by the catch below and also skips
                // the listeners after it.
                for (int i = 0; i < count; i++) {
                    ((RvItemListener) adapter.rvItemListeners.get(i))
                            .onItemClick(v, pos);
                }
            } catch (Exception e) {}
        }
    }

    public AreaClickListener clickListener;

    public static final class AreaKeyListener implements View.OnKeyListener {
        public AreaAdapter adapter;
        public AreaKeyListener(AreaAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events, repeats included, are forwarded, so each press reaches the
            // listeners once rather than twice.
            if(event.getAction() == KeyEvent.ACTION_UP) return false;
            if(adapter == null) return false;
            try {
                int pos = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                for (int i = 0; i < count; i++) {
                    ((RvItemListener) adapter.rvItemListeners.get(i))
                            .onItemKey(v, pos, event, keyCode);
                }
            } catch (Exception e) {}
            // Always false, so the key still gets its default handling, such as focus movement,
            // whatever the listeners do.
            return false;
        }
    }

    public AreaKeyListener keyListener;

    public static final class AreaFocusListener implements View.OnFocusChangeListener {
        public AreaAdapter adapter;
        public AreaFocusListener(AreaAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(adapter == null) return;
            try {
                // The holder is looked up by position rather than taken from the view; if none is
                // found, only the label update is skipped.
                final int pos = adapter.recyclerView.getChildAdapterPosition(v);
                AreaViewHolder holder = (AreaViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder != null) {
                    // The label's selected state mirrors whether its row has focus.
                    holder.labelView.setSelected(hasFocus);
                }
                // Listeners hear only focus gained, never focus lost.
                if (hasFocus) {
                    // 通知选中项变化
                    int count = adapter.listenerCount;
                    for (int i = 0; i < count; i++) {
                        ((RvItemListener) adapter.rvItemListeners.get(i))
                                .onItemSelected(v, pos);
                    }
                }

            } catch (Exception e) {}
        }
    }

    public AreaFocusListener focusListener;

}
