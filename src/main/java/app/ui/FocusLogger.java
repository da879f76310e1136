/*
 * Prints the previously and newly focused views to standard output each time focus moves in a view
 * tree this listener is registered on.
 */
package app.ui;

import android.view.View;
import android.view.ViewTreeObserver;

public final class FocusLogger implements ViewTreeObserver.OnGlobalFocusChangeListener {

    public static final FocusLogger INSTANCE = new FocusLogger();

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        System.out.println("oldFocus " + oldFocus + " , " + "newFocus " + newFocus);
    }
}
