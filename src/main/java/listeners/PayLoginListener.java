package listeners;

import android.content.DialogInterface;

import com.rendara.data.UsrInfo;
import com.rendara.utils.Utils;
import com.zalvetor.MainActivity;

/**
 * Buttons of program 2's expiry dialog. Kinds 0 and 1: "exit" (the activity's exit path,
 * onBackPressed). Kinds 5 and 6: "pay"/"try", the job of com.cr.fragments.DialogClickListener's
 * NEW_VOD_PAY(_ALT) (that class names program 1's live screen and stays out): 22 (pay dialog)
 * when the account must pay, else 16 (try). Kind 7: NEW_VOD_EXIT, ends the process.
 */
public final class PayLoginListener implements DialogInterface.OnClickListener {
    public MainActivity activity;
    public final int kind;

    public PayLoginListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 5:
            case 6:
                Utils.sendMsg(MainActivity.mHandler, UsrInfo.Ins().isNeedPay() ? 22 : 16);
                break;
            case 7:
                System.exit(0);
                break;
            default:
                dialog.dismiss();
                if (activity != null) activity.onBackPressed();
                break;
        }
    }
}
