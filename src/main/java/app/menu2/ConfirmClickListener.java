/*
 * Handles a click on the pay dialog's confirm button, such as a key press, that no touch has
 * already handled. It marks the dialog confirmed and dismisses it.
 */
package app.menu2;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {

    public final PayDialog dialog;

    public ConfirmClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.inputLocked) {
            dialog.confirmed = true;
            dialog.dismiss();
        }
    }
}
