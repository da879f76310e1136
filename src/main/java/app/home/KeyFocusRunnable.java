/*
 * Deferred focus move for KeyListener's DOWN from the button row, posted after the row has been
 * blocked. Mode 0 re-enables the episode container, scrolls its spacer into view and selects the
 * saved episode's cell; other modes focus the related list, scroll to its spacer and reselect its
 * last focused item.
 */
package app.home;

import android.view.ViewGroup;

import utils.EXUtils;

import app.ui.adapter.EpisodeAdapter;

public final class KeyFocusRunnable implements Runnable{
    public final int mode;
    public final DetailFragment.KeyListener listener;

    @Override
    public void run() {
        DetailFragment fragment = listener.fragment;
        // mode 0 moves focus to the episode list, any other mode to the related list
        if(mode == 0) {
            fragment.episodeContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            EXUtils.focusV(fragment.episodeContainer, true, false);
            EXUtils.focusV(fragment.episodeList, true, true);
            EpisodeAdapter adapter = fragment.episodeAdapter;
            // Absolute episode index to cell on the page, e.g. episode 27 gives cell 7.
            int index = adapter.initialPosition % 10;
            fragment.scrollerLayout.scrollToChild(fragment.episodeSpace);
            fragment.episodeAdapter.setSelection(index);
        }else{
            EXUtils.focusV(fragment.relatedList, true, true);
            fragment.scrollerLayout.scrollToChild(fragment.relatedSpace);
            fragment.relatedAdapter.setSelection(fragment.relatedAdapter.focusedPosition);

        }
    }

    public KeyFocusRunnable(DetailFragment.KeyListener listener, int mode) {
        this.mode = mode;
        this.listener = listener;
    }
}
