package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for the screens (program 1's live and VOD MainActivities) and the QR login
 * page, which names handleRequestResult handlePermissionResult (the same method).
 */
public final class PermissionHelper {
    /** The request code the screens' @PermissionRequest methods carry. */
    public static final int REQUEST_CODE = 10086;

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    private PermissionHelper() {
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String p : perms) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] perms) {
        ActivityCompat.requestPermissions(activity, perms, REQUEST_CODE);
    }

    /**
     * True while the system still shows the request for one of the refused permissions; false
     * once it refuses them at once (never ask again), when asking again would only loop.
     */
    public static boolean canAskAgain(Activity activity, List<String> refused) {
        for (String perm : refused) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hands the result of onRequestPermissionsResult to each receiver: granted and denied lists to
     * its callbacks, and when nothing was denied, its @PermissionRequest(requestCode) methods run
     * again (they find the permissions now and go on).
     */
    public static void handleRequestResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                PermissionCallbacks cb = (PermissionCallbacks) receiver;
                if (!granted.isEmpty()) cb.onPermissionsGranted(requestCode, granted);
                if (!denied.isEmpty()) cb.onPermissionsDenied(requestCode, denied);
            }
            if (denied.isEmpty() && receiver != null) runAnnotatedMethods(receiver, requestCode);
        }
    }

    /** The QR login page's name for handleRequestResult. */
    public static void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        handleRequestResult(requestCode, permissions, grantResults, receivers);
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                PermissionRequest ann = m.getAnnotation(PermissionRequest.class);
                if (ann == null || ann.value() != requestCode || m.getParameterCount() != 0) continue;
                try {
                    m.setAccessible(true);
                    m.invoke(receiver);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot call " + m, e);
                }
            }
        }
    }
}
