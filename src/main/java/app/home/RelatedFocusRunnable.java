/*
 * Deferred focus move for RelatedItemListener's UP key, posted to the related list. Mode 0
 * re-enables the source container and selects the checked page in the strip; other modes re-enable
 * the button row, focus the play card and scroll the button spacer into view.
 */
package app.home;

import android.view.ViewGroup;

import utils.EXUtils;

public final class RelatedFocusRunnable implements Runnable{
    public final int mode;
    public final DetailFragment.RelatedItemListener listener;

    @Override
    public void run() {
        DetailFragment fragment = listener.fragment;
        // mode 0 moves focus to the source list, any other mode to the buttons
        if(mode==0) {
            fragment.sourceContainer.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            EXUtils.focusV(fragment.sourceContainer, true, false);
            EXUtils.focusV(fragment.sourceList, true, true);
            // The checked page, the one holding the saved episode.
            int index = fragment.sourceAdapter.sourceSelIndex;
            fragment.sourceAdapter.setSelection(index);
        }else{
            fragment.buttonLayout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
            EXUtils.focusV(fragment.buttonLayout, true, false);
            EXUtils.focusV(fragment.playCard, true, true);
            fragment.scrollerLayout.scrollToChild(fragment.buttonSpace);
        }

    }

    public RelatedFocusRunnable(DetailFragment.RelatedItemListener listener, int mode){
        this.mode = mode;
        this.listener = listener;
    }
}
