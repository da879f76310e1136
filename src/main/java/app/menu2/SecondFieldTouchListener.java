/*
 * Handles only the first touch event on the password field: it clears the field, toggles the soft
 * keyboard and sets inputLocked. Later events of the same gesture, and the click that follows,
 * then skip this work.
 */
package app.menu2;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class SecondFieldTouchListener implements View.OnTouchListener {

    public final PayDialog dialog;

    public SecondFieldTouchListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (dialog.inputLocked) return false;
        dialog.inputLocked = true;
        dialog.secondInput.setText("");
        dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false lets the field keep processing the touch, so it still takes focus and
        // fires its click.
        return false;
    }
}
