/*
 * Dialog dismiss callback for MainActivity that picks a handler by kind: 0 goes to
 * handlePsDialogDismiss and any other value to handleActDialogDismiss, each given the activity and
 * the dismissed dialog.
 */
package com.cr.zalvetor;

import android.content.DialogInterface;

public final class MainDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public MainDismissListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // kind is fixed at construction, so one instance always routes to the same handler.
        switch (kind) {
            case 0:
                MainActivity.handlePsDialogDismiss(activity, dialog);
                return;
            default:
                MainActivity.handleActDialogDismiss(activity, dialog);
        }
    }
}
