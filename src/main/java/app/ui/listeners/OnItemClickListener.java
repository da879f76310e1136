package app.ui.listeners;

import android.view.View;

/** Click on a row of the live screen's columns (also the screen's {@code itemlisteners.OnItemClickListener}). */
public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
