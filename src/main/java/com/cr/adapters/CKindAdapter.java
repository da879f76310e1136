/*
 * Lists VODKind category names in a RecyclerView as SuperTextView items and passes click, key and
 * focus events on to the registered RvItemListeners. Three listener objects are created per
 * adapter and attached to every holder on bind; each keeps a reference to the adapter until it is
 * released. loadDatas swaps the list, then after a post either tints the selected item when the
 * parent blocks descendant focus, or focuses it through setSelection. selIndex holds the current
 * selection and is read by getCurItemObject, marketFocusV and resumeFocusV.
 */
package com.cr.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import listeners.RvItemListener;

import com.coorchice.library.SuperTextView;
import com.datas.VODKind;
import com.rendara.utils.MLog;

import java.util.ArrayList;
import java.util.List;

import utils.EXUtils;

public class CKindAdapter extends RecyclerView.Adapter<CKindAdapter.MVHolder> {
    private final static String TAG = CKindAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;
    /**
     * Holds the very list passed to loadDatas; clearDatas calls clear() on that list object
     * itself.
     */
    private List<VODKind> vodKinds;
    private ViewGroup rvRootV;
    private RecyclerView rv;
    /**
     * size is taken from the list at load time, and getItemCount returns it, so later changes to
     * the list show only after the next loadDatas.
     */
    private int size, selIndex;
    /**
     * Holds the resolved color value from R.color.tv_clan1_2, used to tint the selected item while
     * focus is blocked.
     */
    private int marketColorRes;
    private boolean isCN;
    private MVHolder selMVHolder;
    private MOnKeyListener mOnKeyListener;
    private MOnClickListener mOnClickListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    /**
     * Count kept beside the listener list; the dispatch loops run to this count, so add and delete
     * must update both together.
     */
    private int onRvItemListenerNum;
    private List<RvItemListener> onRvItemListeners;

    public CKindAdapter(Context context, RecyclerView rv) {
        this.rv = rv;
        // The parent's descendant focusability decides in loadDatas whether the selection is
        // focused or only tinted.
        this.rvRootV = (ViewGroup) rv.getParent();
        layoutInflater = LayoutInflater.from(context);
        // The listeners must exist before any bind, since onBindViewHolder hands them to each
        // holder.
        initListener();
        this.onRvItemListeners = new ArrayList<>();
        this.marketColorRes = context.getResources().getColor(R.color.tv_clan1_2);
    }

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

    public void addRvItemListener(RvItemListener rvItemListener) {
        // A listener already present, by equals, is not added again, so it receives each event
        // once.
        if (rvItemListener != null && onRvItemListeners != null && onRvItemListeners.indexOf(rvItemListener) < 0) {
            onRvItemListeners.add(rvItemListener);
            onRvItemListenerNum++;
        }
    }

    public void delVodKindListener(RvItemListener rvItemListener) {
        if (rvItemListener != null && onRvItemListeners != null && onRvItemListeners.indexOf(rvItemListener) >= 0) {
            onRvItemListeners.remove(rvItemListener);
            onRvItemListenerNum--;
        }
    }

    public void loadDatas(List<VODKind> vodKinds, final int initPos) {
        clearDatas();
        this.vodKinds = vodKinds;
        // A null list counts as empty: no items, and the posted block skips selection.
        size = vodKinds == null ? 0 : vodKinds.size();
        notifyDataSetChanged();
        // Posted so the selection runs after notifyDataSetChanged has laid out the new rows;
        // selIndex takes initPos even when the list is empty.
        rv.post(new Runnable() {
            @Override
            public void run() {
                selIndex = initPos;
                if (size > 0) {
                    // With FOCUS_BLOCK_DESCENDANTS the items cannot take focus, so the selected
                    // one is only tinted.
                    if (rvRootV.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        marketFocusV();
                    } else {
                        setSelection(initPos);
                    }
                }
            }
        });
    }

    public void marketFocusV() {
        MLog.d(TAG, "marketFocusV selIndex " + selIndex);
        // Null when selIndex is not laid out, in which case nothing is tinted.
        MVHolder mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selIndex);
        if (mvHolder != null) {
            mvHolder.superTextView.setTextColor(marketColorRes);
        }
    }

    /**
     * Clears the listeners' host references, so events stop dispatching; methods that use rv must
     * not be called after this.
     */
    public void release() {
        rv = null;
        layoutInflater = null;
        releaseListener();
    }

    public void resumeFocusV(final boolean needFocus) {
        MLog.d(TAG, "resumeFocusV selIndex " + selIndex);
        final MVHolder mvHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selIndex);
        if (mvHolder != null) {
            // White replaces the tint applied by marketFocusV.
            mvHolder.superTextView.setTextColor(Color.WHITE);
            if (needFocus) {
                // Posted so the focus change runs after the color update has been handled by the
                // view.
                mvHolder.superTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        mvHolder.handleFocus(true);
                    }
                });
            }
        }
    }

    public void setSelection(final int position) {
        // Positions outside 0 to size-1 are ignored; selIndex is left unchanged.
        if (position < 0 || position >= size) {
            return;
        }
        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(position);
        if (selMVHolder == null) {
            // The holder exists only after layout, so the lookup is posted after the scroll;
            // selIndex changes only if that lookup finds the holder.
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

    @Override
    public void onBindViewHolder(@NonNull MVHolder holder, final int position) {
        holder.setText(vodKinds.get(position).getName());
        // Every bound or recycled holder gets the same three shared listener objects.
        holder.initListener(this);
    }

    @NonNull
    @Override
    public MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MVHolder mvHolder = new MVHolder(layoutInflater.inflate(R.layout.ctv_item_kind, parent, false));
        return mvHolder;
    }

    public VODKind getCurItemObject() {
        return getItemObject(selIndex);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * An index out of range or a null list throws inside the try and yields null; for example,
     * index 5 with three items returns null.
     */
    public VODKind getItemObject(int index) {
        try {
            return vodKinds.get(index);
        } catch (Exception e) {
        }
        return null;
    }

    public int getSelIndex() {
        return selIndex;
    }

    /**
     * There is no range check here; an out-of-range value makes getCurItemObject return null.
     */
    public void setSelIndex(int position) {
        selIndex = position;
    }

    public static class MVHolder extends RecyclerView.ViewHolder {
        private SuperTextView superTextView;

        public MVHolder(View itemView) {
            super(itemView);
            superTextView = (SuperTextView) itemView;
        }

        public void initListener(CKindAdapter adapter) {
            if (adapter != null && superTextView != null) {
                superTextView.setOnClickListener(adapter.mOnClickListener);
                superTextView.setOnFocusChangeListener(adapter.mOnFocusChangeListener);
                superTextView.setOnKeyListener(adapter.mOnKeyListener);
            }
        }

        public void setText(String text) {
            superTextView.setText(text);
            // -1 is the ARGB int 0xFFFFFFFF, opaque white, the same value resumeFocusV sets.
            superTextView.setTextColor(-1);
        }

        public void handleFocus(boolean hasFocus) {
            EXUtils.focusV(superTextView, hasFocus, true);
        }
    }

    public static class MOnClickListener implements View.OnClickListener {
        private CKindAdapter hostCls;

        public MOnClickListener(CKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) return;
            int position;
            try {
                // RecyclerView returns NO_POSITION (-1) for a view with no adapter position, and
                // that value is passed to the listeners unchanged.
                position = hostCls.rv.getChildAdapterPosition(v);
                RvItemListener onRvItemListener;
                // Any exception, including one from a listener, ends the loop silently, so the
                // later listeners miss that click.
                for (int i = 0; i < hostCls.onRvItemListenerNum; i++) {
                    onRvItemListener = hostCls.onRvItemListeners.get(i);
                    onRvItemListener.onItemClick(v, position);
                }
            } catch (Exception e) {

            }
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnKeyListener implements View.OnKeyListener {
        private CKindAdapter hostCls;

        public MOnKeyListener(CKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            int action = event.getAction();
            // Only events other than ACTION_UP are sent on; returning false lets the view's
            // default key handling still run.
            if (action != KeyEvent.ACTION_UP && hostCls != null) {
                int position;
                try {
                    position = hostCls.rv.getChildAdapterPosition(v);
                    RvItemListener onRvItemListener;
                    for (int i = 0; i < hostCls.onRvItemListenerNum; i++) {
                        onRvItemListener = hostCls.onRvItemListeners.get(i);
                        onRvItemListener.onItemKey(v, position, event, keyCode);
                    }
                } catch (Exception e) {
                }
            }
            return false;
        }

        public void release() {
            hostCls = null;
        }
    }

    public static class MOnFocusChangeListener implements View.OnFocusChangeListener {
        private CKindAdapter hostCls;

        public MOnFocusChangeListener(CKindAdapter hostCls) {
            this.hostCls = hostCls;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hostCls == null) return;
            // Only gaining focus is sent on; losing focus reaches no listener.
            if (hasFocus) {
                int position;
                try {
                    position = hostCls.rv.getChildAdapterPosition(v);
                    RvItemListener rvItemListener;
                    for (int i = 0; i < hostCls.onRvItemListenerNum; i++) {
                        rvItemListener = hostCls.onRvItemListeners.get(i);
                        rvItemListener.onItemSelected(v, position);
                    }
                } catch (Exception e) {
                }
            }
        }

        public void release() {
            hostCls = null;
        }
    }
}
