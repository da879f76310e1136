package events;

import android.content.DialogInterface;

import com.live.cherrytv.MainActivity;

/** "Exit" of the live screen's expiry dialog (kind 0 active account, 1 expired): closes the screen. */
public final class ExpireDialogListener implements DialogInterface.OnClickListener {
    public MainActivity activity;
    public final int kind;

    public ExpireDialogListener(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity != null) activity.onBackPressed();
    }
}
