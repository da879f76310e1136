/*
 * Binds a list of TitleData rows, each a thumbnail and a title, into a RecyclerView and passes
 * item clicks, long clicks, focus gains and key presses on to registered OnAdapterItemListener
 * objects. Each adapter creates one instance of each of its four listener classes and attaches
 * them to every bound item view. Each forwards to dispatchItemEvent, which resolves the item's
 * adapter position and calls the matching callback on every listener. replaceData swaps the whole
 * list and then calls setSelection, which scrolls and posts a DeferredAction so focus moves only
 * after the row is laid out. The key listener also reads shared preferences to hold down-key
 * presses on the last page of a VoiceShowPage host.
 */
package app.ui.adapter;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.rendara.R;
import com.zalnevan.VoiceShowPage;
import com.rendara.listeners.OnAdapterItemListener;
import com.rendara.utils.HostUtil;
import com.rendara.utils.MLog;
import com.rendara.utils.RecyclerViewAdapterItemEvent;
import com.melmeria.db.datas.TitleData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import base.BaseFragment;

public final class TitleAdapter
extends RecyclerView.Adapter {
    public static final int DEFAULT_INDEX = 0;
    public ItemClickListener clickListener;
    public BaseFragment host;
    /**
     * Holds TitleData entries; onBindViewHolder casts each one to TitleData, so any other type
     * fails at bind time.
     */
    public ArrayList items;
    public ItemFocusListener focusListener;
    public ItemKeyListener keyListener;
    /**
     * Registered OnAdapterItemListener objects, kept free of duplicates by addAdapterItemListener.
     */
    public ArrayList listeners = new ArrayList();
    public ItemLongClickListener longClickListener;
    public RecyclerView recyclerView;
    /**
     * The index last passed to replaceData, stored even when it is negative or past the end of the
     * new list.
     */
    public int selectedIndex;

    public TitleAdapter(RecyclerView recyclerView, BaseFragment baseFragment) {
        this.items = new ArrayList();
        this.clickListener = new ItemClickListener(this);
        this.focusListener = new ItemFocusListener(this);
        this.keyListener = new ItemKeyListener(this);
        this.longClickListener = new ItemLongClickListener(this);
        this.recyclerView = recyclerView;
        this.host = baseFragment;
    }

    public static void dispatchItemEvent(TitleAdapter adapter, RecyclerViewAdapterItemEvent recyclerViewAdapterItemEvent, View view, KeyEvent keyEvent, int n) {
        ArrayList arrayList = adapter.listeners;
        // A null list counts as zero listeners. The position is recomputed for each listener but
        // is the same for all, and it is -1 when the view is not a current child.
        int n2 = arrayList == null ? 0 : arrayList.size();
        for (int i = 0; i < n2; ++i) {
            OnAdapterItemListener listener = (OnAdapterItemListener)adapter.listeners.get(i);
            int n3 = adapter.recyclerView.getChildAdapterPosition(view);
            switch (recyclerViewAdapterItemEvent) {
                case SELECTED: {
                    listener.onItemSelected(view, n3);
                    break;
                }
                case CLICK: {
                    listener.onItemClick(view, n3);
                    break;
                }
                case LONG_CLICK: {
                    listener.onItemLongClick(view, n3);
                    break;
                }
                case KEYCODE: {
                    // Only KEYCODE uses the key code and KeyEvent; the other callers pass null and
                    // -1 for them.
                    listener.onItemKeyCode(view, n, keyEvent, n3);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Ignores null and listeners already present, so adding the same one twice still gives one
     * callback per event.
     */
    public void addAdapterItemListener(OnAdapterItemListener onAdapterItemListener) {
        if (onAdapterItemListener != null) {
            ArrayList arrayList = this.listeners;
            if (arrayList != null) {
                if (arrayList.contains(onAdapterItemListener)) {
                    return;
                }
                this.listeners.add(onAdapterItemListener);
            }
        }
    }

    public void delAdapterItemListener(OnAdapterItemListener onAdapterItemListener) {
        if (onAdapterItemListener != null) {
            ArrayList arrayList = this.listeners;
            if (arrayList != null) {
                arrayList.remove(onAdapterItemListener);
            }
        }
    }

    @Override
    public final int getItemCount() {
        ArrayList arrayList = this.items;
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    /**
     * Example: 5 old rows, 8 new rows and n=2 give notifyItemRangeRemoved(0,5), then
     * notifyItemRangeInserted(0,8), then focus on row 2. Returns n unchanged.
     */
    public final int replaceData(List<TitleData> list, int n) {
        int n2 = this.getItemCount();
        this.items.clear();
        // The removal is notified with the old count, which is captured before the clear.
        this.notifyItemRangeRemoved(0, n2);
        if (list != null) {
            this.items.addAll(list);
        }
        int n3 = this.getItemCount();
        this.selectedIndex = n;
        this.notifyItemRangeInserted(0, n3);
        int n4 = this.selectedIndex;
        // A negative n skips selection; an n past the new size is dropped by the range check in
        // setSelection.
        if (n4 >= 0) {
            this.setSelection(n4);
        }
        return n;
    }

    /**
     * Scrolls first so the row gets created, then posts the focus step, because the holder exists
     * only after the next layout pass.
     */
    public final void setSelection(int n) {
        if (n >= 0 && n < this.getItemCount()) {
            RecyclerView recyclerView = this.recyclerView;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(n);
                this.recyclerView.post(new DeferredAction(this, n, 0));
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int n) {
        TitleViewHolder holder = (TitleViewHolder)viewHolder;
        TitleData data = (TitleData)this.items.get(n);
        // A null entry leaves the recycled holder's old text and image in place, but the listeners
        // below are still attached.
        if (data != null) {
            holder.titleView.setText(data.getSrcText());
            // An empty image path falls back to a fixed address; in both cases default_poster
            // shows while loading and on failure.
            String url = !TextUtils.isEmpty(data.getImg()) ? String.format("%s%s", HostUtil.Ins().getCurDataHost(), data.getImg()) : "http://www.baidu.com/unknown.jpg";
            Glide.with(holder.thumbView.getContext()).load(url).error(R.drawable.default_poster).placeholder(R.drawable.default_poster).into(holder.thumbView);
        }
        // The same shared listener instances serve every row; each finds its row through the view
        // it receives.
        holder.itemView.setOnClickListener(this.clickListener);
        holder.itemView.setOnFocusChangeListener(this.focusListener);
        holder.itemView.setOnKeyListener(this.keyListener);
        holder.itemView.setOnLongClickListener(this.longClickListener);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
        return new TitleViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.thumb_item, viewGroup, false));
    }

    public static final class ItemClickListener
    implements View.OnClickListener {
        public TitleAdapter adapter;

        public ItemClickListener(TitleAdapter titleAdapter) {
            this.adapter = titleAdapter;
        }

        @Override
        public final void onClick(View view) {
            int defaultIndex = TitleAdapter.DEFAULT_INDEX;
            MLog.d("n", "onClick");
            if (this.adapter == null) {
                return;
            }
            TitleAdapter.dispatchItemEvent(this.adapter, RecyclerViewAdapterItemEvent.CLICK, view, null, -1);
        }
    }

    public static final class ItemFocusListener
    implements View.OnFocusChangeListener {
        public TitleAdapter adapter;

        public ItemFocusListener(TitleAdapter titleAdapter) {
            this.adapter = titleAdapter;
        }

        @Override
        public final void onFocusChange(View view, boolean bl) {
            if (this.adapter == null) {
                return;
            }
            ((ViewGroup)view).getChildAt(1).setSelected(bl);
            // The setSelected call above depends on the thumb_item layout putting that view
            // second; listeners hear only focus gains, not losses.
            if (bl) {
                TitleAdapter.dispatchItemEvent(this.adapter, RecyclerViewAdapterItemEvent.SELECTED, view, null, -1);
            }
        }
    }

    public static final class ItemKeyListener
    implements View.OnKeyListener {
        public TitleAdapter adapter;

        public ItemKeyListener(TitleAdapter titleAdapter) {
            this.adapter = titleAdapter;
        }

        @Override
        public final boolean onKey(View view, int n, KeyEvent keyEvent) {
            // Only ACTION_DOWN is handled, and every key, down included, is dispatched to
            // listeners before the page check.
            if (this.adapter != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                int position = this.adapter.recyclerView.getChildAdapterPosition(view);
                TitleAdapter.dispatchItemEvent(this.adapter, RecyclerViewAdapterItemEvent.KEYCODE, view, keyEvent, n);
                // on the last page, keep the down key from leaving the list
                if (n == KeyEvent.KEYCODE_DPAD_DOWN && this.adapter.host instanceof VoiceShowPage) {
                    SPUtils spUtils = SPUtils.getInstance("NEW_VOD_SP");
                    VoiceShowPage page = (VoiceShowPage)this.adapter.host;
                    // VOICE_TOTAL reads as 0 when unset. Example: on that page with 10 rows, down
                    // from position 8 is consumed and down from position 3 passes through; with
                    // fewer than 7 rows it is consumed from any row.
                    int total = spUtils.getInt("VOICE_TOTAL", 0);
                    if (page.pageNo == total) {
                        if (this.adapter.getItemCount() < 7) {
                            return true;
                        }
                        if (position > 6) {
                            return true;
                        }
                    }
                }
            }
            // Returning false lets the framework handle the key normally.
            return false;
        }
    }

    public static final class ItemLongClickListener
    implements View.OnLongClickListener {
        public TitleAdapter adapter;

        public ItemLongClickListener(TitleAdapter titleAdapter) {
            this.adapter = titleAdapter;
        }

        @Override
        public final boolean onLongClick(View view) {
            int defaultIndex = TitleAdapter.DEFAULT_INDEX;
            Objects.toString(view);
            TitleAdapter adapter = this.adapter;
            if (adapter != null) {
                TitleAdapter.dispatchItemEvent(adapter, RecyclerViewAdapterItemEvent.LONG_CLICK, view, null, -1);
            }
            // Long clicks are always consumed, even when adapter is null, so no regular click
            // follows them.
            return true;
        }
    }

    public static final class TitleViewHolder
    extends RecyclerView.ViewHolder {
        /**
         * Both views are found by id in the thumb_item layout once per holder.
         */
        public TextView titleView;
        public ImageView thumbView;

        public TitleViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.thumb_title);
            this.thumbView = view.findViewById(R.id.thumb_image);
        }
    }
}
