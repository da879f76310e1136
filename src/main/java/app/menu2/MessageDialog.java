/*
 * An exit-confirmation dialog. onCreate shows the message field, or a default system-exit
 * description when that field is empty. It wires the confirm button to a SwitchClickListener and
 * the cancel button to the shared ExitClickListener, which ends the process. onStop detaches both
 * listeners and sets every view and field to null.
 */
package app.menu2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import com.cr.live.listenevents.SwitchClickListener;

import java.io.File;

public final class MessageDialog extends Dialog {

    public static final int DEFAULT_RESULT = 0;
    public Context context;
    public Button confirmButton;
    public Button cancelButton;
    public TextView messageView;
    public File logFile;

    /**
     * Must be set before the dialog is first shown, because onCreate reads it only once.
     */
    public String message;

    public MessageDialog(Context context) {
        super(context, R.style.Dialog_ExitSystem_off);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_system_exit);
        confirmButton = findViewById(R.id.menu_system_exit_button_confirm);
        cancelButton = findViewById(R.id.menu_system_exit_button_cancel);

        messageView = findViewById(R.id.menu_system_exit_message);

        messageView.setText(message);
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // The check runs on the view's text, so a null message and an empty message both fall back
        // to the description string.
        if (TextUtils.isEmpty(messageView.getText())) {
            messageView.setText(context.getString(R.string.system_exit_description));
        }

        confirmButton.setOnClickListener(new SwitchClickListener(this, 2));
        cancelButton.setOnClickListener(ExitClickListener.INSTANCE);
    }

    @Override
    public final void onStop() {
        // The listeners are removed first so the buttons stop holding the SwitchClickListener,
        // which was given this dialog.
        confirmButton.setOnClickListener(null);
        cancelButton.setOnClickListener(null);
        messageView.setText(null);
        confirmButton = null;
        cancelButton = null;
        logFile = null;
        context = null;
        messageView = null;
        message = null;
        super.onStop();
    }
}
