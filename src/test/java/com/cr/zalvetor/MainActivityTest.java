/*
 * Drives MainActivity under Robolectric with a local StandInServer. Each test builds the activity,
 * picks the PSDialog out of the shown dialogs and fills its four digit fields one character at a
 * time. setUp starts the server, points HostUtil at its host and port, and grants runtime
 * permissions on the application before any activity exists. tearDown clears HostUtil before
 * stopping the server. The first test keeps polling the main looper for the AlertDialog, because
 * the licence answer comes from a network request and not from the looper pass that closed the
 * gate.
 */
package com.cr.zalvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.cr.views.PSDialog;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * Program 1 starts: the password gate (PSDialog, four digits against SP_PASSWORD, default 1234)
 * shows first; a wrong code shows the error and starts over, 1234 closes it; the licence check
 * runs against the stand-in, which refuses, so the activation dialog shows the server's text.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A new server is made for each test, so getRequests only holds requests made during that
     * test.
     */
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // These are granted before buildActivity runs, so any permission check the activity makes
        // during setup already sees them.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.RECORD_AUDIO");
    }

    @After
    public void tearDown() {
        HostUtil.setStandIn(null);
        server.stop();
    }

    /**
     * Puts digit i into field i. A string longer than four would index past ids and throw
     * ArrayIndexOutOfBoundsException, and a shorter one leaves the later fields as they were. Each
     * setText fires that field's listeners, which is why the gate has closed by the time the
     * fourth digit of 1234 is set.
     */
    private static void type(Dialog dialog, String digits) {
        int[] ids = {R.id.activity_ps_inputV001, R.id.activity_ps_inputV002, R.id.activity_ps_inputV003,
                R.id.activity_ps_inputV004};
        for (int i = 0; i < digits.length(); i++) {
            ((EditText) dialog.findViewById(ids[i])).setText(digits.substring(i, i + 1));
        }
    }

    @Test
    public void passwordGateThenRefusedLicenceShowsActivationDialog() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first shown PSDialog, or null if there is none; the assertNotNull below reports that
        // case.
        Dialog gate = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PSDialog)
                .findFirst().orElse(null);
        assertNotNull("password gate shows at start", gate);
        assertTrue(gate.isShowing());

        type(gate, "9999");
        assertTrue("a wrong code keeps the gate", gate.isShowing());
        // Idling 600 ms lets delayed main-looper tasks run. The empty first field afterwards shows
        // the wrong code was cleared before the next attempt.
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("", ((EditText) gate.findViewById(R.id.activity_ps_inputV001)).getText().toString());

        type(gate, "1234");
        assertFalse("1234 (SP_PASSWORD default) opens the gate", gate.isShowing());

        // the licence check: the stand-in refuses, the activation dialog shows the server's answer
        long end = System.currentTimeMillis() + 10000;
        android.app.AlertDialog act = null;
        // Polls for up to 10 seconds. Each pass runs pending main-looper tasks and then checks the
        // latest AlertDialog, and the 50 ms sleep gives the request thread time to finish.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            act = ShadowAlertDialog.getLatestAlertDialog();
            if (act != null && act.isShowing()) break;
            Thread.sleep(50);
        }
        assertNotNull("activation dialog", act);
        assertTrue(act.isShowing());
        String text = ((TextView) act.findViewById(android.R.id.message)).getText().toString();
        // The dialog's message view must carry the server's refusal, which contains "403". The
        // text is also passed as the failure message so a mismatch shows what was displayed.
        assertTrue(text, text.contains("403"));
        // At least one request path the server logged must contain "1-1-2".
        assertTrue(server.getRequests().stream().anyMatch(r -> r.contains("1-1-2")));
    }

    @Test
    public void aDigitDeletedAndTypedAgainStillOpensTheGate() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog gate = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof PSDialog)
                .findFirst().orElse(null);
        // The second field is held so it can be emptied and refilled directly.
        EditText second = gate.findViewById(R.id.activity_ps_inputV002);
        type(gate, "12");
        // After field two is emptied and refilled, setting fields three and four must still
        // complete 1234 and close the gate.
        second.setText(""); // the last digit deleted
        second.setText("2");
        ((EditText) gate.findViewById(R.id.activity_ps_inputV003)).setText("3");
        ((EditText) gate.findViewById(R.id.activity_ps_inputV004)).setText("4");
        assertFalse("1234 opens the gate", gate.isShowing());
    }
}
