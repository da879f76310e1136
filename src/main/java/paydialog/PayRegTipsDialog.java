/*
 * Shows a prompt naming the running app and offers three buttons that drive PayLoginActPage:
 * register and log-in open that page's other dialogs, and exit hides this one. onButtonClick casts
 * the activity it receives to PayLoginActPage, so the dialog only works from that page.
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
 * Opened by the expiry dialog's log-out button: register, log in with another account, or close.
 */
public class PayRegTipsDialog extends BaseDialog {
    public static final int STATE = 7;

    public PayRegTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_reg_tips_layout);
        Context ctx = getContext();
        TextView text = findViewById(R.id.pay_reg_tips_text_v);
        // The app label from the package manager fills the reg_tips_tips format argument, so the
        // prompt names whichever app hosts the dialog.
        text.setText(ctx.getString(R.string.reg_tips_tips, ctx.getApplicationInfo().loadLabel(ctx.getPackageManager())));
        setClickListeners(findViewById(R.id.pay_reg_tips_reg_v));
        setClickListeners(findViewById(R.id.pay_reg_tips_login_v));
        setClickListeners(findViewById(R.id.pay_reg_tips_exit_v));
    }

    @Override
    public void onButtonClick(Activity activity, View v) {
        // A host activity of any other type throws ClassCastException here, before any id is
        // checked.
        PayLoginActPage page = (PayLoginActPage) activity;
        // A view with none of the three ids does nothing.
        if (v.getId() == R.id.pay_reg_tips_reg_v) {
            page.showPayRegOpDialog();
        } else if (v.getId() == R.id.pay_reg_tips_login_v) {
            page.showPayLoginOpDialog();
        } else if (v.getId() == R.id.pay_reg_tips_exit_v) {
            page.hidePayRegTipsDialog();
        }
    }
}
