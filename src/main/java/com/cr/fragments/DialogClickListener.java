/*
 * Dialog click handler whose behaviour is fixed by an integer type, shared as static instances so
 * callers pass a constant instead of writing a listener. Types 0 and 1 hand dismissal to
 * HistoryFragment and Set_Dialog. Types 2, 3, 5 and 6 post a message to a MainActivity handler,
 * while type 4 and any type above 6 end the process.
 */
package com.cr.fragments;

import android.content.DialogInterface;

import com.cr.views.Set_Dialog;
import com.rendara.data.UsrInfo;
import com.rendara.utils.Utils;
import com.live.cherrytv.MainActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    /**
     * Each constant's type value picks its branch in onClick, and each PAY and PAY_ALT pair runs
     * identical code.
     */
    public static final DialogClickListener HISTORY = new DialogClickListener(0);
    public static final DialogClickListener SETTINGS = new DialogClickListener(1);
    public static final DialogClickListener MAIN_PAY = new DialogClickListener(2);
    public static final DialogClickListener MAIN_PAY_ALT = new DialogClickListener(3);
    public static final DialogClickListener MAIN_EXIT = new DialogClickListener(4);
    public static final DialogClickListener NEW_VOD_PAY = new DialogClickListener(5);
    public static final DialogClickListener NEW_VOD_PAY_ALT = new DialogClickListener(6);
    public static final DialogClickListener NEW_VOD_EXIT = new DialogClickListener(7);
    // The names program 2's live screen calls types 2, 3 and 4 by.
    public static final DialogClickListener ACTIVE_CLICK = MAIN_PAY;
    public static final DialogClickListener EXPIRED_CLICK = MAIN_PAY_ALT;
    public static final DialogClickListener NOTICE_CLICK = MAIN_EXIT;

    public DialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (type) {
            case 0:
                HistoryFragment.dismissDialog(dialogInterface, which);
                break;
            case 1:
                Set_Dialog.dismissDialog(dialogInterface, which);
                break;
            case 2:
                // Message 22 is sent when UsrInfo reports that payment is needed, otherwise 16;
                // the which argument is ignored here.
                Utils.sendMsg(MainActivity.mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);
                break;
            case 3:
                Utils.sendMsg(MainActivity.mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);
                break;
            case 4:
                int i = MainActivity.MessageHandler.DEFAULT_WHAT;
                // Ends the whole process, whichever dialog button was pressed.
                System.exit(0);
                break;
            case 5:
                // Does the same as case 2, but sends the message to the handler of the
                // MainActivity in the other package.
                Utils.sendMsg(com.zalvetor.MainActivity.mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);
                break;
            case 6:
                Utils.sendMsg(com.zalvetor.MainActivity.mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);
                break;
            default:
                int j = com.zalvetor.MainActivity.MainHandler.DEFAULT_WHAT;
                System.exit(0);
                break;
        }
    }
}
