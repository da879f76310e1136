package app.ui.listeners;

import android.widget.PopupWindow;

import com.live.cherrytv.MainActivity;
import com.rendara.utils.Utils;

/**
 * A live-screen popup closed: 0 the menu (message 18 resets its focus and hides the favourites),
 * 1 the channel list (message 5), 2 the time-shift bar (its state is reset when live, then 5).
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final MainActivity activity;
    public final int kind;

    public PopupDismissListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onDismiss() {
        if (MainActivity.mHandler == null) return;
        switch (kind) {
            case 0:
                Utils.sendMsg(MainActivity.mHandler, 18);
                break;
            case 1:
                Utils.sendMsg(MainActivity.mHandler, 5);
                break;
            default:
                MainActivity.resetTimeShift(activity);
                break;
        }
    }
}
