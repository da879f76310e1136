package app.ui.listeners;

import android.widget.PopupWindow;

import com.live.cherrytv.MainActivity;
import com.rendara.utils.Utils;

/** The live screen's menu closed: message 18 (focus back to the items, favourites hidden). */
public final class PopupDismissSignalListener implements PopupWindow.OnDismissListener {
    public static final PopupDismissSignalListener INSTANCE = new PopupDismissSignalListener();

    private PopupDismissSignalListener() {
    }

    @Override
    public void onDismiss() {
        if (MainActivity.mHandler != null) Utils.sendMsg(MainActivity.mHandler, 18);
    }
}
