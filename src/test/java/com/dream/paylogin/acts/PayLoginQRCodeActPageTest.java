/*
 * Walks the payment-expiry dialog's QR button through to the QR scanner page. The page asks for
 * camera and vibrate permissions, is granted them, decodes a generated QR bitmap and sends one map
 * request to the StandInServer. The test then checks the refusal toast, the local scan feedback
 * and the cancelled result. setUp starts the server and routes HostUtil to it before the host
 * activity exists. tearDown undoes those steps in reverse. await pumps the main looper while it
 * polls, so work posted by the page runs between checks.
 */
package com.dream.paylogin.acts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Vibrator;

import com.dream.paylogin.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rendara.utils.HostUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import cy.utils.barcodescanner.zxing.ZXingView;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayLoginQRCodeActPageTest {
    /**
     * Text encoded into the scanned bitmap; the map request body must carry exactly this value as
     * its "key" field.
     */
    private static final String CODE = "qr-login-7f3a9c";
    private final Application app = RuntimeEnvironment.getApplication();
    private final StandInServer server = new StandInServer();
    /**
     * Host activity borrowed from PayLoginActPageTest; setUp waits for its payExpireTipsDialog
     * because the test starts by clicking inside that dialog.
     */
    private PayLoginActPageTest.Host host;

    @Before
    public void setUp() throws Exception {
        server.start();
        // HostUtil must point at the local server before the host is built, so requests made
        // during the host's setup already reach it.
        HostUtil.setStandIn(server.hostPort());
        host = Robolectric.buildActivity(PayLoginActPageTest.Host.class).setup().get();
        await(() -> host.payExpireTipsDialog != null);
    }

    @After
    public void tearDown() {
        // Runs the setUp steps in reverse: release the host's actCls against the application, stop
        // the server, then drop the HostUtil override.
        host.actCls.release(app);
        server.stop();
        HostUtil.setStandIn(null);
    }

    /**
     * Polls for up to 15 s, idling the main looper and sleeping 50 ms per round; the final
     * assertTrue evaluates the condition once more, so one that turns true on the last round still
     * passes.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Bitmap qrPicture(String text) throws Exception {
        // QRCodeWriter gives a 240x240 matrix; each set bit becomes a black pixel and each clear
        // bit white, stored row-major, so (x=5, y=2) lands at index 2*240+5 = 485.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int[] pixels = new int[240 * 240];
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) pixels[y * 240 + x] = m.get(x, y) ? Color.BLACK : Color.WHITE;
        }
        return Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void expiryQrButtonOpensTheScannerWhoseCodeTheMapCheckRefuses() throws Exception {
        host.payExpireTipsDialog.findViewById(R.id.pay_expire_tips_qr_code_v).performClick();
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PayLoginQRCodeActPage.class.getName(), started.intent.getComponent().getClassName());
        // Integer.MAX_VALUE is the request code the dialog is asserted to use when it starts the
        // scanner for a result.
        assertEquals(Integer.MAX_VALUE, started.requestCode);

        ActivityController<PayLoginQRCodeActPage> controller = Robolectric.buildActivity(PayLoginQRCodeActPage.class, started.intent).setup();
        PayLoginQRCodeActPage page = controller.get();
        ZXingView scanner = page.findViewById(R.id.pay_login_qr_code_v);
        // No permission yet: the page asks; the grant (nothing denied) starts scanning
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[] {Manifest.permission.CAMERA, Manifest.permission.VIBRATE}, asked);
        assertFalse(scanner.isSpotting());
        // The grant is registered on the shadow application first; only then is the callback
        // invoked by hand with request code 10086 and two PERMISSION_GRANTED results, in the same
        // order as the asked array.
        shadowOf(app).grantPermissions(asked);
        page.onRequestPermissionsResult(10086, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(scanner.isSpotting());

        // The decoded text goes into the map request; await waits until the latest toast is
        // pay_login_err, the text shown when the server refuses.
        scanner.decodeFrame(qrPicture(CODE));
        await(() -> page.getString(R.string.pay_login_err).equals(ShadowToast.getTextOfLatestToast()));
        // The count must be exactly 1, so the test fails if one decoded frame posts the map
        // request twice.
        assertEquals(1, server.getRequests().stream().filter(r -> r.equals("POST " + StandInServer.MAP_PATH)).count());
        assertTrue(server.getBody(StandInServer.MAP_PATH), server.getBody(StandInServer.MAP_PATH).contains("\"key\":\"" + CODE + "\""));
        assertTrue(ShadowToast.showedToast(page.getString(R.string.qr_code_scan_ok)));
        // The scan_ok toast and the 200 ms vibration show the scan was accepted on the device even
        // though the server refused the code.
        assertEquals(200, shadowOf((Vibrator) page.getSystemService(Activity.VIBRATOR_SERVICE)).getMilliseconds());
        // After the refusal the page stays open and has not set RESULT_OK, so the user can scan
        // again or cancel.
        assertFalse(page.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        page.findViewById(R.id.pay_login_qr_code_cancel_v).performClick();
        assertTrue(page.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        // Drives the rest of the lifecycle so the scanner page is torn down before tearDown stops
        // the server.
        controller.pause().stop().destroy();
    }
}
