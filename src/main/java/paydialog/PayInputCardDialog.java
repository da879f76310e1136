/*
 * Card entry form. OK checks the card number and password against BaseDialog's two patterns,
 * reports an accepted pair through notifyResult and locks; exit asks the host PayLoginActPage to
 * hide the dialog.
 */
package paydialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import utils.ViewUtils;
import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

import app.pay.dialog.BaseDialog;

/**
 * Card number (8+ digits) and card password (6-9 digits); com.cr.views.PayInputCardDialog on
 * app.pay.dialog.BaseDialog. An accepted pair goes to the listeners as notifyResult(card, password)
 * and locks the form until reset().
 */
public class PayInputCardDialog extends BaseDialog {
    public static final int STATE = 2;

    private EditText idEdit, psEdit;
    /**
     * True after an accepted pair; while set, OK only repeats the toast and sends nothing.
     */
    private boolean locked;

    public PayInputCardDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_inputcard);
        idEdit = findViewById(R.id.dialog_pay_inputcard_idv);
        psEdit = findViewById(R.id.dialog_pay_inputcard_psv);
        // Both buttons go through BaseDialog's click handling to onButtonClick below.
        setClickListeners(findViewById(R.id.dialog_pay_inputcard_okv));
        setClickListeners(findViewById(R.id.dialog_pay_inputcard_exitv));
    }

    @Override
    public void onButtonClick(Activity activity, View v) {
        if (v.getId() == R.id.dialog_pay_inputcard_okv) {
            if (locked) {
                ViewUtils.showShortToast(activity, activity.getString(R.string.str_pay_loginok_tips));
                return;
            }
            String id = idEdit.getText().toString();
            String ps = psEdit.getText().toString();
            // A rejected pair clears both fields and unlocks, so the user starts over.
            if (!longNumberPattern.matcher(id).find() || !shortNumberPattern.matcher(ps).find()) {
                ViewUtils.showShortToast(activity, activity.getString(R.string.str_illegal_idps));
                reset();
                return;
            }
            // Locking before notifyResult means a repeated press while the result is handled
            // cannot send the pair twice.
            locked = true;
            ViewUtils.showShortToast(activity, activity.getString(R.string.str_pay_loginok_tips));
            notifyResult(id, ps);
        } else if (v.getId() == R.id.dialog_pay_inputcard_exitv) {
            ((PayLoginActPage) activity).hidePayInputCardDialog();
        }
    }

    /**
     * Uses the fields bound in onCreate, so call it only after the dialog has been created.
     */
    public void reset() {
        locked = false;
        idEdit.setText("");
        psEdit.setText("");
    }
}
