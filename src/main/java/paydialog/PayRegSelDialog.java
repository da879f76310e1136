package paydialog;

import android.content.Context;

import app.pay.dialog.BaseDialog;

/** Only what PayLoginActPage uses (constructor, STATE); nothing in the tree opens it yet. */
public class PayRegSelDialog extends BaseDialog {
    public static final int STATE = 1;

    public PayRegSelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
