package listeners;

import android.os.Handler;

import app.menu2.PayDialog;

/**
 * Result callback of the input dialogs (one class for listeners., callbacks. and
 * app.search.KeyBoardResultListener). PayDialog (kind 1) reads {@link #handler}, the main screen's
 * handler; the search keyboard reads {@link #host} (it comes with SearchActivity).
 */
public final class KeyBoardResultListener implements PayDialog.ResultCallback {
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
