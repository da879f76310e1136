/*
 * Password entry dialog that checks the typed text in the background and reports the outcome to
 * BaseDialog listeners. The ok button starts a PasswordVerifyTask on the io scheduler and delivers
 * its result on the main thread to a VerifyResultConsumer. pendingTask holds at most one
 * subscription at a time. The type button toggles between plain and masked text, and exit
 * dismisses. onStop disposes any pending check so its result is not delivered to a stopped dialog.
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
import android.widget.ImageButton;

import com.dream.paylogin.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

public final class PasswordInputDialog extends BaseDialog
{
    public PasswordInputDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        // The plain text class, used while the password is shown.
        this.visibleInputType = InputType.TYPE_CLASS_TEXT;
        // Adding the password variation masks the typed characters.
        this.hiddenInputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    public EditText passwordEdit;
    public ImageButton typeButton;
    public int visibleInputType;
    public int hiddenInputType;
    public Disposable pendingTask;

    @Override
    public final void onButtonClick(Activity activity, View v)
    {
        final int id = v.getId();
        if (id == R.id.pay_dev_transfer_key_ok_v)
        {
            final String ps = this.passwordEdit.getText().toString();
            // Empty input is reported to listeners as a message, and no request is started.
            if (TextUtils.isEmpty(ps))
            {
                notifyMessage(getContext().getString(R.string.input_null_tips));
                return;
            }

            // The earlier check is disposed first, so only the latest click's result is delivered.
            if (this.pendingTask != null)
            {
                this.pendingTask.dispose();
                this.pendingTask = null;
            }

            // The network work runs on the io scheduler, and observeOn brings the result back to
            // the main thread so the consumer can update views.
            Observable<Integer> flow = Observable.create(new PasswordVerifyTask(ps))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread());

            // Errors go to RxJava's default error consumer, which passes them to the global error
            // handler; completion does nothing.
            this.pendingTask = flow.subscribe(new VerifyResultConsumer(this), Functions.ERROR_CONSUMER, Functions.EMPTY_ACTION);
        }
        else if (id == R.id.pay_dev_transfer_key_type_v)
        {
            // Only an exact match with the visible type switches to masked; any other type becomes
            // visible. For example, masked 0x81 (class text plus password variation) flips to
            // 0x01, and a second click flips it back.
            final int type = this.visibleInputType == this.passwordEdit.getInputType() ? this.hiddenInputType : this.visibleInputType;
            this.passwordEdit.setInputType(type);
        }
        else if (id == R.id.pay_dev_transfer_key_exit_v)
        {
            dismiss();
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dev_transfer_key_layout);

        this.passwordEdit = findViewById(R.id.pay_dev_transfer_key_ps_edit_v);

        this.typeButton = findViewById(R.id.pay_dev_transfer_key_type_v);

        final View okButton = findViewById(R.id.pay_dev_transfer_key_ok_v);
        setClickListeners(okButton);

        final View exitButton = findViewById(R.id.pay_dev_transfer_key_exit_v);
        setClickListeners(exitButton);

        setClickListeners(this.typeButton);

        // Moves focus from the password field down to the type button on a D-pad down press.
        View.OnKeyListener listener = new PasswordKeyListener(this);
        this.passwordEdit.setOnKeyListener(listener);
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        if (this.pendingTask != null)
        {
            this.pendingTask.dispose();
            this.pendingTask = null;
        }
    }

    //----------------------------------------------------------

    public static final class PasswordKeyListener implements View.OnKeyListener
    {
        public PasswordKeyListener(PasswordInputDialog o)
        {
            this.owner = o;
        }

        @Override
        public final boolean onKey(View v, int keyCode, KeyEvent event)
        {
            // Only key-down events act, so a single press is not handled twice.
            if ((this.owner != null) && (event.getAction() == KeyEvent.ACTION_DOWN))
            {
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                {
                    final int vid = v.getId();
                    if (R.id.pay_dev_transfer_key_ps_edit_v == vid)
                    {
                        // Posting defers the focus change until the current key event has been
                        // handled.
                        this.owner.typeButton.post(() -> this.owner.typeButton.requestFocus());
                    }
                }
            }

            // The key is never consumed, so the field still handles it; on D-pad down the posted
            // request then overrides any default focus move.
            return false;
        }

        public PasswordInputDialog owner;
    }
}
