package app.ui;

import util.Checks;

public final class OwnerTask implements Runnable {

    public final ChanInfoDialog owner;

    public OwnerTask(ChanInfoDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The null check on owner through Checks is the only work run does.
        Checks.checkNotNull(owner, "this$0");
    }
}
