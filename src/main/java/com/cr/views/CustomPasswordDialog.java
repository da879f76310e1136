/*
 * Dialog that changes a locally stored password kept under the SP_PASSWORD preference key. Confirm
 * checks three things in order: the current entry matches the stored value, the new entry has at
 * least four characters, and it equals the confirmation. The first check that fails shows a toast
 * and keeps the dialog open. On success it saves the new value, shows a success toast, calls the
 * optional listener and dismisses.
 */
package com.cr.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SPUtils;
import com.cr.zalvetor.R;

public class CustomPasswordDialog extends Dialog {
    private EditText currentPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button cancelButton;
    private Button confirmButton;
    private OnPasswordChangeListener passwordChangeListener;
    /**
     * Shared SPUtils instance used both to read the stored password and to write the new one.
     */
    public SPUtils spUtils = SPUtils.getInstance();

    /**
     * Called after the new password has been saved, with the three raw field values.
     */
    public interface OnPasswordChangeListener {
        void onPasswordChanged(String current, String newPwd, String confirm);
    }

    public void setOnPasswordChangeListener(OnPasswordChangeListener listener) {
        this.passwordChangeListener = listener;
    }

    public CustomPasswordDialog(@NonNull Context context) {
        super(context, R.style.CustomPasswordDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.password_setting_dialog_layout);

        currentPasswordField = findViewById(R.id.current_password_field);
        newPasswordField = findViewById(R.id.new_password_field);
        confirmPasswordField = findViewById(R.id.confirm_password_field);
        cancelButton = findViewById(R.id.cancel_button);
        confirmButton = findViewById(R.id.confirm_button);

        cancelButton.setOnClickListener(v -> dismiss());

        confirmButton.setOnClickListener(v -> {
            String current = currentPasswordField.getText().toString();
            String newPwd = newPasswordField.getText().toString();
            String confirm = confirmPasswordField.getText().toString();

            // When no password has been stored yet, the default given in this call is what the
            // current entry must match.
            if (!current.equals(spUtils.getString("SP_PASSWORD", "1234"))) {
                Toast.makeText(getContext(), getContext().getString(R.string.got_password_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            // Length counts characters, not digits: "123" fails and "abcd" passes.
            if (newPwd.length() < 4) {
                Toast.makeText(getContext(), getContext().getString(R.string.password_length_error), Toast.LENGTH_SHORT).show();
                return;
            }

            if (!newPwd.equals(confirm)) {
                Toast.makeText(getContext(), getContext().getString(R.string.password_not_match), Toast.LENGTH_SHORT).show();
                return;
            }

            // confirm equals newPwd at this point, so either value gives the same stored result.
            spUtils.put("SP_PASSWORD", confirm);

            String string = getContext().getString(R.string.reset_password_success);
            // Substitutes placeholder text when the resource resolves to null or empty, so the
            // toast never shows a blank message.
            if (string == null) {
                string = "toast null";
            } else if (string.length() == 0) {
                string = "toast nothing";
            }
            ToastUtils.showShort(string);

            // The listener is optional; without one the change is still saved before the dialog
            // closes.
            if (passwordChangeListener != null) {
                passwordChangeListener.onPasswordChanged(current, newPwd, confirm);
            }
            dismiss();
        });
    }
}
