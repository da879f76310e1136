/*
 * Runnable that calls a static MainActivity task handler with the activity, chosen by kind: 0 and
 * 1 have their own handlers, and any other value runs runTaskKind2.
 */
package com.cr.live.cherrytv;

// Activity Runnable
public final class MainActivityRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.runTaskKind0(activity);
                return ;

            case 1:
                MainActivity.runTaskKind1(activity);
                return ;

            default:
                MainActivity.runTaskKind2(activity);
                return ;
        }
    }
}
