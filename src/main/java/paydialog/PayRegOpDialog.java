/*
 * Registration form that mirrors the login form's checks. Exit is handled first, any other
 * registered button acts as OK, the password is matched against BaseDialog's short-number pattern,
 * and reset() is done locally rather than through the host page.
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
 * Registration (com.cr.views.PayRegOpDialog on app.pay.dialog.BaseDialog): the same fields as the
 * login form; an accepted form goes to the listeners as notifyResult(account + str_account_suffix,
 * password) and locks the form until reset(). Exit works while locked.
 */
public class PayRegOpDialog extends BaseDialog {
    public static final int STATE = 5;

    private EditText idEdit, psEdit;
    /**
     * True after an accepted submit; while set, OK repeats the registering toast and sends
     * nothing.
     */
    private boolean locked;

    public PayRegOpDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_regop);
        idEdit = findViewById(R.id.dialog_pay_regop_idv);
        psEdit = findViewById(R.id.dialog_pay_regop_psv);
        // Reuses the login form's character set, so both forms accept the same accounts.
        idEdit.setKeyListener(DigitsKeyListener.getInstance(PayLoginOpDialog.ACCOUNT_CHARS));
        setClickListeners(findViewById(R.id.dialog_pay_regop_okbtn));
        setClickListeners(findViewById(R.id.dialog_pay_regop_exitv));
    }

    @Override
    public void onButtonClick(Activity activity, View v) {
        if (v.getId() == R.id.dialog_pay_regop_exitv) {
            ((PayLoginActPage) activity).hidePayRegOpDialog();
            return;
        }
        // Reaching this point means the OK button, since onCreate registers only these two views.
        if (locked) {
            ViewUtils.showShortToast(activity, activity.getString(R.string.str_pay_registering_tips));
            return;
        }
        String id = idEdit.getText().toString();
        String ps = psEdit.getText().toString();
        // A rejected password clears both fields and unlocks the form.
        if (!shortNumberPattern.matcher(ps).find()) {
            ViewUtils.showShortToast(activity, activity.getString(R.string.str_illegal_idps));
            reset();
            return;
        }
        ViewUtils.showShortToast(activity, activity.getString(R.string.str_pay_registering_tips));
        // Locked before notifyResult so that a repeated press cannot register twice.
        locked = true;
        notifyResult(id + activity.getString(R.string.str_account_suffix), ps);
    }

    /**
     * Touches the fields bound in onCreate, so call it only after the dialog is created.
     */
    public void reset() {
        locked = false;
        idEdit.setText("");
        psEdit.setText("");
    }
}
