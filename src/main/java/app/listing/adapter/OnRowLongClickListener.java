package app.listing.adapter;

import android.view.View;

/** Row long click of a {@link SingleLayoutAdapter}; true when handled. */
public interface OnRowLongClickListener {
    boolean onItemLongClick(SingleLayoutAdapter adapter, View view, int position);
}
