/*
 * Runnable that runs one of three ActorFragment restore steps, chosen by an index fixed at
 * construction: 0 restores the movie selection, 1 the CKind selection and any other value the
 * PKind selection.
 */
package com.cr.fragments;

public final class ActorFragmentTask implements Runnable {
    public final int index;
    public final ActorFragment fragment;

    public ActorFragmentTask(ActorFragment self, int type) {
        index = type;
        fragment = self;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                ActorFragment.restoreMovieSelection(fragment);
                break;
            case 1:
                ActorFragment.restoreCKindSelection(fragment);
                break;
            default:
                ActorFragment.restorePKindSelection(fragment);
                break;
        }
    }
}
