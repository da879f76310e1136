/*
 * Handles a click on the pay dialog's cancel button, such as a key press, that no touch has
 * already handled. It marks the dialog unconfirmed and dismisses it.
 */
package app.menu2;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {

    public final PayDialog dialog;

    public CancelClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (!dialog.inputLocked) {
            dialog.confirmed = false;
            dialog.dismiss();
        }
    }
}
