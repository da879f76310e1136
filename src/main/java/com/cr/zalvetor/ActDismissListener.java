/*
 * Forwards a dialog dismissal to one of two activities picked by kind: 0 goes to ActorActivity and
 * any other value to DetailActivity. The host is cast to match, so a host of the wrong type throws
 * ClassCastException when the dialog closes.
 */
package com.cr.zalvetor;

import android.content.DialogInterface;

import com.dream.paylogin.acts.BaseActivity;

public final class ActDismissListener implements DialogInterface.OnDismissListener {
    public final int kind;
    public final BaseActivity host;

    public ActDismissListener(BaseActivity activity, int kind) {
        this.kind = kind;
        host = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (kind) {
            case 0:
                ActorActivity.clearPsDialog((ActorActivity) host, dialog);
                return;
            default:
                DetailActivity.onPsDialogDismissed((DetailActivity) host, dialog);
                return;
        }
    }
}
