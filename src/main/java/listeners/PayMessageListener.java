package listeners;

import android.content.DialogInterface;

import com.rendara.utils.Utils;
import com.zalvetor.MainActivity;

/**
 * Buttons of the "pay failed" dialog: kind 0 "again_input" opens the pay dialog again (22),
 * kind 1 "exit" takes the activity's exit path.
 */
public final class PayMessageListener implements DialogInterface.OnClickListener {
    public MainActivity.MainHandler handler;
    public final int kind;

    public PayMessageListener(MainActivity.MainHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (handler == null) return;
        if (kind == 0) {
            Utils.sendMsg(handler, MainActivity.MainHandler.SHOW_PAY_DIALOG);
        } else if (handler.activity != null) {
            handler.activity.onBackPressed();
        }
    }
}
