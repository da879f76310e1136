/*
 * Receives the PasswordVerifyTask result on the main thread and updates the PasswordInputDialog. A
 * result of 0 reports success to listeners; any other value reports an error and clears the
 * password field.
 */
package app.pay.dialog;

import android.content.Context;

import com.dream.paylogin.R;

import io.reactivex.functions.Consumer;

public final class VerifyResultConsumer implements Consumer
{
    public VerifyResultConsumer(PasswordInputDialog o)
    {
        this.owner = o;
    }

    public final PasswordInputDialog owner;

    @Override
    public final void accept(Object value)
    {
        Integer t = (Integer) value;
        Context ctx = this.owner.getContext();
        PasswordInputDialog o = this.owner;
        // The cast requires an Integer; success reaches listeners as notifyResult with a null
        // method and a null result.
        if (t == 0)
        {
            o.notifyMessage(ctx.getString(R.string.verify_ok_tips));
            o.notifyResult(null, null);
        }
        else
        {
            o.notifyMessage(ctx.getString(R.string.verify_err_tips));
            o.passwordEdit.setText("");
        }
    }
}
