package app.ui.listeners;

import android.content.DialogInterface;

import com.zalvetor.MainActivity;

/** Kind 1: the main screen's expiry dialog was dismissed; the screen forgets it. */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public MainActivity activity;
    public final int kind;

    /** Program 2's live screen (kind 0): its expiry dialog was dismissed. */
    public com.live.cherrytv.MainActivity liveActivity;

    public ActivityDismissListener(com.live.cherrytv.MainActivity liveActivity, int kind) {
        this.liveActivity = liveActivity;
        this.kind = kind;
    }

    public ActivityDismissListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity != null && kind == 1) MainActivity.clearActDialog(activity);
        if (liveActivity != null) com.live.cherrytv.MainActivity.clearActDialog(liveActivity);
    }
}
