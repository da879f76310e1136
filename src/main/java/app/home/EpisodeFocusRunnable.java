/*
 * Deferred focus move for EpisodeItemListener's key handling, posted to the episode list after the
 * episode container has been blocked. Modes 0 and 1 re-enable the source container and select the
 * strip entry at sourceSelIndex; any other mode re-enables the button row, focuses the play card
 * and scrolls the button spacer into view. The fragment is read from the listener when the
 * runnable executes, not when it is posted.
 */
package app.home;

import android.view.ViewGroup;

import utils.EXUtils;

public final class EpisodeFocusRunnable implements Runnable{
    public final int mode;
    public final DetailFragment.EpisodeItemListener episodeItemListener;

    @Override
    public void run() {
        DetailFragment fragment = episodeItemListener.fragment;
        // modes 0 and 1 move focus to the source list, any other mode to the buttons
        switch (mode){
            case 0:
                fragment.sourceContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EXUtils.focusV(fragment.sourceContainer, true, false);
                EXUtils.focusV(fragment.sourceList, true, true);
                // sourceSelIndex is the checked page, the one holding the saved episode, so focus
                // lands there rather than on the page last browsed.
                int index = fragment.sourceAdapter.sourceSelIndex;
                fragment.sourceAdapter.setSelection(index);
                break;
            case 1:
                fragment.sourceContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EXUtils.focusV(fragment.sourceContainer, true, false);
                EXUtils.focusV(fragment.sourceList, true, true);
                index = fragment.sourceAdapter.sourceSelIndex;
                fragment.sourceAdapter.setSelection(index);
                break;
            default:
                fragment.buttonLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EXUtils.focusV(fragment.buttonLayout, true, false);
                EXUtils.focusV(fragment.playCard, true, true);
                fragment.scrollerLayout.scrollToChild(fragment.buttonSpace);
                break;
        }

    }

    public EpisodeFocusRunnable(DetailFragment.EpisodeItemListener listener, int mode) {
        this.mode = mode;
        this.episodeItemListener = listener;
    }
}
