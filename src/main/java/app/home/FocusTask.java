/*
 * Runnable that carries one of MainFragment2's focus actions, picked by action when it runs. It
 * reselects the label adapter's stored position (0 and 3), selects the first movie (1), reselects
 * the stored movie position (4), or focuses the overlay frame (2, 5 and any other value).
 */
package app.home;

public final class FocusTask implements Runnable {
    public final int action;
    public final MainFragment2 owner;

    public FocusTask(MainFragment2 mainFragment2, int action) {
        this.action = action;
        this.owner = mainFragment2;
    }

    @Override
    public final void run() {
        MainFragment2 owner = this.owner;
        switch (action) {
            case 0:
                owner.labelAdapter.setSelection(owner.labelAdapter.selectedPosition);
                break;
            case 1:
                owner.movieAdapter.setSelection(0);
                break;
            case 2:
                owner.overlayFrame.requestFocus();
                break;
            case 3:
                owner.labelAdapter.setSelection(owner.labelAdapter.selectedPosition);
                break;
            case 4:
                owner.movieAdapter.setSelection(owner.movieAdapter.selectedPosition);
                break;
            case 5:
                owner.overlayFrame.requestFocus();
                // Action 5 also calls the sub-fragment's onResume directly, which clears its
                // paused flag and runs its restoreFocus.
                VodListFragment vodListFragment = owner.subFragment;
                if (vodListFragment != null) {
                    vodListFragment.onResume();
                    break;
                }
                break;
            default:
                owner.overlayFrame.requestFocus();
                return;
        }
    }
}
