/*
 * Runs one program's launcher activity under Robolectric against a local StandInServer and records
 * what it ends up showing. run starts the server and points HostUtil at it before the activity is
 * built, then pumps the main looper in real time. After that it writes the visible text tree, any
 * showing dialog and the server's requests, and renders PNGs through save. The finally block
 * resets HostUtil and stops the server, so a later test never inherits the host setting. dump and
 * save are helpers used only by run.
 */
package launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.utils.HostUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import standin.StandInServer;

/**
 * What both programs' launchers do (StartProgram1, StartProgram2): the stand-in server on
 * 127.0.0.1 with the host setting pointed at it, the permissions granted, the application from the
 * manifest, then the launcher activity; it runs for -D&lt;name&gt;.seconds (default 8) and writes
 * target/&lt;name&gt;-screen.txt (the screen's and the dialog's text, the requests the stand-in saw)
 * and target/&lt;name&gt;-screen.png (+ &lt;name&gt;-dialog.png while a dialog shows).
 */
final class ProgramLauncher {
    private ProgramLauncher() {
    }

    /**
     * name prefixes both the system property and the output files: "program1" reads
     * -Dprogram1.seconds and writes program1-screen.txt.
     */
    static void run(Class<? extends Activity> launcher, String name) throws Exception {
        StandInServer server = new StandInServer();
        server.start();
        // Set before the activity is built, so the app's first network requests already reach the
        // local server.
        HostUtil.setStandIn(server.hostPort());
        try {
            // the user accepts the permission request, as on a device
            org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_PHONE_STATE",
                    "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.RECORD_AUDIO");
            // setup() takes the activity through create, start and resume, so the launcher's
            // startup code has run when this returns.
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            // Long.getLong falls back to 8 when the property is unset or not a number;
            // -Dprogram1.seconds=20 gives a 20000 ms window.
            long end = System.currentTimeMillis() + 1000L * Long.getLong(name + ".seconds", 8);
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                // idleMainLooper only runs tasks already posted; the sleep gives background
                // threads and server replies real time to post more, about 20 rounds a second at
                // most.
                Thread.sleep(50);
            }
            // The directory is relative to the working directory and is not created here; if it is
            // missing, the PrintWriter constructor throws FileNotFoundException.
            File dir = new File("target");
            View screen = activity.getWindow().getDecorView();
            android.app.Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // An alert dialog is preferred; if there is none or it was dismissed, the latest
            // dialog of any kind is used instead.
            if (dialog == null || !dialog.isShowing()) dialog = ShadowDialog.getLatestDialog();
            // Both the text section and the dialog PNG depend on this flag, so a dismissed dialog
            // is never dumped.
            boolean showing = dialog != null && dialog.isShowing();
            // UTF-8 keeps non-ASCII screen text intact in the file.
            try (PrintWriter out = new PrintWriter(new File(dir, name + "-screen.txt"), "UTF-8")) {
                out.println("== screen");
                dump(screen, out, "");
                if (showing) {
                    out.println("== dialog");
                    dump(dialog.getWindow().getDecorView(), out, "");
                }
                out.println("== requests to the stand-in");
                server.getRequests().forEach(out::println);
            }
            save(screen, new File(dir, name + "-screen.png"));
            if (showing) save(dialog.getWindow().getDecorView(), new File(dir, name + "-dialog.png"));
        } finally {
            // Runs even when setup or file writing throws.
            HostUtil.setStandIn(null);
            server.stop();
        }
    }

    /**
     * Depth-first walk; a GONE or INVISIBLE view hides its whole subtree. Indentation grows by two
     * spaces per level, and empty TextViews print no line.
     */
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
        // createBitmap throws on a zero size, which a view that was never laid out has, so each
        // side is at least 1.
        int w = Math.max(v.getWidth(), 1), h = Math.max(v.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
    }
}
