/*
 * Expiry notice dialog that forwards its four buttons to the hosting PayLoginActPage and reveals
 * the devId, devPs and devYzm views once a verify-ok broadcast arrives. onCreate registers a
 * VerifyReceiver for that broadcast, registers a TokenListener with actCls when one is set, builds
 * the title and wires clicks through BaseDialog. onStop undoes each step and clears the helpers'
 * back-references. actCls and showAppName are read in onCreate, so they must be set before the
 * dialog is first created.
 */
package app.pay.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.PayLoginActPage;
import com.rendara.cls.ActCls;
import com.rendara.data.UsrInfo;
import com.rendara.listeners.OnSimpleActListener;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ExpireTipsDialog extends BaseDialog
{
    public ExpireTipsDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        new AtomicReference();
    }

    public TextView devIdEdit;
    public TextView devPsEdit;
    public TextView devPsTitle;
    public TextView devYzmTitle;
    public TextView devYzmEdit;
    public TextView devIdTitle;
    public Button okButton;
    public VerifyReceiver verifyReceiver;
    public ImageButton qrButton;
    public TokenListener tokenListener;
    public ActCls actCls;
    public boolean showAppName;

    @Override
    public final void onButtonClick(Activity activity, View v)
    {
        // The cast assumes the unwrapped context is a PayLoginActPage; any other activity throws
        // ClassCastException.
        PayLoginActPage acts = (PayLoginActPage) activity;

        final int id = v.getId();
        if (id == R.id.pay_expire_tips_ok_v)
        {
            acts.showPayInputCardDialog();
        }
        else if (id == R.id.pay_expire_tips_log_out_v)
        {
            // Log-out swaps this dialog for the reg-tips dialog, while ok and qr open another
            // dialog and leave this one shown.
            acts.showPayRegTipsDialog();
            acts.hidePayExpireTipsDialog();
        }
        else if (id == R.id.pay_expire_tips_qr_code_v)
        {
            acts.showPayLoginQRCodeDialog();
        }
        else if (id == R.id.pay_expire_tips_exit_v)
        {
            acts.hidePayExpireTipsDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_expire_tips_layout);

        Context ctx = getContext();

        // The receiver is registered here and unregistered in onStop, and it reacts only to the
        // single verify-ok action.
        this.verifyReceiver = new ExpireTipsDialog.VerifyReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action.info.ps.verify.ok");
        // On API 33 and later the flagged form keeps the receiver unexported, so only broadcasts
        // from within the app reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        {
            ctx.registerReceiver(this.verifyReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        }
        else
        {
            ctx.registerReceiver(this.verifyReceiver, intentFilter);
        }

        final TextView titleView = findViewById(R.id.pay_expire_tips_title_v);
        if (this.showAppName)
        {
            // Any failure while looking up the app label leaves the title with the layout's
            // default text.
            try
            {
                PackageManager pm = ctx.getPackageManager();
                PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
                CharSequence name = pi.applicationInfo.loadLabel(pm);
                // The app's label is formatted into the reg_tips_tips string.
                String message = ctx.getString(R.string.reg_tips_tips, name);
                titleView.setText(message);
            }
            catch (Exception e)
            {// Nothing
            }
        }
        else
        {
            titleView.setText(getContext().getString(R.string.pay_expire_tips_usr_title));
        }

        this.qrButton = findViewById(R.id.pay_expire_tips_qr_code_v);

        this.devIdTitle = findViewById(R.id.pay_expire_tips_dev_id_title_v);
        this.devIdEdit = findViewById(R.id.pay_expire_tips_dev_id_edit_v);
        this.devPsTitle = findViewById(R.id.pay_expire_tips_dev_ps_title_v);
        this.devPsEdit = findViewById(R.id.pay_expire_tips_dev_ps_edit_v);
        this.devYzmTitle = findViewById(R.id.pay_expire_tips_dev_yzm_title_v);
        this.devYzmEdit = findViewById(R.id.pay_expire_tips_dev_yzm_edit_v);

        // Appends a colon to the devYzm title's existing text.
        this.devYzmTitle.append(":");
        UsrInfo e = UsrInfo.Ins();

        setClickListeners(this.qrButton);

        this.okButton = findViewById(R.id.pay_expire_tips_ok_v);
        setClickListeners(this.okButton);

        final Button logoutButton = findViewById(R.id.pay_expire_tips_log_out_v);
        setClickListeners(logoutButton);

        final Button exitButton = findViewById(R.id.pay_expire_tips_exit_v);
        setClickListeners(exitButton);

        // The TokenListener is created even when actCls is null, so VerifyReceiver can still call
        // it.
        this.tokenListener = new ExpireTipsDialog.TokenListener(this);
        if (this.actCls != null)
        {
            this.actCls.addActListener(this.tokenListener);
        }

        // Posting defers the focus request until the button is attached and able to take focus.
        this.okButton.post(() -> this.okButton.requestFocus());
    }

    @Override
    public final void onStop()
    {
        super.onStop();

        // The listener is removed before actCls is cleared, because once the reference is gone it
        // can no longer be unregistered.
        if (this.actCls != null)
        {
            this.actCls.delActListener(this.tokenListener);
            this.actCls = null;
        }
        if (this.tokenListener != null)
        {
            this.tokenListener.owner = null;
            this.tokenListener = null;
        }

        // unregisterReceiver throws when the receiver is not registered, for example on a second
        // stop; that exception is swallowed.
        try
        {
            getContext().unregisterReceiver(this.verifyReceiver);
        }
        catch (Exception e)
        {// Nothing
        }
        if (this.verifyReceiver != null)
        {
            // Clearing owner stops a late broadcast from touching the views of a stopped dialog.
            this.verifyReceiver.owner = null;
            this.verifyReceiver = null;
        }
    }

    //----------------------------------------------------------

    public static final class TokenListener extends OnSimpleActListener
    {
        /**
         * Holds the dialog until onStop clears owner.
         */
        public TokenListener(ExpireTipsDialog o)
        {
            this.owner = o;
        }

        @Override
        public final void onToken()
        {
            if ((this.owner != null) && (UsrInfo.Ins().tokenExpired() == false))
            {
                Objects.requireNonNull(this.owner);
            }
        }

        public ExpireTipsDialog owner;
    }

    public static final int DEFAULT_STATE = 0;
    public static final class VerifyReceiver extends BroadcastReceiver
    {
        public VerifyReceiver(ExpireTipsDialog o)
        {
            this.owner = o;
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // A null owner means onStop has run, so the broadcast is ignored.
            if (this.owner != null)
            {
                if ("action.info.ps.verify.ok".equals(intent.getAction()))
                {
                    // The token listener is notified first; then focus moves to the ok button and
                    // the field views are shown.
                    if (owner.tokenListener != null)
                    {
                        owner.tokenListener.onToken();
                    }

                    // The qr button stops taking focus, and the ok button is focused on a later
                    // main-thread pass.
                    owner.qrButton.setFocusable(false);
                    owner.qrButton.post(() -> owner.okButton.requestFocus());

                    // Reveals the six field views; nothing in this class hides them again.
                    owner.devIdTitle.setVisibility(View.VISIBLE);
                    owner.devIdEdit.setVisibility(View.VISIBLE);
                    owner.devPsTitle.setVisibility(View.VISIBLE);
                    owner.devPsEdit.setVisibility(View.VISIBLE);
                    owner.devYzmTitle.setVisibility(View.VISIBLE);
                    owner.devYzmEdit.setVisibility(View.VISIBLE);
                }
            }
        }

        public ExpireTipsDialog owner;
    }
}
