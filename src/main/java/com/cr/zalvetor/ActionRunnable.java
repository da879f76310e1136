/*
 * Runnable that dispatches on kind: 0 hides the start view through the MainActivity.MHandler held
 * in target, and any other value restores list selection on the ActorActivity held in target.
 */
package com.cr.zalvetor;

public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // target must match the type the kind expects, otherwise the cast throws
                // ClassCastException.
                MainActivity.MHandler.hideStartView((MainActivity.MHandler) target);
                return;
            default:
                ActorActivity.restoreListSelection((ActorActivity) target);
        }
    }
}
