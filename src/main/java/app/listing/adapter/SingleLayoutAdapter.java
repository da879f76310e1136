package app.listing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over plain objects with one row layout (the BRVAH-like base of the live screen's
 * columns): subclasses fill a row in {@link #convert}. Row clicks and long clicks go to the
 * listeners set here unless {@code convert} sets its own.
 */
public abstract class SingleLayoutAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private final int layoutResId;
    private List<Object> data = new ArrayList<>();
    private Context context;
    private OnRowClickListener rowClickListener;
    private OnRowLongClickListener rowLongClickListener;

    public SingleLayoutAdapter(int layoutResId) {
        this.layoutResId = layoutResId;
    }

    protected abstract void convert(BaseViewHolder holder, Object item);

    /** Row layout for a view type; one layout here. */
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    public Context getContext() {
        return context;
    }

    /** The rows (raw, as callers cast it to their row type's list). */
    @SuppressWarnings("rawtypes")
    public List getData() {
        return data;
    }

    public Object getItem(int position) {
        return data.get(position);
    }

    /** Replaces the rows (null = none). */
    public void setList(Collection<?> list) {
        data = list == null ? new ArrayList<>() : new ArrayList<>(list);
        notifyDataSetChanged();
    }

    public void addData(int position, Collection<?> rows) {
        data.addAll(position, rows);
        notifyItemRangeInserted(position, rows.size());
    }

    public void removeAt(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void setOnItemClickListener(OnRowClickListener listener) {
        this.rowClickListener = listener;
    }

    public void setOnItemLongClickListener(OnRowLongClickListener listener) {
        this.rowLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        context = recyclerView.getContext();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(getLayoutId(viewType), parent, false);
        BaseViewHolder holder = new BaseViewHolder(view);
        if (rowClickListener != null) {
            view.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    rowClickListener.onItemClick(this, v, position);
                }
            });
        }
        if (rowLongClickListener != null) {
            view.setOnLongClickListener(v -> {
                int position = holder.getBindingAdapterPosition();
                return position != RecyclerView.NO_POSITION
                        && rowLongClickListener.onItemLongClick(this, v, position);
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        convert(holder, data.get(position));
    }
}
