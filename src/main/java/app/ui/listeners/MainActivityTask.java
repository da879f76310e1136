package app.ui.listeners;

import com.live.cherrytv.MainActivity;

/**
 * Work the live screen posts to a list after layout: 0 focus the menu's favourites entry,
 * 1 restore the list focus, 2 expand the first EPG day, 3 focus the channel column,
 * 4 restore the kind selection, 5 focus the EPG column, 6 select the first channel.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                activity.menuLayoutBinding.favTitle.requestFocus();
                break;
            case 1:
                MainActivity.restoreListFocus(activity);
                break;
            case 2:
                MainActivity.expandFirstEpg(activity);
                break;
            case 3:
                MainActivity.focusChalList(activity);
                break;
            case 4:
                MainActivity.restoreKindSelection(activity);
                break;
            case 5:
                MainActivity.focusEpgList(activity);
                break;
            default:
                MainActivity.selectFirstChal(activity);
                break;
        }
    }
}
