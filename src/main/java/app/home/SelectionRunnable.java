/*
 * Reapplies a stored focus position as the selection of one of a VodListFragment's three adapters.
 * Index 0 selects the class adapter and 1 the area adapter. Any other index selects the year
 * adapter, whose position field is named focusPosition rather than focusedPosition.
 */
package app.home;

public final class SelectionRunnable implements Runnable {
    public final int index;
    public final VodListFragment owner;

    public SelectionRunnable(VodListFragment owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.index) {
            case 0: {
                this.owner.classAdapter.setSelection(this.owner.classAdapter.focusedPosition);
                break;
            }
            case 1: {
                this.owner.areaAdapter.setSelection(this.owner.areaAdapter.focusedPosition);
                break;
            }
            default: {
                this.owner.yearAdapter.setSelection(this.owner.yearAdapter.focusPosition);
                break;
            }
        }
    }
}
