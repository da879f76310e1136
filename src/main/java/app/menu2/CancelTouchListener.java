/*
 * Dismisses the pay dialog as unconfirmed on any touch event on the cancel button. It sets
 * inputLocked so that the click that follows the touch does nothing in CancelClickListener.
 */
package app.menu2;

import android.view.MotionEvent;
import android.view.View;

public final class CancelTouchListener implements View.OnTouchListener {

    public final PayDialog dialog;

    public CancelTouchListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        dialog.inputLocked = true;
        dialog.confirmed = false;
        dialog.dismiss();
        // Returning false leaves the event to the button, so the button's own press and click
        // handling still run.
        return false;
    }
}
