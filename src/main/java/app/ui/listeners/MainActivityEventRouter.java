package app.ui.listeners;

import android.view.KeyEvent;
import android.view.View;

import app.listing.adapter.OnRowClickListener;
import app.listing.adapter.OnRowLongClickListener;
import app.listing.adapter.SingleLayoutAdapter;

/**
 * Hands every row event of one column to the live screen, tagged with the number the screen gave
 * (0 kind click, 1 kind key, 2 channel key, 3 channel click, 4 channel long click, 5 channel focus,
 * 6 EPG click, 7 EPG key); the screen ({@link Host}) picks its handler by that number.
 */
public final class MainActivityEventRouter implements OnItemClickListener, OnItemKeyListener,
        OnItemFocusChangeListener, OnRowClickListener, OnRowLongClickListener {

    /** The screen: one entry for every routed event (keyCode 0 / event null where none). */
    public interface Host {
        void onRoutedEvent(int which, View view, int position, KeyEvent event, int keyCode, boolean hasFocus);
    }

    public final Host host;
    public final int which;

    public MainActivityEventRouter(Host host, int which) {
        this.host = host;
        this.which = which;
    }

    public void dispatchKey(View view, int position, KeyEvent event, int keyCode) {
        host.onRoutedEvent(which, view, position, event, keyCode, view.hasFocus());
    }

    public void dispatchClick(View view, int position) {
        host.onRoutedEvent(which, view, position, null, 0, view.hasFocus());
    }

    @Override
    public void onItemClick(View view, int position) {
        dispatchClick(view, position);
    }

    @Override
    public void onItemKey(View view, int position, KeyEvent event, int keyCode) {
        dispatchKey(view, position, event, keyCode);
    }

    @Override
    public void onItemFocusChange(View view, int position, boolean hasFocus) {
        host.onRoutedEvent(which, view, position, null, 0, hasFocus);
    }

    @Override
    public void onItemClick(SingleLayoutAdapter adapter, View view, int position) {
        dispatchClick(view, position);
    }

    @Override
    public boolean onItemLongClick(SingleLayoutAdapter adapter, View view, int position) {
        dispatchClick(view, position);
        return true;
    }
}
