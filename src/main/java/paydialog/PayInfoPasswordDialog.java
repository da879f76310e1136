package paydialog;

import android.content.Context;

import app.pay.dialog.InfoPasswordDialog;

/** The info-password dialog under the name PayLoginActPage uses: app.pay.dialog.InfoPasswordDialog. */
public class PayInfoPasswordDialog extends InfoPasswordDialog {
    public static final int STATE = 8;

    public PayInfoPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
