/*
 * Simple dialog that shows the transfer layout and dismisses itself on any click routed through
 * BaseDialog; the exit button is the only view wired for clicks.
 */
package app.pay.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dream.paylogin.R;

import java.util.concurrent.atomic.AtomicReference;

public final class PayTransferDialog extends BaseDialog
{
    public PayTransferDialog(Context context, int themeResId)
    {
        super(context, themeResId);
        new AtomicReference();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_dev_transfer_layout);

        final TextView textView = findViewById(R.id.pay_dev_transfer_text_v);
        final TextView djsView = findViewById(R.id.pay_dev_transfer_djs_v);

        final View exitButton = findViewById(R.id.pay_dev_transfer_exit_v);
        setClickListeners(exitButton);
    }

    @Override
    public final void onButtonClick(Activity activity, View v)
    {
        // Every wired view ends up here, and only the exit button is wired, so no id check is
        // needed.
        dismiss();
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }
}
