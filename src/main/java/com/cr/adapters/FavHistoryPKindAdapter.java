/*
 * Shows a list of VODKind names as focusable RecyclerView rows and reports row clicks, key presses
 * and focus gains to registered RvItemListeners, each call carrying the row's adapter position.
 * Every bound row gets the same three listener objects, which the adapter creates once; each one
 * holds a back reference to the adapter. loadDatas swaps in a new list and then, on a posted
 * runnable, either only marks the selected row or gives it focus, depending on whether the
 * RecyclerView's parent blocks focus for its descendants. marketFocusV and resumeFocusV switch a
 * row between that marked state and real focus. release detaches the listeners from the adapter,
 * so any later events on old rows are ignored.
 */
package com.cr.adapters;

import android.content.Context;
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

public class FavHistoryPKindAdapter extends RecyclerView.Adapter<FavHistoryPKindAdapter.MVHolder> {

    private static final String TAG = "FavHistoryPKindAdapter";
    private List<VODKind> datas;
    private MOnClickListener mOnClickListener;
    private MOnKeyListener mOnKeyListener;
    private MOnFocusChangeListener mOnFocusChangeListener;
    private LayoutInflater layoutInflater;
    /**
     * The listener list and onRvItemListenerNum are kept in step by add and delete, and the
     * dispatch loops run to onRvItemListenerNum rather than to the list size.
     */
    private List<RvItemListener> onRvItemListeners;
    private int onRvItemListenerNum;
    private RecyclerView rv;
    private int size;
    /**
     * Adapter position of the selected row; marketFocusV, resumeFocusV and getCurItemObject all
     * read it.
     */
    private int selIndex;
    private MVHolder selMVHolder;

    /**
     * Parent of the RecyclerView, taken once in the constructor; loadDatas checks its descendant
     * focusability.
     */
    private ViewGroup rvRootV;

    public FavHistoryPKindAdapter(Context mContext, RecyclerView holdRv) {
        this.rv = holdRv;
        this.rvRootV = (ViewGroup) rv.getParent();
        this.layoutInflater = LayoutInflater.from(mContext);
        // The listeners must exist before any row is bound, because onBindViewHolder attaches
        // these same instances to every row.
        initListener();
        this.onRvItemListeners = new ArrayList<>();
    }

    /**
     * Empties the previously loaded list object itself before dropping the reference.
     */
    private void clearDatas() {
        if (this.datas != null) {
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
        // A listener that is already registered is ignored, so it receives each event once, and
        // the count grows only when a listener is really added.
        if ((this.onRvItemListeners != null) && (this.onRvItemListeners.indexOf(rvItemListener) < 0)) {
            this.onRvItemListeners.add(rvItemListener);
            this.onRvItemListenerNum++;
        }
    }

    public void delVodKindListener(RvItemListener rvItemListener) {
        if (rvItemListener == null) {
            return;
        }
        if ((this.onRvItemListeners != null) && (this.onRvItemListeners.indexOf(rvItemListener) >= 0)) {
            this.onRvItemListeners.remove(rvItemListener);
            this.onRvItemListenerNum--;
        }
    }

    /**
     * The focus work is posted so it runs after the layout that notifyDataSetChanged triggers,
     * when row holders can be found. selIndex is written only inside the runnable, even when the
     * list is empty. A null list counts as size 0, and then no row is marked or focused.
     */
    public void loadDatas(List<VODKind> newDatas, final int selIndex) {
        clearDatas();
        this.datas = newDatas;
        this.size = ((newDatas == null) ? 0 : newDatas.size());
        notifyDataSetChanged();

        rv.post(new Runnable() {
            @Override
            public void run() {
                if (size > 0) {
                    // descendants blocked: only mark the selected item instead of focusing it
                    if (rvRootV.getDescendantFocusability() == ViewGroup.FOCUS_BLOCK_DESCENDANTS) {
                        marketFocusV();
                    } else {
                        setSelection(selIndex);
                    }
                }
                FavHistoryPKindAdapter.this.selIndex = selIndex;
            }
        });
    }

    public void marketFocusV() {
        // The holder lookup returns null for a row that is not laid out, and then nothing is
        // marked.
        MVHolder _MVHolder = ((MVHolder) rv.findViewHolderForAdapterPosition(selIndex));
        if (_MVHolder != null) {
            _MVHolder.superTextView.setSelected(true);
            _MVHolder.itemView.setSelected(true);
        }
    }

    public void release() {
        this.rv = null;
        this.layoutInflater = null;
        releaseListener();
    }

    /**
     * Clears the marked state of the selected row and, when hasFocus is true, gives that row focus
     * through handleFocus.
     */
    public void resumeFocusV(boolean hasFocus) {
        MVHolder _MVHolder = ((MVHolder) rv.findViewHolderForAdapterPosition(selIndex));
        if (_MVHolder != null) {
            _MVHolder.superTextView.setSelected(false);
            _MVHolder.itemView.setSelected(false);
            if (hasFocus) {
                _MVHolder.handleFocus(true);
            }
        }
    }

    /**
     * Positions outside 0..size-1 are ignored; for example, with 5 rows, selection 5 returns at
     * once. When the row is not attached, the list scrolls to it and the lookup is retried once on
     * the next post. If the row is still missing, selIndex stays unchanged.
     */
    public void setSelection(final int selection) {
        if (selection < 0) {
            return;
        }
        if (selection >= size) {
            return;
        }

        selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selection);
        if (selMVHolder != null) {
            selIndex = selection;
            selMVHolder.handleFocus(true);
        } else {
            rv.scrollToPosition(selection);
            rv.post(new Runnable() {
                @Override
                public void run() {
                    selMVHolder = (MVHolder) rv.findViewHolderForAdapterPosition(selection);
                    if (selMVHolder != null) {
                        selIndex = selection;
                        selMVHolder.handleFocus(true);
                    }
                }
            });
        }
    }

    @Override
    public @NonNull MVHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MVHolder(layoutInflater.inflate(R.layout.item_adp_fav_history_vodkind, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final MVHolder _MVHolder, final int position) {
        // position is always below size, which is the value getItemCount reports.
        _MVHolder.setText(datas.get(position).getName());
        _MVHolder.initListener(this);
    }

    public VODKind getCurItemObject() {
        return getItemObject(selIndex);
    }

    @Override
    public int getItemCount() {
        return size;
    }

    /**
     * Any exception, such as from a null list or from index -1, becomes a null result.
     */
    public VODKind getItemObject(int position) {
        try {
            return datas.get(position);
        } catch (Exception e) {
        }
        return null;
    }

    public int getSelIndex() {
        return selIndex;
    }

    public void setSelIndex(int newIndex) {
        this.selIndex = newIndex;
    }

    public static class MVHolder extends RecyclerView.ViewHolder {

        private TextView superTextView;

        public MVHolder(View itemView) {
            super(itemView);
            superTextView = itemView.findViewById(R.id.superTextView);
        }

        /**
         * Passes the focus request to EXUtils.focusV and then sets the text's selected state to
         * match.
         */
        public void handleFocus(boolean hasFocus) {
            EXUtils.focusV(itemView, hasFocus, true);
            textFocus(hasFocus);
        }

        public void initListener(FavHistoryPKindAdapter father) {
            if (father != null) {
                // Listeners are attached on every bind because holders are recycled across
                // positions.
                itemView.setOnClickListener(father.mOnClickListener);
                itemView.setOnFocusChangeListener(father.mOnFocusChangeListener);
                itemView.setOnKeyListener(father.mOnKeyListener);
            }
        }

        public void textFocus(boolean hasFocus) {
            if (superTextView != null) {
                superTextView.setSelected(hasFocus);
            }
        }

        public void setText(String name) {
            superTextView.setText(name);
        }

    }

    public static class MOnClickListener implements View.OnClickListener {

        private FavHistoryPKindAdapter hostCls;

        public MOnClickListener(FavHistoryPKindAdapter _FavHistoryPKindAdapter) {
            this.hostCls = _FavHistoryPKindAdapter;
        }

        @Override
        public void onClick(View v) {
            if (hostCls == null) {
                return;
            }
            try {
                // The position is looked up when the event happens, so it follows the row's
                // current place in the list.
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

        private FavHistoryPKindAdapter hostCls;

        public MOnKeyListener(FavHistoryPKindAdapter _FavHistoryPKindAdapter) {
            this.hostCls = _FavHistoryPKindAdapter;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only events that are not ACTION_UP reach the listeners; key-up events are never
            // consumed.
            if ((event.getAction() == KeyEvent.ACTION_UP) || (hostCls == null)) {
                return false;
            }
            try {
                int position = hostCls.rv.getChildAdapterPosition(v);
                for (int i = 0; i < hostCls.onRvItemListenerNum; i++) {
                    hostCls.onRvItemListeners.get(i).onItemKey(v, position, event, keyCode);
                }
                // After the listeners run, a DPAD_RIGHT press is consumed by returning true, so
                // the view's default focus search does not handle it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    return true;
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

        private FavHistoryPKindAdapter hostCls;

        public MOnFocusChangeListener(FavHistoryPKindAdapter _FavHistoryPKindAdapter) {
            this.hostCls = _FavHistoryPKindAdapter;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hostCls == null) {
                return;
            }
            try {
                // scroll text
                int position = hostCls.rv.getChildAdapterPosition(v);
                // The lookup can be null if the row is not currently attached; the text update is
                // then skipped.
                MVHolder _MVHolder = ((MVHolder) hostCls.rv.findViewHolderForAdapterPosition(position));
                if (_MVHolder != null) {
                    _MVHolder.textFocus(hasFocus);
                }
                // Listeners hear only about focus gains; losing focus just clears the text's
                // selected state.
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
