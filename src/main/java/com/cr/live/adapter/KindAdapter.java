/*
 * Shows a list of KindKey entries as RecyclerView text rows and forwards each row's click,
 * long-click, focus and key-down events to registered OnAdapterItemListener objects. The adapter
 * creates one instance of each listener class and binds those same instances to every row in
 * onBindViewHolder. Each listener holds the adapter and calls sendEvent, which finds the row's
 * adapter position through the RecyclerView captured in onAttachedToRecyclerView. loadDatas swaps
 * the whole list, setSelection moves focus to a row, and release detaches everything, after which
 * rows bound earlier keep listener objects that ignore events.
 */
package com.cr.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cr.live.cherrytv.R;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.MLog;
import com.rendara.utils.RecyclerViewAdapterItemEvent;
import com.rendara.utils.Utils;

import app.data.KindKey;

import java.util.ArrayList;
import java.util.List;

public class KindAdapter extends RecyclerView.Adapter<KindAdapter.MVHolder> {
    private static final String TAG = KindAdapter.class.getSimpleName();

    /**
     * May be null, which getItemCount treats as an empty list; loadDatas stores the caller's list
     * by reference.
     */
    public List<KindKey> kinds;
    /**
     * Null until the adapter is attached; while null, getViewHolder returns null and setSelection
     * does nothing.
     */
    private RecyclerView recyclerView;
    private Context mcontext;
    private boolean isfocus;

    /**
     * Holds each listener at most once; release sets it to null, after which adding or removing
     * does nothing.
     */
    private List<OnAdapterItemListener> onAdapterItemListeners = new ArrayList<>();
    private MOnClickListener mOnClickListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnKeyListener mOnKeyListener;
    private MOnLongClickListener mOnLongClickListener;
    /**
     * loadDatas resets it to 0; otherwise it is only stored and read through setSelIndex and
     * getSelIndex, and the adapter itself does not act on it.
     */
    private int selIndex;

    public KindAdapter(Context context){
        // The four shared listeners are created once here, and every bound row receives these same
        // objects.
        mOnClickListener = new MOnClickListener(this);
        mOnFocusChangeListener = new MOnFocusChangeListener(this);
        mOnKeyListener = new MOnKeyListener(this);
        mOnLongClickListener = new MOnLongClickListener(this);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    /** add the AdapterItem Listener. keep the listener only one. */
    public void addAdapterItemListener(OnAdapterItemListener listener) {
        // Duplicates are found with indexOf, so a listener equal to one already present is
        // ignored.
        if(listener != null && this.onAdapterItemListeners != null && this.onAdapterItemListeners.indexOf(listener) < 0) {
            this.onAdapterItemListeners.add(listener);
        }
    }

    /** delete the adapter item listener. */
    public void delAdapterItemListener(OnAdapterItemListener listener) {
        if(listener != null && this.onAdapterItemListeners != null && this.onAdapterItemListeners.indexOf(listener) >= 0) {
            this.onAdapterItemListeners.remove(listener);
        }
    }

    /**
     * Delivers one event to every registered listener in registration order. keyCode and k matter
     * only for KEYCODE; the other callers pass -1 and null. The position is looked up from the
     * view and is RecyclerView.NO_POSITION (-1) when the view no longer has an adapter position.
     */
    private void sendEvent(RecyclerViewAdapterItemEvent e, View v, KeyEvent k, int keyCode) {
        int aNum = this.onAdapterItemListeners == null ? 0 : this.onAdapterItemListeners.size();
        for (int i=0; i<aNum; ++i) {
            OnAdapterItemListener adapterListener = this.onAdapterItemListeners.get(i);
            int vPos = this.recyclerView.getChildAdapterPosition(v);
            MLog.d(TAG, "sendEvent vPos " + vPos + " " + v);
            switch (e) {
                case SELECTED:{
                    adapterListener.onItemSelected(v, vPos);
                    break;
                }
                case CLICK: {
                    adapterListener.onItemClick(v, vPos);
                    break;
                }
                case LONG_CLICK: {
                    adapterListener.onItemLongClick(v, vPos);
                    break;
                }
                case KEYCODE: {
                    adapterListener.onItemKeyCode(v, keyCode, k, vPos);
                    break;
                }
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////

    public KindKey getItemObject(int position) {
        int num = getItemCount();
        // Returns null rather than throwing: with 3 items, positions 0 to 2 return entries, while
        // -1 and 3 return null; an empty or null list gives null for any position.
        return (num > 0 && position >= 0 && num > position ? this.kinds.get(position) : null);
    }

    public MVHolder getViewHolder(int position) {
        // Null when detached, or when the row at that position is not currently laid out, for
        // example because it is scrolled off screen.
        return (this.recyclerView == null ? null : (MVHolder)this.recyclerView.findViewHolderForAdapterPosition(position));
    }

    public void loadDatas(List<KindKey> val) {
        //清空列表
        notifyItemRangeRemoved(0, getItemCount());
        this.kinds = val;
        selIndex = 0;
        //刷新
        notifyItemRangeInserted(0, getItemCount());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so that sendEvent can map views to positions and getViewHolder can find holders.
        this.recyclerView = recyclerView;
    }

    /**
     * This cannot be undone: the listener list becomes null, each shared listener is cut from this
     * adapter so events on existing rows are ignored, and rows bound later receive null listeners.
     */
    public void release(){
        if (this.onAdapterItemListeners != null) {
            this.onAdapterItemListeners.clear();
            this.onAdapterItemListeners = null;
        }
        if(this.mOnKeyListener != null){
            this.mOnKeyListener.release();
            this.mOnKeyListener = null;
        }
        if(this.mOnFocusChangeListener != null){
            this.mOnFocusChangeListener.release();
            this.mOnFocusChangeListener = null;
        }
        if(this.mOnClickListener != null){
            this.mOnClickListener.release();
            this.mOnClickListener = null;
        }
        if(this.mOnLongClickListener != null){
            this.mOnLongClickListener.release();
            this.mOnLongClickListener = null;
        }
    }

    public void setSelection(int selection) {
        // If the row is laid out it is focused at once; otherwise the list scrolls to it and tries
        // once more on a later message-loop pass, when the row may exist. If it still has no
        // holder, nothing is focused.
        MVHolder viewHolder = getViewHolder(selection);
        if (viewHolder == null) {
            if (recyclerView == null) {
                return;
            }
            recyclerView.scrollToPosition(selection);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    MVHolder viewHolder = getViewHolder(selection);
                    if (viewHolder != null) {
                        viewHolder.handleFocus(true);
                    }
                }
            });
        } else {
            viewHolder.handleFocus(true);
        }
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent is
        // passed only so the layout parameters resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.clip_kind_item, parent,false);
        return new MVHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, int position) {
        // Colors are reset on every bind because recycled holders may still carry colors set while
        // showing an earlier row.
        holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        holder.textView.setTextColor(Color.WHITE);
        // The position is expected to lie within kinds.
        holder.setData(this.kinds.get(position));
        // Rebinding sets the same shared listener objects again, so the listeners stay correct
        // after a holder is recycled.
        holder.initAdapterListener(this);
    }

    @Override
    public int getItemCount() {
        return (this.kinds == null ? 0 : this.kinds.size());
    }

    /**
     * Sends clicks as CLICK events with no key data; once released it ignores clicks.
     */
    public static class MOnClickListener implements View.OnClickListener {
        private KindAdapter hostCls;

        public MOnClickListener(KindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void release(){
            this.hostCls = null;
        }

        @Override
        public void onClick(View view) {
            if(this.hostCls == null){
                return;
            }
            this.hostCls.sendEvent(RecyclerViewAdapterItemEvent.CLICK, view, null, -1);
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private KindAdapter hostCls;

        public MOnFocusChangeListener(KindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void release(){
            this.hostCls = null;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (this.hostCls != null) {
                // This expects the row to be a ViewGroup with at least one child. SELECTED is sent
                // both when focus is gained and when it is lost, and hasFocus is not passed on to
                // listeners.
                ViewGroup v = (ViewGroup) view;
                v.getChildAt(0).setSelected(hasFocus);
                this.hostCls.sendEvent(RecyclerViewAdapterItemEvent.SELECTED, view, null, -1);
            }
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private KindAdapter hostCls;

        public MOnKeyListener(KindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void release(){
            this.hostCls = null;
        }

        @Override
        public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
            // Only key-down actions are forwarded, so one press and release gives a single KEYCODE
            // event. The method returns false in every case, so the key still goes on to normal
            // handling such as focus movement.
            if(this.hostCls == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN){
                return false;
            }
            this.hostCls.sendEvent(RecyclerViewAdapterItemEvent.KEYCODE, view, keyEvent, keyCode);
            return false;
        }
    }

    public static class MOnLongClickListener implements View.OnLongClickListener {
        private KindAdapter hostCls;

        public MOnLongClickListener(KindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        public void release(){
            this.hostCls = null;
        }

        @Override
        public boolean onLongClick(View view) {
            if(this.hostCls != null){
                this.hostCls.sendEvent(RecyclerViewAdapterItemEvent.LONG_CLICK, view, null, -1);
            }
            // The method returns true even after release, so the long press is consumed and no
            // click follows it.
            return true;
        }
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public MVHolder(@NonNull View itemView) {
            super(itemView);
            // The row layout must contain a TextView with id kindtext.
            textView = itemView.findViewById(R.id.kindtext);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////

        public void initAdapterListener(KindAdapter adapter) {
            itemView.setOnClickListener(adapter.mOnClickListener);
            itemView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
            itemView.setOnKeyListener(adapter.mOnKeyListener);
            itemView.setOnLongClickListener(adapter.mOnLongClickListener);
        }

        ////////////////////////////////////////////////////////////////////////////////////////////////////////////

        public void setData(KindKey key){
            // key must not be null; only its name is shown.
            textView.setText(key.name);
        }

        public void handleFocus(boolean isSelected) {
            // setSelection calls this with true only.
            Utils.changeViewFocus(itemView, isSelected, isSelected);
        }
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }
}
