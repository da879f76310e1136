/*
 * Runnable bound to one MainFragment CKind item listener; when run, it resumes movie focus if its
 * index is 0 and left focus for any other index.
 */
package com.cr.fragments;

public final class MainKindListenerTask implements Runnable {
    public final int index;
    public final MainFragment.CKindOnRvItemListener listener;

    public MainKindListenerTask(MainFragment.CKindOnRvItemListener self, int type) {
        index = type;
        listener = self;
    }

    @Override
    public final void run() {
        if (index == 0) {
            MainFragment.CKindOnRvItemListener.resumeMovieFocus(listener);
        } else {
            MainFragment.CKindOnRvItemListener.resumeLeftFocus(listener);
        }
    }
}
