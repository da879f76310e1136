package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

/** Key-down on a row of the live screen's columns. */
public interface OnItemKeyListener {
    void onItemKey(View view, int position, KeyEvent event, int keyCode);
}
