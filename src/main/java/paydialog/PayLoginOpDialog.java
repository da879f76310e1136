/*
 * Validates and submits the login form once per reset. The key listener filters the account as it
 * is typed, OK matches only the password, and the public hasInput and field references let
 * PayLoginActPage reset the form from outside.
 */
package paydialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;

import utils.ViewUtils;
import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

import app.pay.dialog.BaseDialog;

/**
 * Account login (com.cr.views.PayLoginOpDialog on app.pay.dialog.BaseDialog): account of ASCII
 * letters and digits, password of 6-9 digits. An accepted form goes to the listeners as
 * notifyResult(account + str_account_suffix, password); hasInput locks it until
 * PayLoginActPage.resetPayLoginOpDialog().
 */
public class PayLoginOpDialog extends BaseDialog {
    public static final int STATE = 4;
    /**
     * Package-private so that PayRegOpDialog filters its account field with the same set.
     */
    static final String ACCOUNT_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890";

    /**
     * Public because the host page clears it; while true, OK only shows the logging-in toast.
     */
    public boolean hasInput;
    public EditText userEdit, pwdEdit;

    public PayLoginOpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_loginop);
        userEdit = findViewById(R.id.dialog_pay_loginop_idv);
        pwdEdit = findViewById(R.id.dialog_pay_loginop_psv);
        // Characters outside ACCOUNT_CHARS are refused at typing time, so OK checks only the
        // password.
        userEdit.setKeyListener(DigitsKeyListener.getInstance(ACCOUNT_CHARS));
        setClickListeners(findViewById(R.id.dialog_pay_loginop_okbtn));
        setClickListeners(findViewById(R.id.dialog_pay_loginop_exitv));
    }

    @Override
    public void onButtonClick(Activity activity, View v) {
        if (v.getId() == R.id.dialog_pay_loginop_okbtn) {
            if (hasInput) {
                ViewUtils.showShortToast(activity, activity.getString(R.string.logining));
                return;
            }
            String id = userEdit.getText().toString();
            String ps = pwdEdit.getText().toString();
            // A rejected password is reset through the host page rather than locally, so the
            // page's reset logic applies.
            if (!shortNumberPattern.matcher(ps).find()) {
                ViewUtils.showShortToast(activity, activity.getString(R.string.str_illegal_idps));
                ((PayLoginActPage) activity).resetPayLoginOpDialog();
                return;
            }
            // Set before notifyResult so that a repeated press cannot submit twice.
            hasInput = true;
            ViewUtils.showShortToast(activity, activity.getString(R.string.logining));
            // The string resource str_account_suffix is appended to the typed account before it is
            // reported.
            notifyResult(id + activity.getString(R.string.str_account_suffix), ps);
        } else if (v.getId() == R.id.dialog_pay_loginop_exitv) {
            ((PayLoginActPage) activity).hidePayLoginOpDialog();
        }
    }
}
