/*
 * Keeps rows of T in a list the adapter owns and shows each row through one inflated layout.
 * setList replaces the rows and redraws everything. onCreateViewHolder inflates the layout into a
 * plain BaseViewHolder and records the parent's context. onBindViewHolder passes the row's item to
 * the subclass's convert.
 */
package baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Program 1's typed one-layout adapter (BaseQuickAdapter-like): rows of T in holders VH made from
 * one layout, filled by convert. Program 2's Kotlin lists use the untyped
 * app.listing.adapter.SingleLayoutAdapter for the same job.
 */
public abstract class SingleLayoutAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {
    private final int layoutResId;
    private final List<T> data = new ArrayList<>();
    /**
     * Null until the first holder is created, because it is taken from the parent inside
     * onCreateViewHolder.
     */
    private Context context;

    public SingleLayoutAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public abstract void convert(VH holder, T item);

    public Context getContext() {
        return context;
    }

    /**
     * Returns the backing list itself, so edits made through it appear only after a notify call.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * A null collection clears every row. Items are copied into the owned list, so later changes
     * to the passed collection don't reach the adapter.
     */
    public void setList(Collection<? extends T> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public int getItemPosition(T item) {
        // indexOf compares with equals, so for duplicates the first equal item wins; null or an
        // absent item gives -1.
        return item == null ? -1 : data.indexOf(item);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return (VH) new BaseViewHolder(LayoutInflater.from(context).inflate(layoutResId, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, data.get(position));
    }
}
