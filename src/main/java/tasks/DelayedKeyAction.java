package tasks;

import android.view.ViewGroup;

import app.home.MainFragment2;
import utils.EXUtils;

/**
 * Work posted to run after the next layout pass (one class for the names tasks., task., action.,
 * actions.DelayedKeyAction). The kind says what owner is. Kinds in the build:
 * 6 = app.home.MainFragment2.MovieItemListener: UP left the movie row, the label row takes focus
 * again at its selected label (the mirror of the DOWN move in PrimaryLabelListener).
 * The other kinds come with their callers: 4, 5 (app.home.DetailFragment), 7
 * (com.zalnevan.VoiceShowPage), 8 (ui.list.adapters.FavAdapter2: scroll its list to the selected
 * row), 9, 10, 12 (com.live.cherrytv.MainActivity), 13 (com.zalvetor.DetailActivity).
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
            case 6: {
                MainFragment2 fragment = ((MainFragment2.MovieItemListener) owner).viewFragment;
                if (fragment == null || fragment.labelAdapter == null) return;
                fragment.labelFrame.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                EXUtils.focusV(fragment.labelFrame, true, false);
                EXUtils.focusV(fragment.labelList, true, true);
                fragment.labelAdapter.setSelection(fragment.labelAdapter.selectedPosition);
                break;
            }
            default:
                throw new IllegalArgumentException("DelayedKeyAction kind " + kind);
        }
    }
}
