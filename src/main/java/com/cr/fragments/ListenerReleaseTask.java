/*
 * Runnable that holds an untyped target and, when run, calls one of ten static focus-restoring
 * methods on inner classes of ActorFragment, DetailFragment or MainFragment, chosen by index.
 */
package com.cr.fragments;

public final class ListenerReleaseTask implements Runnable {
    /**
     * Must be an instance of the class that index selects in run; otherwise the cast there throws
     * ClassCastException.
     */
    public final Object target;
    public final int index;

    public ListenerReleaseTask(Object obj, int i) {
        this.index = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // Indexes 0 to 3 target ActorFragment classes, 4 and 5 target DetailFragment and 6 to 8
        // target MainFragment. Every other value, including negatives, falls through to
        // MainFragment.PKindOnRvItemListener.
        switch (index) {
            case 0:
                ActorFragment.MHandler.restoreKindFocus((ActorFragment.MHandler) target);
                return;
            case 1:
                ActorFragment.MOnKeyListener.restoreKindFocus((ActorFragment.MOnKeyListener) target);
                return;
            case 2:
                ActorFragment.MovieOnRvItemListener.restoreKindFocus((ActorFragment.MovieOnRvItemListener) target);
                return;
            case 3:
                ActorFragment.PKindOnRvItemListener.restoreMovieFocus((ActorFragment.PKindOnRvItemListener) target);
                return;
            case 4:
                DetailFragment.MHandler.focusPlayV((DetailFragment.MHandler) target);
                return;
            case 5:
                DetailFragment.MOnKeyListener.restoreUpCategoryFocus((DetailFragment.MOnKeyListener) target);
                return;
            case 6:
                MainFragment.MHandler.resumeLeftFocus((MainFragment.MHandler) target);
                return;
            case 7:
                MainFragment.MOnKeyListener.resumeLeftFocus((MainFragment.MOnKeyListener) target);
                return;
            case 8:
                MainFragment.MovieOnRvItemListener.resumeLeftFocus((MainFragment.MovieOnRvItemListener) target);
                return;
            default:
                MainFragment.PKindOnRvItemListener.resumeMovieFocus((MainFragment.PKindOnRvItemListener) target);
                return;
        }
    }
}
