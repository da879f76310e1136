// Stand-in for BaseRecyclerViewAdapterHelper 3.x's BaseViewHolder (com.github.CymChad, not served):
// a RecyclerView.ViewHolder with a cached getView(id); only what app.listing.* use.
package com.chad.library.adapter.base.viewholder;

import android.util.SparseArray;
import android.view.View;


public class BaseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View view) {
        super(view);
    }

    /** The view with this id inside the row; throws when the row has none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view == null) {
                throw new IllegalStateException("No view found with id " + viewId);
            }
            views.put(viewId, view);
        }
        return (T) view;
    }
}
