/*
 * Runnable that runs one of three MainFragment restore steps, chosen by an index fixed at
 * construction: 0 restores the movie selection, 1 the CKind selection and any other value the
 * PKind selection.
 */
package com.cr.fragments;

public final class MainFragmentTask implements Runnable {
    public final int index;
    public final MainFragment fragment;

    public MainFragmentTask(MainFragment self, int type) {
        index = type;
        fragment = self;
    }

    @Override
    public final void run() {
        switch (index) {
            case 0:
                MainFragment.restoreMovieSelection(fragment);
                break;
            case 1:
                MainFragment.restoreCKindSelection(fragment);
                break;
            default:
                MainFragment.restorePKindSelection(fragment);
                break;
        }
    }
}
