/*
 * Chooses its behaviour by the mode fixed at construction and casts target to the type that mode
 * expects. A mismatched pair therefore throws ClassCastException on the first click.
 */
package com.cr.live.listenevents;

import android.view.View;

import app.menu2.MessageDialog;

import com.rendara.utils.Utils;
import com.live.cherrytv.MainActivity;

// Shared click listener: mode 0 for MenuListen, mode 1 for MainActivity, any other mode for MessageDialog.
public final class SwitchClickListener implements View.OnClickListener {

    public final int mode;
    /** MenuListen for mode 0, MainActivity for mode 1, MessageDialog otherwise. */
    public final Object target;

    public SwitchClickListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0:
                MenuListen.dispatchHardDecodeClick((MenuListen) target, view);
                return;
            case 1:
                // Opens the activity's voice menu, then sends message 18 to its handler.
                MainActivity activity = (MainActivity) target;
                activity.showVoiceMenuWindow();
                Utils.sendMsg(activity.getMhandle(), 18);
                return;
            default:
                MessageDialog dialog = (MessageDialog) target;
                // Hands the dialog's context and log file, with a fixed FileProvider authority, to
                // Utils.installAPKF.
                Utils.installAPKF(dialog.context, "com.dream.hqyc.new.fileprovider", dialog.logFile);
        }
    }
}
