/*
 * Shows resource labels as RecyclerView rows and reports row clicks to registered listeners. One
 * shared ItemClickListener, created in the constructor, is attached to every bound row. On a click
 * it uses the RecyclerView saved on attach to find the row's position, stores it in
 * selectedPosition and passes it to each listener in the order they were added.
 */
package app.list;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendara.listeners.OnAdapterItemListener;

import java.util.ArrayList;
import java.util.Iterator;

public final class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {

    /**
     * Starts at 0 and changes only when a row is clicked.
     */
    public int selectedPosition;

    /**
     * Holds OnAdapterItemListener objects; addListener keeps each one at most once.
     */
    public ArrayList listeners;

    public String[] labels;
    public String[] descriptions;
    public ItemClickListener clickListener;

    /**
     * Stays null until the adapter is attached; a click before then throws inside onClick and is
     * swallowed there.
     */
    public RecyclerView recyclerView;

    public ItemAdapter(Context context) {
        listeners = new ArrayList();
        selectedPosition = 0;
        Resources resources = context.getResources();
        labels = resources.getStringArray(R.array.feature_links_labels);
        descriptions = resources.getStringArray(R.array.feature_links_descriptions);
        clickListener = new ItemClickListener(this);
    }

    public void addListener(OnAdapterItemListener listener) {
        // Null listeners and repeats are ignored, so a listener is called once per click.
        if (listener != null && listeners != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public void delListener(OnAdapterItemListener listener) {
        if (listener != null && listeners != null)
            listeners.remove(listener);
    }

    @Override
    public final void onBindViewHolder(
            ItemViewHolder holder,
            int position) {
        String text = labels[position];
        holder.textView.setText(text);
        // The position is not bound here because it is looked up at click time, which keeps it
        // right after rows move.
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public final ItemViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getItemCount() {
        // The row count follows labels, so onBindViewHolder can index labels by position.
        return labels == null ? 0 : labels.length;
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public ItemViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.item_name);
        }
    }

    public static final class ItemClickListener implements View.OnClickListener {

        public ItemAdapter adapter;

        @Override
        public final void onClick(View view) {
            try {
                // Clicking the third visible row of an unscrolled list stores 2.
                adapter.selectedPosition =
                        adapter.recyclerView.getChildAdapterPosition(view);
                for (Iterator iterator =
                     adapter.listeners.iterator(); iterator.hasNext(); ) {

                    OnAdapterItemListener listener =
                            (OnAdapterItemListener) iterator.next();
                    listener.onItemClick(view, adapter.selectedPosition);
                }

            } catch (Exception e) {
            }
        }

        public ItemClickListener(ItemAdapter adapter) {
            this.adapter = adapter;
        }
    }
}
