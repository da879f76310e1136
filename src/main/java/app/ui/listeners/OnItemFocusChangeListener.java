package app.ui.listeners;

import android.view.View;

/** Focus change of a row of the live screen's columns. */
public interface OnItemFocusChangeListener {
    void onItemFocusChange(View view, int position, boolean hasFocus);
}
