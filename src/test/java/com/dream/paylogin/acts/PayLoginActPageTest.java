/*
 * Runs a minimal PayLoginActPage subclass, Host, against a StandInServer and checks its dialogs
 * and forms. setUp writes a stored account file and builds the activity. The activity's
 * createActer wires an ActCls whose PaySimpleListener reports back to the page, then starts its
 * init task; setUp waits for the login-error dialog that the server's refusal of the stored
 * account produces. Tests see what was sent by counting server requests by path suffix and by
 * reading the last login body. They wait on background work with await, which keeps idling the
 * main looper. tearDown releases the ActCls before stopping the server and clearing HostUtil.
 */
package com.dream.paylogin.acts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dream.paylogin.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendara.cls.ActCls;
import com.rendara.utils.HostUtil;
import com.rendara.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.pay.dialog.PasswordInputDialog;
import app.pay.dialog.VerifyResultConsumer;
import paydialog.UpdateDialog;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayLoginActPageTest {
    /**
     * Passed to ActCls.init; the login body is read back from the server under this URL's path.
     */
    private static final String API = "https://vodapi.example/api/app-id";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own server and request log.
     */
    private final StandInServer server = new StandInServer();
    private Host host;
    private ActCls act;

    /** The smallest PayLoginActPage: its ActCls reports to the page's own PaySimpleListener. */
    public static class Host extends PayLoginActPage {
        /**
         * The copy-on-write list lets await read the messages on the test thread while the
         * listener adds to it from whatever thread it runs on.
         */
        final List<String> messages = new CopyOnWriteArrayList<>();

        @Override
        public void createActer() {
            actCls = new ActCls() {};
            actCls.init(this, API, "20310", "key", "conf", "partner", "tags", false, 0);
            actCls.addActListener(new PaySimpleListener(this));
            // Starts the start-up work whose result setUp waits for.
            actCls.startInitTask(this);
        }

        /** The app's pages toast these; kept here to be read. */
        @Override
        public void onPayMessage(Class actClz, String message) {
            messages.add(message);
        }
    }

    @Before
    public void setUp() throws Exception {
        server.start();
        HostUtil.setStandIn(server.hostPort());
        // The id and ps here come back as client_id and password in the first login body, which
        // the first test checks.
        Utils.saveDataToSD(app, "stored.usr", "id=stored-id\nps=stored-ps"); // the account file the start reads
        host = Robolectric.buildActivity(Host.class).setup().get();
        act = host.actCls;
        // Every test therefore begins after the start-up refusal has been handled.
        await(() -> host.payLoginErrTipsDialog != null);
    }

    @After
    public void tearDown() {
        act.release(app);
        server.stop();
        HostUtil.setStandIn(null);
    }

    /**
     * Loops until the condition holds or 15 seconds pass, idling the main looper on each pass so
     * posted results run. The final assert fails with "timed out"; a condition that is already
     * true returns at once.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Idling after the click lets work posted by the click handler run before the test makes its
     * asserts.
     */
    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Counts over the whole test, setUp's requests included, so tests compare against a snapshot
     * or expect an exact total.
     */
    private long requests(String what) {
        return server.getRequests().stream().filter(r -> r.endsWith(what)).count();
    }

    /** client_id and password of the last login body */
    private String[] sentAccount() {
        JsonObject params = JsonParser.parseString(server.getBody("/api/app-id")).getAsJsonObject().getAsJsonObject("params");
        return new String[]{params.get("client_id").getAsString(), params.get("password").getAsString()};
    }

    private String text(int id) {
        return host.getString(id);
    }

    @Test
    public void startUpRefusalShowsExpiryAndServerTextWhoseButtonsLeadOn() throws Exception {
        // The stored account is sent as it is, unlike typed IDs, which get str_account_suffix
        // appended.
        assertArrayEquals(new String[]{"stored-id", "stored-ps"}, sentAccount());
        assertTrue(host.payExpireTipsDialog.isShowing());
        TextView tips = host.payLoginErrTipsDialog.findViewById(R.id.dialog_pay_loginerr_tips);
        assertTrue(tips.getText().toString(), tips.getText().toString().contains(StandInServer.LOGIN_REFUSAL));

        // The error dialog's regbtn opens the login form, while its exitv dismisses the dialog and
        // sets the field to null.
        click(host.payLoginErrTipsDialog, R.id.dialog_pay_loginerr_regbtn);
        assertTrue(host.payLoginOpDialog.isShowing());
        click(host.payLoginErrTipsDialog, R.id.dialog_pay_loginerr_exitv);
        assertNull(host.payLoginErrTipsDialog);

        // The expiry dialog's OK opens the card form and its log-out clears that field. The
        // reg-tips dialog must exist afterwards, and its reg button opens the registration form.
        click(host.payExpireTipsDialog, R.id.pay_expire_tips_ok_v);
        assertTrue(host.payInputCardDialog.isShowing());
        click(host.payExpireTipsDialog, R.id.pay_expire_tips_log_out_v);
        assertNull(host.payExpireTipsDialog);
        click(host.payRegTipsDialog, R.id.pay_reg_tips_reg_v);
        assertTrue(host.payRegOpDialog.isShowing());
    }

    /** Fills a form (null: leaves it empty), presses OK, and returns the form's two fields. */
    private EditText[] submit(Dialog form, int idV, int psV, int okV, String id, String ps) {
        EditText[] fields = {form.findViewById(idV), form.findViewById(psV)};
        // A null id leaves both fields as they are, and ps is ignored.
        if (id != null) {
            fields[0].setText(id);
            fields[1].setText(ps);
        }
        click(form, okV);
        return fields;
    }

    @Test
    public void formsRefuseEmptyFieldsThenSendToTheStandInAndUnlockOnItsRefusal() throws Exception {
        // Hiding every dialog first leaves only the form under test showing.
        host.hidePayAllDialog();
        host.showPayLoginOpDialog();
        Dialog login = host.payLoginOpDialog;
        submit(login, R.id.dialog_pay_loginop_idv, R.id.dialog_pay_loginop_psv, R.id.dialog_pay_loginop_okbtn, null, null);
        assertEquals(text(R.string.str_illegal_idps), ShadowToast.getTextOfLatestToast());
        // The count is taken after the empty submit, so the +1 below counts only the filled form.
        long logins = requests("1-1-2");
        submit(login, R.id.dialog_pay_loginop_idv, R.id.dialog_pay_loginop_psv, R.id.dialog_pay_loginop_okbtn, "abc", "123456");
        // Waits for both the pay_login_err message and the form's hasInput flag to go false after
        // the refusal.
        await(() -> host.messages.contains(text(R.string.pay_login_err)) && !host.payLoginOpDialog.hasInput);
        assertEquals(logins + 1, requests("1-1-2"));
        // The typed ID is sent with str_account_suffix appended; the password is sent unchanged.
        assertArrayEquals(new String[]{"abc" + text(R.string.str_account_suffix), "123456"}, sentAccount());
        await(() -> host.payLoginErrTipsDialog != null);

        host.hidePayAllDialog();
        host.showPayRegOpDialog();
        submit(host.payRegOpDialog, R.id.dialog_pay_regop_idv, R.id.dialog_pay_regop_psv, R.id.dialog_pay_regop_okbtn, null, null);
        assertEquals(text(R.string.str_illegal_idps), ShadowToast.getTextOfLatestToast());
        EditText[] reg = submit(host.payRegOpDialog, R.id.dialog_pay_regop_idv, R.id.dialog_pay_regop_psv, R.id.dialog_pay_regop_okbtn, "newuser", "654321");
        await(() -> host.messages.contains(text(R.string.pay_registering_err)) && reg[1].length() == 0);
        // Registration also goes to a path ending in "1-1-2", so the total reaches logins + 2.
        assertEquals(logins + 2, requests("1-1-2"));
        assertArrayEquals(new String[]{"newuser" + text(R.string.str_account_suffix), "654321"}, sentAccount());

        host.hidePayAllDialog();
        host.showPayInputCardDialog();
        submit(host.payInputCardDialog, R.id.dialog_pay_inputcard_idv, R.id.dialog_pay_inputcard_psv, R.id.dialog_pay_inputcard_okv, null, null);
        assertEquals(text(R.string.str_illegal_idps), ShadowToast.getTextOfLatestToast());
        // An empty card form toasts the warning and sends nothing to "1-1-6".
        assertEquals(0, requests("1-1-6"));
        EditText[] card = submit(host.payInputCardDialog, R.id.dialog_pay_inputcard_idv, R.id.dialog_pay_inputcard_psv, R.id.dialog_pay_inputcard_okv, "12345678", "123456");
        // The refusal is reported as card_pay_err and empties the card number field.
        await(() -> host.messages.contains(text(R.string.card_pay_err)) && card[0].length() == 0);
        assertEquals(1, requests("1-1-6"));
    }

    @Test
    public void transferKeyGoesToTheMapCheckAndTheRefusalIsShown() throws Exception {
        host.showPayDevTransferKeyDialog();
        PasswordInputDialog key = host.payDevTransferKeyDialog;
        // OK with an empty key only reports input_null_tips.
        click(key, R.id.pay_dev_transfer_key_ok_v);
        assertTrue(host.messages.contains(text(R.string.input_null_tips)));
        key.passwordEdit.setText("transfer-key");
        click(key, R.id.pay_dev_transfer_key_ok_v);
        await(() -> host.messages.contains(text(R.string.verify_err_tips)));
        // Exactly one request reaches MAP_PATH. The refusal then empties the key field and leaves
        // the expiry dialog's device ID field GONE.
        assertEquals(1, requests(StandInServer.MAP_PATH));
        assertEquals("", key.passwordEdit.getText().toString());
        assertEquals(View.GONE, host.payExpireTipsDialog.devIdEdit.getVisibility());

        // Behind the check (the stand-in never accepts), driven here: a verified key reveals the expiry dialog's device fields
        new VerifyResultConsumer(key).accept(0);
        // Idling runs whatever accept(0) posted before the visibility check.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, host.payExpireTipsDialog.devIdEdit.getVisibility());
    }

    @Test
    public void updateCheckOffersOnlyANewerVersionAndDownloadsIt() throws Exception {
        host.scanConfig(act);
        await(() -> requests("update.json") == 1);
        // The sleep and idle give a late UpdateDialog time to appear, so the assertFalse checks
        // that the default update.json offers nothing.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpdateDialog);

        // The offered apk is this build (aapt's target/app.ap_, the manifest's versionCode 1); the installed one is made older
        byte[] apk = Files.readAllBytes(Paths.get("target/app.ap_"));
        // With the installed versionCode at -1, the version "0" offered in update.json below
        // compares as newer.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = -1;
        // The apk is served under the relative url that the update JSON names.
        server.putFile("/zalvetor.apk", apk);
        server.setUpdateJson("[{\"url\":\"/zalvetor.apk\",\"version\":\"0\",\"package_name\":\"" + app.getPackageName() + "\"}]");
        host.scanConfig(act);
        await(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The download is saved as zalvetor.apk under Utils.getRootPath(host).
        assertEquals(new File(Utils.getRootPath(host), "zalvetor.apk"), dialog.apkFile);
        // The saved file must match the served bytes exactly.
        assertArrayEquals(apk, Files.readAllBytes(dialog.apkFile.toPath()));
    }
}
