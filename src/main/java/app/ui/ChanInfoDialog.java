package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import app.data.Channel;

/**
 * Program 2's channel info bar: number and name of the channel tuned, at the bottom of the screen
 * without taking focus; it closes itself 10 s after it was last shown.
 */
public final class ChanInfoDialog extends Dialog {
    public static final long SHOW_MS = 10_000L;

    public final Handler handler;
    public final TextView infoText;
    public final Runnable hideTask = this::dismiss;
    public Channel chal;

    public ChanInfoDialog(Context context, Channel chal, Handler handler) {
        super(context);
        this.handler = handler;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_chan_info);
        infoText = findViewById(R.id.chanInfoText);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        update(chal);
    }

    /** Shows this channel's number and name. */
    public void update(Channel chal) {
        this.chal = chal;
        if (chal != null) {
            infoText.setText(getContext().getString(R.string.chan_info_format, chal.order, chal.name));
        }
    }

    @Override
    public void show() {
        super.show();
        if (handler != null) {
            handler.removeCallbacks(hideTask);
            handler.postDelayed(hideTask, SHOW_MS);
        }
    }
}
