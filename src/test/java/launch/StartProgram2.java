package launch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.utils.HostUtil;
import com.zalvetor.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import standin.StandInServer;

/**
 * Starts program 2 the way the device does (application from the manifest, then the launcher
 * activity) with the stand-in server on 127.0.0.1 and the host setting pointed at it, runs it for
 * a while, and leaves the screen's text (target/program2-screen.txt) and a screenshot
 * (target/program2-screen.png). Not part of the normal test run:
 * {@code mvn test -Dtest=StartProgram2 -Dsurefire.failIfNoSpecifiedTests=false}
 * (-Dprogram2.seconds=N runs it longer; default 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land-mdpi")
public class StartProgram2 {
    @Test
    public void run() throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        HostUtil.setStandIn(server.hostPort());
        try {
            // the user accepts the permission request, as on a device
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                    "android.permission.RECORD_AUDIO");
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            long end = System.currentTimeMillis() + 1000L * Long.getLong("program2.seconds", 8);
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            File dir = new File("target");
            View screen = activity.getWindow().getDecorView();
            try (PrintWriter out = new PrintWriter(new File(dir, "program2-screen.txt"), "UTF-8")) {
                out.println("== screen");
                dump(screen, out, "");
                if (ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
                    out.println("== dialog");
                    dump(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), out, "");
                }
                out.println("== requests to the stand-in");
                server.getRequests().forEach(out::println);
            }
            save(screen, new File(dir, "program2-screen.png"));
            if (ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
                save(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(),
                        new File(dir, "program2-dialog.png"));
            }
        } finally {
            HostUtil.setStandIn(null);
            server.stop();
        }
    }

    private static void dump(View v, PrintWriter out, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.println(indent + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), out, indent + "  ");
        }
    }

    private static void save(View v, File file) throws Exception {
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
