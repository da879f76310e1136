package paydialog;

import android.content.Context;

import app.pay.dialog.BaseDialog;

/** Only what PayLoginActPage uses (constructor, STATE); nothing in the tree opens it yet. */
public class PayLoginSelDialog extends BaseDialog {
    public static final int STATE = 6;

    public PayLoginSelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
