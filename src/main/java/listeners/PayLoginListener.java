package listeners;

import android.content.DialogInterface;

import com.zalvetor.MainActivity;

/**
 * "Exit" button of program 2's expiry dialog (kinds 0 and 1): the activity's exit path,
 * onBackPressed.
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
        dialog.dismiss();
        if (activity != null) activity.onBackPressed();
    }
}
