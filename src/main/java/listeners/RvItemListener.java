package listeners;

import android.view.KeyEvent;
import android.view.View;

/**
 * Item events of a list adapter. One type for the names listener., listeners., app.ui.listener.,
 * b5. and callback.RvItemListener: every adapter and every listener of program 2 uses this one.
 */
public interface RvItemListener {
    default void onItemClick(View v, int position) {}

    default void onItemLongClick(View v, int position) {}

    default void onItemKey(View v, int position, KeyEvent event, int keyCode) {}

    default void onItemSelected(View v, int position) {}

    default void release() {}
}
