/*
 * Popup-window dismiss listener that calls a static MainActivity handler with the activity, chosen
 * by kind: 0 and 1 map to their own handlers, and every other value, negatives included, maps to
 * onPopupDismissKind2.
 */
package com.cr.live.cherrytv;

import android.widget.PopupWindow;

// Popup onDismissListener
public final class MainPopupDismissListener implements PopupWindow.OnDismissListener {
    public final int kind;
    public final MainActivity activity;

    public MainPopupDismissListener(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        switch(this.kind) {
            case 0:
                MainActivity.onPopupDismissKind0(activity);
                return;

            case 1:
                MainActivity.onPopupDismissKind1(activity);
                return;

            default:
                MainActivity.onPopupDismissKind2(activity);
                return;
        }
    }
}
