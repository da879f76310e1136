/*
 * Fills its tips text once at creation and maps each button id to a PayLoginActPage call; any
 * other id is ignored.
 */
package paydialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;

import app.pay.dialog.BaseDialog;

/**
 * Login error tips (com.cr.views.PayLoginErrTipsDialog on app.pay.dialog.BaseDialog): shows
 * errMessage (set before show); one button opens the login dialog, the other closes this one.
 */
public class PayLoginErrTipsDialog extends BaseDialog {
    public static final int STATE = 3;

    /**
     * Read only in onCreate, so a value set after the dialog is first created is not shown; null
     * shows as empty text.
     */
    public String errMessage;

    public PayLoginErrTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_loginerr);
        TextView tips = findViewById(R.id.dialog_pay_loginerr_tips);
        tips.setText(errMessage == null ? "" : errMessage);
        setClickListeners(findViewById(R.id.dialog_pay_loginerr_regbtn));
        setClickListeners(findViewById(R.id.dialog_pay_loginerr_exitv));
    }

    @Override
    public void onButtonClick(Activity activity, View v) {
        // The cast requires the dialog's activity to be a PayLoginActPage.
        PayLoginActPage page = (PayLoginActPage) activity;
        if (v.getId() == R.id.dialog_pay_loginerr_regbtn) {
            // Opening the login form leaves hiding this dialog to the page; nothing here hides it.
            page.showPayLoginOpDialog();
        } else if (v.getId() == R.id.dialog_pay_loginerr_exitv) {
            page.hidePayLoginErrTipsDialog();
        }
    }
}
