package tasks;

import ui.list.adapters.FavAdapter2;

/**
 * Work posted to run after the next layout pass (one class for the names tasks., task., action.,
 * actions.DelayedKeyAction). The kind says what owner is. Kinds in the build:
 * 8 = FavAdapter2: scroll its list to the selected row.
 * The other kinds come with their callers: 4, 5 (app.home.DetailFragment), 6
 * (app.home.MainFragment2), 7 (com.zalnevan.VoiceShowPage), 9, 10, 12
 * (com.live.cherrytv.MainActivity), 13 (com.zalvetor.DetailActivity).
 */
public final class DelayedKeyAction implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedKeyAction(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                FavAdapter2 adapter = (FavAdapter2) owner;
                if (adapter.recyclerView != null) adapter.recyclerView.scrollToPosition(adapter.selectedIndex);
                break;
            }
            default:
                throw new IllegalArgumentException("DelayedKeyAction kind " + kind);
        }
    }
}
