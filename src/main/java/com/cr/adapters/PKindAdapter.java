/*
 * Lists category names in a popup RecyclerView and forwards item clicks, focus gains and key
 * presses to each registered RvItemListener with the item's adapter position. One set of click,
 * key and focus listeners per adapter is attached to every bound row, beside a cached size.
 * setSelection scrolls and retries once when a row is not laid out. A marked state, set by
 * marketFocusV and cleared by resumeFocusV, flags the selected row through setSelected while focus
 * cannot enter the list.
 */
package com.cr.adapters;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.cr.R;
import com.cr.datas.KindBean;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

/** 提供pop选择分类种类的 */
public class PKindAdapter extends RecyclerView.Adapter<PKindAdapter.MVHolder> {
    private static final String TAG = PKindAdapter.class.getSimpleName();

    private RecyclerView rv;
    private ViewGroup rvRootV;// rv的父View（主视图）
    private LayoutInflater layoutInflater;
    /**
     * Cached item count for getItemCount, changed only by loadDatas.
     */
    private int size;
    private List<KindBean> datas;
    /**
     * Starts at 0, the int default, since the constructor does not reset it. loadDatas,
     * setSelection and setSelIndex set it.
     */
    private int selIndex;// 当前选中的index

    private MOnFocusChangeListener mOnFocusChangeListener;
    private MOnKeyListener mOnKeyListener;
    private MOnClickListener mOnClickListener;

    private List<RvItemListener> onRvItemListeners;// 核心：外部可以通过监听它进行操作（比如点击，焦点变化，按键事件）
    /**
     * Must match the listener list size because it bounds every notify loop.
     */
    private int onRvItemListenerNum;

    /**
     * Holder last marked by marketFocusV or focused by setSelection.
     */
    private MVHolder selMVHolder;

    /***********************与外部交互方法开始****************************/

    public PKindAdapter(RecyclerView rv) {
        this.rv = rv;
        // The RecyclerView must already have a parent ViewGroup. Whether that parent blocks focus
        // decides how loadDatas shows the initial row.
        rvRootV = (ViewGroup)rv.getParent();
        layoutInflater = LayoutInflater.from(rv.getContext());
        initListener();
        onRvItemListeners = new ArrayList<>();
    }

    private void clearDatas() {
        // The earlier list object is emptied in place before the reference is dropped.
        if(datas!=null) {
            datas.clear();
            datas = null;
        }
    }

    private void initListener() {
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
            // A listener already present is not added twice.
            if(onRvItemListeners.indexOf(onRvItemListener)<0) {
                onRvItemListeners.add(onRvItemListener);
                onRvItemListenerNum++;
            }
        }
    }

    public void delVodKindListener(RvItemListener onRvItemListener) {
        if(onRvItemListener!=null && onRvItemListeners!=null) {
            // The count is only decremented when the listener was found, keeping it equal to the
            // list size.
            if(onRvItemListeners.indexOf(onRvItemListener)>=0) {
                onRvItemListeners.remove(onRvItemListener);
                onRvItemListenerNum--;
            }
        }
    }

    public void loadDatas(List<KindBean> datas, int initPos) {
        clearDatas();
        this.datas = datas;
        // A null list counts as empty.
        size = this.datas==null ? 0 : this.datas.size();
        notifyDataSetChanged();
        // Posted so the rows exist after the layout triggered by notifyDataSetChanged.
        rv.post(new Runnable() {
            @Override
            public void run() {
                if(size>0) {
                    // While the parent blocks focus from its descendants, a row is only marked as
                    // selected, not focused. Otherwise focus moves to initPos.
                    if(rvRootV.getDescendantFocusability()==ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        marketFocusV();
                    } else {
                        setSelection(initPos);
                    }
                }
                // Assigned even when the list is empty or the row could not be focused.
                PKindAdapter.this.selIndex = initPos;
            }
        });
    }

    public void release() {
        // Listener host references are cleared too, so events still reaching views on screen are
        // ignored.
        rv = null;
        layoutInflater = null;
        releaseListener();
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private PKindAdapter hostCls;

        public MOnFocusChangeListener(PKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // hostCls is null once released.
            if(hostCls==null) return;
            try {
                // Looked up from the view on every event because all rows share this listener.
                int pos = hostCls.rv.getChildAdapterPosition(v);
                MVHolder holder = (MVHolder)hostCls.rv.findViewHolderForAdapterPosition(pos);
                if(holder!=null) {
                    // The title's selected state follows focus on gain and loss. Listeners only
                    // hear about gains, and nothing is animated.
                    holder.textFocus(hasFocus);
                }
                if(hasFocus) {
                    int num = hostCls.onRvItemListenerNum;
                    for (int i = 0; i<num; i++) {
                        hostCls.onRvItemListeners.get(i).onItemSelected(v, pos);
                    }
                }
            } catch (Exception e) {
            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private PKindAdapter hostCls;

        public MOnClickListener(PKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if(hostCls==null) return;
            try {
                // Each registered listener in turn gets the clicked view and position; an
                // exception stops the loop silently.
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
        private PKindAdapter hostCls;

        public MOnKeyListener(PKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Every action except ACTION_UP is forwarded, so key repeats notify again.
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
            // Not consuming the event lets default focus navigation go ahead.
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public void marketFocusV() {
        // Marks the row at the current selIndex without focusing it, setting both title and item
        // view selected. Nothing happens if that row is not laid out.
        selMVHolder = (MVHolder)rv.findViewHolderForAdapterPosition(selIndex);
        if(selMVHolder!=null) {
            selMVHolder.superTextView.setSelected(true);
            selMVHolder.itemView.setSelected(true);
        }
    }

    // clear/resume
    public void resumeFocusV(boolean hasFocus) {
        // Clears the mark on the selIndex row; with hasFocus true it also moves focus there
        // through handleFocus. Nothing happens if the row is off-screen.
        MVHolder holder = (MVHolder) rv.findViewHolderForAdapterPosition(selIndex);
        MLog.d(TAG, "resumeFocusV "+holder);
        if(holder!=null) {
            holder.superTextView.setSelected(false);
            holder.itemView.setSelected(false);
            if(hasFocus) {
                holder.handleFocus(hasFocus);
            }
        }
    }

    public void setSelection(int selIndex) {
        // Ignores -1 and anything at or past the cached size.
        if (selIndex<0 || selIndex>=size) return;
        selMVHolder = (MVHolder)rv.findViewHolderForAdapterPosition(selIndex);
        // If the row is not laid out, scroll, then look it up once more on a posted runnable. If
        // it is still missing, selIndex and focus stay unchanged.
        if(selMVHolder==null) {
            rv.scrollToPosition(selIndex);// 返回的是异步
            rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = (MVHolder)rv.findViewHolderForAdapterPosition(selIndex);
                    if(selMVHolder!=null) {
                        PKindAdapter.this.selIndex = selIndex;
                        selMVHolder.handleFocus(true);
                    }
                }
            });
        } else {
            PKindAdapter.this.selIndex = selIndex;
            selMVHolder.handleFocus(true);
        }
    }

    /****************** Override methods start ******************/

    @Override
    public void onBindViewHolder(MVHolder holder, int position) {
        // A recycled row may carry another position's mark, so both selected flags are reset on
        // every bind; a mark is lost when its row is rebound.
        holder.setText(datas.get(position).getName());
        holder.superTextView.setSelected(false);
        holder.itemView.setSelected(false);
        // Re-attaches the shared listeners on each bind.
        holder.initListener(this);
    }

    @Override
    public MVHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MVHolder(layoutInflater.inflate(R.layout.item_pop_kind, parent, false));
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public KindBean getItemObject(int position) {
        try {
            // No data or an out-of-range index gives null without logging.
            return datas.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void setSelIndex(int selIndex) {
        this.selIndex = selIndex;
    }

    /************************* holder ***********************************/

    public static class MVHolder extends RecyclerView.ViewHolder {
        private TextView superTextView;

        public MVHolder(View itemView) {
            super(itemView);
            superTextView = itemView.findViewById(R.id.item_pop_kind_name);
        }

        // 监听器
        public void initListener(PKindAdapter host) {
            if(host!=null && itemView!=null) {
                itemView.setOnClickListener(host.mOnClickListener);
                itemView.setOnFocusChangeListener(host.mOnFocusChangeListener);
                itemView.setOnKeyListener(host.mOnKeyListener);
            }
        }

        public void textFocus(boolean flag) {
            // Guards against a layout that lacks the name view, which leaves the field null.
            if(superTextView!=null) {
                superTextView.setSelected(flag);
            }
        }

        public void handleFocus(boolean hasFocus) {
            // Passes the item view and flag to EXUtils.focusV, then mirrors the flag on the title.
            EXUtils.focusV(itemView, hasFocus, true);
            textFocus(hasFocus);
        }

        public void setText(String msg) {
            superTextView.setText(msg);
        }
    }
}
