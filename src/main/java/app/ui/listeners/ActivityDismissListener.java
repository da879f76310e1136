package app.ui.listeners;

import android.content.DialogInterface;

import com.zalvetor.MainActivity;

/** Kind 1: the main screen's expiry dialog was dismissed; the screen forgets it. */
public final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    public MainActivity activity;
    public final int kind;

    public ActivityDismissListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (activity != null && kind == 1) MainActivity.clearActDialog(activity);
    }
}
