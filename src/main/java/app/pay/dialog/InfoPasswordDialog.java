/*
 * Builds the password dialog from pay_info_password_layout and sends its three buttons through
 * BaseDialog's onButtonClick, which tells them apart by view id. onCreate must set passwordEdit,
 * focusView and keyFocusView before it registers the listeners and posts the runnable that reads
 * them. The key listener only posts work and returns false, so the field still handles the key
 * itself.
 */
package app.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.dream.paylogin.R;

/**
 * Info-password dialog (the one PayLoginActPage names paydialog.PayInfoPasswordDialog): a password
 * field with a show/hide button, OK and exit. OK refuses an empty field with input_null_tips and
 * otherwise hands the password to the listeners as the result (notifyResult(null, password)).
 */
public class InfoPasswordDialog extends BaseDialog {
    public InfoPasswordDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public EditText passwordEdit;
    /** Focused when the dialog opens (the password field). */
    public View focusView;
    /** Focused on DPAD_DOWN from the password field (the show/hide button). */
    public View keyFocusView;
    public final int visibleInputType = InputType.TYPE_CLASS_TEXT;
    public final int hiddenInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_info_password_layout);

        this.passwordEdit = findViewById(R.id.pay_info_password_ps_edit_v);
        this.focusView = this.passwordEdit;
        this.keyFocusView = findViewById(R.id.pay_info_password_type_v);

        setClickListeners(findViewById(R.id.pay_info_password_ok_v));
        setClickListeners(findViewById(R.id.pay_info_password_exit_v));
        setClickListeners(this.keyFocusView);

        this.passwordEdit.setOnKeyListener(new InfoKeyListener(this));
        // Posted, so it runs on the UI thread after onCreate has returned rather than during it.
        this.passwordEdit.post(new RequestDialogFocusRunnable(this, 0));
    }

    @Override
    public void onButtonClick(Activity activity, View v) {
        final int id = v.getId();
        if (id == R.id.pay_info_password_ok_v) {
            final String ps = this.passwordEdit.getText().toString();
            // TextUtils.isEmpty treats null and "" alike; a field holding only spaces passes this
            // check and is handed on unchanged.
            if (TextUtils.isEmpty(ps)) {
                notifyMessage(getContext().getString(R.string.input_null_tips));
                return;
            }
            notifyResult(null, ps);
        } else if (id == R.id.pay_info_password_type_v) {
            // When the field's type equals visibleInputType, the text is shown, so it switches to
            // hiddenInputType; any other type, including the layout's starting type, switches to
            // visible.
            this.passwordEdit.setInputType(this.visibleInputType == this.passwordEdit.getInputType()
                    ? this.hiddenInputType : this.visibleInputType);
        } else if (id == R.id.pay_info_password_exit_v) {
            dismiss();
        }
    }

    //----------------------------------------------------------

    public static final class InfoKeyListener implements View.OnKeyListener {
        public InfoKeyListener(InfoPasswordDialog o) {
            this.owner = o;
        }

        public InfoPasswordDialog owner;

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only a key-down of DPAD_DOWN on the password field counts, so the matching key-up
            // and every other key are ignored.
            if (this.owner != null && event.getAction() == KeyEvent.ACTION_DOWN
                    && keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    && v.getId() == R.id.pay_info_password_ps_edit_v) {
                // The focus move is posted, so it runs after this key event; returning false
                // leaves the event to the field's own handling.
                v.post(new RequestButtonFocusRunnable(this, 0));
            }
            return false;
        }
    }
}
