package com.cr.zalvetor;

import android.content.DialogInterface;

/**
 * Turns a button press on MainActivity's act dialog into a call on one of its static bridges,
 * chosen by kind. Kinds 0 and 2 queue the positive-button message, 22 or 16; the others call
 * onBackPressed. showActDialog uses 0 and 1 in one branch and 2 and 3 in the other.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity host;

    public MainDialogClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        host = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                MainActivity.sendActDialogMsg(host, dialog, which);
                return;
            case 1:
                MainActivity.onActDialogCancel(host, dialog, which);
                return;
            case 2:
                MainActivity.sendActDialogMsgAlt(host, dialog, which);
                return;
            // Kind 3, or any value above 3, lands here.
            default:
                MainActivity.onActDialogCancelAlt(host, dialog, which);
                return;
        }
    }
}
