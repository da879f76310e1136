/*
 * Shows Primary_label type names as a row of text items and turns clicks, focus changes and key
 * presses on them into RvItemListener callbacks. One click, one focus and one key listener are
 * shared by every item view. Each resolves the view's adapter position and calls the registered
 * listeners in the order they were added. setSelection and FocusRunnable share selectedHolder and
 * selectedPosition to move and mark the selection. Callers supply labels and itemCount, because
 * the constructor sets neither.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.datas.Primary_label;
import com.rendara.R;

import java.util.ArrayList;

import listeners.RvItemListener;
import utils.EXUtils;

public final class LabelListAdapter extends RecyclerView.Adapter {
    public static final int ZERO = 0;
    public RecyclerView recyclerView;

    /**
     * Indexed by adapter position when binding, so it must hold at least itemCount entries or get
     * throws.
     */
    public ArrayList<Primary_label> labels;

    /**
     * Reported to RecyclerView as the item count. It is kept apart from labels.size(), so callers
     * must update both together.
     */
    public int itemCount;
    public LabelHolder selectedHolder;
    /**
     * The last position applied by setSelection or FocusRunnable. setSelection leaves it unchanged
     * when it cannot find the holder.
     */
    public int selectedPosition;
    public ArrayList<RvItemListener> listeners;
    /**
     * Kept equal to listeners.size() by add and del, and the dispatch loops run up to this count.
     */
    public int listenerCount;
    public LabelClickListener clickListener;
    public LabelFocusListener focusListener;
    public LabelKeyListener keyListener;
    /**
     * The RecyclerView's parent, taken at construction. FocusRunnable checks its descendant
     * focusability.
     */
    public ViewGroup parentView;
    public int focusColor;


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LabelHolder holder = (LabelHolder) viewHolder;
        //取数据
        Primary_label itemData = this.labels.get(position);//item数据 model数据
        //显示
        holder.label.setText(itemData.getTypeName());
        View view = holder.itemView;
        if (view != null) {
            // Listeners are set again on every bind because holders are recycled; the same three
            // shared instances serve all positions.
            view.setOnClickListener(this.clickListener);
            holder.itemView.setOnFocusChangeListener(this.focusListener);
            holder.itemView.setOnKeyListener(this.keyListener);
        }
    }

    //inflate item
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_label,
                        parent,
                        false);
        // Not null, because inflating with a parent and attachToRoot false gives the view the
        // parent's layout params.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = -2;//ViewGroup.LayoutParams.WRAP_CONTENT
        view.setLayoutParams(params);
        return new LabelHolder(view);
    }

    @Override
    public final int getItemCount() {
        return itemCount;
    }


    public LabelListAdapter(RecyclerView rv) {
        super();
        this.recyclerView = rv;
        // The RecyclerView must already have a ViewGroup parent when the adapter is built.
        this.parentView = (ViewGroup) rv.getParent();

        Context context = rv.getContext();
        LayoutInflater.from(context);
        if (clickListener != null) {
            clickListener.adapter = null;
            clickListener = null;
        }
        if (keyListener != null) {
            keyListener.adapter = null;
            keyListener = null;
        }
        if (focusListener != null) {
            focusListener.adapter = null;
            focusListener = null;
        }
        // Each listener keeps a back-reference to this adapter and ignores events once that
        // reference is null.
        clickListener = new LabelClickListener(this);
        keyListener = new LabelKeyListener(this);
        focusListener = new LabelFocusListener(this);
        listeners = new ArrayList();
        focusColor = rv.getContext().getResources().getColor(R.color.label_focus);
    }


    /**
     * Null and already-registered listeners (matched by equals) are ignored, so each listener gets
     * at most one call per event.
     */
    public void addRvItemListener(RvItemListener listener) {
        if (listener != null) {
            if (listeners != null && listeners.indexOf(listener) < 0) {
                listeners.add(listener);
                ++listenerCount;
            }
        }
    }

    /**
     * Removes one matching entry and decrements the count, but only when the listener is
     * registered.
     */
    public void delVodKindListener(RvItemListener listener) {
        if (listener != null) {
            if (listeners != null && listeners.indexOf(listener) >= 0) {
                listeners.remove(listener);
                --listenerCount;
            }
        }
    }


    /**
     * Out-of-range positions do nothing: with itemCount 5, pos 5 or -1 is ignored. A holder that
     * is already bound is focused and its label selected at once. Otherwise the list scrolls there
     * and the lookup is retried in a posted runnable.
     */
    public final void setSelection(final int pos) {
        if (pos >= 0 && pos < itemCount) {
            selectedHolder = (LabelHolder) recyclerView.findViewHolderForAdapterPosition(pos);
            if (selectedHolder == null) {
                // The posted retry runs later on the UI thread, which gives the scroll a chance to
                // lay out the item. If the holder is still missing, nothing is selected and
                // selectedPosition keeps its old value.
                recyclerView.scrollToPosition(pos);
                recyclerView.post(new Runnable() {
                    @Override
                    public final void run() {
                        selectedHolder =
                                (LabelHolder) recyclerView.findViewHolderForAdapterPosition(pos);
                        if (selectedHolder != null) {
                            selectedPosition = pos;
                            EXUtils.focusV(selectedHolder.itemView, true, true);
                            if (selectedHolder.label != null) {
                                selectedHolder.label.setSelected(true);
                            }
                        }
                    }
                });
            } else {
                selectedPosition = pos;
                EXUtils.focusV(selectedHolder.itemView, true, true);
                if (selectedHolder.label != null) {
                    selectedHolder.label.setSelected(true);
                }
            }
        }
    }

    //容器中被显示的元素
    public static final class LabelHolder extends RecyclerView.ViewHolder {
        /**
         * Null if the item layout has no R.id.label view, which is why it is checked before use.
         */
        public TextView label;

        public LabelHolder(View itemView) {
            super(itemView);

            label = itemView.findViewById(R.id.label);
        }
    }

    public static final class LabelClickListener implements View.OnClickListener {
        public LabelListAdapter adapter;

        public LabelClickListener(LabelListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public final void onClick(View view) {
            // The position comes from getChildAdapterPosition, which yields
            // RecyclerView.NO_POSITION for a view without a current adapter position; listeners
            // receive it unchanged. An exception from any listener ends this dispatch and is
            // discarded.
            if (adapter != null) {
                int pos;
                try {
                    pos = this.adapter.recyclerView.getChildAdapterPosition(view);
                    int count = adapter.listenerCount;
                    for (int inx = 0; inx < count; ++inx) {
                        adapter.listeners.get(inx).onItemClick(view, pos);
                    }
                } catch (Exception e) {
                }
            }
        }

    }

    public static final class LabelFocusListener implements View.OnFocusChangeListener {
        public LabelListAdapter adapter;

        public LabelFocusListener(LabelListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public final void onFocusChange(View view, boolean hasFocus) {
            // The label's selected state follows focus in both directions, but listeners are told
            // only when the item gains focus.
            if (adapter != null) {
                try {
                    LabelHolder vhHolder = (LabelHolder) adapter.recyclerView.
                            findContainingViewHolder(view);
                    if (vhHolder.label != null) {
                        vhHolder.label.setSelected(hasFocus);
                    }
                    if (hasFocus) {
                        int pos = adapter.recyclerView.getChildAdapterPosition(view);

                        int count = adapter.listenerCount;
                        for (int inx = 0; inx < count; ++inx) {
                            adapter.listeners.get(inx).onItemSelected(view, pos);
                        }
                    }
                } catch (Exception e) {
                }

            }

        }
    }

    public static final class LabelKeyListener implements View.OnKeyListener {
        public LabelListAdapter adapter;

        public LabelKeyListener(LabelListAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        @Override
        public final boolean onKey(View view,
                                   int keyCode,
                                   KeyEvent event) {
            // Any action other than ACTION_UP is passed on, so a key down and each repeat while
            // the key is held reach the listeners.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                if (adapter != null) {
                    int position;
                    try {
                        position = adapter.recyclerView.getChildAdapterPosition(view);
                        int count = adapter.listenerCount;
                        for (int inx = 0; inx < count; ++inx) {
                            adapter.listeners.get(inx)
                                    .onItemKey(view, position, event, keyCode);
                        }
                    } catch (Exception e) {
                    }
                }
            }
            // Returning false leaves the event unconsumed, so default handling such as focus
            // movement still happens after the listeners run.
            return false;
        }
    }
}
