/*
 * Runnable bound to one ActorFragment CKind item listener; when run, it restores movie focus if
 * its index is 0 and kind focus for any other index.
 */
package com.cr.fragments;

public final class ActorKindListenerTask implements Runnable {
    public final int index;
    public final ActorFragment.CKindOnRvItemListener listener;

    public ActorKindListenerTask(ActorFragment.CKindOnRvItemListener self, int type) {
        index = type;
        listener = self;
    }

    @Override
    public final void run() {
        if (index == 0) {
            ActorFragment.CKindOnRvItemListener.restoreMovieFocus(listener);
        } else {
            ActorFragment.CKindOnRvItemListener.restoreKindFocus(listener);
        }
    }
}
