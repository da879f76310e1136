package app.ui.adapter;

/**
 * Posted after a data reload; selects the given position only when selection is enabled.
 */
public final class SelectRunnable implements Runnable {
    public final EpisodeAdapter owner;
    public final boolean selectEnabled;
    /**
     * Adapter position handed to EpisodeAdapter.setSelection, which ignores values outside
     * 0..itemCount-1.
     */
    public final int position;

    @Override
    public final void run() {
        if (selectEnabled) {
            this.owner.setSelection(this.position);
        }
    }

    public SelectRunnable(EpisodeAdapter episodeAdapter, int selIndex) {
        this.owner = episodeAdapter;
        this.selectEnabled = false;
        this.position = selIndex;
    }
}
