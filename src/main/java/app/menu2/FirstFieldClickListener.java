/*
 * On a click that no touch has already handled, clears the card field and toggles the soft
 * keyboard. It then always clears inputLocked so the next touch is handled again.
 */
package app.menu2;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class FirstFieldClickListener implements View.OnClickListener {

    public final PayDialog dialog;

    public FirstFieldClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.inputLocked) {
            dialog.firstInput.setText("");
            dialog.inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // After a touch, the lock set by FirstFieldTouchListener is released here, once its own
        // click has been skipped.
        dialog.inputLocked = false;
    }
}
