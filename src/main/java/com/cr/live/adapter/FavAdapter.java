/*
 * Binds a list of favourite Channel rows to R.layout.chal_item views, marks the one equal to
 * AppMain.curChal, and forwards row click, long click, key-down and focus-gain events to
 * registered OnAdapterItemListener objects with the row's adapter position. Every row shares a
 * single instance of each nested view listener, and each listener keeps an adapter reference that
 * release clears. recyclerView is set only in onAttachedToRecyclerView, so event dispatch, and a
 * loadDatas that finds the current channel, require the adapter to be attached.
 */
package com.cr.live.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.data.Channel;

import com.cr.live.cherrytv.R;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.MLog;
import com.rendara.utils.RecyclerViewAdapterItemEvent;
import com.rendara.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import utils.AppMain;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.MVHolder> {
    private static final String TAG = FavAdapter.class.getSimpleName();
    private View root;
    private RecyclerView recyclerView;
    /**
     * Backing rows. Unlike the listeners, release keeps this list, so the adapter still reports
     * its rows afterwards.
     */
    private List<Channel> chals = new ArrayList<>();
    /**
     * Row index of AppMain.curChal after loadDatas, or -1 when absent; getSelIndex reports -1 as
     * 0.
     */
    private int selIndex;
    private String name;
    private boolean isfocus = true;
    public boolean chalSelectedIsPlaying = false;
    /**
     * Registered row-event listeners without duplicates; once release nulls this, add, delete and
     * dispatch do nothing.
     */
    private List<OnAdapterItemListener> onAdapterItemListeners = new ArrayList<>();

    /**
     * Each listener object is shared by all rows, so one release call on each detaches them all
     * from this adapter.
     */
    private MOnClickListener mOnClickListener = new MOnClickListener(this);
    private MOnFocusChangeListener mOnFocusChangeListener = new MOnFocusChangeListener(this);
    private MOnKeyListener mOnKeyListener = new MOnKeyListener(this);
    private MOnLongClickListener mOnLongClickListener = new MOnLongClickListener(this);

    public FavAdapter(Context ctx) {
    }

    /**
     * Dispatches to every registered listener by event kind; only KEYCODE uses keyEvent and
     * keyCode. The count is taken before the loop, so listeners added mid-dispatch wait for the
     * next event.
     */
    private void sendEvent(RecyclerViewAdapterItemEvent event, View v, KeyEvent keyEvent, int keyCode){
        int size = onAdapterItemListeners == null?0:onAdapterItemListeners.size();
        for(int i=0; i<size; i++) {
            OnAdapterItemListener listener = onAdapterItemListeners.get(i);
            // Yields RecyclerView.NO_POSITION (-1) when v is not a current adapter row.
            int index = recyclerView.getChildAdapterPosition(v);
            switch (event){
                case SELECTED:listener.onItemSelected(v, index); break;
                case CLICK:listener.onItemClick(v, index); break;
                case KEYCODE:
                    listener.onItemKeyCode(v, keyCode, keyEvent, index);
                    break;
                case LONG_CLICK:listener.onItemLongClick(v, index); break;
            }
        }
    }

    /**
     * indexOf relies on equals, so adding an already registered listener changes nothing.
     */
    public void addAdapterItemListener(OnAdapterItemListener l){
        if(l == null || onAdapterItemListeners == null) return;
        if(onAdapterItemListeners.indexOf(l) < 0) onAdapterItemListeners.add(l);
    }

    public void delAdapterItemListener(OnAdapterItemListener l){
        if(l == null || onAdapterItemListeners == null) return;
        if(onAdapterItemListeners.indexOf(l) >= 0) onAdapterItemListeners.remove(l);
    }

    /**
     * With 4 rows, pos 3 returns the last channel, while pos 4 or any negative pos returns null.
     */
    public Channel getItemObject(int pos){
        int size = getItemCount();
        return size>0 && pos >= 0 && size > pos?chals.get(pos):null;
    }

    /**
     * Null when unattached or when the row at pos has no laid-out holder.
     */
    public MVHolder getViewHolder(int pos){
        return recyclerView == null?null:(MVHolder) recyclerView.findViewHolderForAdapterPosition(pos);
    }

    /**
     * Stores the flag and rebinds every visible row through notifyDataSetChanged.
     */
    public void isfocus(boolean isfocus) {
        this.isfocus = isfocus;
        notifyDataSetChanged();
    }

    /**
     * Swaps in the new rows and scrolls to the current channel. Replacing 2 rows with 6, where
     * AppMain.curChal is at index 5 and focusDefIndex is -1, reports remove(0,2), insert(0,6),
     * sets selIndex to 5 and posts scrollToPosition(5).
     */
    public void loadDatas(List<Channel> chals, int focusDefIndex){
        int remvCount = getItemCount();
        this.chals.clear();
        notifyItemRangeRemoved(0, remvCount);
        this.chals.addAll(chals);
        int cc = getItemCount();
        int defSelIndex = -1;
        // The lookup runs only for a negative focusDefIndex and a non-empty list; otherwise, or
        // when the channel is absent, selIndex is -1 and nothing scrolls.
        if(focusDefIndex<0 && cc>0 && AppMain.curChal != null) defSelIndex = this.chals.indexOf(AppMain.curChal);
        this.selIndex = defSelIndex;
        notifyItemRangeInserted(0, cc);
        // Posted so the scroll follows the RecyclerView's handling of the insert notification.
        if(selIndex >= 0) recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(selIndex);
            }
        });
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Captured host used by dispatch, holder lookup, selection and scrolling.
        this.recyclerView = recyclerView;
    }

    /**
     * Drops the event listeners and unhooks each shared view listener from this adapter; the
     * channel list and recyclerView are left as they are.
     */
    public void release(){
        if(onAdapterItemListeners != null){
            onAdapterItemListeners.clear();
            onAdapterItemListeners = null;
        }
        if(mOnKeyListener != null){
            mOnKeyListener.release();
            mOnKeyListener = null;
        }
        if(mOnFocusChangeListener != null){
            mOnFocusChangeListener.release();
            mOnFocusChangeListener = null;
        }
        if(mOnClickListener != null){
            mOnClickListener.release();
            mOnClickListener = null;
        }
        if(mOnLongClickListener != null){
            mOnLongClickListener.release();
            mOnLongClickListener = null;
        }
    }

    /**
     * A laid-out row is focused at once. Otherwise the list scrolls to pos and focusing is retried
     * after that layout.
     */
    public void setSelection(int pos){
        MVHolder viewHolder = getViewHolder(pos);
        if(viewHolder == null) {
            if(recyclerView == null) return;
            recyclerView.scrollToPosition(pos);
            // If the holder is still missing after the scroll, the request is dropped.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    MVHolder viewHolder = getViewHolder(pos);
                    if(viewHolder != null) viewHolder.handleFocus(true);
                }
            });
        }else viewHolder.handleFocus(true);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chal_item, parent, false);
        return new MVHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        Channel musicEntity = chals.get(position);
        // Text and listeners are reapplied on each bind because holders are reused for other
        // positions.
        holder.setData(musicEntity);
        /**绑定事件监听*/
        holder.initAdapterListener(this);
        // Marks only the row whose channel equals AppMain.curChal; with no current channel, no row
        // is marked.
        holder.mark(AppMain.curChal != null && AppMain.curChal.equals(musicEntity));
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return chals == null?0:chals.size();
    }

    public View getRoot() {
        return root;
    }

    public int getSelIndex() {
        // A -1 selIndex is reported as 0.
        return selIndex<0?0:selIndex;
    }

    public void setCurName(String name) {
        this.name = name;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    /**
     * Caches the mark image, number text and name text of one row.
     */
    public static class MVHolder extends RecyclerView.ViewHolder{
        private ImageView imgV;
        private TextView chalNumV;
        private TextView chalNameV;

        public MVHolder(@NonNull View itemView) {
            super(itemView);
            imgV = itemView.findViewById(R.id.chal_mark);
            chalNumV = itemView.findViewById(R.id.chal_num);
            chalNameV = itemView.findViewById(R.id.chal_name);
        }

        /**
         * Wires the shared listener objects onto the row. These fields are null after release, so
         * rows bound later get no handlers.
         */
        public void initAdapterListener(FavAdapter adapter){
            itemView.setOnClickListener(adapter.mOnClickListener);
            itemView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
            itemView.setOnKeyListener(adapter.mOnKeyListener);
            itemView.setOnLongClickListener(adapter.mOnLongClickListener);
        }

        /**
         * Toggles the mark image and the number text so that exactly one of them is visible.
         */
        public void mark(boolean val) {
            if(val){
                imgV.setVisibility(View.VISIBLE);
                chalNumV.setVisibility(View.GONE);
            }else{
                imgV.setVisibility(View.GONE);
                chalNumV.setVisibility(View.VISIBLE);
            }
        }

        public void setData(Channel bean){
            // The number text shows the order field and the name text shows the logoUrl field.
            chalNumV.setText(String.valueOf(bean.order));
            chalNameV.setText(bean.logoUrl);
        }

        public void handleFocus(boolean hasFocus){
            Utils.changeViewFocus(itemView, hasFocus, hasFocus);
        }
    }

    /**
     * Sends LONG_CLICK to the adapter until released.
     */
    public static class MOnLongClickListener implements View.OnLongClickListener{
        private FavAdapter hostCls;

        public MOnLongClickListener(FavAdapter cls){
            hostCls = cls;
        }

        @Override
        public boolean onLongClick(View v) {
            MLog.d(TAG, "onLongClick "+v);
            if(hostCls != null) hostCls.sendEvent(RecyclerViewAdapterItemEvent.LONG_CLICK, v, null, -1);
            // Returning true consumes the long press, so no click follows it.
            return true;
        }

        public void release(){
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener{
        private FavAdapter hostCls;

        public MOnKeyListener(FavAdapter cls){
            hostCls = cls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Forwards only key-down events, and returns false so default handling such as focus
            // navigation still runs.
            if(hostCls != null && event.getAction() == KeyEvent.ACTION_DOWN) hostCls.sendEvent(RecyclerViewAdapterItemEvent.KEYCODE, v, event, keyCode);
            return false;
        }

        public void release(){
            hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener{
        private FavAdapter hostCls;

        public MOnFocusChangeListener(FavAdapter cls){
            hostCls = cls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Casts the row to ViewGroup and sets its third child's selected state from focus,
            // which needs at least three children. Only gaining focus sends SELECTED.
            if(hostCls != null) {
                /**处理item里的焦点*/
                ((ViewGroup) v).getChildAt(2).setSelected(hasFocus);
                if (hasFocus) hostCls.sendEvent(RecyclerViewAdapterItemEvent.SELECTED, v, null, -1);
            }
        }

        public void release(){
            hostCls = null;
        }
    }

    /**
     * Sends CLICK to the adapter; once released, clicks are only logged.
     */
    public static class MOnClickListener implements View.OnClickListener{
        private FavAdapter hostCls;

        public MOnClickListener(FavAdapter cls){
            hostCls = cls;
        }

        @Override
        public void onClick(View v) {
            MLog.d(TAG, "onClick");
            if(hostCls == null) return;
            hostCls.sendEvent(RecyclerViewAdapterItemEvent.CLICK, v, null, -1);
        }

        public void release(){
            hostCls = null;
        }
    }


}
