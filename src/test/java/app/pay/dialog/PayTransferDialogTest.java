/*
 * Shows PayTransferDialog over a minimal BaseActivity and checks that clicking its exit view
 * dismisses the dialog once the main looper has run.
 */
package app.pay.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dream.paylogin.R;
import com.dream.paylogin.acts.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PayTransferDialogTest {

    /**
     * An empty subclass, so that Robolectric can build and set up a BaseActivity to host the
     * dialog.
     */
    public static class Host extends BaseActivity {
    }

    /** Shown as PayLoginActPage.showPayDevTransferDialog does; exit goes through BaseDialog's click routing. */
    @Test
    public void exitButtonClosesTheTransferDialog() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PayTransferDialog dialog = new PayTransferDialog(host, R.style.DialogTheme);
        dialog.setCancelable(true);
        dialog.show();
        assertTrue(dialog.isShowing());
        assertNotNull((TextView) dialog.findViewById(R.id.pay_dev_transfer_text_v));

        // The looper is idled after the click, so any dismissal the click posts runs before the
        // check.
        dialog.findViewById(R.id.pay_dev_transfer_exit_v).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }
}
