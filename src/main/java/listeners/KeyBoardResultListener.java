package listeners;

import android.os.Handler;

import app.menu2.PayDialog;
import app.menu2.SearchKeyboardDialog;

/**
 * Result callback of the input dialogs (one class for listeners., callbacks. and
 * app.search.KeyBoardResultListener). PayDialog (kind 1) reads {@link #handler}, the main screen's
 * handler; the search keyboard (kind 2) reads {@link #host}, the SearchActivity it searches in.
 */
public final class KeyBoardResultListener implements PayDialog.ResultCallback, SearchKeyboardDialog.OnResultListener {
    public final int kind;
    public Handler handler;
    public Object host;

    public KeyBoardResultListener(Object owner, int kind) {
        this.kind = kind;
        if (owner instanceof Handler) {
            handler = (Handler) owner;
        } else {
            host = owner;
        }
    }
}
