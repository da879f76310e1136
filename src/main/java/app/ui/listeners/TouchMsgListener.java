package app.ui.listeners;

import android.view.MotionEvent;
import android.view.View;

import com.live.cherrytv.MainActivity;
import com.rendara.utils.Utils;

/** A touch on the live screen's menu panel outside its items closes the menu (message 18). */
public final class TouchMsgListener implements View.OnTouchListener {
    public static final TouchMsgListener INSTANCE = new TouchMsgListener();

    private TouchMsgListener() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (MainActivity.mHandler != null) Utils.sendMsg(MainActivity.mHandler, 18);
        return true;
    }
}
