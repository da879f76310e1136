package tasks;

import android.view.ViewGroup;

import app.home.MainFragment2;
import utils.EXUtils;

/**
 * Work posted to run after the next layout pass (one class for the names tasks., task., action.,
 * actions.DelayedKeyAction). The kind says what owner is. Kinds in the build:
 * 6 = app.home.MainFragment2.MovieItemListener: UP left the movie row, the label row takes focus
 * again at its selected label (the mirror of the DOWN move in PrimaryLabelListener).
 * 4 = app.home.DetailFragment: the detail panel is built, the play card takes focus.
 * 5 = app.home.DetailFragment.PageItemListener: DOWN left the page strip, the related row takes
 * focus at its remembered item (the mirror of RelatedFocusRunnable).
 * 13 = popups.SubLangWindow (com.zalvetor.DetailActivity): the subtitle list was shown, it reads
 * the languages and focuses its first row.
 * 8 = ui.list.adapters.FavAdapter2: its selected row (the playing channel) takes focus;
 * 9, 10 = the live screen's voice popups' ui.list.adapters.TitleAdapter / ThumbnailAdapter: the
 * selected row takes focus; 12 = com.live.cherrytv.MainActivity.ActEventListener: the login
 * passed, the screen takes the account's token (headers of the streams, a waiting tune).
 * 7 = com.zalnevan.VoiceShowPage (resumed): its grid takes focus at the item opened last
 * (selectedPosition; none before the first click).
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
            case 4: {
                app.home.DetailFragment fragment = (app.home.DetailFragment) owner;
                if (fragment.playCard == null) return;
                EXUtils.focusV(fragment.playCard, true, true);
                break;
            }
            case 5: {
                app.home.DetailFragment fragment = ((app.home.DetailFragment.PageItemListener) owner).fragment;
                if (fragment == null || fragment.relatedAdapter == null) return;
                EXUtils.focusV(fragment.relatedList, true, true);
                fragment.scrollerLayout.scrollToChild(fragment.relatedSpace);
                fragment.relatedAdapter.setSelection(Math.max(0, fragment.relatedAdapter.focusedPosition));
                break;
            }
            case 13:
                ((popups.SubLangWindow) owner).refreshAndFocus();
                break;
            case 8: {
                ui.list.adapters.FavAdapter2 adapter = (ui.list.adapters.FavAdapter2) owner;
                adapter.setSelection(adapter.getSelIndex());
                break;
            }
            case 9: {
                ui.list.adapters.TitleAdapter adapter = (ui.list.adapters.TitleAdapter) owner;
                focusRow(adapter.recyclerView, adapter.selectedIndex);
                break;
            }
            case 10: {
                ui.list.adapters.ThumbnailAdapter adapter = (ui.list.adapters.ThumbnailAdapter) owner;
                focusRow(adapter.recyclerView, adapter.selectedIndex);
                break;
            }
            case 12: {
                com.live.cherrytv.MainActivity activity = ((com.live.cherrytv.MainActivity.ActEventListener) owner).activity;
                if (activity != null) com.live.cherrytv.MainActivity.applyToken(activity);
                break;
            }
            case 7: {
                com.zalnevan.VoiceShowPage page = (com.zalnevan.VoiceShowPage) owner;
                if (page.adapter != null) page.adapter.setSelection(page.selectedPosition);
                break;
            }
            default:
                throw new IllegalArgumentException("DelayedKeyAction kind " + kind);
        }
    }

    private static void focusRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        if (list == null || position < 0) return;
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder != null) holder.itemView.requestFocus();
        else list.scrollToPosition(position);
    }
}
