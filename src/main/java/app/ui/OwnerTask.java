/*
 * When run, only checks that its dialog is non-null, throwing NullPointerException otherwise.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

public final class OwnerTask implements Runnable {

    public final ChanInfoDialog owner;

    public OwnerTask(ChanInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Intrinsics.checkNotNull(owner, "this$0");
    }
}
