/*
 * Binds a list of Class_all entries to fixed-width text labels in a RecyclerView. Each label's
 * text comes from the getter for the language code EXUtils reports: "en", "ms", or Chinese for any
 * other code. The row at selectedPosition is coloured with highlightColor. Single click, key and
 * focus listener objects are shared by every row, and each turns the row view into an adapter
 * position and forwards the event to each registered RvItemListener in order. The caller supplies
 * classes and itemCount. The adapter must be attached to a RecyclerView before setSelection or a
 * listener callback runs, because both read recyclerView.
 */
package app.ui.adapter;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.Class_all;
import com.rendara.R;

import java.util.ArrayList;

import listeners.RvItemListener;
import utils.AppMain;
import utils.EXUtils;

public final class ClassAdapter extends RecyclerView.Adapter {

    /**
     * Row data, read by adapter position in onBindViewHolder, so it needs at least itemCount
     * entries.
     */
    public ArrayList<Class_all> classes;
    /**
     * Stored on attachment; setSelection and the listeners use it to turn views into positions and
     * positions into holders.
     */
    public RecyclerView recyclerView;
    public int highlightColor;

    /**
     * Row count given to RecyclerView; the caller must keep it in step with classes, as nothing
     * here derives it.
     */
    public int itemCount;
    /**
     * Position shown in highlightColor; the constructor's -1 matches no row, so nothing is
     * highlighted until it is set.
     */
    public int selectedPosition;

    // 视频项目焦点的索引
    public int focusedPosition;
    /**
     * Holder of the highlighted row after its bind, or of the row setSelection last looked up;
     * null if that lookup found no laid-out row.
     */
    public ClassViewHolder currentHolder;
    /**
     * Raw list of RvItemListener objects; listenerCount tracks its size and bounds each dispatch
     * loop.
     */
    public ArrayList rvItemListeners;
    public int listenerCount;

    /**
     * Pixel width forced onto every inflated row.
     */
    public int itemWidth;
    /**
     * Begins with no focused or selected row and creates one listener of each kind tied to this
     * adapter, reused for every row at bind time.
     */
    public ClassAdapter(int itemWidth){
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
        clickListener = new ClassClickListener(this);
        keyListener = new ClassKeyListener(this);
        focusListener = new ClassFocusListener(this);
        this.rvItemListeners = new ArrayList<>();
        // Text colour of the selected row; all others are drawn opaque white by
        // ClassViewHolder.setHighlight.
        highlightColor = Color.parseColor("#2cfcf9");
    }

    /**
     * Registers a listener only once: null or already present (by equals) listeners are ignored,
     * keeping listenerCount free of duplicates.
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
     * Unregisters a listener and decrements listenerCount; nothing changes for null or
     * unregistered listeners.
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
        // Needed by setSelection and the row listeners to map between views and positions.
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
        // Only the width is replaced; height comes from the item_filter_label layout.
        params.width = itemWidth;
        itemView.setLayoutParams(params);

        return new ClassViewHolder(itemView); // 3. 创建ViewHolder
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final ClassViewHolder holder = (ClassViewHolder) viewHolder;
        final Class_all class_all = classes.get(position);
        // Fetched on each bind, so a language change appears as rows are rebound; codes other than
        // "en" and "ms" show getZh.
        String lang = EXUtils.getDstLang(AppMain.ctx());
        if(lang.equals("en")){
            holder.setText(class_all.getEn());
        }else if(lang.equals("ms")){
            holder.setText(class_all.getMs());
        }else{
            holder.setText(class_all.getZh());
        }
        // Set on every bind because holders are reused: if selectedPosition is 0, a holder moved
        // from row 0 to row 5 is reset to white.
        final boolean isSelected = position == selectedPosition;
        holder.setHighlight(this, isSelected);
        if(holder.itemView != null){
            holder.itemView.setOnClickListener(clickListener);
            holder.itemView.setOnFocusChangeListener(focusListener);
            holder.itemView.setOnKeyListener(keyListener);
        }
        // Only the selected row's bind replaces currentHolder; other binds leave it untouched.
        if(isSelected)currentHolder = holder;
    }

    /**
     * Keeps the label TextView with id text from the inflated row.
     */
    public static final class ClassViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public ClassViewHolder(View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.text);
        }

        public final void setHighlight(ClassAdapter adapter, boolean isSelected) {
            labelView.setTextColor(isSelected
                    ? adapter.highlightColor
                    : 0xFFFFFFFF);
        }
        public final void setText(String text) {
            labelView.setText(text);
        }
    }
    /**
     * Reports itemCount, not classes.size(), so both must match before notifying.
     */
    @Override
    public final int getItemCount() {return itemCount;}

    /**
     * 设置当前选中项
     */
    public final void setSelection(final int position) {
        // Ignores positions outside 0 to itemCount - 1. Only focus moves; selectedPosition and the
        // highlight stay as they are.
        if (position < 0 || position >= itemCount) return;

        // 1. 直接尝试获取已存在的ViewHolder
        currentHolder = (ClassViewHolder)
                recyclerView.findViewHolderForAdapterPosition(position);

        // 2. 如果未找到ViewHolder
        if(currentHolder == null){
            // 触发RecyclerView滚动到指定位置
            recyclerView.scrollToPosition(position);

            // 设置布局完成监听
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // Executed after the queued scroll and repeats the lookup; a row still not
                    // laid out gets no focus and focusedPosition is left unchanged.
                    currentHolder = (ClassViewHolder)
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
            // The row is already on screen, so focus is given immediately without scrolling.
            EXUtils.focusV(currentHolder.itemView, true, true);
        }
    }

    /**
     * One instance serves all rows and does nothing once its adapter is null.
     */
    public static final class ClassClickListener implements View.OnClickListener {
        public ClassAdapter adapter;
        public ClassClickListener(ClassAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public final void onClick(View v) {
            if(adapter == null) return;
            try {
                // A view without a current position yields RecyclerView.NO_POSITION (-1), which
                // listeners receive as is.
                int pos = adapter.recyclerView.getChildAdapterPosition(v);
                int count = adapter.listenerCount;
                // A listener that throws ends the loop, so later listeners miss the click, and the
                // exception is dropped by the catch.
                for (int i = 0; i < count; i++) {
                    ((RvItemListener) adapter.rvItemListeners.get(i))
                            .onItemClick(v, pos);
                }
            } catch (Exception e) {}
        }
    }

    public ClassClickListener clickListener;

    public static final class ClassKeyListener implements View.OnKeyListener {
        public ClassAdapter adapter;
        public ClassKeyListener(ClassAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event) {
            // Key-up is dropped, so a press reaches the listeners on key-down (and its repeats)
            // only.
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
            // Never consumes the key, leaving default handling such as focus moves in place.
            return false;
        }
    }

    public ClassKeyListener keyListener;

    public static final class ClassFocusListener implements View.OnFocusChangeListener {
        public ClassAdapter adapter;
        public ClassFocusListener(ClassAdapter adapter) {
            this.adapter = adapter;
        }
        @Override
        public final void onFocusChange(View v, boolean hasFocus) {
            if(adapter == null) return;
            try {
                // Position comes from the view and the holder is then found by that position; a
                // missing holder just skips the label update.
                final int pos = adapter.recyclerView.getChildAdapterPosition(v);
                ClassViewHolder holder = (ClassViewHolder) adapter.recyclerView.findViewHolderForAdapterPosition(pos);
                if (holder != null) {
                    // The label's selected flag follows the row's focus.
                    holder.labelView.setSelected(hasFocus);
                }
                // Only gaining focus is reported to listeners.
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

    public ClassFocusListener focusListener;

}
