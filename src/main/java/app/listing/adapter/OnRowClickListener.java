package app.listing.adapter;

import android.view.View;

/** Row click of a {@link SingleLayoutAdapter}. */
public interface OnRowClickListener {
    void onItemClick(SingleLayoutAdapter adapter, View view, int position);
}
