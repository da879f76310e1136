/*
 * Dialog click listener that sends each click to a static MainActivity handler picked by a fixed
 * kind, passing the activity, the dialog and the clicked button index. Kinds 0, 1 and 2 have their
 * own handlers, and every other value falls through to onDialogClickKind3.
 */
package com.cr.live.cherrytv;

import android.content.DialogInterface;

// Activity onClickListener
public final class MainActivityClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainActivityClickListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                MainActivity.onDialogClickKind0(activity, dialog, which);
                return ;

            case 1:
                MainActivity.onDialogClickKind1(activity, dialog, which);
                return ;

            case 2:
                MainActivity.onDialogClickKind2(activity, dialog, which);
                return ;

            default:
                MainActivity.onDialogClickKind3(activity, dialog, which);
                return ;
        }
    }
}
