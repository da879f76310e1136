/*
 * Dialog dismiss listener that passes the activity and the dismissed dialog to a static
 * MainActivity handler chosen by kind: 0 goes to onDialogDismissKind0, and any other value goes to
 * onDialogDismissKind1.
 */
package com.cr.live.cherrytv;

import android.content.DialogInterface;

// Activity onDismissListener
public final class MainActivityDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityDismissListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (this.kind) {

            case 0:
                MainActivity.onDialogDismissKind0(activity, dialog);
                return ;

            default:
                MainActivity.onDialogDismissKind1(activity, dialog);
                return ;
        }
    }
}
