package listener;

/**
 * Receives what a pay dialog (app.pay.dialog.BaseDialog) reports; actClz is the dialog's class.
 */
public interface DialogListener {
    void onResult(Class actClz, String method, String result);

    void onMessage(Class actClz, String message);
}
